/*
 * Turns the HTTP reply of the disable-streaming call into a typed response. Any non-success status
 * goes instead to the error path, which throws rather than returning.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.DisableKinesisStreamingDestinationResponse
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class DisableKinesisStreamingDestinationOperationDeserializer : HttpDeserializer.NonStreaming<DisableKinesisStreamingDestinationResponse> {
    /**
     * The if/else is the expression body. The error branch type-checks only because the thrower's
     * return type is Nothing.
     */
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): DisableKinesisStreamingDestinationResponse = if (!call.response.status.isSuccess()) {
        throwDisableKinesisStreamingDestinationError(context, call, payload)
    } else {
        val builder = DisableKinesisStreamingDestinationResponse.Builder()
        // A null payload leaves every field unset; the builder is still corrected and built.
        if (payload != null) {
            deserializeDisableKinesisStreamingDestinationOperationBody(builder, payload)
        }
        builder.correctErrors()
        builder.build()
    }
}
