/*
 * Writes an AutoScalingSettingsUpdate as a JSON object, emitting only the properties that are
 * non-null. The four scalar settings are written directly from their values. The nested
 * scalingPolicyUpdate is handed to the policy update serializer, which in turn hands off its
 * target tracking configuration. The calls run in a different order from the descriptor's list,
 * but each call is guarded on its own, so the set of fields written depends only on which
 * properties are set.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.AutoScalingSettingsUpdate
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.Serializer
import aws.smithy.kotlin.runtime.serde.field
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.serializeStruct

private val AutoScalingDisabledDescriptor = SdkFieldDescriptor(SerialKind.Boolean, JsonSerialName("AutoScalingDisabled"))
private val AutoScalingRoleArnDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("AutoScalingRoleArn"))
private val MaximumUnitsDescriptor = SdkFieldDescriptor(SerialKind.Long, JsonSerialName("MaximumUnits"))
private val MinimumUnitsDescriptor = SdkFieldDescriptor(SerialKind.Long, JsonSerialName("MinimumUnits"))
private val ScalingPolicyUpdateDescriptor = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("ScalingPolicyUpdate"))
private val AutoScalingSettingsUpdateDocumentDescriptor = SdkObjectDescriptor.build {
    field(AutoScalingDisabledDescriptor)
    field(AutoScalingRoleArnDescriptor)
    field(MaximumUnitsDescriptor)
    field(MinimumUnitsDescriptor)
    field(ScalingPolicyUpdateDescriptor)
}
internal fun serializeAutoScalingSettingsUpdateDocument(serializer: Serializer, input: AutoScalingSettingsUpdate) {
    serializer.serializeStruct(AutoScalingSettingsUpdateDocumentDescriptor) {
        // The null checks use let, so a value of zero or false is still written and only null
        // leaves a key out; for example, minimumUnits = 0 still produces a "MinimumUnits" entry of
        // 0.
        input.minimumUnits?.let { field(MinimumUnitsDescriptor, it) }
        input.maximumUnits?.let { field(MaximumUnitsDescriptor, it) }
        input.autoScalingDisabled?.let { field(AutoScalingDisabledDescriptor, it) }
        input.autoScalingRoleArn?.let { field(AutoScalingRoleArnDescriptor, it) }
        input.scalingPolicyUpdate?.let { field(ScalingPolicyUpdateDescriptor, it, ::serializeAutoScalingPolicyUpdateDocument) }
    }
}
