/*
 * Configures a DynamoDB Scan that returns every withdrawal item for one user, whatever its status.
 */
package com.zalrovia.android

import aws.sdk.kotlin.services.dynamodb.model.AttributeValue
import aws.sdk.kotlin.services.dynamodb.model.ScanRequest

class GetWithdrawalsScanRequest(private val userId: String) : (ScanRequest.Builder) -> Unit {
    override fun invoke(builder: ScanRequest.Builder) {
        builder.apply {
            tableName = "withdrawals"
            filterExpression = "userid = :userId"
            expressionAttributeValues = mapOf(":userId" to AttributeValue.S(userId))
        }
    }
}
