/*
 * Writes a CreateReplicaAction as a JSON object that holds one member, RegionName. It builds the
 * member's descriptor once, then passes the value to the serializer inside a struct scope.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.CreateReplicaAction
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.Serializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.serializeStruct

public fun serializeCreateReplicaActionDocument(serializer: Serializer, input: CreateReplicaAction) {
    // The descriptor is rebuilt on each call, and its JSON name sets the key that is written.
    val REGIONNAME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("RegionName"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(REGIONNAME_DESCRIPTOR)
    }

    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        field(REGIONNAME_DESCRIPTOR, input.regionName)
    }
}
