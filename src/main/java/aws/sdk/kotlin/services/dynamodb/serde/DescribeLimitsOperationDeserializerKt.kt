/*
 * Holds the two parsing steps for DescribeLimits replies. One turns a failed reply into a thrown
 * exception, and the other copies the four capacity limits from a successful JSON body into the
 * response builder. The error path parses the error envelope, picks an exception by code, attaches
 * response metadata once and throws.
 */
@file:JvmName("DescribeLimitsOperationDeserializerKt")

package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.DescribeLimitsResponse
import aws.sdk.kotlin.services.dynamodb.model.DynamoDbException
import aws.smithy.kotlin.runtime.awsprotocol.setAseErrorMetadata
import aws.smithy.kotlin.runtime.awsprotocol.withPayload
import aws.smithy.kotlin.runtime.awsprotocol.json.RestJsonErrorDeserializer
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

/**
 * Every path ends in a throw, matching the Nothing return type.
 */
internal fun throwDescribeLimitsError(context: ExecutionContext, call: HttpCall, payload: ByteArray?): Nothing {
    val response = call.response.withPayload(payload)
    val errorCall = call.copy(response = response)
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(call.response.headers, payload)
    } catch (ex: Exception) {
        // A failure to parse the envelope is wrapped in a generic DynamoDbException whose metadata
        // carries the response but null error details.
        throw DynamoDbException("Failed to parse response as 'awsJson1_0' error", ex).also {
            setAseErrorMetadata(it, errorCall.response, null)
        }
    }

    // Only two codes get typed exceptions here; any other, ResourceNotFoundException included,
    // becomes a DynamoDbException carrying the parsed message.
    val cause: DynamoDbException = when (errorDetails.code) {
        "InternalServerError" -> {
            val deserializer = InternalServerErrorDeserializer()
            deserializer.deserialize(context, errorCall, payload)
        }

        "InvalidEndpointException" -> {
            val deserializer = InvalidEndpointExceptionDeserializer()
            deserializer.deserialize(context, errorCall, payload)
        }

        else -> DynamoDbException(errorDetails.message)
    }


    // Metadata is set once after the when, so typed and generic exceptions alike get the response
    // and the parsed details.
    setAseErrorMetadata(cause, response, errorDetails)

    throw cause
}

internal fun deserializeDescribeLimitsOperationBody(builder: DescribeLimitsResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val ACCOUNTMAXREADCAPACITYUNITS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Long, JsonSerialName("AccountMaxReadCapacityUnits"))
    val ACCOUNTMAXWRITECAPACITYUNITS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Long, JsonSerialName("AccountMaxWriteCapacityUnits"))
    val TABLEMAXREADCAPACITYUNITS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Long, JsonSerialName("TableMaxReadCapacityUnits"))
    val TABLEMAXWRITECAPACITYUNITS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Long, JsonSerialName("TableMaxWriteCapacityUnits"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(ACCOUNTMAXREADCAPACITYUNITS_DESCRIPTOR)
        field(ACCOUNTMAXWRITECAPACITYUNITS_DESCRIPTOR)
        field(TABLEMAXREADCAPACITYUNITS_DESCRIPTOR)
        field(TABLEMAXWRITECAPACITYUNITS_DESCRIPTOR)
    }

    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while (true) {
            // Each known key is read as a Long into its builder property; for example
            // TableMaxReadCapacityUnits: 40000 sets tableMaxReadCapacityUnits to 40000. Unknown
            // keys are skipped, and null ends the loop.
            when(findNextFieldIndex()) {
                ACCOUNTMAXREADCAPACITYUNITS_DESCRIPTOR.index -> builder.accountMaxReadCapacityUnits = deserializeLong()
                ACCOUNTMAXWRITECAPACITYUNITS_DESCRIPTOR.index -> builder.accountMaxWriteCapacityUnits = deserializeLong()
                TABLEMAXREADCAPACITYUNITS_DESCRIPTOR.index -> builder.tableMaxReadCapacityUnits = deserializeLong()
                TABLEMAXWRITECAPACITYUNITS_DESCRIPTOR.index -> builder.tableMaxWriteCapacityUnits = deserializeLong()
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
