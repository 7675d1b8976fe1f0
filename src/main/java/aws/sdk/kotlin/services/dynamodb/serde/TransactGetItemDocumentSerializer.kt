/*
 * Writes a TransactGetItem as a JSON object whose only member, "Get", is a nested struct produced
 * by serializeGetDocument.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.TransactGetItem
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.Serializer
import aws.smithy.kotlin.runtime.serde.field
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

fun serializeTransactGetItemDocument(serializer: Serializer, input: TransactGetItem) {
    val getDescriptor = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("Get"))
    val objDescriptor = SdkObjectDescriptor.build {
        field(getDescriptor)
    }

    serializer.beginStruct(objDescriptor).apply {
        // When get is null the object is written with no members, giving {}.
        input.get?.let { field(getDescriptor, it, ::serializeGetDocument) }
    }.endStruct()
}
