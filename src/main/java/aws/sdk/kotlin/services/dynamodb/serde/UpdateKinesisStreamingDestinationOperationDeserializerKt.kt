/*
 * Holds the failure and success readers for UpdateKinesisStreamingDestination. On failure, error
 * details are parsed from the headers and payload. The error code then picks a specific exception
 * reader, with a generic DynamoDbException as the fallback. Metadata is attached and the exception
 * is thrown. On success, the JSON body is read key by key into the response builder. The nested
 * configuration object is handed to the configuration reader, which shares the same deserializer.
 */
@file:JvmName("UpdateKinesisStreamingDestinationOperationDeserializerKt")

package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.DestinationStatus
import aws.sdk.kotlin.services.dynamodb.model.DynamoDbException
import aws.sdk.kotlin.services.dynamodb.model.UpdateKinesisStreamingDestinationResponse
import aws.smithy.kotlin.runtime.awsprotocol.setAseErrorMetadata
import aws.smithy.kotlin.runtime.awsprotocol.withPayload
import aws.smithy.kotlin.runtime.awsprotocol.json.RestJsonErrorDeserializer
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal fun throwUpdateKinesisStreamingDestinationError(context: ExecutionContext, call: HttpCall, payload: ByteArray?): Nothing {
    // The payload has already been read into bytes, so the response is rebuilt around it and the
    // call is copied. This lets each exception reader and the metadata step see the body again.
    val wrappedResponse = call.response.withPayload(payload)
    val wrappedCall = call.copy(response = wrappedResponse)
    // If the error body cannot be parsed at all, a DynamoDbException wrapping the cause is thrown.
    // Its metadata comes from the response alone, because no error details exist.
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(call.response.headers, payload)
    } catch (ex: Exception) {
        throw DynamoDbException("Failed to parse response as 'awsJson1_0' error", ex).also {
            setAseErrorMetadata(it, wrappedCall.response, null)
        }
    }
    // Codes are matched exactly. Any code not listed, for example "ThrottlingException", becomes a
    // plain DynamoDbException that carries the parsed message.
    val exception = when (errorDetails.code) {
        "InternalServerError" -> InternalServerErrorDeserializer().deserialize(context, wrappedCall, payload)
        "LimitExceededException" -> LimitExceededExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "InvalidEndpointException" -> InvalidEndpointExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "ResourceInUseException" -> ResourceInUseExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "ResourceNotFoundException" -> ResourceNotFoundExceptionDeserializer().deserialize(context, wrappedCall, payload)
        else -> DynamoDbException(errorDetails.message)
    }
    // Attaches metadata from the wrapped response and the parsed details to whichever exception
    // was chosen.
    setAseErrorMetadata(exception, wrappedResponse, errorDetails)
    throw exception
}

internal fun UpdateKinesisStreamingDestinationResponse.Builder.deserializeUpdateKinesisStreamingDestinationOperationBody(payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val DESTINATIONSTATUS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("DestinationStatus"))
    val STREAMARN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("StreamArn"))
    val TABLENAME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("TableName"))
    val UPDATEKINESISSTREAMINGCONFIGURATION_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("UpdateKinesisStreamingConfiguration"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(DESTINATIONSTATUS_DESCRIPTOR)
        field(STREAMARN_DESCRIPTOR)
        field(TABLENAME_DESCRIPTOR)
        field(UPDATEKINESISSTREAMINGCONFIGURATION_DESCRIPTOR)
    }
    // Each known key sets the matching builder property, and unlisted keys are skipped.
    // DestinationStatus is converted from its string form through DestinationStatus.fromValue.
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while(true) {
            when (findNextFieldIndex()) {
                DESTINATIONSTATUS_DESCRIPTOR.index -> destinationStatus = DestinationStatus.fromValue(deserializeString())
                STREAMARN_DESCRIPTOR.index -> streamArn = deserializeString()
                TABLENAME_DESCRIPTOR.index -> tableName = deserializeString()
                // Passes the outer deserializer so the nested object is read from the current
                // position in the same stream.
                UPDATEKINESISSTREAMINGCONFIGURATION_DESCRIPTOR.index -> updateKinesisStreamingConfiguration = deserializeUpdateKinesisStreamingConfigurationDocument(deserializer)
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
