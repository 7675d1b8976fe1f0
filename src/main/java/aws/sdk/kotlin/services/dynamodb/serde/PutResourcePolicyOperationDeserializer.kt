/*
 * Converts the HTTP result of a PutResourcePolicy call into a PutResourcePolicyResponse or a
 * thrown exception. The deserializer checks the status first. A non-success status goes to
 * throwPutResourcePolicyError, which returns Nothing, so body parsing runs only on success. On
 * success the JSON body fills a response builder, which is then corrected and built.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.DynamoDbException
import aws.sdk.kotlin.services.dynamodb.model.PutResourcePolicyResponse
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
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

class PutResourcePolicyOperationDeserializer : HttpDeserializer.NonStreaming<PutResourcePolicyResponse> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): PutResourcePolicyResponse {
        if (!call.response.status.isSuccess()) {
            throwPutResourcePolicyError(context, call, payload)
        }
        val builder = PutResourcePolicyResponse.Builder()
        // A null payload leaves the builder unset, but correctErrors and build still run, so a
        // response is returned either way.
        payload?.let { deserializePutResourcePolicyOperationBody(builder, it) }
        builder.correctErrors()
        return builder.build()
    }
}

internal fun throwPutResourcePolicyError(context: ExecutionContext, call: HttpCall, payload: ByteArray?): Nothing {
    val response = call.response.withPayload(payload)
    val wrappedCall = call.copy(response = response)
    // If no error code and message can be read from the headers and body, a generic
    // DynamoDbException wraps the cause and gets response metadata without error details.
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(call.response.headers, payload)
    } catch (ex: Exception) {
        val err = DynamoDbException("Failed to parse response as 'awsJson1_0' error", ex)
        setAseErrorMetadata(err, wrappedCall.response, null)
        throw err
    }

    // The parsed code selects a specific exception deserializer, which is given the call that
    // carries the payload; any other code yields a generic DynamoDbException with only the parsed
    // message.
    val ex = when (errorDetails.code) {
        "InternalServerError" -> InternalServerErrorDeserializer().deserialize(context, wrappedCall, payload)
        "LimitExceededException" -> LimitExceededExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "InvalidEndpointException" -> InvalidEndpointExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "ResourceInUseException" -> ResourceInUseExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "PolicyNotFoundException" -> PolicyNotFoundExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "ResourceNotFoundException" -> ResourceNotFoundExceptionDeserializer().deserialize(context, wrappedCall, payload)
        else -> DynamoDbException(errorDetails.message)
    }

    setAseErrorMetadata(ex, response, errorDetails)
    throw ex
}

internal fun deserializePutResourcePolicyOperationBody(builder: PutResourcePolicyResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val RevisionIdDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("RevisionId"))
    val obj = SdkObjectDescriptor.build {
        field(RevisionIdDescriptor)
    }

    // Fields are read until findNextFieldIndex returns null at the end of the object, and unknown
    // names are skipped, so {"RevisionId":"r1","Other":5} sets revisionId to "r1" and ignores
    // Other.
    deserializer.deserializeStruct(obj) {
        while (true) {
            when (findNextFieldIndex()) {
                RevisionIdDescriptor.index -> builder.revisionId = deserializeString()
                null -> break
                else -> skipValue()
            }
        }
    }
}
