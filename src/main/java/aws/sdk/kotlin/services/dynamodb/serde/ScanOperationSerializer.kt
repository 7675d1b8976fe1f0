/*
 * Builds the HTTP request for a Scan call. ScanOperationSerializer makes a POST to the root path
 * and takes its body from serializeScanOperationBody, which writes the ScanRequest as one JSON
 * object. Only fields that are non-null in the request are written, so an absent value is left out
 * rather than sent as null. Nested attribute values and conditions are handed to
 * serializeAttributeValueDocument and serializeConditionDocument through asSdkSerializable.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.ScanRequest
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerializer
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.asSdkSerializable
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer
import aws.smithy.kotlin.runtime.serde.serializeStruct

class ScanOperationSerializer : HttpSerializer.NonStreaming<ScanRequest> {
    override fun serialize(context: ExecutionContext, input: ScanRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        // The path is fixed at "/"; nothing from the input goes into the URL, and all of it
        // travels in the JSON body.
        builder.url.path.encoded = "/"
        val payload = serializeScanOperationBody(context, input)
        builder.body = HttpBody.fromBytes(payload)
        // Content-Type is added only for a non-empty body, and setMissing keeps any value already
        // set on the builder.
        if (builder.body !is HttpBody.Empty) {
            builder.headers.setMissing("Content-Type", "application/x-amz-json-1.0")
        }
        return builder
    }
}

/**
 * Descriptors are rebuilt on every call; the descriptor lists the fields, but the key order in the
 * output follows the order of the statements inside serializeStruct.
 */
private fun serializeScanOperationBody(context: ExecutionContext, input: ScanRequest): ByteArray {
    val serializer = JsonSerializer()
    val attributesToGetDescriptor = SdkFieldDescriptor(SerialKind.List, JsonSerialName("AttributesToGet"))
    val conditionalOperatorDescriptor = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("ConditionalOperator"))
    val consistentReadDescriptor = SdkFieldDescriptor(SerialKind.Boolean, JsonSerialName("ConsistentRead"))
    val exclusiveStartKeyDescriptor = SdkFieldDescriptor(SerialKind.Map, JsonSerialName("ExclusiveStartKey"))
    val expressionAttributeNamesDescriptor = SdkFieldDescriptor(SerialKind.Map, JsonSerialName("ExpressionAttributeNames"))
    val expressionAttributeValuesDescriptor = SdkFieldDescriptor(SerialKind.Map, JsonSerialName("ExpressionAttributeValues"))
    val filterExpressionDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("FilterExpression"))
    val indexNameDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("IndexName"))
    val limitDescriptor = SdkFieldDescriptor(SerialKind.Integer, JsonSerialName("Limit"))
    val projectionExpressionDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("ProjectionExpression"))
    val returnConsumedCapacityDescriptor = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("ReturnConsumedCapacity"))
    val scanFilterDescriptor = SdkFieldDescriptor(SerialKind.Map, JsonSerialName("ScanFilter"))
    val segmentDescriptor = SdkFieldDescriptor(SerialKind.Integer, JsonSerialName("Segment"))
    val selectDescriptor = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("Select"))
    val tableNameDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("TableName"))
    val totalSegmentsDescriptor = SdkFieldDescriptor(SerialKind.Integer, JsonSerialName("TotalSegments"))
    val descriptor = SdkObjectDescriptor.build {
        field(attributesToGetDescriptor)
        field(conditionalOperatorDescriptor)
        field(consistentReadDescriptor)
        field(exclusiveStartKeyDescriptor)
        field(expressionAttributeNamesDescriptor)
        field(expressionAttributeValuesDescriptor)
        field(filterExpressionDescriptor)
        field(indexNameDescriptor)
        field(limitDescriptor)
        field(projectionExpressionDescriptor)
        field(returnConsumedCapacityDescriptor)
        field(scanFilterDescriptor)
        field(segmentDescriptor)
        field(selectDescriptor)
        field(tableNameDescriptor)
        field(totalSegmentsDescriptor)
    }

    // For a request with only tableName "Orders" and limit 10 set, the limit line runs before the
    // tableName line, giving {"Limit":10,"TableName":"Orders"}. No check here ties fields
    // together, so segment and totalSegments, for example, are each written on their own.
    serializer.serializeStruct(descriptor) {
        input.attributesToGet?.let { listField(attributesToGetDescriptor) { for (el0 in it) serializeString(el0) } }
        // Enum fields are written through .value, the wire string each enum value carries.
        input.conditionalOperator?.let { field(conditionalOperatorDescriptor, it.value) }
        input.consistentRead?.let { field(consistentReadDescriptor, it) }
        // AttributeValue map values need their own serializer, so each one is wrapped with
        // asSdkSerializable and serializeAttributeValueDocument, while map keys go out as plain
        // strings.
        input.exclusiveStartKey?.let { mapField(exclusiveStartKeyDescriptor) { for ((k0, v0) in it) entry(k0, asSdkSerializable(v0, ::serializeAttributeValueDocument)) } }
        // ExpressionAttributeNames maps strings to strings, so its entries are written directly
        // without a wrapper.
        input.expressionAttributeNames?.let { mapField(expressionAttributeNamesDescriptor) { for ((k0, v0) in it) entry(k0, v0) } }
        input.expressionAttributeValues?.let { mapField(expressionAttributeValuesDescriptor) { for ((k0, v0) in it) entry(k0, asSdkSerializable(v0, ::serializeAttributeValueDocument)) } }
        input.filterExpression?.let { field(filterExpressionDescriptor, it) }
        input.indexName?.let { field(indexNameDescriptor, it) }
        input.limit?.let { field(limitDescriptor, it) }
        input.projectionExpression?.let { field(projectionExpressionDescriptor, it) }
        input.returnConsumedCapacity?.let { field(returnConsumedCapacityDescriptor, it.value) }
        // ScanFilter values are conditions rather than attribute values, so they go through
        // serializeConditionDocument instead.
        input.scanFilter?.let { mapField(scanFilterDescriptor) { for ((k0, v0) in it) entry(k0, asSdkSerializable(v0, ::serializeConditionDocument)) } }
        input.segment?.let { field(segmentDescriptor, it) }
        input.select?.let { field(selectDescriptor, it.value) }
        input.tableName?.let { field(tableNameDescriptor, it) }
        input.totalSegments?.let { field(totalSegmentsDescriptor, it) }
    }
    // The struct block has closed the object by this point, so the bytes form one complete JSON
    // document.
    return serializer.toByteArray()
}
