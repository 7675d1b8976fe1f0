/*
 * Reads a JSON object into an AutoScalingPolicyDescription by filling a builder one field at a
 * time. The object descriptor lists the two known keys. The struct loop asks for the next matching
 * field index, routes each one to its setter, and stops when the index is null. The nested policy
 * configuration is handed to its own document reader, which uses the same deserializer.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.AutoScalingPolicyDescription
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

private val PolicyNameDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("PolicyName"))
private val TargetTrackingScalingPolicyConfigurationDescriptor = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("TargetTrackingScalingPolicyConfiguration"))
private val AutoScalingPolicyDescriptionDocumentDescriptor = SdkObjectDescriptor.build {
    field(PolicyNameDescriptor)
    field(TargetTrackingScalingPolicyConfigurationDescriptor)
}
internal fun deserializeAutoScalingPolicyDescriptionDocument(deserializer: Deserializer): AutoScalingPolicyDescription {
    val builder = AutoScalingPolicyDescription.Builder()
    deserializer.deserializeStruct(AutoScalingPolicyDescriptionDocumentDescriptor) {
        loop@while (true) {
            // Keys missing from the descriptor fall through to skipValue, so for
            // {"PolicyName":"p","Other":1} only policyName is set on the builder.
            when(findNextFieldIndex()) {
                PolicyNameDescriptor.index -> builder.policyName = deserializeString()
                TargetTrackingScalingPolicyConfigurationDescriptor.index -> builder.targetTrackingScalingPolicyConfiguration = deserializeAutoScalingTargetTrackingScalingPolicyConfigurationDescriptionDocument(deserializer)
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    // correctErrors runs only after the loop has consumed the whole object, and just before
    // build().
    builder.correctErrors()
    return builder.build()
}
