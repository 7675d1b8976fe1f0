/*
 * Reads a JSON server-side-encryption description into an SseDescription, mapping each known key
 * to a builder property and skipping the rest. The type and status strings become enum values, and
 * the inaccessibility time is parsed as a timestamp. Keys that are absent leave their properties
 * unset.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.SseDescription
import aws.sdk.kotlin.services.dynamodb.model.SseStatus
import aws.sdk.kotlin.services.dynamodb.model.SseType
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.time.TimestampFormat

internal fun Deserializer.deserializeSseDescriptionDocument(): SseDescription {
    val obj = SseDescription.Builder()
    val INACCESSIBLE_ENCRYPTION_DATE_TIME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Timestamp, JsonSerialName("InaccessibleEncryptionDateTime"))
    val KMS_MASTER_KEY_ARN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("KMSMasterKeyArn"))
    val SSE_TYPE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("SSEType"))
    val STATUS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("Status"))
    val SERIAL_DESCRIPTOR = SdkObjectDescriptor.build {
        field(INACCESSIBLE_ENCRYPTION_DATE_TIME_DESCRIPTOR)
        field(KMS_MASTER_KEY_ARN_DESCRIPTOR)
        field(SSE_TYPE_DESCRIPTOR)
        field(STATUS_DESCRIPTOR)
    }
    deserializeStruct(SERIAL_DESCRIPTOR) {
        loop@while (true) {
            when (findNextFieldIndex()) {
                // The timestamp is read as epoch seconds, so a value of 60 becomes the instant one
                // minute after the Unix epoch.
                INACCESSIBLE_ENCRYPTION_DATE_TIME_DESCRIPTOR.index -> obj.inaccessibleEncryptionDateTime = deserializeInstant(TimestampFormat.EPOCH_SECONDS)
                KMS_MASTER_KEY_ARN_DESCRIPTOR.index -> obj.kmsMasterKeyArn = deserializeString()
                // A null string leaves sseType null because the safe call skips fromValue;
                // otherwise the raw text is mapped to an SseType.
                SSE_TYPE_DESCRIPTOR.index -> obj.sseType = deserializeString()?.let { SseType.fromValue(it) }
                STATUS_DESCRIPTOR.index -> obj.status = deserializeString()?.let { SseStatus.fromValue(it) }
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    // correctErrors is applied only after the loop has consumed the whole object, and then the
    // value is built.
    obj.correctErrors()
    return obj.build()
}
