/*
 * Writes the disable-streaming request as a JSON object with up to three keys. The nested
 * streaming configuration is written by its own document serializer, and only when present; the
 * stream ARN and table name go straight to the struct writer. The operation serializer then uses
 * the resulting bytes as the HTTP body.
 */
@file:JvmName("DisableKinesisStreamingDestinationOperationSerializerKt")

package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.DisableKinesisStreamingDestinationRequest
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.field
import aws.smithy.kotlin.runtime.serde.serializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer

internal fun serializeDisableKinesisStreamingDestinationOperationBody(context: ExecutionContext, input: DisableKinesisStreamingDestinationRequest): ByteArray {
    // context is not read here; only the input fields reach the JSON.
    val serializer = JsonSerializer()

    val ENABLE_KINESIS_STREAMING_CONFIGURATION_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("EnableKinesisStreamingConfiguration"))
    val STREAM_ARN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("StreamArn"))
    val TABLE_NAME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("TableName"))

    // Unlike the response parser, the request has no DestinationStatus key.
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(ENABLE_KINESIS_STREAMING_CONFIGURATION_DESCRIPTOR)
        field(STREAM_ARN_DESCRIPTOR)
        field(TABLE_NAME_DESCRIPTOR)
    }

    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        // A null configuration writes no key at all. A present one is passed to
        // serializeEnableKinesisStreamingConfigurationDocument, which writes its own nested
        // object.
        input.enableKinesisStreamingConfiguration?.let { field(ENABLE_KINESIS_STREAMING_CONFIGURATION_DESCRIPTOR, it, ::serializeEnableKinesisStreamingConfigurationDocument) }
        field(STREAM_ARN_DESCRIPTOR, input.streamArn)
        field(TABLE_NAME_DESCRIPTOR, input.tableName)
    }

    // The bytes are taken only after serializeStruct has finished writing the object.
    return serializer.toByteArray()
}
