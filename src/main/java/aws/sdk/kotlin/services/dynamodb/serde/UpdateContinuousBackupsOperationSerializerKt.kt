/*
 * Writes an UpdateContinuousBackupsRequest as a JSON object. TableName is written as a string, and
 * PointInTimeRecoverySpecification as a nested object produced by
 * serializePointInTimeRecoverySpecificationDocument.
 */
package aws.sdk.kotlin.services.dynamodb.serde

import aws.sdk.kotlin.services.dynamodb.model.UpdateContinuousBackupsRequest
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.field
import aws.smithy.kotlin.runtime.serde.serializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer

internal fun serializeUpdateContinuousBackupsOperationBody(context: ExecutionContext, input: UpdateContinuousBackupsRequest): ByteArray {
    val serializer = JsonSerializer()
    // SerialKind.Struct marks this member as a nested object, so the field overload that takes a
    // serializer function is used for it.
    val POINTINTIMERECOVERYSPECIFICATION_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("PointInTimeRecoverySpecification"))
    val TABLENAME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("TableName"))

    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(POINTINTIMERECOVERYSPECIFICATION_DESCRIPTOR)
        field(TABLENAME_DESCRIPTOR)
    }
    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        // A null member is left out of the output. For example, a request with only tableName =
        // "t" yields {"TableName":"t"}.
        input.pointInTimeRecoverySpecification?.let { field(POINTINTIMERECOVERYSPECIFICATION_DESCRIPTOR, it, ::serializePointInTimeRecoverySpecificationDocument) }
        input.tableName?.let { field(TABLENAME_DESCRIPTOR, it) }
    }
    return serializer.toByteArray()
}
