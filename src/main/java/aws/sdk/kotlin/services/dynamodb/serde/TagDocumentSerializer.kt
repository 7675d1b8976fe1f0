/*
 * Writes a Tag as a JSON object with string members "Key" and "Value"; the TagResource body writer
 * passes it through asSdkSerializable once for each tag in its list.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.Tag
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.Serializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

fun serializeTagDocument(serializer: Serializer, input: Tag) {
    val keyDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Key"))
    val valueDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Value"))
    val objDescriptor = SdkObjectDescriptor.build {
        field(keyDescriptor)
        field(valueDescriptor)
    }

    // Both fields are written without a null check, Key first and then Value.
    serializer.beginStruct(objDescriptor).apply {
        field(keyDescriptor, input.key)
        field(valueDescriptor, input.value)
    }.endStruct()
}
