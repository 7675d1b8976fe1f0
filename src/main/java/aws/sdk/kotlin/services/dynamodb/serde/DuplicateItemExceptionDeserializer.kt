/*
 * Builds a DuplicateItemException from an error body without checking the HTTP status. A null
 * payload yields the exception with no message set.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.DuplicateItemException
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class DuplicateItemExceptionDeserializer : HttpDeserializer.NonStreaming<DuplicateItemException> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): DuplicateItemException {
        val builder = DuplicateItemException.Builder()
        if (payload != null) {
            // Only the message key is read from the body.
            deserializeDuplicateItemExceptionError(builder, payload)
        }
        builder.correctErrors()
        return builder.build()
    }
}
