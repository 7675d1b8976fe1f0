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
    
    val descriptorBuilder0 = SdkFieldDescriptor(SerialKind.List, JsonSerialName("AttributesToGet"))
    val descriptorBuilder1 = SdkFieldDescriptor(SerialKind.Boolean, JsonSerialName("ConsistentRead"))
    val descriptorBuilder2 = SdkFieldDescriptor(SerialKind.Map, JsonSerialName("ExpressionAttributeNames"))
    val descriptorBuilder3 = SdkFieldDescriptor(SerialKind.List, JsonSerialName("Keys"))
    // This descriptor has no serial name and is not registered in OBJ_DESCRIPTOR0. It only
    // describes each map inside the Keys list.
    val descriptorBuilder4 = SdkFieldDescriptor(SerialKind.Map)
    val descriptorBuilder5 = SdkFieldDescriptor(SerialKind.String, JsonSerialName("ProjectionExpression"))
    val OBJ_DESCRIPTOR0 = SdkObjectDescriptor.build {
        field(descriptorBuilder0)
        field(descriptorBuilder1)
        field(descriptorBuilder2)
        field(descriptorBuilder3)
        field(descriptorBuilder5)
    }
    
    // Keys is always written first. The other fields are written only when non-null, so an absent
    // value is left out rather than written as null.
    serializer.serializeStruct(OBJ_DESCRIPTOR0) {
        listField(descriptorBuilder3) {
            for (el0 in input.keys) {
                // Each key is a map from attribute name to AttributeValue, and each value is
                // written by serializeAttributeValueDocument.
                serializer.serializeMap(descriptorBuilder4) {
                for ((key1, value1) in el0) {
                    entry(key1, asSdkSerializable(value1, ::serializeAttributeValueDocument))
                }
            }

            }
        }
        input.attributesToGet?.let { listField(descriptorBuilder0) {
            for (el0 in it) {
                serializeString(el0)
            }
        }
 }
        // Only null is omitted, so an explicit false is still sent.
        input.consistentRead?.let { field(descriptorBuilder1, it) }
        input.projectionExpression?.let { field(descriptorBuilder5, it) }
        input.expressionAttributeNames?.let { 
            mapField(descriptorBuilder2) {
                for ((key0, value0) in it) {
                    entry(key0, value0)
                }
             }
        }
    }
    
}
