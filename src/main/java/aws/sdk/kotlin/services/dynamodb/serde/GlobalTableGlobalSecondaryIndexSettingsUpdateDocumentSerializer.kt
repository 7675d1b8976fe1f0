/*
 * Writes one global secondary index settings update as a JSON object for a request body. Field
 * descriptors give each value its JSON key and kind, the object descriptor groups them, and
 * serializeStruct writes them, handing the nested auto scaling settings to
 * serializeAutoScalingSettingsUpdateDocument.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.GlobalTableGlobalSecondaryIndexSettingsUpdate
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.Serializer
import aws.smithy.kotlin.runtime.serde.field
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.serializeStruct

fun serializeGlobalTableGlobalSecondaryIndexSettingsUpdateDocument(serializer: Serializer, input: GlobalTableGlobalSecondaryIndexSettingsUpdate) {
    val indexNameDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("IndexName"))
    val provisionedWriteCapacityAutoScalingSettingsUpdateDescriptor = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("ProvisionedWriteCapacityAutoScalingSettingsUpdate"))
    val provisionedWriteCapacityUnitsDescriptor = SdkFieldDescriptor(SerialKind.Long, JsonSerialName("ProvisionedWriteCapacityUnits"))
    val objDescriptor = SdkObjectDescriptor.build {
        field(indexNameDescriptor)
        field(provisionedWriteCapacityAutoScalingSettingsUpdateDescriptor)
        field(provisionedWriteCapacityUnitsDescriptor)
    }
    // Fields are written in the order of the calls below, not the order they were registered in
    // objDescriptor.
    serializer.serializeStruct(objDescriptor) {
        // indexName is passed without a null check, unlike the two optional fields below.
        field(indexNameDescriptor, input.indexName)
        // A null value leaves the key out entirely, so null units and null auto scaling settings
        // give an object with only IndexName.
        input.provisionedWriteCapacityUnits?.let { field(provisionedWriteCapacityUnitsDescriptor, it) }
        input.provisionedWriteCapacityAutoScalingSettingsUpdate?.let { field(provisionedWriteCapacityAutoScalingSettingsUpdateDescriptor, it, ::serializeAutoScalingSettingsUpdateDocument) }
    }
}
