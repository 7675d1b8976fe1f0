/*
 * Writes a KeysAndAttributes as a JSON object. "Keys" is always written, as a list of maps whose
 * AttributeValue entries go through serializeAttributeValueDocument. The other four fields are
 * written only when non-null, so an unset option leaves no key at all. Fields come out in the
 * order of the calls below, not in descriptor registration order.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.KeysAndAttributes
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.Serializer
import aws.smithy.kotlin.runtime.serde.asSdkSerializable
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.serializeMap
import aws.smithy.kotlin.runtime.serde.serializeStruct

fun serializeKeysAndAttributesDocument(serializer: Serializer, input: KeysAndAttributes) {
    
    val attributesToGetDescriptor = SdkFieldDescriptor(SerialKind.List, JsonSerialName("AttributesToGet"))
    val consistentReadDescriptor = SdkFieldDescriptor(SerialKind.Boolean, JsonSerialName("ConsistentRead"))
    val expressionAttributeNamesDescriptor = SdkFieldDescriptor(SerialKind.Map, JsonSerialName("ExpressionAttributeNames"))
    val keysDescriptor = SdkFieldDescriptor(SerialKind.List, JsonSerialName("Keys"))
    // This descriptor has no serial name and is not registered in OBJ_DESCRIPTOR. It only
    // describes each map inside the Keys list.
    val keysMapDescriptor = SdkFieldDescriptor(SerialKind.Map)
    val projectionExpressionDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("ProjectionExpression"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(attributesToGetDescriptor)
        field(consistentReadDescriptor)
        field(expressionAttributeNamesDescriptor)
        field(keysDescriptor)
        field(projectionExpressionDescriptor)
    }
    
    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        // Keys has no null check. Each element el0 is one map from attribute name to
        // AttributeValue, so [{"id": ...}] writes a one-element array holding a one-entry object.
        listField(keysDescriptor) {
            for (el0 in input.keys) {
                // Each call happens inside listField, so each map becomes one element of the Keys
                // array.
                serializer.serializeMap(keysMapDescriptor) {
                for ((key1, value1) in el0) {
                    // asSdkSerializable pairs the value with serializeAttributeValueDocument, so
                    // each AttributeValue is written as a nested object rather than a primitive.
                    entry(key1, asSdkSerializable(value1, ::serializeAttributeValueDocument))
                }
            }

            }
        }
        // An empty list still writes "AttributesToGet": []; only null omits the key.
        input.attributesToGet?.let { listField(attributesToGetDescriptor) {
            for (el0 in it) {
                serializeString(el0)
            }
        }
 }
        input.consistentRead?.let { field(consistentReadDescriptor, it) }
        input.projectionExpression?.let { field(projectionExpressionDescriptor, it) }
        // The values are plain strings, so entry writes them directly with no nested serializer.
        input.expressionAttributeNames?.let { 
            mapField(expressionAttributeNamesDescriptor) {
                for ((key0, value0) in it) {
                    entry(key0, value0)
                }
             }
        }
    }
    
}
