/*
 * Turns the HTTP response of the DynamoDB UpdateTableReplicaAutoScaling call into a response
 * object or a thrown exception. The deserialize method checks the status first. On failure,
 * throwUpdateTableReplicaAutoScalingError reads the error code and maps it to a typed exception.
 * On success, the JSON body fills a builder, which is corrected and then built.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.DynamoDbException
import aws.sdk.kotlin.services.dynamodb.model.UpdateTableReplicaAutoScalingResponse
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

class UpdateTableReplicaAutoScalingOperationDeserializer : HttpDeserializer.NonStreaming<UpdateTableReplicaAutoScalingResponse> {
    override fun deserialize(
        context: ExecutionContext,
        call: HttpCall,
        payload: ByteArray?,
    ): UpdateTableReplicaAutoScalingResponse {
        // Error statuses never reach the builder, because the throw helper returns Nothing.
        if (!call.response.status.isSuccess()) {
            throwUpdateTableReplicaAutoScalingError(context, call, payload)
        }

        val builder = UpdateTableReplicaAutoScalingResponse.Builder()
        // A null payload leaves every field unset, and correctErrors still runs before build.
        payload?.let { deserializeUpdateTableReplicaAutoScalingOperationBody(builder, it) }

        builder.correctErrors()
        return builder.build()
    }
}

private fun throwUpdateTableReplicaAutoScalingError(context: ExecutionContext, call: HttpCall, payload: ByteArray?): Nothing {
    val response = call.response.withPayload(payload)
    // The copied call carries the response with the payload attached, so the typed deserializers
    // below can read the body again.
    val wrappedCall = call.copy(response = response)
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(call.response.headers, payload)
    } catch (ex: Exception) {
        // If the error envelope itself cannot be parsed, the parse failure is wrapped as the cause
        // and no error details go into the metadata.
        val err = DynamoDbException("Failed to parse response as 'awsJson1_0' error", ex)
        setAseErrorMetadata(err, wrappedCall.response, null)
        throw err
    }
    // Each listed code selects its own exception deserializer; any other code, such as
    // "ValidationException", falls back to a plain DynamoDbException carrying the parsed message.
    val ex = when (errorDetails.code) {
        "InternalServerError" -> InternalServerErrorDeserializer().deserialize(context, wrappedCall, payload)
        "LimitExceededException" -> LimitExceededExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "ResourceInUseException" -> ResourceInUseExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "ResourceNotFoundException" -> ResourceNotFoundExceptionDeserializer().deserialize(context, wrappedCall, payload)
        else -> DynamoDbException(errorDetails.message)
    }
    // Metadata is set after the branch is chosen, so every exception built above receives it.
    setAseErrorMetadata(ex, response, errorDetails)
    throw ex
}

private fun deserializeUpdateTableReplicaAutoScalingOperationBody(builder: UpdateTableReplicaAutoScalingResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val tableAutoScalingDescriptionDescriptor = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("TableAutoScalingDescription"))
    val descriptor = SdkObjectDescriptor.build {
        field(tableAutoScalingDescriptionDescriptor)
    }

    deserializer.deserializeStruct(descriptor) {
        // The loop runs until findNextFieldIndex returns null at the end of the object; unknown
        // fields are skipped rather than failing the parse.
        loop@while (true) {
            when (findNextFieldIndex()) {
                tableAutoScalingDescriptionDescriptor.index -> builder.tableAutoScalingDescription = deserializeTableAutoScalingDescriptionDocument(deserializer)
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
