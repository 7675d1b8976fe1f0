/*
 * Writes the nested streaming-configuration object into the serializer the caller supplies. It
 * therefore nests inside the enclosing request object instead of producing bytes of its own.
 */
@file:JvmName("EnableKinesisStreamingConfigurationDocumentSerializerKt")

package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.EnableKinesisStreamingConfiguration
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.Serializer
import aws.smithy.kotlin.runtime.serde.serializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

fun serializeEnableKinesisStreamingConfigurationDocument(serializer: Serializer, input: EnableKinesisStreamingConfiguration) {
    val APPROXIMATE_CREATION_DATE_TIME_PRECISION_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("ApproximateCreationDateTimePrecision"))

    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(APPROXIMATE_CREATION_DATE_TIME_PRECISION_DESCRIPTOR)
    }

    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        // Only a non-null precision is written, as its wire string value. A null one writes no key
        // inside the object.
        input.approximateCreationDateTimePrecision?.let { field(APPROXIMATE_CREATION_DATE_TIME_PRECISION_DESCRIPTOR, it.value) }
    }
}
