package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.UpdateTableRequest
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerializer
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class UpdateTableOperationSerializer : HttpSerializer.NonStreaming<UpdateTableRequest> {
    override fun serialize(context: ExecutionContext, input: UpdateTableRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        // Every request for this protocol is a POST to the root path.
        builder.url.path.encoded = "/"
        val payload = serializeUpdateTableOperationBody(context, input)
        builder.body = HttpBody.fromBytes(payload)
        // Content-Type is only added when a body exists, and setMissing keeps any value that was
        // already set.
        if (builder.body !is HttpBody.Empty) {
            builder.headers.setMissing("Content-Type", "application/x-amz-json-1.0")
        }
        return builder
    }
}
