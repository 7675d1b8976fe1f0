/*
 * Turns the HTTP result of TransactGetItems into a TransactGetItemsResponse or throws a service
 * exception. On success, a present payload is parsed by deserializeTransactGetItemsOperationBody,
 * which fills the ConsumedCapacity and Responses lists on the shared builder, and a null payload
 * leaves both unset. Non-success statuses go to throwTransactGetItemsError, which maps the error
 * code to a modeled exception or a generic DynamoDbException and always throws.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.ConsumedCapacity
import aws.sdk.kotlin.services.dynamodb.model.DynamoDbException
import aws.sdk.kotlin.services.dynamodb.model.ItemResponse
import aws.sdk.kotlin.services.dynamodb.model.TransactGetItemsResponse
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
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

class TransactGetItemsOperationDeserializer : HttpDeserializer.NonStreaming<TransactGetItemsResponse> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): TransactGetItemsResponse {
        if (!call.response.status.isSuccess()) {
            // throwTransactGetItemsError returns Nothing, so control reaches the builder only for
            // a success status.
            throwTransactGetItemsError(context, call, payload)
        }

        val builder = TransactGetItemsResponse.Builder()
        // The builder is passed in and mutated rather than returned, so correctErrors and build
        // below see whatever the body set.
        payload?.also { deserializeTransactGetItemsOperationBody(builder, it) }

        builder.correctErrors()
        return builder.build()
    }
}

private fun throwTransactGetItemsError(context: ExecutionContext, call: HttpCall, payload: ByteArray?): Nothing {
    // The code-specific deserializers receive the wrapped call, whose response is rebuilt around
    // the payload bytes, while the code itself is parsed from the original headers and the raw
    // payload.
    val response = call.response.withPayload(payload)
    val wrappedCall = call.copy(response = response)
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(call.response.headers, payload)
    } catch (ex: Exception) {
        val err = DynamoDbException("Failed to parse response as 'awsJson1_0' error", ex)
        setAseErrorMetadata(err, wrappedCall.response, null)
        throw err
    }
    // Seven codes have their own deserializer. For example, "ThrottlingException" yields the
    // throttling exception, while any other code becomes a DynamoDbException with only the parsed
    // message.
    val ex = when (errorDetails.code) {
        "InternalServerError" -> InternalServerErrorDeserializer().deserialize(context, wrappedCall, payload)
        "InvalidEndpointException" -> InvalidEndpointExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "ProvisionedThroughputExceededException" -> ProvisionedThroughputExceededExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "RequestLimitExceeded" -> RequestLimitExceededDeserializer().deserialize(context, wrappedCall, payload)
        "ResourceNotFoundException" -> ResourceNotFoundExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "ThrottlingException" -> ThrottlingExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "TransactionCanceledException" -> TransactionCanceledExceptionDeserializer().deserialize(context, wrappedCall, payload)
        else -> DynamoDbException(errorDetails.message)
    }
    // Metadata is attached to whichever exception was chosen, including the generic fallback,
    // before it is thrown.
    setAseErrorMetadata(ex, response, errorDetails)
    throw ex
}

private fun deserializeTransactGetItemsOperationBody(builder: TransactGetItemsResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val consumedCapacityDescriptor = SdkFieldDescriptor(SerialKind.List, JsonSerialName("ConsumedCapacity"))
    val responsesDescriptor = SdkFieldDescriptor(SerialKind.List, JsonSerialName("Responses"))
    val descriptor = SdkObjectDescriptor.build {
        field(consumedCapacityDescriptor)
        field(responsesDescriptor)
    }

    // Members are read in any order and unknown ones are skipped; if a member appears twice in the
    // JSON, the later list overwrites the earlier one.
    deserializer.deserializeStruct(descriptor) {
        loop@while (true) {
            when (findNextFieldIndex()) {
                consumedCapacityDescriptor.index -> builder.consumedCapacity = deserializer.deserializeList(consumedCapacityDescriptor) {
                    val col0 = mutableListOf<ConsumedCapacity>()
                    while (hasNextElement()) {
                        // null elements are consumed and left out of the list
                        val el0 = if (nextHasValue()) deserializeConsumedCapacityDocument(deserializer) else { deserializeNull(); continue }
                        col0.add(el0)
                    }
                    col0
                }
                responsesDescriptor.index -> builder.responses = deserializer.deserializeList(responsesDescriptor) {
                    val col0 = mutableListOf<ItemResponse>()
                    while (hasNextElement()) {
                        // Responses uses the same null handling, so [{...}, null, {...}] yields a
                        // two-element list whose indices no longer match the JSON array positions.
                        val el0 = if (nextHasValue()) deserializeItemResponseDocument(deserializer) else { deserializeNull(); continue }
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
