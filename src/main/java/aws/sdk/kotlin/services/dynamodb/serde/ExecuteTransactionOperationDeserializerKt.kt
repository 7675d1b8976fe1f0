/*
 * Handles both halves of ExecuteTransaction response parsing. throwExecuteTransactionError maps
 * the error code of a failed response to a modeled exception, or to DynamoDbException for unknown
 * codes, then attaches metadata and throws. deserializeExecuteTransactionOperationBody reads the
 * ConsumedCapacity and Responses lists of a successful body into the builder. Both mirror the
 * ExecuteStatement functions; they differ in the accepted error codes and in ConsumedCapacity
 * being a list here rather than a single object.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.ConsumedCapacity
import aws.sdk.kotlin.services.dynamodb.model.DynamoDbException
import aws.sdk.kotlin.services.dynamodb.model.ExecuteTransactionResponse
import aws.sdk.kotlin.services.dynamodb.model.ItemResponse
import aws.smithy.kotlin.runtime.awsprotocol.setAseErrorMetadata
import aws.smithy.kotlin.runtime.awsprotocol.withPayload
import aws.smithy.kotlin.runtime.awsprotocol.json.RestJsonErrorDeserializer
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeList
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal fun throwExecuteTransactionError(context: ExecutionContext, call: HttpCall, payload: ByteArray?): Nothing {
    // The payload is reattached to a copied call so the chosen exception deserializer can read the
    // same bytes.
    val response = call.response.withPayload(payload)
    val updatedCall = call.copy(response = response)

    // An unparseable error envelope becomes a generic DynamoDbException with the parse failure as
    // its cause, thrown before any dispatch on the code.
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(call.response.headers, payload)
    } catch (ex: Exception) {
        val err = DynamoDbException("Failed to parse response as 'awsJson1_0' error", ex)
        setAseErrorMetadata(err, updatedCall.response, null)
        throw err
    }

    // Codes not listed here, such as ConditionalCheckFailedException, which ExecuteStatement does
    // handle, fall to the else branch and become a plain DynamoDbException with only the message.
    val ex = when (errorDetails.code) {
        "InternalServerError" -> InternalServerErrorDeserializer().deserialize(context, updatedCall, payload)
        "TransactionCanceledException" -> TransactionCanceledExceptionDeserializer().deserialize(context, updatedCall, payload)
        "ProvisionedThroughputExceededException" -> ProvisionedThroughputExceededExceptionDeserializer().deserialize(context, updatedCall, payload)
        "RequestLimitExceeded" -> RequestLimitExceededDeserializer().deserialize(context, updatedCall, payload)
        "TransactionInProgressException" -> TransactionInProgressExceptionDeserializer().deserialize(context, updatedCall, payload)
        "IdempotentParameterMismatchException" -> IdempotentParameterMismatchExceptionDeserializer().deserialize(context, updatedCall, payload)
        "ResourceNotFoundException" -> ResourceNotFoundExceptionDeserializer().deserialize(context, updatedCall, payload)
        else -> DynamoDbException(errorDetails.message)
    }

    setAseErrorMetadata(ex, response, errorDetails)
    throw ex
}

internal fun deserializeExecuteTransactionOperationBody(builder: ExecuteTransactionResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    // Unlike in ExecuteStatement, ConsumedCapacity is declared as a list here, so each element
    // goes through deserializeConsumedCapacityDocument.
    val consumedCapacityDescriptor = SdkFieldDescriptor(SerialKind.List, JsonSerialName("ConsumedCapacity"))
    val responsesDescriptor = SdkFieldDescriptor(SerialKind.List, JsonSerialName("Responses"))
    val descriptor = SdkObjectDescriptor.build {
        field(consumedCapacityDescriptor)
        field(responsesDescriptor)
        
    }

    deserializer.deserializeStruct(descriptor) {
        loop@while (true) {
            // Unknown keys are skipped and a null field index ends the loop, so the order of keys
            // in the JSON does not matter.
            when(findNextFieldIndex()) {
                consumedCapacityDescriptor.index -> builder.consumedCapacity =
                    deserializer.deserializeList(consumedCapacityDescriptor) {
                        val col0 = mutableListOf<ConsumedCapacity>()
                        while (hasNextElement()) {
                            // Null list elements are consumed and dropped, so [null,{...}] yields
                            // a one-element list, and list positions then no longer match
                            // positions in the JSON array.
                            val el0 = if (nextHasValue()) { deserializeConsumedCapacityDocument(deserializer) } else { deserializeNull(); continue }
                            col0.add(el0)
                        }
                        col0
                    }
                responsesDescriptor.index -> builder.responses =
                    deserializer.deserializeList(responsesDescriptor) {
                        val col0 = mutableListOf<ItemResponse>()
                        while (hasNextElement()) {
                            // Responses follows the same rule: a JSON null element is skipped
                            // rather than stored, which shortens the list.
                            val el0 = if (nextHasValue()) { deserializeItemResponseDocument(deserializer) } else { deserializeNull(); continue }
                            col0.add(el0)
                        }
                        col0
                    }
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
