/*
 * Encodes a DescribeKinesisStreamingDestinationRequest as a JSON object whose only possible field
 * is TableName. It returns the bytes that the request serializer uses as its body.
 */
@file:JvmName("DescribeKinesisStreamingDestinationOperationSerializerKt")

package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.DescribeKinesisStreamingDestinationRequest
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.serializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer

internal fun serializeDescribeKinesisStreamingDestinationOperationBody(context: ExecutionContext, input: DescribeKinesisStreamingDestinationRequest): ByteArray {
    val serializer = JsonSerializer()
    val TABLENAME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("TableName"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(TABLENAME_DESCRIPTOR)
    }

    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        // A null tableName writes no TableName key; a set value such as orders is written as the
        // TableName string.
        input.tableName?.let { field(TABLENAME_DESCRIPTOR, it) }
    }
    return serializer.toByteArray()
}
