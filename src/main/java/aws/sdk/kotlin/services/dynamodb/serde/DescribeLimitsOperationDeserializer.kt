/*
 * Turns the reply to a DescribeLimits call into a DescribeLimitsResponse. A non-success status is
 * handed to throwDescribeLimitsError, which throws. Otherwise a present payload is parsed into the
 * builder before it is corrected and built.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.DescribeLimitsResponse
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext

public class DescribeLimitsOperationDeserializer : HttpDeserializer.NonStreaming<DescribeLimitsResponse> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): DescribeLimitsResponse {
        if (!call.response.status.isSuccess()) {
            throwDescribeLimitsError(context, call, payload)
        }

        val builder = DescribeLimitsResponse.Builder()
        if (payload != null) {
            deserializeDescribeLimitsOperationBody(builder, payload)
        }
        builder.correctErrors()
        return builder.build()
    }
}
