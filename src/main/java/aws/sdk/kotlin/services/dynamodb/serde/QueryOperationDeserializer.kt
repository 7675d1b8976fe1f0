/*
 * Turns the HTTP result of a Query call into a QueryResponse or a thrown service exception. A
 * non-success status is sent to throwQueryError, which reads the error code from the headers and
 * body, builds the matching exception, attaches metadata and throws it. On success
 * deserializeQueryOperationBody walks the JSON object. It reads the counts and consumed capacity
 * directly, builds Items as a list of attribute maps and builds LastEvaluatedKey as one attribute
 * map. The builder is corrected and built only after the body is read.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.AttributeValue
import aws.sdk.kotlin.services.dynamodb.model.DynamoDbException
import aws.sdk.kotlin.services.dynamodb.model.QueryResponse
import aws.smithy.kotlin.runtime.awsprotocol.json.RestJsonErrorDeserializer
import aws.smithy.kotlin.runtime.awsprotocol.setAseErrorMetadata
import aws.smithy.kotlin.runtime.awsprotocol.withPayload
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeList
import aws.smithy.kotlin.runtime.serde.deserializeMap
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

class QueryOperationDeserializer : HttpDeserializer.NonStreaming<QueryResponse> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): QueryResponse {
        if (!call.response.status.isSuccess()) {
            throwQueryError(context, call, payload)
        }
        val builder = QueryResponse.Builder()
        // With a null payload no fields are read, and the builder is still corrected and built.
        payload?.let { deserializeQueryOperationBody(builder, it) }
        builder.correctErrors()
        return builder.build()
    }
}

private fun throwQueryError(context: ExecutionContext, call: HttpCall, payload: ByteArray?): Nothing {
    val response = call.response.withPayload(payload)
    val wrappedCall = call.copy(response = response)
    // An unreadable error body becomes a generic DynamoDbException wrapping the parse failure,
    // with response metadata but no error details.
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(call.response.headers, payload)
    } catch (ex: Exception) {
        val err = DynamoDbException("Failed to parse response as 'awsJson1_0' error", ex)
        setAseErrorMetadata(err, wrappedCall.response, null)
        throw err
    }
    // Known codes, including the throughput, request-limit and throttling ones, map to their own
    // exception deserializers; any other code becomes a DynamoDbException holding only the parsed
    // message.
    val ex = when (errorDetails.code) {
        "InternalServerError" -> InternalServerErrorDeserializer().deserialize(context, wrappedCall, payload)
        "InvalidEndpointException" -> InvalidEndpointExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "ProvisionedThroughputExceededException" -> ProvisionedThroughputExceededExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "RequestLimitExceeded" -> RequestLimitExceededDeserializer().deserialize(context, wrappedCall, payload)
        "ResourceNotFoundException" -> ResourceNotFoundExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "ThrottlingException" -> ThrottlingExceptionDeserializer().deserialize(context, wrappedCall, payload)
        else -> DynamoDbException(errorDetails.message)
    }
    setAseErrorMetadata(ex, response, errorDetails)
    throw ex
}

private fun deserializeQueryOperationBody(builder: QueryResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val consumedCapacityDescriptor = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("ConsumedCapacity"))
    val countDescriptor = SdkFieldDescriptor(SerialKind.Integer, JsonSerialName("Count"))
    val itemsDescriptor = SdkFieldDescriptor(SerialKind.List, JsonSerialName("Items"))
    // This descriptor has no JSON name because it describes each map inside the Items array, not a
    // top-level key.
    val itemsMapDescriptor = SdkFieldDescriptor(SerialKind.Map)
    val lastEvaluatedKeyDescriptor = SdkFieldDescriptor(SerialKind.Map, JsonSerialName("LastEvaluatedKey"))
    val scannedCountDescriptor = SdkFieldDescriptor(SerialKind.Integer, JsonSerialName("ScannedCount"))
    val descriptor = SdkObjectDescriptor.build {
        field(consumedCapacityDescriptor)
        field(countDescriptor)
        field(itemsDescriptor)
        field(lastEvaluatedKeyDescriptor)
        field(scannedCountDescriptor)
    }

    deserializer.deserializeStruct(descriptor) {
        // The label makes break leave the field loop when findNextFieldIndex returns null at the
        // end of the object; unrecognized fields are skipped rather than causing a failure.
        loop@while (true) {
            when (findNextFieldIndex()) {
                // Consumed capacity is read by a shared document helper from the same
                // deserializer, which is positioned at this field's value.
                consumedCapacityDescriptor.index -> builder.consumedCapacity = deserializeConsumedCapacityDocument(deserializer)
                countDescriptor.index -> builder.count = deserializeInt()
                itemsDescriptor.index -> builder.items = deserializer.deserializeList(itemsDescriptor) {
                    val col0 = mutableListOf<Map<String, AttributeValue>>()
                    while (hasNextElement()) {
                        // Each array element becomes its own map; for example
                        // [{"pk":{"S":"a"},"x":null}] yields one map that holds only pk.
                        col0.add(deserializer.deserializeMap(itemsMapDescriptor) {
                            val map1 = mutableMapOf<String, AttributeValue>()
                            while (hasNextEntry()) {
                                val k1 = key()
                                // null values are consumed and left out of the map
                                val v1 = if (nextHasValue()) deserializeAttributeValueDocument(deserializer) else { deserializeNull(); continue }
                                map1[k1] = v1
                            }
                            map1
                        })
                    }
                    col0
                }
                // The same null-dropping rule applies here; an empty object gives an empty map,
                // while an absent LastEvaluatedKey leaves the property null.
                lastEvaluatedKeyDescriptor.index -> builder.lastEvaluatedKey = deserializer.deserializeMap(lastEvaluatedKeyDescriptor) {
                    val map0 = mutableMapOf<String, AttributeValue>()
                    while (hasNextEntry()) {
                        val k0 = key()
                        val v0 = if (nextHasValue()) deserializeAttributeValueDocument(deserializer) else { deserializeNull(); continue }
                        map0[k0] = v0
                    }
                    map0
                }
                // Count and ScannedCount are set independently, each only when its key appears in
                // the body.
                scannedCountDescriptor.index -> builder.scannedCount = deserializeInt()
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
