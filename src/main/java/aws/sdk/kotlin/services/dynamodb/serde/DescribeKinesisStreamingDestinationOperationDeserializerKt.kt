/*
 * Turns the HTTP reply to a DescribeKinesisStreamingDestination call into either a response object
 * or a thrown exception. The deserializer checks the status first. A non-success status goes to
 * throwDescribeKinesisStreamingDestinationError, which never returns, so the body parser runs only
 * on success. The body parser copies JSON fields into the response builder, which is then
 * corrected and built.
 */
@file:JvmName("DescribeKinesisStreamingDestinationOperationDeserializerKt")

package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.DescribeKinesisStreamingDestinationResponse
import aws.sdk.kotlin.services.dynamodb.model.DynamoDbException
import aws.sdk.kotlin.services.dynamodb.model.KinesisDataStreamDestination
import aws.smithy.kotlin.runtime.awsprotocol.setAseErrorMetadata
import aws.smithy.kotlin.runtime.awsprotocol.withPayload
import aws.smithy.kotlin.runtime.awsprotocol.json.RestJsonErrorDeserializer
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

class DescribeKinesisStreamingDestinationOperationDeserializer : HttpDeserializer.NonStreaming<DescribeKinesisStreamingDestinationResponse> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): DescribeKinesisStreamingDestinationResponse {
        if (!call.response.status.isSuccess()) {
            throwDescribeKinesisStreamingDestinationError(context, call, payload)
        }
        val builder = DescribeKinesisStreamingDestinationResponse.Builder()
        // A null payload skips parsing entirely, so the response is built from the builder as it
        // stands.
        payload?.let { deserializeDescribeKinesisStreamingDestinationOperationBody(builder, it) }
        builder.correctErrors()
        return builder.build()
    }
}

/**
 * Every path ends in a throw, matching the Nothing return type, so callers need no code after the
 * call.
 */
internal fun throwDescribeKinesisStreamingDestinationError(context: ExecutionContext, call: HttpCall, payload: ByteArray?): Nothing {
    // The response is rebuilt around the payload bytes, and a copy of the call carries it, so each
    // error-specific deserializer below receives that rebuilt response.
    val response = call.response.withPayload(payload)
    val errorCall = call.copy(response = response)
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(call.response.headers, payload)
    } catch (ex: Exception) {
        // If the error envelope cannot be parsed, a generic DynamoDbException wraps the parse
        // failure, with metadata from the response but no error details.
        throw DynamoDbException("Failed to parse response as 'awsJson1_0' error", ex).also {
            setAseErrorMetadata(it, errorCall.response, null)
        }
    }

    // Codes are matched as exact strings; for example ResourceNotFoundException selects the third
    // branch, and any unlisted code falls past the when to the generic exception built from the
    // parsed message.
    when (errorDetails.code) {
        "InternalServerError" -> {
            val deserializer = InternalServerErrorDeserializer()
            val cause = deserializer.deserialize(context, errorCall, payload)
            setAseErrorMetadata(cause, response, errorDetails)
            throw cause
        }
        "InvalidEndpointException" -> {
            val deserializer = InvalidEndpointExceptionDeserializer()
            val cause = deserializer.deserialize(context, errorCall, payload)
            setAseErrorMetadata(cause, response, errorDetails)
            throw cause
        }
        "ResourceNotFoundException" -> {
            val deserializer = ResourceNotFoundExceptionDeserializer()
            val cause = deserializer.deserialize(context, errorCall, payload)
            setAseErrorMetadata(cause, response, errorDetails)
            throw cause
        }
    }

    val cause = DynamoDbException(errorDetails.message)
    setAseErrorMetadata(cause, response, errorDetails)
    throw cause
}

internal fun deserializeDescribeKinesisStreamingDestinationOperationBody(builder: DescribeKinesisStreamingDestinationResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    // The index each descriptor gets inside OBJ_DESCRIPTOR is what findNextFieldIndex reports when
    // it meets that JSON name.
    val KINESISDATASTREAMDESTINATIONS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("KinesisDataStreamDestinations"))
    val TABLENAME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("TableName"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(KINESISDATASTREAMDESTINATIONS_DESCRIPTOR)
        field(TABLENAME_DESCRIPTOR)
    }

    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while (true) {
            // Loops until findNextFieldIndex returns null at the end of the object; undescribed
            // keys are passed over with skipValue.
            when(findNextFieldIndex()) {
                KINESISDATASTREAMDESTINATIONS_DESCRIPTOR.index -> builder.kinesisDataStreamDestinations = deserializer.deserializeList(KINESISDATASTREAMDESTINATIONS_DESCRIPTOR) {
                    val col0 = mutableListOf<KinesisDataStreamDestination>()
                    while (hasNextElement()) {
                        // Null list entries are consumed and dropped: an array [d1, null, d2]
                        // yields a two-element list.
                        val el0 = if (nextHasValue()) deserializeKinesisDataStreamDestinationDocument(deserializer) else { deserializeNull(); null }
                        if (el0 != null) { col0.add(el0) }
                    }
                    col0
                }
                TABLENAME_DESCRIPTOR.index -> builder.tableName = deserializeString()
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
