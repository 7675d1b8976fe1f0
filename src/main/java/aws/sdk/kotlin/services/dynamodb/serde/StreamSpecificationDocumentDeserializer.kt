/*
 * Reads a JSON stream specification into a StreamSpecification, setting whether streaming is on
 * and which view type it uses. It reads the same two key names that
 * serializeStreamSpecificationDocument writes, and any other key is skipped.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.StreamSpecification
import aws.sdk.kotlin.services.dynamodb.model.StreamViewType
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal fun Deserializer.deserializeStreamSpecificationDocument(): StreamSpecification {
    val obj = StreamSpecification.Builder()
    val STREAM_ENABLED_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Boolean, JsonSerialName("StreamEnabled"))
    val STREAM_VIEW_TYPE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("StreamViewType"))
    val SERIAL_DESCRIPTOR = SdkObjectDescriptor.build {
        field(STREAM_ENABLED_DESCRIPTOR)
        field(STREAM_VIEW_TYPE_DESCRIPTOR)
    }
    deserializeStruct(SERIAL_DESCRIPTOR) {
        loop@while (true) {
            when (findNextFieldIndex()) {
                STREAM_ENABLED_DESCRIPTOR.index -> obj.streamEnabled = deserializeBoolean()
                // The view type arrives as its wire string and is mapped with
                // StreamViewType.fromValue; a null string skips the mapping and leaves the
                // property null.
                STREAM_VIEW_TYPE_DESCRIPTOR.index -> obj.streamViewType = deserializeString()?.let { StreamViewType.fromValue(it) }
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    obj.correctErrors()
    return obj.build()
}
