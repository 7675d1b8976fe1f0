/*
 * Builds the Query HTTP request: a POST to the root path with a JSON body of the request's
 * non-null properties. serialize sets the method and path, takes the bytes from
 * serializeQueryOperationBody, then adds the JSON 1.0 content type unless one is already set. The
 * body helper declares one descriptor per property and registers them all in one object
 * descriptor. It writes the values inside serializeStruct, which opens and closes the JSON object
 * around the block.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.QueryRequest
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

/**
 * Serializer for Query that builds the HTTP request
 */
class QueryOperationSerializer : HttpSerializer.NonStreaming<QueryRequest> {
    override fun serialize(context: ExecutionContext, input: QueryRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.apply {
            method = HttpMethod.POST
            url.path.encoded = "/"
        }
        builder.body = HttpBody.fromBytes(serializeQueryOperationBody(context, input))
        // set Content-Type header if not set explicitly
        if (builder.body !is HttpBody.Empty) {
            // setMissing leaves a Content-Type set by the caller in place.
            builder.headers.setMissing("Content-Type", "application/x-amz-json-1.0")
        }
        return builder
    }
}

private fun serializeQueryOperationBody(context: ExecutionContext, input: QueryRequest): ByteArray {
    val serializer = JsonSerializer()
    // Each descriptor pairs a property with its JSON key; the List and Map kinds match the fields
    // written below through listField and mapField.
    val attributesToGetDescriptor = SdkFieldDescriptor(SerialKind.List, JsonSerialName("AttributesToGet"))
    val conditionalOperatorDescriptor = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("ConditionalOperator"))
    val consistentReadDescriptor = SdkFieldDescriptor(SerialKind.Boolean, JsonSerialName("ConsistentRead"))
    val exclusiveStartKeyDescriptor = SdkFieldDescriptor(SerialKind.Map, JsonSerialName("ExclusiveStartKey"))
    val expressionAttributeNamesDescriptor = SdkFieldDescriptor(SerialKind.Map, JsonSerialName("ExpressionAttributeNames"))
    val expressionAttributeValuesDescriptor = SdkFieldDescriptor(SerialKind.Map, JsonSerialName("ExpressionAttributeValues"))
    val filterExpressionDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("FilterExpression"))
    val indexNameDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("IndexName"))
    val keyConditionExpressionDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("KeyConditionExpression"))
    val keyConditionsDescriptor = SdkFieldDescriptor(SerialKind.Map, JsonSerialName("KeyConditions"))
    val limitDescriptor = SdkFieldDescriptor(SerialKind.Integer, JsonSerialName("Limit"))
    val projectionExpressionDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("ProjectionExpression"))
    val queryFilterDescriptor = SdkFieldDescriptor(SerialKind.Map, JsonSerialName("QueryFilter"))
    val returnConsumedCapacityDescriptor = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("ReturnConsumedCapacity"))
    val scanIndexForwardDescriptor = SdkFieldDescriptor(SerialKind.Boolean, JsonSerialName("ScanIndexForward"))
    val selectDescriptor = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("Select"))
    val tableNameDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("TableName"))
    // Every field is registered before serializeStruct starts, since the struct writer is created
    // from this descriptor.
    val descriptor = SdkObjectDescriptor.build {
        field(attributesToGetDescriptor)
        field(conditionalOperatorDescriptor)
        field(consistentReadDescriptor)
        field(exclusiveStartKeyDescriptor)
        field(expressionAttributeNamesDescriptor)
        field(expressionAttributeValuesDescriptor)
        field(filterExpressionDescriptor)
        field(indexNameDescriptor)
        field(keyConditionExpressionDescriptor)
        field(keyConditionsDescriptor)
        field(limitDescriptor)
        field(projectionExpressionDescriptor)
        field(queryFilterDescriptor)
        field(returnConsumedCapacityDescriptor)
        field(scanIndexForwardDescriptor)
        field(selectDescriptor)
        field(tableNameDescriptor)
    }

    serializer.serializeStruct(descriptor) {
        // AttributesToGet is written as an array of strings in list order; an empty list still
        // gives an empty array, since only null is skipped.
        input.attributesToGet?.let { listField(attributesToGetDescriptor) { for (el0 in it) serializeString(el0) } }
        // Enum properties, here and for ReturnConsumedCapacity and Select, are sent as their value
        // string.
        input.conditionalOperator?.let { field(conditionalOperatorDescriptor, it.value) }
        input.consistentRead?.let { field(consistentReadDescriptor, it) }
        // Each attribute value is wrapped with serializeAttributeValueDocument so that it is
        // written as a nested object under its unchanged key; ExpressionAttributeValues is written
        // the same way.
        input.exclusiveStartKey?.let { mapField(exclusiveStartKeyDescriptor) { for ((k0, v0) in it) entry(k0, asSdkSerializable(v0, ::serializeAttributeValueDocument)) } }
        // Expression attribute names map to plain strings, so entries are written directly without
        // a document helper.
        input.expressionAttributeNames?.let { mapField(expressionAttributeNamesDescriptor) { for ((k0, v0) in it) entry(k0, v0) } }
        input.expressionAttributeValues?.let { mapField(expressionAttributeValuesDescriptor) { for ((k0, v0) in it) entry(k0, asSdkSerializable(v0, ::serializeAttributeValueDocument)) } }
        input.filterExpression?.let { field(filterExpressionDescriptor, it) }
        input.indexName?.let { field(indexNameDescriptor, it) }
        input.keyConditionExpression?.let { field(keyConditionExpressionDescriptor, it) }
        // KeyConditions and QueryFilter values are conditions, each written as a nested object by
        // serializeConditionDocument.
        input.keyConditions?.let { mapField(keyConditionsDescriptor) { for ((k0, v0) in it) entry(k0, asSdkSerializable(v0, ::serializeConditionDocument)) } }
        // Only null is omitted, so a limit of 0 is still sent as "Limit":0.
        input.limit?.let { field(limitDescriptor, it) }
        input.projectionExpression?.let { field(projectionExpressionDescriptor, it) }
        input.queryFilter?.let { mapField(queryFilterDescriptor) { for ((k0, v0) in it) entry(k0, asSdkSerializable(v0, ::serializeConditionDocument)) } }
        input.returnConsumedCapacity?.let { field(returnConsumedCapacityDescriptor, it.value) }
        // A false scanIndexForward is written as false rather than left out.
        input.scanIndexForward?.let { field(scanIndexForwardDescriptor, it) }
        input.select?.let { field(selectDescriptor, it.value) }
        input.tableName?.let { field(tableNameDescriptor, it) }
    }
    // serializeStruct has already closed the object, so the bytes hold the complete JSON body.
    return serializer.toByteArray()
}
