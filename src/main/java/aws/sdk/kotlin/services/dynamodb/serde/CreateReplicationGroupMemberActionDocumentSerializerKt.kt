/*
 * Writes a CreateReplicationGroupMemberAction as a JSON object. Field descriptors are built first
 * and gathered into an object descriptor. The struct scope then emits RegionName and each optional
 * member that is set. Nested structures and list elements go to their own document serializers, so
 * this function only arranges the keys and delegates the values.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.CreateReplicationGroupMemberAction
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.Serializer
import aws.smithy.kotlin.runtime.serde.asSdkSerializable
import aws.smithy.kotlin.runtime.serde.field
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.serializeStruct

public fun serializeCreateReplicationGroupMemberActionDocument(serializer: Serializer, input: CreateReplicationGroupMemberAction) {
    val GLOBALSECONDARYINDEXES_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("GlobalSecondaryIndexes"))
    val KMSMASTERKEYID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("KMSMasterKeyId"))
    val ONDEMANDTHROUGHPUTOVERRIDE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("OnDemandThroughputOverride"))
    val PROVISIONEDTHROUGHPUTOVERRIDE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("ProvisionedThroughputOverride"))
    val REGIONNAME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("RegionName"))
    val TABLECLASSOVERRIDE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("TableClassOverride"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(GLOBALSECONDARYINDEXES_DESCRIPTOR)
        field(KMSMASTERKEYID_DESCRIPTOR)
        field(ONDEMANDTHROUGHPUTOVERRIDE_DESCRIPTOR)
        field(PROVISIONEDTHROUGHPUTOVERRIDE_DESCRIPTOR)
        field(REGIONNAME_DESCRIPTOR)
        field(TABLECLASSOVERRIDE_DESCRIPTOR)
    }

    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        field(REGIONNAME_DESCRIPTOR, input.regionName)
        // Each optional member is wrapped in let, so a null value writes no key at all rather than
        // a JSON null.
        input.kmsMasterKeyId?.let { field(KMSMASTERKEYID_DESCRIPTOR, it) }
        input.provisionedThroughputOverride?.let { field(PROVISIONEDTHROUGHPUTOVERRIDE_DESCRIPTOR, it, ::serializeProvisionedThroughputOverrideDocument) }
        input.onDemandThroughputOverride?.let { field(ONDEMANDTHROUGHPUTOVERRIDE_DESCRIPTOR, it, ::serializeOnDemandThroughputOverrideDocument) }
        input.globalSecondaryIndexes?.let {
            // Only null is skipped by let, so an empty list still reaches listField. Each index is
            // written through its own document serializer as one array element.
            listField(GLOBALSECONDARYINDEXES_DESCRIPTOR) {
                for (element0 in it) {
                    serializeSdkSerializable(asSdkSerializable(element0, ::serializeReplicaGlobalSecondaryIndexDocument))
                }
            }
        }
        // The enum is written as its value string, not as its Kotlin name.
        input.tableClassOverride?.let { field(TABLECLASSOVERRIDE_DESCRIPTOR, it.value) }
    }
}
