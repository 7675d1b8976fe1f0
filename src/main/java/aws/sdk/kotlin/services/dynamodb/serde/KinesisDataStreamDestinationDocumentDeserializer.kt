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
    val descriptorBuilder0 = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("ApproximateCreationDateTimePrecision"))
    val descriptorBuilder1 = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("DestinationStatus"))
    val descriptorBuilder2 = SdkFieldDescriptor(SerialKind.String, JsonSerialName("DestinationStatusDescription"))
    val descriptorBuilder3 = SdkFieldDescriptor(SerialKind.String, JsonSerialName("StreamArn"))
    // Only these four fields are recognised. Any other field in the object is skipped.
    val OBJ_DESCRIPTOR0 = SdkObjectDescriptor.build {
        field(descriptorBuilder0)
        field(descriptorBuilder1)
        field(descriptorBuilder2)
        field(descriptorBuilder3)
    }
    // Fields are matched by index in any order. For a repeated field, the last value wins.
    deserializer.deserializeStruct(OBJ_DESCRIPTOR0) {
        while (true) {
            when (findNextFieldIndex()) {
                // Both enum fields arrive as plain strings and are converted with fromValue.
                descriptorBuilder0.index -> builder.approximateCreationDateTimePrecision = ApproximateCreationDateTimePrecision.fromValue(deserializeString())
                descriptorBuilder1.index -> builder.destinationStatus = DestinationStatus.fromValue(deserializeString())
                descriptorBuilder2.index -> builder.destinationStatusDescription = deserializeString()
                descriptorBuilder3.index -> builder.streamArn = deserializeString()
                null -> break
                else -> skipValue()
            }
        }
    }
    // A field that never appeared keeps its builder default until correctErrors and build.
    builder.correctErrors()
    return builder.build()
}
