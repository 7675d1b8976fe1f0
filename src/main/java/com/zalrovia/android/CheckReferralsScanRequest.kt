/*
 * Configures a DynamoDB Scan that returns referral items whose referredby attribute equals the
 * given user id.
 */
package com.zalrovia.android

import aws.sdk.kotlin.services.dynamodb.model.AttributeValue
import aws.sdk.kotlin.services.dynamodb.model.ScanRequest

class CheckReferralsScanRequest(private val userId: String) : (ScanRequest.Builder) -> Unit {
    override fun invoke(builder: ScanRequest.Builder) {
        builder.apply {
            tableName = "referrals"
            // The filter applies after items are read, so the whole table is still scanned.
            filterExpression = "referredby = :userId"
            expressionAttributeValues = mapOf(":userId" to AttributeValue.S(userId))
        }
    }
}
