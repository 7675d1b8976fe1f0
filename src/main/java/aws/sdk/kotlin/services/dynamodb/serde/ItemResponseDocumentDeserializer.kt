/*
 * Reads one JSON object into an ItemResponse, keeping only its "Item" map and skipping every other
 * field. Each map value is read by deserializeAttributeValueDocument, and the filled builder goes
 * through correctErrors before build. If the object has no "Item" key, builder.item is never
 * assigned.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.AttributeValue
import aws.sdk.kotlin.services.dynamodb.model.ItemResponse
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeMap
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

fun deserializeItemResponseDocument(deserializer: Deserializer): ItemResponse {
    val builder = ItemResponse.Builder()
    val itemDescriptor = SdkFieldDescriptor(SerialKind.Map, JsonSerialName("Item"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(itemDescriptor)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        while (true) {
            // findNextFieldIndex matches keys through the descriptor registered above. It returns
            // null once the object is exhausted, which is the loop's only exit. Unknown keys go to
            // skipValue so the reader stays positioned on the next field.
            when (findNextFieldIndex()) {
                itemDescriptor.index -> builder.item = deserializer.deserializeMap(itemDescriptor) {
                        val col0 = mutableMapOf<String, AttributeValue>()
                        while (hasNextEntry()) {
                            val key0 = key()
                            val value0 = if (nextHasValue()) {
                                        deserializeAttributeValueDocument(deserializer)
                                    } else {
                                        // A null entry value is read past and then dropped by
                                        // continue, so {"a": null, "b": {...}} yields a map
                                        // holding only "b".
                                        deserializeNull()
                                        continue
                                    }
                            val entry0 = Pair(key0, value0)
                            col0 += entry0
                        }
                        col0
                    }
                null -> break
                else -> skipValue()
            }
        }
    }
    builder.correctErrors()
    return builder.build()
}
