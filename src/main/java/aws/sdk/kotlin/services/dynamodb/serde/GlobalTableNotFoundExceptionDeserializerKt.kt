/*
 * Reads an error body as a JSON object and copies its "message" string into the exception builder,
 * skipping every other key.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.GlobalTableNotFoundException
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal fun deserializeGlobalTableNotFoundExceptionError(builder: GlobalTableNotFoundException.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val messageDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("message"))
    val objDescriptor = SdkObjectDescriptor.build {
        field(messageDescriptor)
    }
    deserializer.deserializeStruct(objDescriptor) {
        // findNextFieldIndex returns the matched descriptor's index, null at the end of the
        // object, or another value for unknown keys. For example, {"message":"m","code":1} sets
        // message to "m", skips code, and then exits on null.
        loop@while (true) {
            when (findNextFieldIndex()) {
                messageDescriptor.index -> builder.message = deserializeString()
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
