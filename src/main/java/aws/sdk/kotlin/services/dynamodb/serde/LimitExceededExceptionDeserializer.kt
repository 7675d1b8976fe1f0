package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.LimitExceededException
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class LimitExceededExceptionDeserializer : HttpDeserializer.NonStreaming<LimitExceededException> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): LimitExceededException {
        val response = call.response
        val builder = LimitExceededException.Builder()
        // With no payload, the exception is built from an empty builder. It still passes through
        // correctErrors.
        if (payload == null) {
            return  builder.apply {
                correctErrors()
            }.build()
        }
        // This fills the builder in place from the payload bytes.
        deserializeLimitExceededExceptionError(builder, payload)
        return  builder.apply {
            correctErrors()
        }.build()
    }

    
}
