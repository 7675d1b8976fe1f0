/*
 * Builds the DescribeLimits HTTP request as a POST to the root path. The input is not read and no
 * body or headers are set here, so the request carries nothing from the DescribeLimitsRequest.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.DescribeLimitsRequest
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerializer
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.operation.ExecutionContext

public class DescribeLimitsOperationSerializer : HttpSerializer.NonStreaming<DescribeLimitsRequest> {
    override fun serialize(context: ExecutionContext, input: DescribeLimitsRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        builder.url.path.encoded = "/"
        return builder
    }
}
