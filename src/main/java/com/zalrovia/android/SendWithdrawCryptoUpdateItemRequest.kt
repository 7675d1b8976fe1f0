/*
 * Builds a conditional DynamoDB UpdateItem that sets the balance of the user record keyed by email
 * to remainingBal, written as a string.
 */
package com.zalrovia.android

import aws.sdk.kotlin.services.dynamodb.model.AttributeValue
import aws.sdk.kotlin.services.dynamodb.model.UpdateItemRequest

class SendWithdrawCryptoUpdateItemRequest(
    private val email: String?,
    private val remainingBal: Int,
    private val balance: String?
) : (UpdateItemRequest.Builder) -> Unit {
    override fun invoke(builder: UpdateItemRequest.Builder) {
        builder.apply {
            tableName = "TansaViewuserbase"
            key = mapOf("email" to AttributeValue.S(email.toString()))
            updateExpression = "SET balance = :newBalance"
            // Only while the balance is still the one the new balance was computed from
            conditionExpression = "balance = :balance"
            // With balance "800" and remainingBal 650, the item gets "650" only if it still holds
            // "800"; a mismatch makes DynamoDB fail the call with a conditional check error.
            expressionAttributeValues = mapOf(
                ":newBalance" to AttributeValue.S(remainingBal.toString()),
                ":balance" to AttributeValue.S(balance.toString())
            )
        }
    }
}
