/*
 * Builds the outgoing request for the disable-streaming call. It is a POST to the root path whose
 * body is the JSON from the body serializer, with a JSON content type added when the body is not
 * empty.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.DisableKinesisStreamingDestinationRequest
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerializer
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class DisableKinesisStreamingDestinationOperationSerializer : HttpSerializer.NonStreaming<DisableKinesisStreamingDestinationRequest> {
    override fun serialize(context: ExecutionContext, input: DisableKinesisStreamingDestinationRequest): HttpRequestBuilder = HttpRequestBuilder().apply {
        method = HttpMethod.POST
        url.path.encoded = "/"
        val payloadBytes = serializeDisableKinesisStreamingDestinationOperationBody(context, input)
        body = HttpBody.fromBytes(payloadBytes)
        if (body !is HttpBody.Empty) {
            // setMissing leaves alone any Content-Type already present on the builder.
            headers.setMissing("Content-Type", "application/x-amz-json-1.0")
        }
    }
}
