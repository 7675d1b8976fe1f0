/*
 * Reads a JSON object into an UpdateKinesisStreamingConfiguration, taking only the
 * ApproximateCreationDateTimePrecision member and skipping any other key. The response-body reader
 * calls it when it reaches the nested configuration object, and passes its own deserializer so
 * reading continues from the current position.
 */
@file:JvmName("UpdateKinesisStreamingConfigurationDocumentDeserializerKt")

package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.ApproximateCreationDateTimePrecision
import aws.sdk.kotlin.services.dynamodb.model.UpdateKinesisStreamingConfiguration
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal fun deserializeUpdateKinesisStreamingConfigurationDocument(deserializer: Deserializer): UpdateKinesisStreamingConfiguration {
    val builder = UpdateKinesisStreamingConfiguration.Builder()
    // findNextFieldIndex returns this descriptor's index when it meets the key
    // "ApproximateCreationDateTimePrecision".
    val APPROXIMATECREATIONDATETIMEPRECISION_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("ApproximateCreationDateTimePrecision"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(APPROXIMATECREATIONDATETIMEPRECISION_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        // Reads keys until findNextFieldIndex returns null at the end of the object. An unknown
        // key such as "Extra" goes to skipValue, which consumes its value so the next key lines
        // up.
        loop@while(true) {
            when (findNextFieldIndex()) {
                APPROXIMATECREATIONDATETIMEPRECISION_DESCRIPTOR.index -> builder.approximateCreationDateTimePrecision = ApproximateCreationDateTimePrecision.fromValue(deserializeString())
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    return builder.correctErrors().build()
}
