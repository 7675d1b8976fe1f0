/*
 * Writes a KeySchemaElement as a JSON object with "AttributeName" and "KeyType", the reverse of
 * deserializeKeySchemaElementDocument. Both fields are written directly, with no null guard of the
 * kind used for the optional fields in serializeKeysAndAttributesDocument.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.KeySchemaElement
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.Serializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.serializeStruct

fun serializeKeySchemaElementDocument(serializer: Serializer, input: KeySchemaElement) {
    
    val attributeNameDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("AttributeName"))
    val keyTypeDescriptor = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("KeyType"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(attributeNameDescriptor)
        field(keyTypeDescriptor)
    }
    
    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        field(attributeNameDescriptor, input.attributeName)
        // The enum is written as its value string, matching the KeyType.fromValue conversion done
        // when reading.
        field(keyTypeDescriptor, input.keyType.value)
    }
    
}
