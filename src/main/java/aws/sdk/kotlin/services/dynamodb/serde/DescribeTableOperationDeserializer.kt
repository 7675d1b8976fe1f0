/*
 * Decodes DescribeTable replies. The public deserializer checks the status and sends failures to
 * throwDescribeTableError. Otherwise it parses the Table object of a present payload into the
 * response builder, then corrects and builds it. Both helpers are private to this file.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.DescribeTableResponse
import aws.sdk.kotlin.services.dynamodb.model.DynamoDbException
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

public class DescribeTableOperationDeserializer : HttpDeserializer.NonStreaming<DescribeTableResponse> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): DescribeTableResponse {
        if (!call.response.status.isSuccess()) {
            throwDescribeTableError(context, call, payload)
        }

        val builder = DescribeTableResponse.Builder()
        if (payload != null) {
            deserializeDescribeTableOperationBody(builder, payload)
        }
        builder.correctErrors()
        return builder.build()
    }
}

/**
 * Throws on every path. An unparseable envelope gives a generic DynamoDbException with null
 * details, and a parsed envelope is mapped by its code to an exception.
 */
private fun throwDescribeTableError(context: ExecutionContext, call: HttpCall, payload: ByteArray?): Nothing {
    val response = call.response.withPayload(payload)
    // wrappedCall carries the response rebuilt with the payload bytes, and the code-specific
    // deserializers read from it.
    val wrappedCall = call.copy(response = response)
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(call.response.headers, payload)
    } catch (ex: Exception) {
        val err = DynamoDbException("Failed to parse response as 'awsJson1_0' error", ex)
        setAseErrorMetadata(err, wrappedCall.response, null)
        throw err
    }
    // Three codes map to typed exceptions; for example InvalidEndpointException selects the second
    // branch, and any unlisted code falls to a DynamoDbException with the parsed message.
    val ex = when (errorDetails.code) {
        "InternalServerError" -> InternalServerErrorDeserializer().deserialize(context, wrappedCall, payload)
        "InvalidEndpointException" -> InvalidEndpointExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "ResourceNotFoundException" -> ResourceNotFoundExceptionDeserializer().deserialize(context, wrappedCall, payload)
        else -> DynamoDbException(errorDetails.message)
    }
    // Metadata is attached once here, whichever branch produced the exception.
    setAseErrorMetadata(ex, response, errorDetails)
    throw ex
}

private fun deserializeDescribeTableOperationBody(builder: DescribeTableResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val tableDescriptor = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("Table"))
    val descriptor = SdkObjectDescriptor.build {
        field(tableDescriptor)
    }

    // Only the Table key is read, and the same deserializer is passed on so the nested object is
    // consumed in place. Other keys are skipped, and the loop ends when findNextFieldIndex returns
    // null.
    deserializer.deserializeStruct(descriptor) {
        loop@while (true) {
            when (findNextFieldIndex()) {
                tableDescriptor.index -> builder.table = deserializeTableDescriptionDocument(deserializer)
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
