/*
 * Reads a TimeToLiveDescription from a JSON object, walking its members in whatever order they
 * arrive and setting the matching builder properties.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.TimeToLiveDescription
import aws.sdk.kotlin.services.dynamodb.model.TimeToLiveStatus
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

fun deserializeTimeToLiveDescriptionDocument(deserializer: Deserializer): TimeToLiveDescription {
    val builder = TimeToLiveDescription.Builder()
    val attributeNameDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("AttributeName"))
    val timeToLiveStatusDescriptor = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("TimeToLiveStatus"))
    val TimeToLiveDescriptionDocumentObjDescriptor = SdkObjectDescriptor.build {
        field(attributeNameDescriptor)
        field(timeToLiveStatusDescriptor)
    }
    with(deserializer.deserializeStruct(TimeToLiveDescriptionDocumentObjDescriptor)) {
        // findNextFieldIndex returns the descriptor index of the next known member and null once
        // the object ends. Any other result is a member with no descriptor, which skipValue
        // consumes so the reader stays aligned.
        loop@while (true) {
            when (findNextFieldIndex()) {
                attributeNameDescriptor.index -> builder.attributeName = deserializeString()
                // The status arrives as a JSON string and is mapped to the enum by its wire value.
                timeToLiveStatusDescriptor.index -> builder.timeToLiveStatus = TimeToLiveStatus.fromValue(deserializeString())
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    builder.correctErrors()
    return builder.build()
}
