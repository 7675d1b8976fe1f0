package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.EnableKinesisStreamingDestinationResponse
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class EnableKinesisStreamingDestinationOperationDeserializer : HttpDeserializer.NonStreaming<EnableKinesisStreamingDestinationResponse> {
    /**
     * A non-success status goes straight to the error path, which returns Nothing and so never
     * builds a response.
     */
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): EnableKinesisStreamingDestinationResponse = if (!call.response.status.isSuccess()) {
        throwEnableKinesisStreamingDestinationError(context, call, payload)
    } else {
        val builder = EnableKinesisStreamingDestinationResponse.Builder()
        // With no payload, the response keeps its builder defaults before correctErrors and build
        // run.
        if (payload != null) {
            deserializeEnableKinesisStreamingDestinationOperationBody(builder, payload)
        }
        builder.correctErrors()
        builder.build()
    }
}
