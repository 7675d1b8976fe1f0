/*
 * Writes a StreamSpecification as a JSON object with the StreamEnabled and StreamViewType keys,
 * the same names the matching deserializer reads.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.StreamSpecification
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.Serializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.serializeStruct

internal fun Serializer.serializeStreamSpecificationDocument(input: StreamSpecification) {
    val STREAM_ENABLED_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Boolean, JsonSerialName("StreamEnabled"))
    val STREAM_VIEW_TYPE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("StreamViewType"))
    val SERIAL_DESCRIPTOR = SdkObjectDescriptor.build {
        field(STREAM_ENABLED_DESCRIPTOR)
        field(STREAM_VIEW_TYPE_DESCRIPTOR)
    }
    serializeStruct(SERIAL_DESCRIPTOR) {
        // Each property is written only when it is non-null, so a specification with neither set
        // produces an empty object; the enum is emitted as its value string rather than its Kotlin
        // name.
        input.streamEnabled?.let { field(STREAM_ENABLED_DESCRIPTOR, it) }
        input.streamViewType?.let { field(STREAM_VIEW_TYPE_DESCRIPTOR, it.value) }
    }
}
