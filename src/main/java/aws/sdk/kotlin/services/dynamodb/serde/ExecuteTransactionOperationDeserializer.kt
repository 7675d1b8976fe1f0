/*
 * Converts an ExecuteTransaction HTTP response into a response object. A non-success status is
 * routed to throwExecuteTransactionError, which always throws; otherwise the JSON body, if
 * present, is read into a builder.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.ExecuteTransactionResponse
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext

public class ExecuteTransactionOperationDeserializer : HttpDeserializer.NonStreaming<ExecuteTransactionResponse> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): ExecuteTransactionResponse {
        if (!call.response.status.isSuccess()) throwExecuteTransactionError(context, call, payload)

        val builder = ExecuteTransactionResponse.Builder()
        
        // A null payload leaves every builder field unset.
        payload?.let { deserializeExecuteTransactionOperationBody(builder, it) }
        
        // Runs after the body has been applied and before build.
        builder.correctErrors()

        return builder.build()
    }
}
