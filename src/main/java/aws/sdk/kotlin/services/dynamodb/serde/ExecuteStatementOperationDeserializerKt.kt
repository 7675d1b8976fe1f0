/*
 * Turns an ExecuteStatement HTTP response into either a thrown exception or a filled response
 * builder. throwExecuteStatementError reads the error code from the headers and payload. It picks
 * the modeled exception deserializer for that code, or falls back to DynamoDbException, attaches
 * error metadata and throws. deserializeExecuteStatementOperationBody walks the JSON body once and
 * routes each top-level field, by its descriptor index, into the builder. Nested ConsumedCapacity
 * and AttributeValue values go to the shared document deserializers.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.AttributeValue
import aws.sdk.kotlin.services.dynamodb.model.DynamoDbException
import aws.sdk.kotlin.services.dynamodb.model.ExecuteStatementResponse
import aws.smithy.kotlin.runtime.awsprotocol.setAseErrorMetadata
import aws.smithy.kotlin.runtime.awsprotocol.withPayload
import aws.smithy.kotlin.runtime.awsprotocol.json.RestJsonErrorDeserializer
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

internal fun throwExecuteStatementError(context: ExecutionContext, call: HttpCall, payload: ByteArray?): Nothing  {
    // The response is rebuilt around the payload that was already read and placed into a copy of
    // the call, so each exception deserializer below receives a call whose body holds these bytes.
    val response = call.response.withPayload(payload)
    val updatedCall = call.copy(response = response)

    // If the error envelope itself cannot be parsed, a generic DynamoDbException wrapping the
    // parse failure is thrown with metadata from the response alone and no error details, before
    // any dispatch on the code.
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(call.response.headers, payload)
    } catch (ex: Exception) {
        val err = DynamoDbException("Failed to parse response as 'awsJson1_0' error", ex)
        setAseErrorMetadata(err, updatedCall.response, null)
        throw err
    }

    // The code string selects the matching modeled exception; any code not listed here becomes a
    // plain DynamoDbException carrying only the message.
    val ex = when (errorDetails.code) {
        "InternalServerError" -> InternalServerErrorDeserializer().deserialize(context, updatedCall, payload)
        "DuplicateItemException" -> DuplicateItemExceptionDeserializer().deserialize(context, updatedCall, payload)
        "ProvisionedThroughputExceededException" -> ProvisionedThroughputExceededExceptionDeserializer().deserialize(context, updatedCall, payload)
        "RequestLimitExceeded" -> RequestLimitExceededDeserializer().deserialize(context, updatedCall, payload)
        "ConditionalCheckFailedException" -> ConditionalCheckFailedExceptionDeserializer().deserialize(context, updatedCall, payload)
        "TransactionConflictException" -> TransactionConflictExceptionDeserializer().deserialize(context, updatedCall, payload)
        "ResourceNotFoundException" -> ResourceNotFoundExceptionDeserializer().deserialize(context, updatedCall, payload)
        "ItemCollectionSizeLimitExceededException" -> ItemCollectionSizeLimitExceededExceptionDeserializer().deserialize(context, updatedCall, payload)
        else -> DynamoDbException(errorDetails.message)
    }

    // Metadata is attached after the exception is built, so it applies equally to the modeled
    // branches and to the fallback branch.
    setAseErrorMetadata(ex, response, errorDetails)
    throw ex
}

    /**
     * The object descriptor registers the four field descriptors so that findNextFieldIndex can
     * map a JSON key to one of their indices.
     */
    internal fun deserializeExecuteStatementOperationBody(builder: ExecuteStatementResponse.Builder, payload: ByteArray) {
        val deserializer = JsonDeserializer(payload)
        val consumedCapacityDescriptor = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("ConsumedCapacity"))
        val itemsDescriptor = SdkFieldDescriptor(SerialKind.List, JsonSerialName("Items"))
        // unnamed descriptor for each item map inside the Items list
        val itemsEntryDescriptor = SdkFieldDescriptor(SerialKind.Map)
        val lastEvaluatedKeyDescriptor = SdkFieldDescriptor(SerialKind.Map, JsonSerialName("LastEvaluatedKey"))
        val nextTokenDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("NextToken"))
        val descriptor = SdkObjectDescriptor.build {
            field(consumedCapacityDescriptor)
            field(itemsDescriptor)
            field(lastEvaluatedKeyDescriptor)
            field(nextTokenDescriptor)
            
        }

        deserializer.deserializeStruct(descriptor) {
            // Fields are read in whatever order they appear in the JSON; the loop ends when
            // findNextFieldIndex returns null, and any other index, such as an unrecognized key,
            // is passed to skipValue.
            loop@while (true) {
                when(findNextFieldIndex()) {
                    consumedCapacityDescriptor.index -> builder.consumedCapacity = deserializeConsumedCapacityDocument(deserializer)
                    // Items is a list of maps from attribute name to AttributeValue, e.g.
                    // [{"pk":{"S":"a"}},{"pk":{"S":"b"}}] yields two maps with one entry each.
                    itemsDescriptor.index -> builder.items =
                        deserializer.deserializeList(itemsDescriptor) {
                            val col0 = mutableListOf<Map<String, AttributeValue>>()
                            while (hasNextElement()) {
                                val el0 = deserializer.deserializeMap(itemsEntryDescriptor) {
                                    val map1 = mutableMapOf<String, AttributeValue>()
                                    while (hasNextEntry()) {
                                        val k1 = key()
                                        // A JSON null value is consumed and its entry dropped, so
                                        // {"a":null,"b":{"N":"1"}} yields a map holding only b.
                                        val v1 = if (nextHasValue()) { deserializeAttributeValueDocument(deserializer) } else { deserializeNull(); continue }
                                        map1[k1] = v1
                                    }
                                    map1
                                }
                                col0.add(el0)
                            }
                            col0
                        }
                    // LastEvaluatedKey uses the same null-dropping map read as each Items entry.
                    lastEvaluatedKeyDescriptor.index -> builder.lastEvaluatedKey =
                        deserializer.deserializeMap(lastEvaluatedKeyDescriptor) {
                            val map0 = mutableMapOf<String, AttributeValue>()
                            while (hasNextEntry()) {
                                val k0 = key()
                                val v0 = if (nextHasValue()) { deserializeAttributeValueDocument(deserializer) } else { deserializeNull(); continue }
                                map0[k0] = v0
                            }
                            map0
                        }
                    nextTokenDescriptor.index -> builder.nextToken = deserializeString()
                    null -> break@loop
                    else -> skipValue()
                }
            }
        }
    }
