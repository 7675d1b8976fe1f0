/*
 * Turns an HTTP response to a Scan call into a ScanResponse. A non-success status goes to
 * throwScanError, which always throws. Otherwise a JSON body, if present, fills a builder that is
 * then built.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.ScanResponse
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class ScanOperationDeserializer : HttpDeserializer.NonStreaming<ScanResponse> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): ScanResponse {
        val status = call.response.status
        if (!status.isSuccess()) {
            throwScanError(context, call, payload)
        }

        val builder = ScanResponse.Builder()

        payload?.let {
            deserializeScanOperationBody(builder, it)
        }

        builder.correctErrors()

        return builder.build()
    }
}
