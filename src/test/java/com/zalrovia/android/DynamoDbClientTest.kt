/*
 * Checks MyApp's DynamoDbClient against the DynamoDbStandIn. Service errors must reach the caller
 * as typed exceptions, and items of every attribute type must survive put, get and a filtered scan
 * unchanged. A fresh store is started before each test and stopped after it.
 */
package com.zalrovia.android

import aws.sdk.kotlin.services.dynamodb.model.AttributeValue
import aws.sdk.kotlin.services.dynamodb.model.DynamoDbException
import aws.sdk.kotlin.services.dynamodb.model.GetItemRequest
import aws.sdk.kotlin.services.dynamodb.model.PutItemRequest
import aws.sdk.kotlin.services.dynamodb.model.QueryRequest
import aws.sdk.kotlin.services.dynamodb.model.ResourceNotFoundException
import aws.sdk.kotlin.services.dynamodb.model.ScanRequest
import aws.sdk.kotlin.services.dynamodb.model.UpdateItemRequest
import dynamodb.DynamoDbStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** MyApp's client through the first commit's DynamoDB serde classes, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class DynamoDbClientTest {
    private lateinit var standIn: DynamoDbStandIn

    @Before fun start() { standIn = startStandIn() }
    @After fun stop() = standIn.stop()

    @Test
    fun serviceErrorsReachTheCallerAsTheirTypes() = runBlocking<Unit> {
        // Nothing here creates a users table, so both scan and query against it have to surface as
        // ResourceNotFoundException.
        assertThrows(ResourceNotFoundException::class.java) { runBlocking { app.client.scan(ScanRequest { tableName = "users" }) } }
        assertThrows(ResourceNotFoundException::class.java) {
            runBlocking {
                app.client.query(QueryRequest {
                    tableName = "users"
                    keyConditionExpression = "email = :e"
                    expressionAttributeValues = mapOf(":e" to AttributeValue.S("a@b.c"))
                })
            }
        }
        // TansaViewuserbase is keyed by email, as the get below shows, so a key of name is
        // rejected. The exception is caught as the general DynamoDbException, and the rejection is
        // then identified by its error code.
        val missingKey = assertThrows(DynamoDbException::class.java) {
            runBlocking {
                app.client.updateItem(UpdateItemRequest {
                    tableName = "TansaViewuserbase"
                    key = mapOf("name" to AttributeValue.S("x"))
                    updateExpression = "SET balance = :b"
                    expressionAttributeValues = mapOf(":b" to AttributeValue.S("1"))
                })
            }
        }
        assertEquals("ValidationException", missingKey.sdkErrorMetadata.errorCode)
    }

    @Test
    fun itemsComeBackWhole() = runBlocking<Unit> {
        // The item covers string, number, boolean, null, list and map values, so losing or
        // reshaping any type on the way out or back breaks the equality checks.
        val item = mapOf(
            "email" to AttributeValue.S("a@b.c"),
            "balance" to AttributeValue.N("12.5"),
            "active" to AttributeValue.Bool(true),
            "none" to AttributeValue.Null(true),
            "tags" to AttributeValue.L(listOf(AttributeValue.S("x"), AttributeValue.N("2"))),
            "profile" to AttributeValue.M(mapOf("upiid" to AttributeValue.S("a@upi"))),
        )
        app.client.putItem(PutItemRequest { tableName = "TansaViewuserbase"; this.item = item })
        val got = app.client.getItem(GetItemRequest { tableName = "TansaViewuserbase"; key = mapOf("email" to item.getValue("email")) })
        // The two maps are compared with equals, so every nested list and map value must come back
        // exactly as it was written.
        assertEquals(item, got.item)
        val scanned = app.client.scan(ScanRequest {
            tableName = "TansaViewuserbase"
            // The filter compares a whole map value, which checks that map attribute values are
            // sent correctly too. The only item in the table must match.
            filterExpression = "#p = :p"
            expressionAttributeNames = mapOf("#p" to "profile")
            expressionAttributeValues = mapOf(":p" to item.getValue("profile"))
        })
        assertEquals(listOf(item), scanned.items)
    }
}
