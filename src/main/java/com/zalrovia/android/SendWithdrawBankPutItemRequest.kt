/*
 * Builds the DynamoDB PutItem block that records a bank withdrawal as a pending item in
 * withdrawals. It differs from the crypto, recharge and upi variants only in the method value it
 * writes.
 */
package com.zalrovia.android

import aws.sdk.kotlin.services.dynamodb.model.AttributeValue
import aws.sdk.kotlin.services.dynamodb.model.PutItemRequest

class SendWithdrawBankPutItemRequest(
    private val userId: String,
    private val paymentInfo: String,
    private val activity: WithdrawActivity,
    private val name: String,
    private val mobile: String
) : (PutItemRequest.Builder) -> Unit {
    override fun invoke(builder: PutItemRequest.Builder) {
        builder.apply {
            tableName = "withdrawals"
            // Every attribute is stored as a string, so a withdrawAmount of 250 is saved as "250",
            // and the bank details go in the upiid attribute that all methods share.
            item = mapOf(
                "userid" to AttributeValue.S(userId),
                "upiid" to AttributeValue.S(paymentInfo),
                "amount" to AttributeValue.S(activity.withdrawAmount.toString()),
                "withdrawalid" to AttributeValue.S(activity.uID),
                "method" to AttributeValue.S("bank"),
                "status" to AttributeValue.S("pending"),
                "name" to AttributeValue.S(name),
                "mobile" to AttributeValue.S(mobile)
            )
        }
    }
}
