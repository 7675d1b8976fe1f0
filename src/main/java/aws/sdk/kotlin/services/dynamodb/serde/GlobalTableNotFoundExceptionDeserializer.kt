/*
 * Builds a GlobalTableNotFoundException from an HTTP error response. When the body bytes are
 * present, deserializeGlobalTableNotFoundExceptionError parses them into a builder, which is then
 * finished and built.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.GlobalTableNotFoundException
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class GlobalTableNotFoundExceptionDeserializer : HttpDeserializer.NonStreaming<GlobalTableNotFoundException> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): GlobalTableNotFoundException {
        val builder = GlobalTableNotFoundException.Builder()
        // With a null payload, parsing is skipped and the exception is built from an untouched
        // builder.
        if (payload != null) {
            deserializeGlobalTableNotFoundExceptionError(builder, payload)
        }
        builder.correctErrors()
        return builder.build()
    }
}
