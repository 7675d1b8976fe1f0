/*
 * Turns an HTTP error response into an IdempotentParameterMismatchException. When a body exists,
 * deserializeIdempotentParameterMismatchExceptionError fills the builder from it, and then the
 * exception is built.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.IdempotentParameterMismatchException
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class IdempotentParameterMismatchExceptionDeserializer : HttpDeserializer.NonStreaming<IdempotentParameterMismatchException> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): IdempotentParameterMismatchException {
        val builder = IdempotentParameterMismatchException.Builder()
        if (payload != null) {
            deserializeIdempotentParameterMismatchExceptionError(builder, payload)
        }
        // This runs whether or not a payload was parsed, so both paths finish the builder the same
        // way before build().
        builder.correctErrors()
        return builder.build()
    }
}
