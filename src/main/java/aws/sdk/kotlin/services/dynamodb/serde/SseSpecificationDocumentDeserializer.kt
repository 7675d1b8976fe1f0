/*
 * Parses a JSON encryption specification into an SseSpecification by looping over the object's
 * keys, setting the enabled flag, key id and SSE type on a builder, and skipping keys it does not
 * recognise.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.SseSpecification
import aws.sdk.kotlin.services.dynamodb.model.SseType
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal fun Deserializer.deserializeSseSpecificationDocument(): SseSpecification {
    val obj = SseSpecification.Builder()
    val ENABLED_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Boolean, JsonSerialName("Enabled"))
    val KMS_MASTER_KEY_ID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("KMSMasterKeyId"))
    val SSE_TYPE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("SSEType"))
    val SERIAL_DESCRIPTOR = SdkObjectDescriptor.build {
        field(ENABLED_DESCRIPTOR)
        field(KMS_MASTER_KEY_ID_DESCRIPTOR)
        field(SSE_TYPE_DESCRIPTOR)
    }
    deserializeStruct(SERIAL_DESCRIPTOR) {
        loop@while (true) {
            when (findNextFieldIndex()) {
                ENABLED_DESCRIPTOR.index -> obj.enabled = deserializeBoolean()
                KMS_MASTER_KEY_ID_DESCRIPTOR.index -> obj.kmsMasterKeyId = deserializeString()
                // The SSEType text goes through SseType.fromValue only when deserializeString
                // returns a value; a null result leaves sseType null.
                SSE_TYPE_DESCRIPTOR.index -> obj.sseType = deserializeString()?.let { SseType.fromValue(it) }
                // A null index means the object has no more keys, which ends the read.
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    obj.correctErrors()
    return obj.build()
}
