/*
 * Builds a LimitExceededException from an HTTP error response body. deserialize is the
 * NonStreaming entry point and receives the whole body as bytes. When the body is null, it returns
 * an exception with no fields read. Otherwise the private helper parses the bytes as JSON into the
 * same builder, reading only the lowercase "message" key. correctErrors and build run on both
 * paths.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.LimitExceededException
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

class LimitExceededExceptionDeserializer : HttpDeserializer.NonStreaming<LimitExceededException> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): LimitExceededException {
        val builder = LimitExceededException.Builder()
        // With no body there is nothing to parse, so the helper is skipped.
        if (payload == null) {
            return  builder.apply {
                correctErrors()
            }.build()
        }
        deserializeLimitExceededExceptionError(builder, payload)
        return  builder.apply {
            correctErrors()
        }.build()
    }

    
}

private fun deserializeLimitExceededExceptionError(builder: LimitExceededException.Builder, payload: ByteArray) {
    // A new JsonDeserializer is made over the raw bytes on each call; nothing is shared between
    // calls.
    val deserializer = JsonDeserializer(payload)
    // The key is matched as "message" in lowercase; a differently cased key falls to skipValue and
    // leaves message unset.
    val messageDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("message"))
    val descriptor = SdkObjectDescriptor.build {
        field(messageDescriptor)
    }

    deserializer.deserializeStruct(descriptor) {
        // The label makes break@loop end the while loop explicitly from inside the when.
        loop@while (true) {
            when (findNextFieldIndex()) {
                messageDescriptor.index -> builder.message = deserializeString()
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
