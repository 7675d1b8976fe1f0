/*
 * Builds the HTTP request for UpdateKinesisStreamingDestination: a POST to path "/" whose body is
 * the JSON produced by serializeUpdateKinesisStreamingDestinationOperationBody.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.UpdateKinesisStreamingDestinationRequest
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerializer
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.operation.ExecutionContext

public class UpdateKinesisStreamingDestinationOperationSerializer() : HttpSerializer.NonStreaming<UpdateKinesisStreamingDestinationRequest> {
    public override fun serialize(context: ExecutionContext, input: UpdateKinesisStreamingDestinationRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        builder.url.path.encoded = "/"
        builder.body = HttpBody.fromBytes(serializeUpdateKinesisStreamingDestinationOperationBody(context, input))
        // Content-Type is added only for a non-empty body, and setMissing keeps any value that was
        // already set.
        if (builder.body !is HttpBody.Empty) {
            builder.headers.setMissing("Content-Type", "application/x-amz-json-1.0")
        }
        return builder
    }
}
