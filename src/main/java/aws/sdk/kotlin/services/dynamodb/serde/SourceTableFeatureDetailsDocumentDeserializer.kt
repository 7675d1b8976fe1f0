/*
 * Turns a JSON object describing a source table's features into a SourceTableFeatureDetails value
 * by walking its keys with the struct deserializer and filling a builder. The index lists are read
 * one element at a time, and each element goes to the per-index document readers. The encryption,
 * stream and time-to-live parts go to their own struct readers. Unrecognised keys are skipped, and
 * the builder is finished only after the key loop ends.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.GlobalSecondaryIndexInfo
import aws.sdk.kotlin.services.dynamodb.model.LocalSecondaryIndexInfo
import aws.sdk.kotlin.services.dynamodb.model.SourceTableFeatureDetails
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeList
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal fun Deserializer.deserializeSourceTableFeatureDetailsDocument(): SourceTableFeatureDetails {
    val obj = SourceTableFeatureDetails.Builder()
    // The index each descriptor is compared against in the loop below comes from registering it in
    // SERIAL_DESCRIPTOR.
    val GLOBAL_SECONDARY_INDEXES_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("GlobalSecondaryIndexes"))
    val LOCAL_SECONDARY_INDEXES_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("LocalSecondaryIndexes"))
    val SSE_DESCRIPTION_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("SSEDescription"))
    val STREAM_DESCRIPTION_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("StreamDescription"))
    val TIME_TO_LIVE_DESCRIPTION_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("TimeToLiveDescription"))
    val SERIAL_DESCRIPTOR = SdkObjectDescriptor.build {
        field(GLOBAL_SECONDARY_INDEXES_DESCRIPTOR)
        field(LOCAL_SECONDARY_INDEXES_DESCRIPTOR)
        field(SSE_DESCRIPTION_DESCRIPTOR)
        field(STREAM_DESCRIPTION_DESCRIPTOR)
        field(TIME_TO_LIVE_DESCRIPTION_DESCRIPTOR)
    }
    deserializeStruct(SERIAL_DESCRIPTOR) {
        loop@while (true) {
            // findNextFieldIndex yields null once the object has no more keys, which ends the
            // loop; any key not registered above goes to skipValue so reading resumes at the next
            // key.
            when (findNextFieldIndex()) {
                GLOBAL_SECONDARY_INDEXES_DESCRIPTOR.index -> obj.globalSecondaryIndexes = deserializeList(GLOBAL_SECONDARY_INDEXES_DESCRIPTOR) {
                    val col0 = mutableListOf<GlobalSecondaryIndexInfo>()
                    while (hasNextElement()) {
                        // A JSON null element is consumed with deserializeNull and yields null,
                        // which the next line drops, so a list [a, null, b] becomes a two-element
                        // list.
                        val el0 = if (nextHasValue()) { deserializeGlobalSecondaryIndexInfoDocument(this@deserializeSourceTableFeatureDetailsDocument) } else { deserializeNull(); null }
                        if (el0 != null) { col0.add(el0) }
                    }
                    col0
                }
                LOCAL_SECONDARY_INDEXES_DESCRIPTOR.index -> obj.localSecondaryIndexes = deserializeList(LOCAL_SECONDARY_INDEXES_DESCRIPTOR) {
                    val col1 = mutableListOf<LocalSecondaryIndexInfo>()
                    while (hasNextElement()) {
                        val el1 = if (nextHasValue()) { deserializeLocalSecondaryIndexInfoDocument(this@deserializeSourceTableFeatureDetailsDocument) } else { deserializeNull(); null }
                        if (el1 != null) { col1.add(el1) }
                    }
                    col1
                }
                SSE_DESCRIPTION_DESCRIPTOR.index -> obj.sseDescription = deserializeSseDescriptionDocument()
                // The StreamDescription key is read with the stream specification reader, so it
                // yields a StreamSpecification.
                STREAM_DESCRIPTION_DESCRIPTOR.index -> obj.streamDescription = deserializeStreamSpecificationDocument()
                TIME_TO_LIVE_DESCRIPTION_DESCRIPTOR.index -> obj.timeToLiveDescription = deserializeTimeToLiveDescriptionDocument(this@deserializeSourceTableFeatureDetailsDocument)
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    obj.correctErrors()
    return obj.build()
}
