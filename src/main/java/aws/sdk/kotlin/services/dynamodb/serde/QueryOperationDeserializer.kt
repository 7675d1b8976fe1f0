package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.QueryResponse
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class QueryOperationDeserializer : HttpDeserializer.NonStreaming<QueryResponse> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): QueryResponse {
        // Any non-success status throws before the body is parsed as a QueryResponse.
        if (!call.response.status.isSuccess()) {
            throwQueryError(context, call, payload)
        }
        val builder = QueryResponse.Builder()
        // A null payload skips body parsing, but correctErrors still runs before build.
        payload?.let { deserializeQueryOperationBody(builder, it) }
        builder.correctErrors()
        return builder.build()
    }
}
