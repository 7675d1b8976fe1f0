/*
 * Reads a TimeToLiveSpecification from a JSON object, taking "AttributeName" as a string and
 * "Enabled" as a boolean and skipping any other member.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.TimeToLiveSpecification
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

fun deserializeTimeToLiveSpecificationDocument(deserializer: Deserializer): TimeToLiveSpecification {
    val builder = TimeToLiveSpecification.Builder()
    val attributeNameDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("AttributeName"))
    val enabledDescriptor = SdkFieldDescriptor(SerialKind.Boolean, JsonSerialName("Enabled"))
    val TimeToLiveSpecificationDocumentObjDescriptor = SdkObjectDescriptor.build {
        field(attributeNameDescriptor)
        field(enabledDescriptor)
    }
    with(deserializer.deserializeStruct(TimeToLiveSpecificationDocumentObjDescriptor)) {
        // The loop ends only when findNextFieldIndex reports the end of the object; a member
        // absent from the JSON leaves its builder property unset.
        loop@while (true) {
            when (findNextFieldIndex()) {
                attributeNameDescriptor.index -> builder.attributeName = deserializeString()
                enabledDescriptor.index -> builder.enabled = deserializeBoolean()
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    // correctErrors runs after all members are read and before build, so it sees the final state
    // of the builder.
    builder.correctErrors()
    return builder.build()
}
