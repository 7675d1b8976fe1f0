/*
 * Reads a JSON object into a KeySchemaElement. "AttributeName" is taken as a string, "KeyType" as
 * a string converted with KeyType.fromValue, and any other key is skipped. Fields are matched by
 * descriptor index, so their order in the input does not matter.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.KeySchemaElement
import aws.sdk.kotlin.services.dynamodb.model.KeyType
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

fun deserializeKeySchemaElementDocument(deserializer: Deserializer): KeySchemaElement {
    val builder = KeySchemaElement.Builder()
    val attributeNameDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("AttributeName"))
    val keyTypeDescriptor = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("KeyType"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(attributeNameDescriptor)
        field(keyTypeDescriptor)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        while (true) {
            when (findNextFieldIndex()) {
                attributeNameDescriptor.index -> builder.attributeName = deserializeString()
                // The descriptor's SerialKind.Enum only tags the field; the wire value is read as
                // a plain string and turned into a KeyType here.
                keyTypeDescriptor.index -> builder.keyType = KeyType.fromValue(deserializeString())
                null -> break
                else -> skipValue()
            }
        }
    }
    // This runs after the loop even when neither field was present, so the builder may reach this
    // point with both fields unset.
    builder.correctErrors()
    return builder.build()
}
