/*
 * Writes three record types to separate DynamoDB tables, each suspending function turning a data
 * class into a map of string attributes and sending one PutItem through the caller's client. Every
 * value, including the limits and version, is stored as a string attribute. PutItem replaces any
 * item with the same primary key rather than merging fields, and SDK errors from putItem propagate
 * to the caller.
 */
package com.zalrovia.android.utils

import aws.sdk.kotlin.services.dynamodb.DynamoDbClient
import aws.sdk.kotlin.services.dynamodb.model.AttributeValue
import aws.sdk.kotlin.services.dynamodb.model.PutItemRequest

suspend fun putWhatsAppNumber(client: DynamoDbClient, whatsAppNumber: WhatsAppNumber) {
    // Map keys are the stored attribute names, and id is saved under documentId, so the stored
    // name differs from the Kotlin property name.
    val item = mapOf(
        "documentId"  to AttributeValue.S(whatsAppNumber.id),
        "number" to AttributeValue.S(whatsAppNumber.number),
        "upilimit" to AttributeValue.S(whatsAppNumber.upilimit),
        "banklimit" to AttributeValue.S(whatsAppNumber.banklimit),
        "cryptolimit" to AttributeValue.S(whatsAppNumber.cryptolimit),
        "rechargelimit" to AttributeValue.S(whatsAppNumber.rechargelimit),
        "playvideopopup" to AttributeValue.S(whatsAppNumber.playvideopopup),
        "videolink" to AttributeValue.S(whatsAppNumber.videolink),
        "blockratio" to AttributeValue.S(whatsAppNumber.blockratio),
        "youlink" to AttributeValue.S(whatsAppNumber.youlink),
        "version" to AttributeValue.S(whatsAppNumber.version)
    )

    val request = PutItemRequest {
        tableName = "whatsappnumber"
        this.item = item
    }

    client.putItem(request)
}

suspend fun putUserData(client: DynamoDbClient, userData: UserData) {
    val item = mapOf(
        "id"  to AttributeValue.S(userData.id),
        "name" to AttributeValue.S(userData.name)
    )
    val request = PutItemRequest {
        tableName = "zapwalletuserdatacollection"
        this.item = item
    }

    client.putItem(request)
}

suspend fun putRewardEntry(client: DynamoDbClient, rewardEntry: RewardEntry) {
    // Property names are lowercased here; for example, lastClaimed becomes lastclaimed.
    val item = mapOf(
        "userid"  to AttributeValue.S(rewardEntry.userId),
        "lastclaimed" to AttributeValue.S(rewardEntry.lastClaimed),
        "day15" to AttributeValue.S(rewardEntry.day15)
    )
    val request = PutItemRequest {
        tableName = "dailyrewardentry"
        this.item = item
    }

    client.putItem(request)
}
