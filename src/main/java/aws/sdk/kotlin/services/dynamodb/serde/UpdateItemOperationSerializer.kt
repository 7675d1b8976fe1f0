/*
 * Builds the HTTP request for an UpdateItem call: a POST to "/" whose body is the request object
 * written as a JSON object. The serializer class gets the bytes from
 * serializeUpdateItemOperationBody and wraps them as the body. It sets Content-Type only for a
 * non-empty body that has no such header yet. The body function declares one field descriptor per
 * request property and then writes only the non-null properties, so unset properties are left out
 * of the JSON instead of being sent as null. Map values that are structures are handed to
 * per-shape document serializers.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.UpdateItemRequest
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

class UpdateItemOperationSerializer : HttpSerializer.NonStreaming<UpdateItemRequest> {
    override fun serialize(context: ExecutionContext, input: UpdateItemRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        // Every UpdateItem request uses the root path; nothing from input goes into the URL.
        builder.url.path.encoded = "/"
        val payload = serializeUpdateItemOperationBody(context, input)
        builder.body = HttpBody.fromBytes(payload)
        // setMissing keeps any Content-Type already on the builder; the header is added only when
        // the body is not HttpBody.Empty.
        if (builder.body !is HttpBody.Empty) {
            builder.headers.setMissing("Content-Type", "application/x-amz-json-1.0")
        }
        return builder
    }
}

private fun serializeUpdateItemOperationBody(context: ExecutionContext, input: UpdateItemRequest): ByteArray {
    val serializer = JsonSerializer()
    // Each descriptor pairs an exact wire key with its kind, so changing a JSON name here changes
    // the request that is sent.
    val attributeUpdatesDescriptor = SdkFieldDescriptor(SerialKind.Map, JsonSerialName("AttributeUpdates"))
    val conditionExpressionDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("ConditionExpression"))
    val conditionalOperatorDescriptor = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("ConditionalOperator"))
    val expectedDescriptor = SdkFieldDescriptor(SerialKind.Map, JsonSerialName("Expected"))
    val expressionAttributeNamesDescriptor = SdkFieldDescriptor(SerialKind.Map, JsonSerialName("ExpressionAttributeNames"))
    val expressionAttributeValuesDescriptor = SdkFieldDescriptor(SerialKind.Map, JsonSerialName("ExpressionAttributeValues"))
    val keyDescriptor = SdkFieldDescriptor(SerialKind.Map, JsonSerialName("Key"))
    val returnConsumedCapacityDescriptor = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("ReturnConsumedCapacity"))
    val returnItemCollectionMetricsDescriptor = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("ReturnItemCollectionMetrics"))
    val returnValuesDescriptor = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("ReturnValues"))
    val returnValuesOnConditionCheckFailureDescriptor = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("ReturnValuesOnConditionCheckFailure"))
    val tableNameDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("TableName"))
    val updateExpressionDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("UpdateExpression"))
    // All thirteen descriptors are registered in the object descriptor that serializeStruct uses
    // below.
    val descriptor = SdkObjectDescriptor.build {
        field(attributeUpdatesDescriptor)
        field(conditionExpressionDescriptor)
        field(conditionalOperatorDescriptor)
        field(expectedDescriptor)
        field(expressionAttributeNamesDescriptor)
        field(expressionAttributeValuesDescriptor)
        field(keyDescriptor)
        field(returnConsumedCapacityDescriptor)
        field(returnItemCollectionMetricsDescriptor)
        field(returnValuesDescriptor)
        field(returnValuesOnConditionCheckFailureDescriptor)
        field(tableNameDescriptor)
        field(updateExpressionDescriptor)
    }

    serializer.serializeStruct(descriptor) {
        // Structure-valued map entries are wrapped with asSdkSerializable so that each value is
        // written by its document serializer. For example, an entry "price" mapped to an
        // AttributeValueUpdate becomes "price": {...} inside "AttributeUpdates".
        input.attributeUpdates?.let { mapField(attributeUpdatesDescriptor) { for ((k0, v0) in it) entry(k0, asSdkSerializable(v0, ::serializeAttributeValueUpdateDocument)) } }
        input.conditionExpression?.let { field(conditionExpressionDescriptor, it) }
        // Enum properties are sent as their value string.
        input.conditionalOperator?.let { field(conditionalOperatorDescriptor, it.value) }
        input.expected?.let { mapField(expectedDescriptor) { for ((k0, v0) in it) entry(k0, asSdkSerializable(v0, ::serializeExpectedAttributeValueDocument)) } }
        // ExpressionAttributeNames values are plain strings, so entries are written directly
        // without a document serializer.
        input.expressionAttributeNames?.let { mapField(expressionAttributeNamesDescriptor) { for ((k0, v0) in it) entry(k0, v0) } }
        input.expressionAttributeValues?.let { mapField(expressionAttributeValuesDescriptor) { for ((k0, v0) in it) entry(k0, asSdkSerializable(v0, ::serializeAttributeValueDocument)) } }
        // Key uses the same AttributeValue document serializer as ExpressionAttributeValues.
        input.key?.let { mapField(keyDescriptor) { for ((k0, v0) in it) entry(k0, asSdkSerializable(v0, ::serializeAttributeValueDocument)) } }
        input.returnConsumedCapacity?.let { field(returnConsumedCapacityDescriptor, it.value) }
        input.returnItemCollectionMetrics?.let { field(returnItemCollectionMetricsDescriptor, it.value) }
        input.returnValues?.let { field(returnValuesDescriptor, it.value) }
        input.returnValuesOnConditionCheckFailure?.let { field(returnValuesOnConditionCheckFailureDescriptor, it.value) }
        // tableName is written only when set; nothing in this function requires it to be present.
        input.tableName?.let { field(tableNameDescriptor, it) }
        input.updateExpression?.let { field(updateExpressionDescriptor, it) }
    }
    // The bytes are taken only after the struct block has closed the JSON object.
    return serializer.toByteArray()
}
