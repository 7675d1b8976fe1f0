/*
 * Builds the HTTP request for TagResource, a POST to the root path whose JSON body holds the
 * resource ARN and the tag list. serialize sets the method and path, then fills the body from
 * serializeTagResourceOperationBody, which writes each Tag through serializeTagDocument.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.TagResourceRequest
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerializer
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.asSdkSerializable
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer

class TagResourceOperationSerializer : HttpSerializer.NonStreaming<TagResourceRequest> {
    override fun serialize(
        context: ExecutionContext,
        input: TagResourceRequest
    ): HttpRequestBuilder {
        val builder = HttpRequestBuilder()

        builder.method = HttpMethod.POST
        builder.url.path.encoded = "/"

        builder.body = HttpBody.fromBytes(serializeTagResourceOperationBody(context, input))
        if (builder.body !is HttpBody.Empty) {
            // setMissing leaves any Content-Type already on the builder untouched; the value marks
            // the body as the JSON 1.0 protocol.
            builder.headers.setMissing("Content-Type", "application/x-amz-json-1.0")
        }
        return builder
    }
}

internal fun serializeTagResourceOperationBody(context: ExecutionContext, input: TagResourceRequest): ByteArray {
    val serializer = JsonSerializer()
    val resourceArnDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("ResourceArn"))
    val tagsDescriptor = SdkFieldDescriptor(SerialKind.List, JsonSerialName("Tags"))
    val objDescriptor = SdkObjectDescriptor.build {
        field(resourceArnDescriptor)
        field(tagsDescriptor)
    }

    serializer.beginStruct(objDescriptor).apply {
        // A null ARN or a null tag list is left out of the object rather than written as JSON
        // null, while an empty list still yields "Tags": [].
        input.resourceArn?.let { field(resourceArnDescriptor, it) }
        if (input.tags != null) {
            listField(tagsDescriptor) {
                for (el0 in input.tags) {
                    // Each Tag becomes one nested object, so key "env" and value "prod" give
                    // {"Key":"env","Value":"prod"}.
                    this.serializeSdkSerializable(asSdkSerializable(el0, ::serializeTagDocument))
                }
            }
        }
    }.endStruct()
    return serializer.toByteArray()
}
