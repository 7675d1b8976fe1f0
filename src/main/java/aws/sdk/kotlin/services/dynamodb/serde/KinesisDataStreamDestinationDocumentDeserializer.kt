/*
 * Reads a KinesisDataStreamDestination from a JSON object: two enum fields converted with
 * fromValue, two plain strings, and unknown keys skipped. Matching is by the descriptor index that
 * findNextFieldIndex returns, so input order does not matter and absent fields stay unset on the
 * builder. The loop ends when findNextFieldIndex yields null, after which correctErrors runs and
 * build produces the result.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.ApproximateCreationDateTimePrecision
import aws.sdk.kotlin.services.dynamodb.model.DestinationStatus
import aws.sdk.kotlin.services.dynamodb.model.KinesisDataStreamDestination
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

fun deserializeKinesisDataStreamDestinationDocument(deserializer: Deserializer): KinesisDataStreamDestination {
    val builder = KinesisDataStreamDestination.Builder()
    val approximateCreationDateTimePrecisionDescriptor = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("ApproximateCreationDateTimePrecision"))
    val destinationStatusDescriptor = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("DestinationStatus"))
    val destinationStatusDescriptionDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("DestinationStatusDescription"))
    val streamArnDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("StreamArn"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(approximateCreationDateTimePrecisionDescriptor)
        field(destinationStatusDescriptor)
        field(destinationStatusDescriptionDescriptor)
        field(streamArnDescriptor)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        while (true) {
            when (findNextFieldIndex()) {
                // The precision arrives as a string and is converted with fromValue; the Enum
                // serial kind does not do that conversion itself.
                approximateCreationDateTimePrecisionDescriptor.index -> builder.approximateCreationDateTimePrecision = ApproximateCreationDateTimePrecision.fromValue(deserializeString())
                // DestinationStatus follows the same path: read as a string, then mapped with
                // fromValue.
                destinationStatusDescriptor.index -> builder.destinationStatus = DestinationStatus.fromValue(deserializeString())
                destinationStatusDescriptionDescriptor.index -> builder.destinationStatusDescription = deserializeString()
                streamArnDescriptor.index -> builder.streamArn = deserializeString()
                // Null means the object has no more keys. Without this break the while (true) loop
                // would never exit.
                null -> break
                else -> skipValue()
            }
        }
    }
    // This runs whether zero or all four fields were read.
    builder.correctErrors()
    return builder.build()
}
