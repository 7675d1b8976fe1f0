package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.TransactGetItemsResponse
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class TransactGetItemsOperationDeserializer : HttpDeserializer.NonStreaming<TransactGetItemsResponse> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): TransactGetItemsResponse {
        if (!call.response.status.isSuccess()) {
            throwTransactGetItemsError(context, call, payload)
        }

        val builder = TransactGetItemsResponse.Builder()
        // A null payload leaves every response field unset rather than failing, and the response
        // is still built.
        payload?.also { deserializeTransactGetItemsOperationBody(builder, it) }

        builder.correctErrors()
        return builder.build()
    }
}
