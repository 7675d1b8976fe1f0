/*
 * Turns an UpdateContinuousBackups HTTP response into its response object. A failing status goes
 * to throwUpdateContinuousBackupsError, which throws. Otherwise the JSON body, when present, fills
 * the builder before build.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.UpdateContinuousBackupsResponse
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class UpdateContinuousBackupsOperationDeserializer : HttpDeserializer.NonStreaming<UpdateContinuousBackupsResponse> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): UpdateContinuousBackupsResponse {
        if (!call.response.status.isSuccess()) {
            throwUpdateContinuousBackupsError(context, call, payload)
        }

        val builder = UpdateContinuousBackupsResponse.Builder()
        // With a null payload, continuousBackupsDescription stays unset rather than causing an
        // error.
        if (payload != null) {
            deserializeUpdateContinuousBackupsOperationBody(builder, payload)
        }
        builder.correctErrors()
        return builder.build()
    }
}
