/*
 * Turns an UntagResource HTTP response into an UntagResourceResponse. A non-success status goes to
 * throwUntagResourceError, which throws. A success yields a response with no fields, since the
 * payload is never read here.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.UntagResourceResponse
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class UntagResourceOperationDeserializer : HttpDeserializer.NonStreaming<UntagResourceResponse> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): UntagResourceResponse {
        if (!call.response.status.isSuccess()) {
            throwUntagResourceError(context, call, payload)
        }

        val builder = UntagResourceResponse.Builder()
        // correctErrors runs before build, as in the other deserializers, even though nothing from
        // the body was set.
        builder.correctErrors()
        return builder.build()
    }
}
