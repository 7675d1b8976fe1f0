/*
 * Holds the two parse paths for the disable-streaming reply. On a failed call, the thrower reads
 * the error code from the headers and body, picks a per-code exception deserializer, attaches
 * response metadata and throws; it never returns. On success, the body parser walks the JSON
 * object key by key into the response builder that the operation deserializer supplies. Both paths
 * work on payload bytes the caller has already taken from the response.
 */
@file:JvmName("DisableKinesisStreamingDestinationOperationDeserializerKt")

package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.DestinationStatus
import aws.sdk.kotlin.services.dynamodb.model.DisableKinesisStreamingDestinationResponse
import aws.sdk.kotlin.services.dynamodb.model.DynamoDbException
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

internal fun throwDisableKinesisStreamingDestinationError(context: ExecutionContext, call: HttpCall, payload: ByteArray?): Nothing {
    // The response is rebuilt around the payload that was already read. The per-code deserializers
    // and the metadata step see this copy, not the original call.
    val response = call.response.withPayload(payload)
    val wrappedCall = call.copy(response = response)
    val errorDetails = try {
        // Code and message come from the original headers plus the raw payload. An exception here
        // means the body could not be read as an error at all.
        RestJsonErrorDeserializer.deserialize(call.response.headers, payload)
    } catch (ex: Exception) {
        // The parse failure becomes the cause, and metadata is attached with no error details,
        // since none were parsed.
        throw DynamoDbException("Failed to parse response as 'awsJson1_0' error", ex).also {
            setAseErrorMetadata(it, wrappedCall.response, null)
        }
    }
    // Each known code maps to its own exception type; for example, "ResourceNotFoundException"
    // goes through ResourceNotFoundExceptionDeserializer. Any other code, including a missing one,
    // falls to a plain DynamoDbException carrying the parsed message.
    val ex = when (errorDetails.code) {
        "InternalServerError" -> InternalServerErrorDeserializer().deserialize(context, wrappedCall, payload)
        "LimitExceededException" -> LimitExceededExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "InvalidEndpointException" -> InvalidEndpointExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "ResourceInUseException" -> ResourceInUseExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "ResourceNotFoundException" -> ResourceNotFoundExceptionDeserializer().deserialize(context, wrappedCall, payload)
        else -> DynamoDbException(errorDetails.message)
    }
    // Metadata is set on whichever exception was chosen, so the generic fallback carries the same
    // response details as the typed ones.
    setAseErrorMetadata(ex, response, errorDetails)
    throw ex
}

internal fun deserializeDisableKinesisStreamingDestinationOperationBody(builder: DisableKinesisStreamingDestinationResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)

    // These descriptors are rebuilt on every call. Each JSON name must match its wire key exactly,
    // and each descriptor gets the index that the when below matches on when it is registered in
    // the object descriptor.
    val DESTINATION_STATUS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("DestinationStatus"))
    val ENABLE_KINESIS_STREAMING_CONFIGURATION_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("EnableKinesisStreamingConfiguration"))
    val STREAM_ARN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("StreamArn"))
    val TABLE_NAME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("TableName"))

    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(DESTINATION_STATUS_DESCRIPTOR)
        field(ENABLE_KINESIS_STREAMING_CONFIGURATION_DESCRIPTOR)
        field(STREAM_ARN_DESCRIPTOR)
        field(TABLE_NAME_DESCRIPTOR)
    }

    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        while (true) {
            when (findNextFieldIndex()) {
                // The wire string is read first, then mapped to the enum type.
                DESTINATION_STATUS_DESCRIPTOR.index -> builder.destinationStatus = deserializeString().let { DestinationStatus.fromValue(it) }
                // The nested object is read from this same deserializer at its current position.
                ENABLE_KINESIS_STREAMING_CONFIGURATION_DESCRIPTOR.index -> builder.enableKinesisStreamingConfiguration = deserializeEnableKinesisStreamingConfigurationDocument(deserializer)
                STREAM_ARN_DESCRIPTOR.index -> builder.streamArn = deserializeString()
                TABLE_NAME_DESCRIPTOR.index -> builder.tableName = deserializeString()
                // findNextFieldIndex yields null at the end of the object, and unknown keys are
                // skipped. So {"TableName":"t","Extra":1} sets only tableName.
                null -> break
                else -> skipValue()
            }
        }
    }
}
