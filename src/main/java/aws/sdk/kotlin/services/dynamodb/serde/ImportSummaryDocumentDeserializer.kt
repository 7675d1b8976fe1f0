/*
 * Reads an ImportSummary from a JSON object through the caller's Deserializer. Each key is matched
 * to a descriptor and converted by its kind: strings are copied, timestamps are read as epoch
 * seconds, enums are mapped with fromValue, and S3BucketSource is delegated to
 * deserializeS3BucketSourceDocument. Unknown keys are skipped, and the builder is finished with
 * correctErrors before build.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.ImportStatus
import aws.sdk.kotlin.services.dynamodb.model.ImportSummary
import aws.sdk.kotlin.services.dynamodb.model.InputFormat
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.time.TimestampFormat

/**
 * Keys absent from the input are never assigned here, so the matching builder properties keep
 * whatever the builder starts with.
 */
fun deserializeImportSummaryDocument(deserializer: Deserializer): ImportSummary {
    val builder = ImportSummary.Builder()
    val cloudWatchLogGroupArnDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("CloudWatchLogGroupArn"))
    val endTimeDescriptor = SdkFieldDescriptor(SerialKind.Timestamp, JsonSerialName("EndTime"))
    val importArnDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("ImportArn"))
    val importStatusDescriptor = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("ImportStatus"))
    val inputFormatDescriptor = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("InputFormat"))
    val s3BucketSourceDescriptor = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("S3BucketSource"))
    val startTimeDescriptor = SdkFieldDescriptor(SerialKind.Timestamp, JsonSerialName("StartTime"))
    val tableArnDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("TableArn"))
    val objDescriptor = SdkObjectDescriptor.build {
        field(cloudWatchLogGroupArnDescriptor)
        field(endTimeDescriptor)
        field(importArnDescriptor)
        field(importStatusDescriptor)
        field(inputFormatDescriptor)
        field(s3BucketSourceDescriptor)
        field(startTimeDescriptor)
        field(tableArnDescriptor)
    }
    deserializer.deserializeStruct(objDescriptor) {
        loop@while (true) {
            when (findNextFieldIndex()) {
                cloudWatchLogGroupArnDescriptor.index -> builder.cloudWatchLogGroupArn = deserializeString()
                // EPOCH_SECONDS reads the value as seconds since the Unix epoch, so 90 becomes an
                // instant 90 seconds after it; StartTime uses the same format.
                endTimeDescriptor.index -> builder.endTime = deserializeInstant(TimestampFormat.EPOCH_SECONDS)
                importArnDescriptor.index -> builder.importArn = deserializeString()
                // A null string stays null instead of reaching fromValue, while a non-null string
                // is mapped by ImportStatus.fromValue. InputFormat on the next line works the same
                // way.
                importStatusDescriptor.index -> builder.importStatus = deserializeString()?.let { ImportStatus.fromValue(it) }
                inputFormatDescriptor.index -> builder.inputFormat = deserializeString()?.let { InputFormat.fromValue(it) }
                // The nested object is read from the same deserializer, so after it returns, the
                // loop continues with the summary's next key.
                s3BucketSourceDescriptor.index -> builder.s3BucketSource = deserializeS3BucketSourceDocument(deserializer)
                startTimeDescriptor.index -> builder.startTime = deserializeInstant(TimestampFormat.EPOCH_SECONDS)
                tableArnDescriptor.index -> builder.tableArn = deserializeString()
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    // This is called after the loop on every path, so the builder is finished the same way
    // whatever keys were present.
    builder.correctErrors()
    return builder.build()
}
