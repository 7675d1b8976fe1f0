/*
 * Builds the POST request for ExecuteStatement: the path is always "/", and the JSON body comes
 * from serializeExecuteStatementOperationBody.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.ExecuteStatementRequest
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerializer
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class ExecuteStatementOperationSerializer : HttpSerializer.NonStreaming<ExecuteStatementRequest> {
    override fun serialize(context: ExecutionContext, input: ExecuteStatementRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        builder.url.path.encoded = "/"
        val body = serializeExecuteStatementOperationBody(context, input)
        builder.body = HttpBody.fromBytes(body)
        // Content-Type is set only when the body is not Empty, and setMissing leaves in place any
        // value already present.
        if (builder.body !is HttpBody.Empty) {
            builder.headers.setMissing("Content-Type", "application/x-amz-json-1.0")
        }
        return builder
    }
}
