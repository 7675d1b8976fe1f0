/*
 * Builds the PutResourcePolicy HTTP request: a POST to the root path whose body is a JSON object
 * of the request's non-null properties. serialize sets the method and path, takes the body bytes
 * from serializePutResourcePolicyOperationBody, then adds the JSON 1.0 content type.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.PutResourcePolicyRequest
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerializer
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer

/**
 * Serializer for PutResourcePolicy that builds the HTTP request
 */
class PutResourcePolicyOperationSerializer : HttpSerializer.NonStreaming<PutResourcePolicyRequest> {
    override fun serialize(context: ExecutionContext, input: PutResourcePolicyRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.apply {
            method = HttpMethod.POST
            url.path.encoded = "/"
        }
        builder.body = HttpBody.fromBytes(serializePutResourcePolicyOperationBody(context, input))
        // set Content-Type header if not set explicitly
        if (builder.body !is HttpBody.Empty) {
            // setMissing keeps a Content-Type already on the request and adds this one only when
            // none is present.
            builder.headers.setMissing("Content-Type", "application/x-amz-json-1.0")
        }
        return builder
    }
}

internal fun serializePutResourcePolicyOperationBody(context: ExecutionContext, input: PutResourcePolicyRequest): ByteArray {
    val serializer = JsonSerializer()
    val ConfirmRemoveSelfResourceAccessDescriptor = SdkFieldDescriptor(SerialKind.Boolean, JsonSerialName("ConfirmRemoveSelfResourceAccess"))
    val ExpectedRevisionIdDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("ExpectedRevisionId"))
    val PolicyDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Policy"))
    val ResourceArnDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("ResourceArn"))
    // The object descriptor registers all four field descriptors, each pairing a property with its
    // JSON key, before beginStruct opens the object.
    val objDescriptor = SdkObjectDescriptor.build {
        field(ConfirmRemoveSelfResourceAccessDescriptor)
        field(ExpectedRevisionIdDescriptor)
        field(PolicyDescriptor)
        field(ResourceArnDescriptor)
    }
    val objGen = serializer.beginStruct(objDescriptor)
    // Only non-null properties are written, in this order: a request with just policy "p" and
    // resourceArn "a" gives {"Policy":"p","ResourceArn":"a"}, and a false
    // confirmRemoveSelfResourceAccess is still sent because only null is skipped.
    input.confirmRemoveSelfResourceAccess?.let { objGen.field(ConfirmRemoveSelfResourceAccessDescriptor, it) }
    input.expectedRevisionId?.let { objGen.field(ExpectedRevisionIdDescriptor, it) }
    input.policy?.let { objGen.field(PolicyDescriptor, it) }
    input.resourceArn?.let { objGen.field(ResourceArnDescriptor, it) }
    // endStruct closes the object before toByteArray takes the finished bytes.
    objGen.endStruct()
    return serializer.toByteArray()
}
