package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.QueryRequest
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerializer
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.operation.ExecutionContext

/**
 * Serializer for Query that builds the HTTP request
 */
class QueryOperationSerializer : HttpSerializer.NonStreaming<QueryRequest> {
    /**
     * Method and path are the same for every Query call. Everything request-specific goes into the
     * body from serializeQueryOperationBody.
     */
    override fun serialize(context: ExecutionContext, input: QueryRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.apply {
            method = HttpMethod.POST
            url.path.encoded = "/"
        }
        builder.body = HttpBody.fromBytes(serializeQueryOperationBody(context, input))
        // set Content-Type header if not set explicitly
        if (builder.body !is HttpBody.Empty) {
            // This is the same JSON 1.0 media type that PutResourcePolicy sends.
            builder.headers.setMissing("Content-Type", "application/x-amz-json-1.0")
        }
        return builder
    }
}
