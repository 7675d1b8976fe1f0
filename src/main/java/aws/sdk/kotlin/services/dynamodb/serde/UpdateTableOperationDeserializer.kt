/*
 * Turns the HTTP response of an UpdateTable call into either an UpdateTableResponse or a thrown
 * exception. On a non-success status, deserialize hands off to throwUpdateTableError, which never
 * returns. In that case the error code in the body picks one of the modeled exceptions. Otherwise
 * deserializeUpdateTableOperationBody reads the JSON body into a response builder, and the builder
 * is corrected and then built.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.DynamoDbException
import aws.sdk.kotlin.services.dynamodb.model.UpdateTableResponse
import aws.smithy.kotlin.runtime.awsprotocol.json.RestJsonErrorDeserializer
import aws.smithy.kotlin.runtime.awsprotocol.setAseErrorMetadata
import aws.smithy.kotlin.runtime.awsprotocol.withPayload
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

class UpdateTableOperationDeserializer : HttpDeserializer.NonStreaming<UpdateTableResponse> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): UpdateTableResponse {
        val response = call.response
        // throwUpdateTableError returns Nothing, so a 400 response, for example, ends here and
        // never reaches the builder.
        if (!response.status.isSuccess()) throwUpdateTableError(context, call, payload)
        val builder = UpdateTableResponse.Builder()
        // A null payload leaves tableDescription unset instead of failing, and correctErrors still
        // runs before build.
        if (payload != null) deserializeUpdateTableOperationBody(builder, payload)
        builder.correctErrors()
        return builder.build()
    }
}

internal fun throwUpdateTableError(context: ExecutionContext, call: HttpCall, payload: ByteArray?): Nothing {
    // The buffered payload is attached to a copy of the call, so every error deserializer below
    // gets a response that carries these bytes.
    val response = call.response.withPayload(payload)
    val callWithBody = call.copy(response = response)
    // If the error body cannot be parsed at all, a generic DynamoDbException wrapping the cause is
    // thrown, with null error details in its metadata.
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(call.response.headers, payload)
    } catch (ex: Exception) {
        val err = DynamoDbException("Failed to parse response as 'awsJson1_0' error", ex)
        setAseErrorMetadata(err, callWithBody.response, null)
        throw err
    }
    // Five known codes map to their modeled exceptions. Any other code falls to a generic
    // DynamoDbException that carries the parsed message.
    val err = when (errorDetails.code) {
        "InternalServerError" -> InternalServerErrorDeserializer().deserialize(context, callWithBody, payload)
        "LimitExceededException" -> LimitExceededExceptionDeserializer().deserialize(context, callWithBody, payload)
        "InvalidEndpointException" -> InvalidEndpointExceptionDeserializer().deserialize(context, callWithBody, payload)
        "ResourceInUseException" -> ResourceInUseExceptionDeserializer().deserialize(context, callWithBody, payload)
        "ResourceNotFoundException" -> ResourceNotFoundExceptionDeserializer().deserialize(context, callWithBody, payload)
        else -> DynamoDbException(errorDetails.message)
    }
    // The same metadata step applies to whichever exception was chosen, this time with the parsed
    // details.
    setAseErrorMetadata(err, response, errorDetails)
    throw err
}

internal fun deserializeUpdateTableOperationBody(builder: UpdateTableResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val tableDescriptionDescriptor = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("TableDescription"))
    val deserializerObjDescriptor = SdkObjectDescriptor.build {
        field(tableDescriptionDescriptor)
    }
    // Fields are read until findNextFieldIndex returns null at the end of the object. Unknown keys
    // are skipped, so only TableDescription is kept.
    deserializer.deserializeStruct(deserializerObjDescriptor) {
        loop@ while (true) {
            when (findNextFieldIndex()) {
                tableDescriptionDescriptor.index -> builder.tableDescription = deserializeTableDescriptionDocument(deserializer)
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
