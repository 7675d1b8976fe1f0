/*
 * Writes the UpdateKinesisStreamingDestination request body as a JSON object with StreamArn,
 * TableName and the nested UpdateKinesisStreamingConfiguration. It returns the bytes for the
 * request serializer to place in the HTTP body.
 */
@file:JvmName("UpdateKinesisStreamingDestinationOperationSerializerKt")

package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.UpdateKinesisStreamingDestinationRequest
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.field
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer
import aws.smithy.kotlin.runtime.serde.serializeStruct

internal fun serializeUpdateKinesisStreamingDestinationOperationBody(context: ExecutionContext, input: UpdateKinesisStreamingDestinationRequest): ByteArray {
    val serializer = JsonSerializer()
    
    val STREAMARN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("StreamArn"))
    val TABLENAME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("TableName"))
    val UPDATEKINESISSTREAMINGCONFIGURATION_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("UpdateKinesisStreamingConfiguration"))
    
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(STREAMARN_DESCRIPTOR)
        field(TABLENAME_DESCRIPTOR)
        field(UPDATEKINESISSTREAMINGCONFIGURATION_DESCRIPTOR)
    }
    
    // Null members are left out entirely, so a request with only tableName set yields
    // {"TableName":"..."}. The configuration is written as a nested object by
    // serializeUpdateKinesisStreamingConfigurationDocument.
    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        input.streamArn?.let { field(STREAMARN_DESCRIPTOR, it) }
        input.tableName?.let { field(TABLENAME_DESCRIPTOR, it) }
        input.updateKinesisStreamingConfiguration?.let { field(UPDATEKINESISSTREAMINGCONFIGURATION_DESCRIPTOR, it, ::serializeUpdateKinesisStreamingConfigurationDocument) }
    }
    
    return serializer.toByteArray()
}
