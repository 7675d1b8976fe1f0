/*
 * Writes an UntagResourceRequest as a JSON object, with ResourceArn as a string and TagKeys as an
 * array of strings.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.UntagResourceRequest
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.serializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer

internal fun serializeUntagResourceOperationBody(context: ExecutionContext, input: UntagResourceRequest): ByteArray {
    val serializer = JsonSerializer()
    val RESOURCEARN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("ResourceArn"))
    val TAGKEYS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("TagKeys"))

    // The descriptors and OBJ_DESCRIPTOR are rebuilt on every call and shared by nothing else.
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(RESOURCEARN_DESCRIPTOR)
        field(TAGKEYS_DESCRIPTOR)
    }
    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        // A null member is left out entirely rather than written as JSON null. For example, a
        // request with only tagKeys = ["a","b"] yields {"TagKeys":["a","b"]}.
        input.resourceArn?.let { field(RESOURCEARN_DESCRIPTOR, it) }
        // An empty tagKeys list is still written, as an empty array, since only null skips it.
        input.tagKeys?.let {
            listField(TAGKEYS_DESCRIPTOR) {
                for (el in it) {
                    serializeString(el)
                }
            }
        }
    }
    return serializer.toByteArray()
}
