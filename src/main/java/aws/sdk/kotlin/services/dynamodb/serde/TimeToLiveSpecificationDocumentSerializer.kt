/*
 * Writes a TimeToLiveSpecification as a JSON object with "Enabled" and "AttributeName" members,
 * the same names its deserializer reads.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.TimeToLiveSpecification
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.Serializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

fun serializeTimeToLiveSpecificationDocument(serializer: Serializer, input: TimeToLiveSpecification) {
    val attributeNameDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("AttributeName"))
    // Enabled is declared with the Boolean kind, so it is written as JSON true or false rather
    // than as a string.
    val enabledDescriptor = SdkFieldDescriptor(SerialKind.Boolean, JsonSerialName("Enabled"))
    val objDescriptor = SdkObjectDescriptor.build {
        field(attributeNameDescriptor)
        field(enabledDescriptor)
    }

    // Members are written in call order, Enabled before AttributeName, not in descriptor order,
    // and neither value is null-checked.
    serializer.beginStruct(objDescriptor).apply {
        field(enabledDescriptor, input.enabled)
        field(attributeNameDescriptor, input.attributeName)
    }.endStruct()
}
