/*
 * Writes an AttributeValue as a JSON object with a single key, which is chosen by the value's
 * subtype. The descriptors mirror those in the deserializer, without the __type ignore trait.
 * Nested M and L values are wrapped with asSdkSerializable around this same function, so the
 * serializer calls back into it for each child. SdkUnknown has no form that can be written, so it
 * throws.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.AttributeValue
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.SerializationException
import aws.smithy.kotlin.runtime.serde.Serializer
import aws.smithy.kotlin.runtime.serde.asSdkSerializable
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.serializeStruct
import aws.smithy.kotlin.runtime.text.encoding.encodeBase64String

fun serializeAttributeValueDocument(serializer: Serializer, input: AttributeValue) {
    val nullDescriptor = SdkFieldDescriptor(SerialKind.Boolean, JsonSerialName("NULL"))
    val bDescriptor = SdkFieldDescriptor(SerialKind.Blob, JsonSerialName("B"))
    val nDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("N"))
    val sDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("S"))
    val boolDescriptor = SdkFieldDescriptor(SerialKind.Boolean, JsonSerialName("BOOL"))
    val ssDescriptor = SdkFieldDescriptor(SerialKind.List, JsonSerialName("SS"))
    val nsDescriptor = SdkFieldDescriptor(SerialKind.List, JsonSerialName("NS"))
    val bsDescriptor = SdkFieldDescriptor(SerialKind.List, JsonSerialName("BS"))
    val mDescriptor = SdkFieldDescriptor(SerialKind.Map, JsonSerialName("M"))
    val lDescriptor = SdkFieldDescriptor(SerialKind.List, JsonSerialName("L"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(bDescriptor)
        field(boolDescriptor)
        field(bsDescriptor)
        field(lDescriptor)
        field(mDescriptor)
        field(nDescriptor)
        field(nsDescriptor)
        field(nullDescriptor)
        field(sDescriptor)
        field(ssDescriptor)
    }
    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        // The when is exhaustive over the subtypes handled here, and exactly one field is written
        // per call.
        when (input) {
            is AttributeValue.Null -> field(nullDescriptor, input.value)
            is AttributeValue.B -> field(bDescriptor, input.value.encodeBase64String())
            is AttributeValue.N -> field(nDescriptor, input.value)
            is AttributeValue.S -> field(sDescriptor, input.value)
            is AttributeValue.Bool -> field(boolDescriptor, input.value)
            is AttributeValue.Ss -> listField(ssDescriptor) {
                for (el0 in input.value) {
                    serializeString(el0)
                }
            }
            is AttributeValue.Ns -> listField(nsDescriptor) {
                for (el0 in input.value) {
                    serializeString(el0)
                }
            }
            is AttributeValue.Bs -> listField(bsDescriptor) {
                for (el0 in input.value) {
                    // Each BS element goes through serializeByteArray, which leaves the encoding
                    // to the serializer. This differs from the B branch, which encodes to base64
                    // itself.
                    serializeByteArray(el0)
                }
            }
            is AttributeValue.M -> mapField(mDescriptor) {
                for ((k0, v0) in input.value) {
                    // Each nested value is wrapped so that the map entry serializes by calling
                    // this function again.
                    entry(k0, asSdkSerializable(v0, ::serializeAttributeValueDocument))
                }
            }
            is AttributeValue.L -> listField(lDescriptor) {
                for (el0 in input.value) {
                    // List elements are wrapped the same way and written as nested objects in
                    // order.
                    serializeSdkSerializable(asSdkSerializable(el0, ::serializeAttributeValueDocument))
                }
            }
            is AttributeValue.SdkUnknown -> throw SerializationException("Cannot serialize SdkUnknown")
        }
    }
}
