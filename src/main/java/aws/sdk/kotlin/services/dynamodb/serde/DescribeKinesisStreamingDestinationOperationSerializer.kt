/*
 * Builds the HTTP request for DescribeKinesisStreamingDestination as a POST to the root path. Its
 * body is the JSON produced by serializeDescribeKinesisStreamingDestinationOperationBody, and a
 * JSON content type is added when a body is present.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.DescribeKinesisStreamingDestinationRequest
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerializer
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.operation.ExecutionContext

public class DescribeKinesisStreamingDestinationOperationSerializer : HttpSerializer.NonStreaming<DescribeKinesisStreamingDestinationRequest> {
    override fun serialize(context: ExecutionContext, input: DescribeKinesisStreamingDestinationRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        builder.url.path.encoded = "/"
        val payload = serializeDescribeKinesisStreamingDestinationOperationBody(context, input)
        builder.body = HttpBody.fromBytes(payload)
        // setMissing leaves any Content-Type already on the builder in place; an Empty body gets
        // no content type at all.
        if (builder.body !is HttpBody.Empty) {
            builder.headers.setMissing("Content-Type", "application/x-amz-json-1.0")
        }
        return builder
    }
}
