/*
 * Turns a CreateTable HTTP response into a CreateTableResponse. Non-success statuses go to the
 * error path, and on success the body is parsed.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.CreateTableResponse
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class CreateTableOperationDeserializer : HttpDeserializer.NonStreaming<CreateTableResponse> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): CreateTableResponse {
        // throwCreateTableError returns Nothing, so the lines below run only for success statuses.
        if (!call.response.status.isSuccess()) throwCreateTableError(context, call, payload)

        val builder = CreateTableResponse.Builder()
        // A null payload leaves the builder empty.
        payload?.let { deserializeCreateTableOperationBody(builder, it) }

        // Runs after the body is parsed and before build(), so it acts on the fully populated
        // builder.
        builder.correctErrors()
        return builder.build()
    }
}
