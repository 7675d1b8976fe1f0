/*
 * Parses the nested streaming-configuration object used by both the request and response shapes.
 * It receives a deserializer already positioned at that object by the enclosing parser. It reads
 * the one known key, skips the others, and returns a built configuration.
 */
@file:JvmName("EnableKinesisStreamingConfigurationDocumentDeserializerKt")

package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.ApproximateCreationDateTimePrecision
import aws.sdk.kotlin.services.dynamodb.model.EnableKinesisStreamingConfiguration
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

/**
 * Unlike the top-level body parsers, this one owns its builder and calls correctErrors itself
 * before returning.
 */
fun deserializeEnableKinesisStreamingConfigurationDocument(deserializer: Deserializer): EnableKinesisStreamingConfiguration {
    val builder = EnableKinesisStreamingConfiguration.Builder()

    val APPROXIMATE_CREATION_DATE_TIME_PRECISION_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("ApproximateCreationDateTimePrecision"))

    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(APPROXIMATE_CREATION_DATE_TIME_PRECISION_DESCRIPTOR)
    }

    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        while (true) {
            when (findNextFieldIndex()) {
                // An absent key leaves the precision unset; a present string is mapped through
                // fromValue.
                APPROXIMATE_CREATION_DATE_TIME_PRECISION_DESCRIPTOR.index -> builder.approximateCreationDateTimePrecision = deserializeString().let { ApproximateCreationDateTimePrecision.fromValue(it) }
                null -> break
                else -> skipValue()
            }
        }
    }

    builder.correctErrors()
    return builder.build()
}
