/*
 * Turns the HTTP response of an UpdateItem call into either an UpdateItemResponse or a thrown
 * DynamoDbException. The deserializer class checks the status first. A non-success status goes to
 * throwUpdateItemError, which reads the error code and picks a per-code exception deserializer. A
 * success status has its JSON body read into a builder by deserializeUpdateItemOperationBody. The
 * builder then gets correctErrors and build, in that order, whether or not a body was present.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.AttributeValue
import aws.sdk.kotlin.services.dynamodb.model.DynamoDbException
import aws.sdk.kotlin.services.dynamodb.model.UpdateItemResponse
import aws.smithy.kotlin.runtime.awsprotocol.setAseErrorMetadata
import aws.smithy.kotlin.runtime.awsprotocol.withPayload
import aws.smithy.kotlin.runtime.awsprotocol.json.RestJsonErrorDeserializer
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeMap
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

class UpdateItemOperationDeserializer : HttpDeserializer.NonStreaming<UpdateItemResponse> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): UpdateItemResponse {
        if (!call.response.status.isSuccess()) {
            // throwUpdateItemError returns Nothing, so the lines below run only for success
            // statuses.
            throwUpdateItemError(context, call, payload)
        }
        val builder = UpdateItemResponse.Builder()
        // A null payload skips parsing entirely, leaving every builder field unset before
        // correctErrors runs.
        payload?.let { deserializeUpdateItemOperationBody(builder, it) }
        builder.correctErrors()
        return builder.build()
    }
}

/**
 * Always throws: it maps a failed response to a DynamoDbException or one of its subtypes, and the
 * Nothing return type marks the call as terminating for callers.
 */
internal fun throwUpdateItemError(
    context: ExecutionContext,
    call: HttpCall,
    payload: ByteArray?
): Nothing {
    // The already-read payload is attached to a copied response and call, so the per-code
    // deserializers below receive a response that carries that body.
    val response = call.response.withPayload(payload)
    val wrappedCall = call.copy(response = response)
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(wrappedCall.response.headers, payload)
    } catch (ex: Exception) {
        // If the error shape itself cannot be parsed, a generic exception wrapping the cause is
        // thrown instead, with metadata taken from the response but no parsed error details.
        val err = DynamoDbException("Failed to parse response as 'awsJson1_0' error", ex)
        setAseErrorMetadata(err, wrappedCall.response, null)
        throw err
    }
    // The parsed code selects the deserializer: "ConditionalCheckFailedException" yields that
    // typed exception, while an unlisted code such as "ThrottlingException" falls to a plain
    // DynamoDbException holding only the message.
    val exception: DynamoDbException = when (errorDetails.code) {
        "InternalServerError" -> InternalServerErrorDeserializer().deserialize(context, wrappedCall, payload)
        "ProvisionedThroughputExceededException" -> ProvisionedThroughputExceededExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "RequestLimitExceeded" -> RequestLimitExceededDeserializer().deserialize(context, wrappedCall, payload)
        "ConditionalCheckFailedException" -> ConditionalCheckFailedExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "InvalidEndpointException" -> InvalidEndpointExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "TransactionConflictException" -> TransactionConflictExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "ResourceNotFoundException" -> ResourceNotFoundExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "ItemCollectionSizeLimitExceededException" -> ItemCollectionSizeLimitExceededExceptionDeserializer().deserialize(context, wrappedCall, payload)
        else -> DynamoDbException(errorDetails.message)
    }
    // Metadata is attached to whichever exception the when produced, using the payload-carrying
    // response and the parsed details.
    setAseErrorMetadata(exception, response, errorDetails)
    throw exception
}

/**
 * Reads the JSON body field by field into builder. Keys not declared in the descriptor reach the
 * else branch and are skipped, so unknown keys do not fail the parse.
 */
internal fun deserializeUpdateItemOperationBody(builder: UpdateItemResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)

    val attributesDescriptor = SdkFieldDescriptor(SerialKind.Map, JsonSerialName("Attributes"))
    val consumedCapacityDescriptor = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("ConsumedCapacity"))
    val itemCollectionMetricsDescriptor = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("ItemCollectionMetrics"))
    val descriptor = SdkObjectDescriptor.build {
        field(attributesDescriptor)
        field(consumedCapacityDescriptor)
        field(itemCollectionMetricsDescriptor)
    }

    deserializer.deserializeStruct(descriptor) {
        loop@while (true) {
            // findNextFieldIndex gives the descriptor index of the next recognised key, or null at
            // the end of the object, which ends the loop.
            when (findNextFieldIndex()) {
                attributesDescriptor.index -> builder.attributes =
                    deserializer.deserializeMap(attributesDescriptor) {
                        val map0 = mutableMapOf<String, AttributeValue>()
                        while (hasNextEntry()) {
                            val k0 = key()
                            // null-valued entries are consumed and left out of the map
                            val v0 = if (nextHasValue()) { deserializeAttributeValueDocument(deserializer) } else { deserializeNull(); continue }
                            // A key repeated in the JSON overwrites the earlier value, because
                            // map0 is assigned by key.
                            map0[k0] = v0
                        }
                        map0
                    }
                consumedCapacityDescriptor.index -> builder.consumedCapacity = deserializeConsumedCapacityDocument(deserializer)
                itemCollectionMetricsDescriptor.index -> builder.itemCollectionMetrics = deserializeItemCollectionMetricsDocument(deserializer)
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
