/*
 * Writes an ExecuteStatementRequest as a single JSON object. Each request property has a
 * descriptor that names its JSON key. Properties that are null are left out of the object entirely
 * rather than written as null. Parameters elements are delegated to the shared AttributeValue
 * document serializer.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.ExecuteStatementRequest
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.asSdkSerializable
import aws.smithy.kotlin.runtime.serde.serializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer

internal fun serializeExecuteStatementOperationBody(context: ExecutionContext, input: ExecuteStatementRequest): ByteArray {
    val serializer = JsonSerializer()
    val consistentReadDescriptor = SdkFieldDescriptor(SerialKind.Boolean, JsonSerialName("ConsistentRead"))
    val limitDescriptor = SdkFieldDescriptor(SerialKind.Integer, JsonSerialName("Limit"))
    val nextTokenDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("NextToken"))
    val parametersDescriptor = SdkFieldDescriptor(SerialKind.List, JsonSerialName("Parameters"))
    val returnConsumedCapacityDescriptor = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("ReturnConsumedCapacity"))
    val returnValuesOnConditionCheckFailureDescriptor = SdkFieldDescriptor(SerialKind.Enum, JsonSerialName("ReturnValuesOnConditionCheckFailure"))
    val statementDescriptor = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Statement"))
    val descriptor = SdkObjectDescriptor.build {
        field(consistentReadDescriptor)
        field(limitDescriptor)
        field(nextTokenDescriptor)
        field(parametersDescriptor)
        field(returnConsumedCapacityDescriptor)
        field(returnValuesOnConditionCheckFailureDescriptor)
        field(statementDescriptor)
        
    }

    // Keys are emitted in the order of these statements, e.g. a request with only statement and
    // limit set yields an object with Limit before Statement and no other keys.
    serializer.serializeStruct(descriptor) {
        input.consistentRead?.let { field(consistentReadDescriptor, it)}
        input.limit?.let { field(limitDescriptor, it)}
        input.nextToken?.let { field(nextTokenDescriptor, it)}
        // A non-null but empty parameters list still writes "Parameters":[], while a null list
        // writes nothing.
        if (input.parameters != null) {
            listField(parametersDescriptor) {
                for (el0 in input.parameters) {
                    // Each element is wrapped with serializeAttributeValueDocument, so its nested
                    // structure is produced by that shared function.
                    serializeSdkSerializable(asSdkSerializable(el0, ::serializeAttributeValueDocument))
                }
            }
        }
        // Enum properties are written through their value string.
        input.returnConsumedCapacity?.let { field(returnConsumedCapacityDescriptor, it.value)}
        input.returnValuesOnConditionCheckFailure?.let { field(returnValuesOnConditionCheckFailureDescriptor, it.value)}
        input.statement?.let { field(statementDescriptor, it)}
        
    }
    return serializer.toByteArray()
}
