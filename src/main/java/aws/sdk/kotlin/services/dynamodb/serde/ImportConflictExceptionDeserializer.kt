/*
 * Produces an ImportConflictException from an HTTP error response. A non-null body is parsed into
 * a builder by deserializeImportConflictExceptionError, and the builder is then finished and
 * built.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.ImportConflictException
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class ImportConflictExceptionDeserializer : HttpDeserializer.NonStreaming<ImportConflictException> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): ImportConflictException {
        val builder = ImportConflictException.Builder()
        // A missing body is not an error here; the exception is still built, just without parsed
        // fields.
        if (payload != null) {
            deserializeImportConflictExceptionError(builder, payload)
        }
        builder.correctErrors()
        return builder.build()
    }
}
