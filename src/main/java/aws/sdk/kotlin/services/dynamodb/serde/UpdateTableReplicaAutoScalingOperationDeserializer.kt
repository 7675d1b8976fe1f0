package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.UpdateTableReplicaAutoScalingResponse
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class UpdateTableReplicaAutoScalingOperationDeserializer : HttpDeserializer.NonStreaming<UpdateTableReplicaAutoScalingResponse> {
    override fun deserialize(
        context: ExecutionContext,
        call: HttpCall,
        payload: ByteArray?,
    ): UpdateTableReplicaAutoScalingResponse {
        // A non-success status goes to the error path before any body parsing is attempted.
        if (!call.response.status.isSuccess()) {
            throwUpdateTableReplicaAutoScalingError(context, call, payload)
        }

        val builder = UpdateTableReplicaAutoScalingResponse.Builder()
        // A null payload leaves the builder untouched.
        payload?.let { deserializeUpdateTableReplicaAutoScalingOperationBody(builder, it) }

        // This runs even when there was no body, so a response with an empty body still gets
        // corrected before build().
        builder.correctErrors()
        return builder.build()
    }
}
