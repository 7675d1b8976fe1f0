/*
 * Reads a JSON object into an AutoScalingSettingsDescription using the same loop as the other
 * document readers. Each key found in the descriptor is mapped to its builder setter by field
 * index, unknown keys are skipped, and a null index ends the object. Scalar fields are read
 * directly. ScalingPolicies is read as a list, and each of its elements is passed to the policy
 * description reader.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.AutoScalingPolicyDescription
import aws.sdk.kotlin.services.dynamodb.model.AutoScalingSettingsDescription
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeList
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

private val AutoScalingDisabledDescriptor = SdkFieldDescriptor(SerialKind.Boolean, JsonSerialName("AutoScalingDisabled"))
private val AutoScalingRoleArnDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("AutoScalingRoleArn"))
private val MaximumUnitsDescriptor = SdkFieldDescriptor(SerialKind.Long, JsonSerialName("MaximumUnits"))
private val MinimumUnitsDescriptor = SdkFieldDescriptor(SerialKind.Long, JsonSerialName("MinimumUnits"))
private val ScalingPoliciesDescriptor = SdkFieldDescriptor(SerialKind.List, JsonSerialName("ScalingPolicies"))
private val AutoScalingSettingsDescriptionDocumentDescriptor = SdkObjectDescriptor.build {
    field(AutoScalingDisabledDescriptor)
    field(AutoScalingRoleArnDescriptor)
    field(MaximumUnitsDescriptor)
    field(MinimumUnitsDescriptor)
    field(ScalingPoliciesDescriptor)
}
internal fun deserializeAutoScalingSettingsDescriptionDocument(deserializer: Deserializer): AutoScalingSettingsDescription {
    val builder = AutoScalingSettingsDescription.Builder()
    deserializer.deserializeStruct(AutoScalingSettingsDescriptionDocumentDescriptor) {
        loop@while (true) {
            when(findNextFieldIndex()) {
                // A key that appears twice is read twice, and the later value replaces the earlier
                // one on the builder.
                AutoScalingDisabledDescriptor.index -> builder.autoScalingDisabled = deserializeBoolean()
                AutoScalingRoleArnDescriptor.index -> builder.autoScalingRoleArn = deserializeString()
                MaximumUnitsDescriptor.index -> builder.maximumUnits = deserializeLong()
                MinimumUnitsDescriptor.index -> builder.minimumUnits = deserializeLong()
                ScalingPoliciesDescriptor.index -> builder.scalingPolicies = deserializer.deserializeList(ScalingPoliciesDescriptor) {
                    val col0 = mutableListOf<AutoScalingPolicyDescription>()
                    // Each element is checked for a value first, so for [p1, null, p2] the result
                    // holds two descriptions. An empty array gives an empty list rather than
                    // leaving the field null.
                    while (hasNextElement()) {
                        // null elements are consumed and dropped
                        val el0 = if (nextHasValue()) { deserializeAutoScalingPolicyDescriptionDocument(deserializer) } else { deserializeNull(); continue }
                        col0.add(el0)
                    }
                    col0
                }
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    // correctErrors runs only after every key of the object has been read, just before build().
    builder.correctErrors()
    return builder.build()
}
