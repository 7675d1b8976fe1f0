/*
 * Writes an AttributeValueUpdate as an object that may hold Value and Action keys, and writes each
 * only when its property is non-null. Value is handed off to serializeAttributeValueDocument, and
 * Action is written as its enum's string value.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.AttributeValueUpdate
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.Serializer
import aws.smithy.kotlin.runtime.serde.field
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.serializeStruct

fun serializeAttributeValueUpdateDocument(serializer: Serializer, input: AttributeValueUpdate) {
    val valueDescriptor = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("Value"))
    val actionDescriptor = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("Action"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(actionDescriptor)
        field(valueDescriptor)
    }
    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        // A null value leaves the Value key out rather than writing null.
        input.value?.let { field(valueDescriptor, it, ::serializeAttributeValueDocument) }
        // A null action likewise omits the Action key, so an update with neither set is written as
        // {}.
        input.action?.let { field(actionDescriptor, it.value) }
    }
}
