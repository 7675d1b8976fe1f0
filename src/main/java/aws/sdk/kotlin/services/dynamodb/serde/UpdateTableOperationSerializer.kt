/*
 * Builds the POST request for UpdateTable. serialize asks serializeUpdateTableOperationBody for
 * the JSON bytes, sets them as the body at path "/", and adds the JSON 1.0 content type when that
 * body is not empty. The body function creates one field descriptor per request member on every
 * call. It registers each one in an object descriptor and then passes the same instance to the
 * matching write. Each member is written only when it is non-null, so the JSON object holds
 * exactly the members that were set.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.UpdateTableRequest
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerializer
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.Serializer
import aws.smithy.kotlin.runtime.serde.asSdkSerializable
import aws.smithy.kotlin.runtime.serde.field
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer
import aws.smithy.kotlin.runtime.serde.serializeStruct

class UpdateTableOperationSerializer : HttpSerializer.NonStreaming<UpdateTableRequest> {
    override fun serialize(context: ExecutionContext, input: UpdateTableRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        // The path is always "/", and nothing from the input goes into the URL.
        builder.url.path.encoded = "/"
        val payload = serializeUpdateTableOperationBody(context, input)
        builder.body = HttpBody.fromBytes(payload)
        // setMissing keeps any Content-Type that is already present. The header is only considered
        // when the body is not HttpBody.Empty.
        if (builder.body !is HttpBody.Empty) {
            builder.headers.setMissing("Content-Type", "application/x-amz-json-1.0")
        }
        return builder
    }
}

/**
 * Descriptors are rebuilt on each call instead of being shared between requests.
 */
internal fun serializeUpdateTableOperationBody(context: ExecutionContext, input: UpdateTableRequest): ByteArray {
        val serializer = JsonSerializer()
        val attributeDefinitionsDesc = SdkFieldDescriptor(SerialKind.List, JsonSerialName("AttributeDefinitions"))
val billingModeDesc = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("BillingMode"))
val deletionProtectionEnabledDesc = SdkFieldDescriptor(SerialKind.Boolean, JsonSerialName("DeletionProtectionEnabled"))
val globalSecondaryIndexUpdatesDesc = SdkFieldDescriptor(SerialKind.List, JsonSerialName("GlobalSecondaryIndexUpdates"))
val onDemandThroughputDesc = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("OnDemandThroughput"))
val provisionedThroughputDesc = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("ProvisionedThroughput"))
val replicaUpdatesDesc = SdkFieldDescriptor(SerialKind.List, JsonSerialName("ReplicaUpdates"))
val sseSpecificationDesc = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("SSESpecification"))
val streamSpecificationDesc = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("StreamSpecification"))
val tableClassDesc = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("TableClass"))
val tableNameDesc = SdkFieldDescriptor(SerialKind.String, JsonSerialName("TableName"))
// Fields are registered in the same order as they are written below.
val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
                    field(attributeDefinitionsDesc)
field(billingModeDesc)
field(deletionProtectionEnabledDesc)
field(globalSecondaryIndexUpdatesDesc)
field(onDemandThroughputDesc)
field(provisionedThroughputDesc)
field(replicaUpdatesDesc)
field(sseSpecificationDesc)
field(streamSpecificationDesc)
field(tableClassDesc)
field(tableNameDesc)

        }
// A request with only tableName set, for example, yields an object with the single key TableName.
// Null members are left out, never written as JSON null.
serializer.serializeStruct(OBJ_DESCRIPTOR) {
                    // Each list element is wrapped by asSdkSerializable with its document
                    // serializer. An empty but non-null list is still written, as a list with no
                    // entries.
                    input.attributeDefinitions?.let {
                        listField(attributeDefinitionsDesc) {
                            for (entry0 in it) {
                                serializeSdkSerializable(asSdkSerializable(entry0, ::serializeAttributeDefinitionDocument))
                            }
                        }
                    }
									// Enum members are written through their value property, not
									// as the Kotlin object itself.
									input.billingMode?.let {
						field(billingModeDesc, it.value)
					}
// Only null is skipped here, so an explicit false is still sent.
input.deletionProtectionEnabled?.let {
						field(deletionProtectionEnabledDesc, it)
					}
input.globalSecondaryIndexUpdates?.let {
                        listField(globalSecondaryIndexUpdatesDesc) {
                            for (entry0 in it) {
                                serializeSdkSerializable(asSdkSerializable(entry0, ::serializeGlobalSecondaryIndexUpdateDocument))
                            }
                        }
                    }
									input.onDemandThroughput?.let {
						// Nested structures are written by the referenced function, which fills in
						// their inner fields.
						field(onDemandThroughputDesc, it, ::serializeOnDemandThroughputDocument)
					}
input.provisionedThroughput?.let {
						field(provisionedThroughputDesc, it, ::serializeProvisionedThroughputDocument)
					}
input.replicaUpdates?.let {
                        listField(replicaUpdatesDesc) {
                            for (entry0 in it) {
                                serializeSdkSerializable(asSdkSerializable(entry0, ::serializeReplicationGroupUpdateDocument))
                            }
                        }
                    }
									input.sseSpecification?.let {
						field(sseSpecificationDesc, it, ::serializeSseSpecificationDocument)
					}
input.streamSpecification?.let {
						field(streamSpecificationDesc, it, Serializer::serializeStreamSpecificationDocument)
					}
input.tableClass?.let {
						field(tableClassDesc, it.value)
					}
// TableName gets no presence check in this function: if it is null, it is simply omitted like any
// other member.
input.tableName?.let {
						field(tableNameDesc, it)
					}
}
        // The accumulated JSON bytes become the payload that serialize wraps with
        // HttpBody.fromBytes.
        return serializer.toByteArray()
}
