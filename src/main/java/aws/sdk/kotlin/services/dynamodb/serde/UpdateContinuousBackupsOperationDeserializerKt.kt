/*
 * Holds the two parsing paths for UpdateContinuousBackups. One path turns an error response into a
 * thrown exception: it reads the error code, picks one of four named shape deserializers or falls
 * back to DynamoDbException, and attaches error metadata. The other path reads the success body
 * and fills ContinuousBackupsDescription through deserializeContinuousBackupsDescriptionDocument.
 * The response deserializer calls the first on a non-success status and the second only for a
 * non-null payload.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.DynamoDbException
import aws.sdk.kotlin.services.dynamodb.model.UpdateContinuousBackupsResponse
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

internal fun throwUpdateContinuousBackupsError(context: ExecutionContext, call: HttpCall, payload: ByteArray?): Nothing {
    // wrappedCall carries the payload bytes so each shape deserializer can read the body again.
    val response = call.response.withPayload(payload)
    val wrappedCall = call.copy(response = response)
    // A parse failure here throws a generic DynamoDbException that wraps the cause, with null
    // error details in its metadata.
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(call.response.headers, payload)
    } catch (e: Exception) {
        val ex = DynamoDbException("Failed to parse response as 'awsJson1_0' error", e)
        setAseErrorMetadata(ex, wrappedCall.response, null)
        throw ex
    }
    // Each branch throws on its own, so the when never completes normally, which matches the
    // Nothing return type. For example, code "TableNotFoundException" builds its exception through
    // TableNotFoundExceptionDeserializer before the metadata is attached.
    when (errorDetails.code) {
        "InternalServerError" -> {
            val ex = InternalServerErrorDeserializer().deserialize(context, wrappedCall, payload)
            setAseErrorMetadata(ex, response, errorDetails)
            throw ex
        }
        "ContinuousBackupsUnavailableException" -> {
            val ex = ContinuousBackupsUnavailableExceptionDeserializer().deserialize(context, wrappedCall, payload)
            setAseErrorMetadata(ex, response, errorDetails)
            throw ex
        }
        "TableNotFoundException" -> {
            val ex = TableNotFoundExceptionDeserializer().deserialize(context, wrappedCall, payload)
            setAseErrorMetadata(ex, response, errorDetails)
            throw ex
        }
        "InvalidEndpointException" -> {
            val ex = InvalidEndpointExceptionDeserializer().deserialize(context, wrappedCall, payload)
            setAseErrorMetadata(ex, response, errorDetails)
            throw ex
        }
        else -> {
            // Codes not listed above fall here, keeping only the service-supplied message.
            val ex = DynamoDbException(errorDetails.message)
            setAseErrorMetadata(ex, response, errorDetails)
            throw ex
        }
    }
}

/**
 * Reads the success body into the builder. Only the ContinuousBackupsDescription member is taken.
 */
internal fun deserializeUpdateContinuousBackupsOperationBody(builder: UpdateContinuousBackupsResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val CONTINUOUSBACKUPSDESCRIPTION_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("ContinuousBackupsDescription"))

    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(CONTINUOUSBACKUPSDESCRIPTION_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while (true) {
            when (findNextFieldIndex()) {
                // The nested object is parsed by deserializeContinuousBackupsDescriptionDocument
                // on the same deserializer, which moves past the whole member.
                CONTINUOUSBACKUPSDESCRIPTION_DESCRIPTOR.index -> builder.continuousBackupsDescription = deserializeContinuousBackupsDescriptionDocument(deserializer)
                // Null means the end of the object. Unknown members are skipped by the else
                // branch, so new fields in the response do not stop parsing.
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
