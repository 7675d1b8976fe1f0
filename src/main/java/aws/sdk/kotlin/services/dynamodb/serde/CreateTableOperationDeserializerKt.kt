/*
 * Handles both outcomes of a CreateTable call. Failed responses become thrown DynamoDbException
 * instances, and successful bodies are read into a response builder. On the error path, the error
 * code taken from the headers and body selects a modeled exception deserializer from the map, with
 * a generic exception as the fallback. Every thrown error gets service metadata attached.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.CreateTableResponse
import aws.sdk.kotlin.services.dynamodb.model.DynamoDbException
import aws.smithy.kotlin.runtime.awsprotocol.json.RestJsonErrorDeserializer
import aws.smithy.kotlin.runtime.awsprotocol.setAseErrorMetadata
import aws.smithy.kotlin.runtime.awsprotocol.withPayload
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

// Maps a service error code to the deserializer for its modeled exception
private val CreateTableOperationExceptionDeserializers: Map<String, HttpDeserializer.NonStreaming<out DynamoDbException>> = mapOf(
    "LimitExceededException" to LimitExceededExceptionDeserializer(),
    "InternalServerError" to InternalServerErrorDeserializer(),
    "ResourceInUseException" to ResourceInUseExceptionDeserializer(),
    "InvalidEndpointException" to InvalidEndpointExceptionDeserializer()
)

internal fun throwCreateTableError(context: ExecutionContext, call: HttpCall, payload: ByteArray?): Nothing {
    val response = call.response.withPayload(payload)
    // errorCall carries the response rebuilt with the payload, so the modeled deserializer and the
    // parse-failure metadata see the body.
    val errorCall = call.copy(response = response)

    val errorDetails = try {
        // The raw headers and payload are parsed here. Any exception is wrapped so that callers
        // still receive a DynamoDbException, with no error details to attach.
        RestJsonErrorDeserializer.deserialize(call.response.headers, payload)
    } catch (ex: Exception) {
        val err = DynamoDbException("Failed to parse response as 'awsJson1_0' error", ex)
        setAseErrorMetadata(err, errorCall.response, null)
        throw err
    }
    val errorCode = errorDetails.code

    // A null code, or a code missing from the map, falls through to the generic exception below,
    // which carries the parsed message.
    if (errorCode != null) {
        CreateTableOperationExceptionDeserializers[errorCode]?.let { deserializer ->
            val err = deserializer.deserialize(context, errorCall, payload)
            setAseErrorMetadata(err, response, errorDetails)
            throw err
        }
    }

    val err = DynamoDbException(errorDetails.message)
    setAseErrorMetadata(err, response, errorDetails)
    throw err
}

internal fun deserializeCreateTableOperationBody(builder: CreateTableResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val TABLEDESCRIPTION_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("TableDescription"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(TABLEDESCRIPTION_DESCRIPTOR)
    }

    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        // Reads field indices until the object ends, skipping unknown keys. For
        // {"TableDescription":{...},"Extra":1}, only TableDescription is set and Extra is passed
        // over.
        while (true) {
            when (findNextFieldIndex()) {
                // The nested description is read from the same deserializer, continuing at its
                // current position.
                TABLEDESCRIPTION_DESCRIPTOR.index -> builder.tableDescription = deserializeTableDescriptionDocument(deserializer)
                null -> break
                else -> skipValue()
            }
        }
    }
}
