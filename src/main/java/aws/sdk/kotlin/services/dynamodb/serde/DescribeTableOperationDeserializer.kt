package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.DescribeTableResponse
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext

public class DescribeTableOperationDeserializer : HttpDeserializer.NonStreaming<DescribeTableResponse> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): DescribeTableResponse {
        // throwDescribeTableError always throws, so only successful responses reach the builder.
        if (!call.response.status.isSuccess()) {
            throwDescribeTableError(context, call, payload)
        }

        val builder = DescribeTableResponse.Builder()
        // With no payload the builder is left unset, and correctErrors still runs before build.
        if (payload != null) {
            deserializeDescribeTableOperationBody(builder, payload)
        }
        builder.correctErrors()
        return builder.build()
    }
}
