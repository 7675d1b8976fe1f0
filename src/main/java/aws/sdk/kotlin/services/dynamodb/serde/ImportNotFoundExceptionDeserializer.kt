/*
 * Creates an ImportNotFoundException from an HTTP error response. A non-null body is parsed into a
 * builder by deserializeImportNotFoundExceptionError, and the builder is then finished and built.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.ImportNotFoundException
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class ImportNotFoundExceptionDeserializer : HttpDeserializer.NonStreaming<ImportNotFoundException> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): ImportNotFoundException {
        val builder = ImportNotFoundException.Builder()
        // Without a body, the builder is left as created and still goes through correctErrors and
        // build.
        if (payload != null) {
            deserializeImportNotFoundExceptionError(builder, payload)
        }
        builder.correctErrors()
        return builder.build()
    }
}
