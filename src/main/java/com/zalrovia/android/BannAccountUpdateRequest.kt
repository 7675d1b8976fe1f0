/*
 * Builds a DynamoDB UpdateItem block that sets the status of the user record keyed by email to
 * banned.
 */
package com.zalrovia.android

import aws.sdk.kotlin.services.dynamodb.model.AttributeValue
import aws.sdk.kotlin.services.dynamodb.model.UpdateItemRequest

class BannAccountUpdateRequest(private val email: String) : (UpdateItemRequest.Builder) -> Unit {
    override fun invoke(builder: UpdateItemRequest.Builder) {
        builder.apply {
            tableName = "TansaViewuserbase"

            key = mapOf("email" to AttributeValue.S(email))
            // Mark the account as banned
            updateExpression = "SET #status = :statusValue"

            // The placeholder stands in for status, which DynamoDB treats as a reserved word.
            expressionAttributeNames = mapOf("#status" to "status")
            expressionAttributeValues = mapOf(":statusValue" to AttributeValue.S("banned"))
        }
    }

}
