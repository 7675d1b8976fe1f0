/*
 * Writes an AutoScalingPolicyUpdate as a JSON object under the two keys named by its descriptors.
 * Each property is written only when it is non-null, so an update with only policyName set
 * produces an object holding just "PolicyName".
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.AutoScalingPolicyUpdate
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.Serializer
import aws.smithy.kotlin.runtime.serde.field
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.serializeStruct

private val PolicyNameDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("PolicyName"))
private val TargetTrackingScalingPolicyConfigurationDescriptor = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("TargetTrackingScalingPolicyConfiguration"))
private val AutoScalingPolicyUpdateDocumentDescriptor = SdkObjectDescriptor.build {
    field(PolicyNameDescriptor)
    field(TargetTrackingScalingPolicyConfigurationDescriptor)
}
internal fun serializeAutoScalingPolicyUpdateDocument(serializer: Serializer, input: AutoScalingPolicyUpdate) {
    serializer.serializeStruct(AutoScalingPolicyUpdateDocumentDescriptor) {
        input.policyName?.let { field(PolicyNameDescriptor, it) }
        // The nested configuration is not written inline here; it is passed along with a reference
        // to its own document serializer, which writes the inner object's fields.
        input.targetTrackingScalingPolicyConfiguration?.let { field(TargetTrackingScalingPolicyConfigurationDescriptor, it, ::serializeAutoScalingTargetTrackingScalingPolicyConfigurationUpdateDocument) }
    }
}
