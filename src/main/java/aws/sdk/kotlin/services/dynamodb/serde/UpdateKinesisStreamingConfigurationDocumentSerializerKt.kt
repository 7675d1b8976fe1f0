/*
 * Writes an UpdateKinesisStreamingConfiguration as a JSON object whose only possible member is
 * ApproximateCreationDateTimePrecision, sent as the enum's string value. The request-body writer
 * passes this function as the serializer for the nested configuration field.
 */
@file:JvmName("UpdateKinesisStreamingConfigurationDocumentSerializerKt")

package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.UpdateKinesisStreamingConfiguration
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.Serializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.serializeStruct

internal fun serializeUpdateKinesisStreamingConfigurationDocument(serializer: Serializer, input: UpdateKinesisStreamingConfiguration) {
    val APPROXIMATECREATIONDATETIMEPRECISION_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("ApproximateCreationDateTimePrecision"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(APPROXIMATECREATIONDATETIMEPRECISION_DESCRIPTOR)
    }
    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        // A null precision writes no key, so a configuration with nothing set becomes an empty
        // object {}.
        input.approximateCreationDateTimePrecision?.let { field(APPROXIMATECREATIONDATETIMEPRECISION_DESCRIPTOR, it.value) }
    }
}
