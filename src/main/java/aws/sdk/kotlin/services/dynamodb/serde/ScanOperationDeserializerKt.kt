/*
 * Holds the two response paths for Scan. throwScanError turns a failed response into a typed
 * exception, and deserializeScanOperationBody reads a successful JSON body into a
 * ScanResponse.Builder. The error path first parses the error code and message from the headers
 * and payload, then picks a deserializer by that code. The body path walks the top-level JSON
 * object field by field and sets builder properties directly. ScanOperationDeserializer chooses
 * between the two by HTTP status.
 */
@file:JvmName("ScanOperationDeserializerKt")

package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.DynamoDbException
import aws.sdk.kotlin.services.dynamodb.model.ScanResponse
import aws.smithy.kotlin.runtime.awsprotocol.ErrorDetails
import aws.smithy.kotlin.runtime.awsprotocol.json.RestJsonErrorDeserializer
import aws.smithy.kotlin.runtime.awsprotocol.setAseErrorMetadata
import aws.smithy.kotlin.runtime.awsprotocol.withPayload
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeList
import aws.smithy.kotlin.runtime.serde.deserializeMap
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

/**
 * The return type is Nothing, so every path ends in a throw and callers can treat the call as
 * never returning.
 */
internal fun throwScanError(context: ExecutionContext, call: HttpCall, payload: ByteArray?): Nothing {
    // Attaches the already-read payload to a copy of the response, so the error metadata and the
    // per-error deserializers below work on a response that carries the body.
    val responseWithPayload = call.response.withPayload(payload)
    val callWithPayload = call.copy(response = responseWithPayload)
    var errorDetails: ErrorDetails

    try {
        errorDetails = RestJsonErrorDeserializer.deserialize(call.response.headers, payload)
    } catch (ex: Exception) {
        val exception = DynamoDbException("Failed to parse response as 'awsJson1_0' error", ex)
        setAseErrorMetadata(exception, callWithPayload.response, null)
        throw exception
    }

    // Known codes map to their own exception types; any other code falls back to a plain
    // DynamoDbException carrying the parsed message.
    val ex = when (errorDetails.code) {
        "InternalServerError" -> InternalServerErrorDeserializer().deserialize(context, callWithPayload, payload)
        "ProvisionedThroughputExceededException" -> ProvisionedThroughputExceededExceptionDeserializer().deserialize(context, callWithPayload, payload)
        "RequestLimitExceeded" -> RequestLimitExceededDeserializer().deserialize(context, callWithPayload, payload)
        "InvalidEndpointException" -> InvalidEndpointExceptionDeserializer().deserialize(context, callWithPayload, payload)
        "ResourceNotFoundException" -> ResourceNotFoundExceptionDeserializer().deserialize(context, callWithPayload, payload)
        else -> DynamoDbException(errorDetails.message)
    }

    // Metadata is set after the exception is chosen, so every branch, known or unknown, gets the
    // same parsed details and the payload-bearing response.
    setAseErrorMetadata(ex, responseWithPayload, errorDetails)
    throw ex
}

internal fun deserializeScanOperationBody(
    builder: ScanResponse.Builder,
    payload: ByteArray,
) {
    // Descriptors are rebuilt on each call, and each field's index comes from the order of the
    // field() calls in the descriptor below; findNextFieldIndex matches against those indices.
    val deserializer = JsonDeserializer(payload)
    val ConsumedCapacityDescriptor = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("ConsumedCapacity"))
    val CountDescriptor = SdkFieldDescriptor(SerialKind.Integer, JsonSerialName("Count"))
    val ItemsDescriptor = SdkFieldDescriptor(SerialKind.List, JsonSerialName("Items"))
    // Describes one element of Items, a single item map, so it has no JSON name of its own.
    val ItemsListMapEntryDescriptor = SdkFieldDescriptor(SerialKind.Map)
    val LastEvaluatedKeyDescriptor = SdkFieldDescriptor(SerialKind.Map, JsonSerialName("LastEvaluatedKey"))
    val ScannedCountDescriptor = SdkFieldDescriptor(SerialKind.Integer, JsonSerialName("ScannedCount"))
    val descriptor = SdkObjectDescriptor.build {
        field(ConsumedCapacityDescriptor)
        field(CountDescriptor)
        field(ItemsDescriptor)
        field(LastEvaluatedKeyDescriptor)
        field(ScannedCountDescriptor)
    }

    // Keys are handled in whatever order they appear: for
    // {"Count":2,"Items":[{"id":{"S":"a"}},{"id":{"S":"b"}}],"Extra":1} it sets count to 2 and
    // items to two maps each keyed by "id", while "Extra" falls to the else branch and is skipped.
    deserializer.deserializeStruct(descriptor) {
        loop@while (true) {
            when (findNextFieldIndex()) {
                ConsumedCapacityDescriptor.index -> {
                    builder.consumedCapacity = deserializeConsumedCapacityDocument(deserializer)
                }
                CountDescriptor.index -> {
                    builder.count = deserializeInt()
                }
                ItemsDescriptor.index -> {
                    // Items is a list of maps from attribute name to AttributeValue; each element
                    // is read as a nested map and appended in list order.
                    builder.items = deserializer.deserializeList(ItemsDescriptor) {
                        val col0 = mutableListOf<kotlin.collections.MutableMap<kotlin.String, aws.sdk.kotlin.services.dynamodb.model.AttributeValue>>()
                        while (hasNextElement()) {
                            val el0 = deserializer.deserializeMap(ItemsListMapEntryDescriptor) {
                                val col1 = mutableMapOf<kotlin.String, aws.sdk.kotlin.services.dynamodb.model.AttributeValue>()
                                while (hasNextEntry()) {
                                    val key1 = key()
                                    // null values are consumed and left out of the map
                                    val el1 = if (nextHasValue()) deserializeAttributeValueDocument(deserializer) else { deserializeNull(); continue }
                                    col1[key1] = el1
                                }
                                col1
                            }

                            col0.add(el0)
                        }
                        col0
                    }
                }
                LastEvaluatedKeyDescriptor.index -> {
                    builder.lastEvaluatedKey = deserializer.deserializeMap(LastEvaluatedKeyDescriptor) {
                        val col0 = mutableMapOf<kotlin.String, aws.sdk.kotlin.services.dynamodb.model.AttributeValue>()
                        while (hasNextEntry()) {
                            val key0 = key()
                            // null values are consumed and left out of the map
                            val el0 = if (nextHasValue()) deserializeAttributeValueDocument(deserializer) else { deserializeNull(); continue }
                            col0[key0] = el0
                        }
                        col0
                    }
                }
                ScannedCountDescriptor.index -> {
                    builder.scannedCount = deserializeInt()
                }
                // null means the object has no more fields and ends the loop, while fields the
                // descriptor doesn't list are skipped so unknown response fields don't stop
                // parsing.
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
