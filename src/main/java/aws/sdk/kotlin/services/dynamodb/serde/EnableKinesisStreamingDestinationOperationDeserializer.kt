/*
 * Turns the HTTP reply of the enable-streaming call into a typed response, keeping the thrower and
 * the body parser private to this file. A success status routes the payload into a fresh builder
 * through the body parser. Any other status goes to the thrower, which never returns. The thrower
 * reads the error code, builds the matching typed exception from the same payload, attaches
 * response metadata and throws. The body parser walks the JSON object, hands the nested
 * configuration to the shared document parser and skips unknown keys.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.DestinationStatus
import aws.sdk.kotlin.services.dynamodb.model.DynamoDbException
import aws.sdk.kotlin.services.dynamodb.model.EnableKinesisStreamingDestinationResponse
import aws.smithy.kotlin.runtime.awsprotocol.json.RestJsonErrorDeserializer
import aws.smithy.kotlin.runtime.awsprotocol.setAseErrorMetadata
import aws.smithy.kotlin.runtime.awsprotocol.withPayload
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

class EnableKinesisStreamingDestinationOperationDeserializer : HttpDeserializer.NonStreaming<EnableKinesisStreamingDestinationResponse> {
    /**
     * Because the thrower returns Nothing, the if/else still has the response type; the error
     * branch never produces a value.
     */
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): EnableKinesisStreamingDestinationResponse = if (!call.response.status.isSuccess()) {
        throwEnableKinesisStreamingDestinationError(context, call, payload)
    } else {
        val builder = EnableKinesisStreamingDestinationResponse.Builder()
        // With a null payload every field stays unset, and the builder is still corrected and
        // built.
        if (payload != null) {
            deserializeEnableKinesisStreamingDestinationOperationBody(builder, payload)
        }
        builder.correctErrors()
        builder.build()
    }
}

private fun throwEnableKinesisStreamingDestinationError(context: ExecutionContext, call: HttpCall, payload: ByteArray?): Nothing {
    // The per-code deserializers get a copy of the call whose response carries the already-read
    // bytes, so they and the metadata step see the same body.
    val response = call.response.withPayload(payload)
    val wrappedCall = call.copy(response = response)
    val errorDetails = try {
        // Error code and message are read from the original headers and the raw payload.
        RestJsonErrorDeserializer.deserialize(call.response.headers, payload)
    } catch (ex: Exception) {
        // A body that cannot be read as an error becomes a DynamoDbException with the parse
        // failure as its cause. It is thrown with metadata but without error details.
        val err = DynamoDbException("Failed to parse response as 'awsJson1_0' error", ex)
        setAseErrorMetadata(err, wrappedCall.response, null)
        throw err
    }
    // The code selects the exception type; for instance, "LimitExceededException" goes to
    // LimitExceededExceptionDeserializer. An unknown or missing code gives a generic
    // DynamoDbException carrying only the parsed message.
    val ex = when (errorDetails.code) {
        "InternalServerError" -> InternalServerErrorDeserializer().deserialize(context, wrappedCall, payload)
        "InvalidEndpointException" -> InvalidEndpointExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "LimitExceededException" -> LimitExceededExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "ResourceInUseException" -> ResourceInUseExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "ResourceNotFoundException" -> ResourceNotFoundExceptionDeserializer().deserialize(context, wrappedCall, payload)
        else -> DynamoDbException(errorDetails.message)
    }
    // The chosen exception, typed or generic, receives the response and the parsed details before
    // it is thrown.
    setAseErrorMetadata(ex, response, errorDetails)
    throw ex
}

private fun deserializeEnableKinesisStreamingDestinationOperationBody(builder: EnableKinesisStreamingDestinationResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    // The descriptors are rebuilt on every call. The when below compares against the index each
    // one gets when it is registered in the object descriptor.
    val destinationStatusDescriptor = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("DestinationStatus"))
    val enableKinesisStreamingConfigurationDescriptor = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("EnableKinesisStreamingConfiguration"))
    val streamArnDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("StreamArn"))
    val tableNameDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("TableName"))
    val descriptor = SdkObjectDescriptor.build {
        field(destinationStatusDescriptor)
        field(enableKinesisStreamingConfigurationDescriptor)
        field(streamArnDescriptor)
        field(tableNameDescriptor)
    }

    deserializer.deserializeStruct(descriptor) {
        // The label names the while loop that the break below leaves once the object is exhausted.
        loop@while (true) {
            when (findNextFieldIndex()) {
                destinationStatusDescriptor.index -> builder.destinationStatus = DestinationStatus.fromValue(deserializeString())
                // The shared document parser reads the nested object from this same deserializer
                // at its current position.
                enableKinesisStreamingConfigurationDescriptor.index -> builder.enableKinesisStreamingConfiguration = deserializeEnableKinesisStreamingConfigurationDocument(deserializer)
                streamArnDescriptor.index -> builder.streamArn = deserializeString()
                tableNameDescriptor.index -> builder.tableName = deserializeString()
                // A null index marks the end of the object. Any key not described here is passed
                // over by skipValue, so {"TableName":"t","Extra":1} sets only tableName.
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
