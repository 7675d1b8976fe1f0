/*
 * Converts a failed UntagResource response into a thrown exception. The error code comes from the
 * headers and the JSON payload and is matched against five named error shapes, each built by its
 * own deserializer. Any other code becomes a plain DynamoDbException with the service's message.
 * Error metadata is attached before the throw.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.DynamoDbException
import aws.smithy.kotlin.runtime.awsprotocol.setAseErrorMetadata
import aws.smithy.kotlin.runtime.awsprotocol.withPayload
import aws.smithy.kotlin.runtime.awsprotocol.json.RestJsonErrorDeserializer
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal fun throwUntagResourceError(context: ExecutionContext, call: HttpCall, payload: ByteArray?): Nothing {
    // withPayload pairs the response with the bytes already read, so the shape deserializers below
    // can parse the body again through wrappedCall.
    val response = call.response.withPayload(payload)
    val wrappedCall = call.copy(response = response)
    // If the error body itself cannot be parsed, a generic DynamoDbException wrapping the cause is
    // thrown, with null error details.
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(call.response.headers, payload)
    } catch (e: Exception) {
        val ex = DynamoDbException("Failed to parse response as 'awsJson1_0' error", e)
        setAseErrorMetadata(ex, wrappedCall.response, null)
        throw ex
    }
    // For example, code "ResourceNotFoundException" selects ResourceNotFoundExceptionDeserializer,
    // while an unlisted code such as "ThrottlingException" reaches the else branch.
    val ex = when (errorDetails.code) {
        "InternalServerError" -> InternalServerErrorDeserializer().deserialize(context, wrappedCall, payload)
        "LimitExceededException" -> LimitExceededExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "InvalidEndpointException" -> InvalidEndpointExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "ResourceInUseException" -> ResourceInUseExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "ResourceNotFoundException" -> ResourceNotFoundExceptionDeserializer().deserialize(context, wrappedCall, payload)
        else -> DynamoDbException(errorDetails.message)
    }
    // The metadata uses response, not wrappedCall.response; both carry the same payload.
    setAseErrorMetadata(ex, response, errorDetails)
    throw ex
}
