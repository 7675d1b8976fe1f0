/*
 * Reads one DynamoDB attribute value from a JSON-style deserializer and returns it as an
 * AttributeValue. The field descriptors are rebuilt on each call and tell findNextFieldIndex which
 * keys to match. Each matched key's branch reads that key's payload and stores the matching
 * subtype in result. Nested M and L values are read by calling this function again on the same
 * deserializer. If no member key is found, the function throws.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.AttributeValue
import aws.smithy.kotlin.runtime.serde.DeserializationException
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeList
import aws.smithy.kotlin.runtime.serde.deserializeMap
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.IgnoreKey
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

fun deserializeAttributeValueDocument(deserializer: Deserializer): AttributeValue {
    // Stays null until a member key is read. Each branch overwrites it, so if an object carries
    // several member keys, the last one read wins.
    var result: AttributeValue? = null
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
        // Keys named __type are ignored by the struct reader, so they never reach the else branch
        // and never produce SdkUnknown.
        trait(IgnoreKey("__type"))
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
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        // Reads keys until findNextFieldIndex returns null, which marks the end of the object.
        loop@ while (true) {
            when (findNextFieldIndex()) {
                nullDescriptor.index -> result = AttributeValue.Null(deserializeBoolean())
                bDescriptor.index -> result = AttributeValue.B(deserializeByteArray())
                nDescriptor.index -> result = AttributeValue.N(deserializeString())
                sDescriptor.index -> result = AttributeValue.S(deserializeString())
                boolDescriptor.index -> result = AttributeValue.Bool(deserializeBoolean())
                ssDescriptor.index -> {
                    val content = mutableListOf<String>()
                    deserializer.deserializeList(ssDescriptor) {
                        while (hasNextElement()) {
                            // Null elements are consumed with deserializeNull and dropped by
                            // continue, so ["a", null] becomes Ss(["a"]). The NS and BS branches
                            // behave the same way.
                            val el0 = if (nextHasValue()) deserializeString() else { deserializeNull(); continue }
                            content.add(el0)
                        }
                    }
                    result = AttributeValue.Ss(content)
                }
                nsDescriptor.index -> {
                    val content = mutableListOf<String>()
                    deserializer.deserializeList(nsDescriptor) {
                        while (hasNextElement()) {
                            val el0 = if (nextHasValue()) deserializeString() else { deserializeNull(); continue }
                            content.add(el0)
                        }
                    }
                    result = AttributeValue.Ns(content)
                }
                bsDescriptor.index -> {
                    val content = mutableListOf<ByteArray>()
                    deserializer.deserializeList(bsDescriptor) {
                        while (hasNextElement()) {
                            val el0 = if (nextHasValue()) deserializeByteArray() else { deserializeNull(); continue }
                            content.add(el0)
                        }
                    }
                    result = AttributeValue.Bs(content)
                }
                mDescriptor.index -> {
                    val content = mutableMapOf<String, AttributeValue>()
                    deserializer.deserializeMap(mDescriptor) {
                        while (hasNextEntry()) {
                            val key0 = key()
                            // Recursion reuses the same deserializer, which is already positioned
                            // at this entry's value. An entry whose value is null is consumed and
                            // left out of the map entirely.
                            val value0 = if (nextHasValue()) deserializeAttributeValueDocument(deserializer) else { deserializeNull(); continue }
                            content[key0] = value0
                        }
                    }
                    result = AttributeValue.M(content)
                }
                lDescriptor.index -> {
                    val content = mutableListOf<AttributeValue>()
                    deserializer.deserializeList(lDescriptor) {
                        while (hasNextElement()) {
                            // Each non-null list element is read recursively, so lists of maps of
                            // lists nest to any depth. Null elements are dropped.
                            val el0 = if (nextHasValue()) deserializeAttributeValueDocument(deserializer) else { deserializeNull(); continue }
                            content.add(el0)
                        }
                    }
                    result = AttributeValue.L(content)
                }
                null -> break@loop
                else -> {
                    result = AttributeValue.SdkUnknown
                    skipValue()
                }
            }
        }
    }
    // Reached for an empty object {}, or one holding only ignored keys, because result was never
    // assigned.
    return result ?: throw DeserializationException("Deserialized union value unexpectedly null: AttributeValue")
}
