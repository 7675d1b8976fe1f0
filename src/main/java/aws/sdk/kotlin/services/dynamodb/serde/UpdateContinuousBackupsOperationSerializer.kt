/*
 * Builds the HTTP request for UpdateContinuousBackups: a POST to the root path carrying the JSON
 * from serializeUpdateContinuousBackupsOperationBody.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.UpdateContinuousBackupsRequest
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerializer
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class UpdateContinuousBackupsOperationSerializer : HttpSerializer.NonStreaming<UpdateContinuousBackupsRequest> {
    override fun serialize(context: ExecutionContext, input: UpdateContinuousBackupsRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        // The path is always "/" here, so the path alone does not say which operation is called.
        builder.url.path.encoded = "/"
        val payload = serializeUpdateContinuousBackupsOperationBody(context, input)
        builder.body = HttpBody.fromBytes(payload)
        // Content-Type is set only for a non-empty body, and setMissing leaves a Content-Type
        // header that is already present unchanged.
        if (builder.body !is HttpBody.Empty) {
            builder.headers.setMissing("Content-Type", "application/x-amz-json-1.0")
        }
        return builder
    }
}
