/*
 * Configures a DynamoDB Scan of the tasks table that keeps only items whose userid matches and
 * whose status is approved.
 */
package com.zalrovia.android

import aws.sdk.kotlin.services.dynamodb.model.AttributeValue
import aws.sdk.kotlin.services.dynamodb.model.ScanRequest

class CheckAccountScanRequest(private val userId: String) : (ScanRequest.Builder) -> Unit {
    override fun invoke(builder: ScanRequest.Builder) {
        builder.apply {
            tableName = "tasksregistered"
            filterExpression = "userid = :userId AND #status = :status"
            // The status attribute needs a name placeholder because DynamoDB reserves that word.
            expressionAttributeNames = mapOf("#status" to "status")
            expressionAttributeValues = mapOf(
                ":userId" to AttributeValue.S(userId),
                ":status" to AttributeValue.S("approved")
            )
        }
    }
}
