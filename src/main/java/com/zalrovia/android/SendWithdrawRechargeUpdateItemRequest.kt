package com.zalrovia.android

import aws.sdk.kotlin.services.dynamodb.model.AttributeValue
import aws.sdk.kotlin.services.dynamodb.model.UpdateItemRequest

class SendWithdrawRechargeUpdateItemRequest(
    private val email: String?,
    private val remainingBal: Int
) : (UpdateItemRequest.Builder) -> Unit {
    override fun invoke(builder: UpdateItemRequest.Builder) {
        builder.apply {
            tableName = "TansaViewuserbase"
            key = mapOf("email" to AttributeValue.S(email.toString()))
            updateExpression = "SET balance = :newBalance"
            expressionAttributeValues = mapOf(
                ":newBalance" to AttributeValue.S(remainingBal.toString())
            )
        }
    }
}
