/*
 * Builds a TableAlreadyExistsException from an HTTP error response, filling it from the JSON body
 * when there is one.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.TableAlreadyExistsException
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class TableAlreadyExistsExceptionDeserializer : HttpDeserializer.NonStreaming<TableAlreadyExistsException> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): TableAlreadyExistsException {
        val builder = TableAlreadyExistsException.Builder()
        // With no body the exception is still built, just without a message.
        if (payload != null) {
            deserializeTableAlreadyExistsExceptionError(builder, payload)
        }
        builder.correctErrors()
        return builder.build()
    }
}
