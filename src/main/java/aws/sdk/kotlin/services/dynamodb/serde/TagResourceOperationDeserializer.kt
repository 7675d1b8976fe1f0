/*
 * Turns the HTTP result of a TagResource call into a TagResourceResponse or a thrown service
 * exception. A success status yields a response with no body fields read. Any other status goes to
 * throwTagResourceError, which never returns, so the builder is reached only on success.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.DynamoDbException
import aws.sdk.kotlin.services.dynamodb.model.TagResourceResponse
import aws.smithy.kotlin.runtime.awsprotocol.json.RestJsonErrorDeserializer
import aws.smithy.kotlin.runtime.awsprotocol.setAseErrorMetadata
import aws.smithy.kotlin.runtime.awsprotocol.withPayload
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class TagResourceOperationDeserializer : HttpDeserializer.NonStreaming<TagResourceResponse> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): TagResourceResponse {
        if (!call.response.status.isSuccess()) {
            throwTagResourceError(context, call, payload)
        }

        val builder = TagResourceResponse.Builder()

        builder.correctErrors()
        return builder.build()
    }
}

/**
 * Parses the error code and message from the headers and payload, then picks a modeled exception
 * by code. An unrecognised code becomes a plain DynamoDbException carrying the parsed message.
 */
internal fun throwTagResourceError(context: ExecutionContext, call: HttpCall, payload: ByteArray?): Nothing {
    val response = call.response.withPayload(payload)
    val wrappedCall = call.copy(response = response)
    val error = try {
        RestJsonErrorDeserializer.deserialize(call.response.headers, payload)
    } catch (ex: Exception) {
        // If the error body itself cannot be parsed, the parse exception becomes the cause, and
        // response metadata is attached with no error details.
        val fallback = DynamoDbException("Failed to parse response as 'awsJson1_0' error", ex)
        setAseErrorMetadata(fallback, wrappedCall.response, null)
        throw fallback
    }
    val ex = when(error.code) {
        "InternalServerError" -> InternalServerErrorDeserializer().deserialize(context, wrappedCall, payload)
        "LimitExceededException" -> LimitExceededExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "InvalidEndpointException" -> InvalidEndpointExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "ResourceInUseException" -> ResourceInUseExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "ResourceNotFoundException" -> ResourceNotFoundExceptionDeserializer().deserialize(context, wrappedCall, payload)
        else -> DynamoDbException(error.message)
    }
    setAseErrorMetadata(ex, response, error)
    throw ex
}
