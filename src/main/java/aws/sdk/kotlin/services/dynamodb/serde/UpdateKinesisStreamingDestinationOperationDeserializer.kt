/*
 * Turns the HTTP reply of UpdateKinesisStreamingDestination into a response object. Any
 * non-success status goes to the error path before the body is read.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.UpdateKinesisStreamingDestinationResponse
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext

public class UpdateKinesisStreamingDestinationOperationDeserializer() : HttpDeserializer.NonStreaming<UpdateKinesisStreamingDestinationResponse> {

    /**
     * Deserializes the payload of the HTTP [call] into an instance of [UpdateKinesisStreamingDestinationResponse]
     */
    public override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): UpdateKinesisStreamingDestinationResponse {
        // The error function returns Nothing, so after a failed status the builder below is never
        // reached.
        if (!call.response.status.isSuccess()) {
            throwUpdateKinesisStreamingDestinationError(context, call, payload)
        }
        val builder = UpdateKinesisStreamingDestinationResponse.Builder()
        // A null payload leaves every response field unset instead of failing.
        payload?.also { builder.deserializeUpdateKinesisStreamingDestinationOperationBody(it) }
        return builder.correctErrors().build()
    }
}
