/*
 * Holds both parsing paths for the point-in-time restore operation: one for error responses and
 * one for successful JSON bodies. The error path reads an error code from the headers and payload
 * and maps each known code to its own typed exception. Other codes fall back to the generic
 * service exception. Error metadata is attached before the exception is thrown, and this path
 * never returns normally. The body path walks the top-level JSON object and fills only the table
 * description field.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.DynamoDbException
import aws.sdk.kotlin.services.dynamodb.model.RestoreTableToPointInTimeResponse
import aws.smithy.kotlin.runtime.awsprotocol.json.RestJsonErrorDeserializer
import aws.smithy.kotlin.runtime.awsprotocol.setAseErrorMetadata
import aws.smithy.kotlin.runtime.awsprotocol.withPayload
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal fun throwRestoreTableToPointInTimeError(context: ExecutionContext, call: HttpCall, payload: ByteArray?): Nothing {
    // Rebuild the call around the already-read payload so error deserializers can read it again
    val response = call.response.withPayload(payload)
    // The typed exception deserializers below get this wrapped call, so they see the same payload
    // that was used to find the code.
    val wrappedCall = call.copy(response = response)
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(call.response.headers, payload)
    } catch (ex: Exception) {
        val e = DynamoDbException("Failed to parse response as 'awsJson1_0' error", ex)
        setAseErrorMetadata(e, wrappedCall.response, null)
        throw e
    }
    // Each case is an exact, case-sensitive string match, so an unlisted code takes the else
    // branch and carries only the parsed message.
    val ex: DynamoDbException = when (errorDetails.code) {
        "InternalServerError" -> InternalServerErrorDeserializer().deserialize(context, wrappedCall, payload)
        "LimitExceededException" -> LimitExceededExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "TableNotFoundException" -> TableNotFoundExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "PointInTimeRecoveryUnavailableException" -> PointInTimeRecoveryUnavailableExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "TableInUseException" -> TableInUseExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "InvalidEndpointException" -> InvalidEndpointExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "InvalidRestoreTimeException" -> InvalidRestoreTimeExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "TableAlreadyExistsException" -> TableAlreadyExistsExceptionDeserializer().deserialize(context, wrappedCall, payload)
        else -> DynamoDbException(errorDetails.message)
    }
    // Metadata comes from the payload-bearing response and the parsed details, whichever branch
    // built the exception.
    setAseErrorMetadata(ex, response, errorDetails)
    throw ex
}

internal fun deserializeRestoreTableToPointInTimeOperationBody(builder: RestoreTableToPointInTimeResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val tableDescriptionDescriptor = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("TableDescription"))
    val objDescriptor = SdkObjectDescriptor.build {
        field(tableDescriptionDescriptor)
    }
    val iterator = deserializer.deserializeStruct(objDescriptor)
    loop@ while (true) {
        // The loop ends when findNextFieldIndex returns null at the end of the object. Any field
        // other than TableDescription is skipped rather than treated as an error.
        when (iterator.findNextFieldIndex()) {
            tableDescriptionDescriptor.index -> builder.tableDescription = deserializeTableDescriptionDocument(deserializer)
            null -> break@loop
            else -> iterator.skipValue()
        }
    }
}
