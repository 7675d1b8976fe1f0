/*
 * Turns an HTTP response for the point-in-time table restore operation into either a response
 * object or a thrown exception. Any non-success status goes to the error path. A success creates a
 * builder, which is filled from the body when one exists.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.RestoreTableToPointInTimeResponse
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class RestoreTableToPointInTimeOperationDeserializer : HttpDeserializer.NonStreaming<RestoreTableToPointInTimeResponse> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): RestoreTableToPointInTimeResponse = if (!call.response.status.isSuccess()) {
        throwRestoreTableToPointInTimeError(context, call, payload)
    } else {
        val builder = RestoreTableToPointInTimeResponse.Builder()
        // A null payload skips body parsing, so the builder reaches build with no table
        // description set.
        if (payload != null) {
            deserializeRestoreTableToPointInTimeOperationBody(builder, payload)
        }
        builder.correctErrors()
        builder.build()
    }
}
