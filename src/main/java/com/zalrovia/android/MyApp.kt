/*
 * Builds the one DynamoDbClient when the process starts, before any activity, so screens reach it
 * by casting application to MyApp.
 */
package com.zalrovia.android

import android.app.Application
import aws.sdk.kotlin.runtime.auth.credentials.StaticCredentialsProvider
import aws.sdk.kotlin.services.dynamodb.DynamoDbClient
import aws.smithy.kotlin.runtime.net.url.Url
import org.json.JSONObject

/**
 * Holds the app's one DynamoDB client, built from res/raw/awsconfiguration.json (region,
 * credentials and endpoint).
 */
class MyApp : Application() {
    /**
     * Assigned in onCreate; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var client: DynamoDbClient

    override fun onCreate() {
        super.onCreate()
        // use closes the reader even when reading fails. A missing DynamoDB object or key makes
        // getJSONObject or getString throw JSONException, and nothing here catches it, so app
        // startup fails.
        val text = resources.openRawResource(R.raw.awsconfiguration).bufferedReader().use { it.readText() }
        val config = JSONObject(text).getJSONObject("DynamoDB")
        client = DynamoDbClient {
            region = config.getString("Region")
            endpointUrl = Url.parse(config.getString("Endpoint"))
            credentialsProvider = StaticCredentialsProvider {
                accessKeyId = config.getString("AccessKeyId")
                secretAccessKey = config.getString("SecretAccessKey")
            }
        }
    }
}
