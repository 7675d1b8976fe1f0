/*
 * Collects a name, email, phone number and message from a form and stores them as one item in a
 * DynamoDB table, tagged with the user id kept in shared preferences. onCreate wires the back
 * arrow and the send button. The send button checks the phone length and then launches
 * sendMessage. sendMessage reads the fields on the main thread, shows a progress dialog, and does
 * the write on an IO coroutine, returning to the main thread for toasts and to close the dialog.
 * The DynamoDB client is taken from the application object, not built here.
 */
package com.zalrovia.android

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import aws.sdk.kotlin.services.dynamodb.DynamoDbClient
import aws.sdk.kotlin.services.dynamodb.model.AttributeValue
import aws.sdk.kotlin.services.dynamodb.model.PutItemRequest
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class Contact_us : AppCompatActivity() {

    /**
     * lateinit, so it is assigned in onCreate before the send listener is attached; reading it
     * earlier would throw.
     */
    private lateinit var client:DynamoDbClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promote_page)

        val backimg = findViewById<ImageView>(R.id.back)
        backimg.setOnClickListener {
            onBackPressed()
        }

        // Shared DynamoDbClient from the application
        client = (application as MyApp).client

        val sendButton = findViewById<Button>(R.id.update)
        // Event listener for the button click
        sendButton.setOnClickListener {
            val phoneBox = findViewById<TextInputEditText>(R.id.phone_no)
            val name = findViewById<EditText>(R.id.name)
            name.text.toString().trim()
            // The value is trimmed before the length check, so surrounding spaces do not count: a
            // nine-character entry padded with spaces is still rejected, while any ten characters
            // pass.
            val phoneNumber = phoneBox.text.toString().trim()
            // Reject phone numbers shorter than 10 characters
            if (phoneNumber.length < 10) {
                Toast.makeText(this, "Invalid Phone Number", Toast.LENGTH_SHORT).show()
            } else {

                // sendMessage does not suspend: it shows the dialog, starts its own IO coroutine
                // and returns at once.
                lifecycleScope.launch {
                    sendMessage()
                }
            }
        }
    }

    private fun sendMessage() {
        // The dialog is shown before the background work and closed only in the finally block, so
        // it goes away on success, on failure and when nothing is written.
        val progressDialog = ProgressDialog(this)
        progressDialog.setMessage("Sending Message...")
        progressDialog.show()

        val etName = findViewById<TextInputEditText>(R.id.name)
        val etEmail = findViewById<TextInputEditText>(R.id.emaill)
        val etPhone = findViewById<TextInputEditText>(R.id.phone_no)
        val etMessage = findViewById<TextInputEditText>(R.id.upiidbox)


        // All views are read here on the main thread before the switch to IO; the coroutine only
        // sees these captured strings.
        val fullName = etName.text.toString().trim()
        val email = etEmail.text.toString().trim()
        val phoneNumber = etPhone.text.toString().trim()
        val message = etMessage.text.toString().trim()

        // IO Dispatcher for background work
        CoroutineScope(Dispatchers.IO).launch {
            try {

                val sharedPreferences = getSharedPreferences("userid", Context.MODE_PRIVATE)
                val userId = sharedPreferences.getString("userid", "")

                // With no stored user id (missing or empty) the write is skipped and no toast
                // appears; only the dialog dismissal in finally runs.
                if (!userId.isNullOrEmpty()) {
                    val request = PutItemRequest {
                        tableName = "ytpromotionmessage"
                        item = mapOf(
                            "userid" to AttributeValue.S(userId),  // Partition key
                            "name" to AttributeValue.S(fullName),
                            "email" to AttributeValue.S(email),
                            "contactnumber" to AttributeValue.S(phoneNumber),
                            "message" to AttributeValue.S(message)
                            )
                    }
                    // putItem suspends on the IO dispatcher; any exception it raises, such as a
                    // network or service error, lands in the catch block and produces the failure
                    // toast.
                    client.putItem(request)
                    // Toasts must be shown on the main thread
                    withContext(Dispatchers.Main) {
                        Toast.makeText(this@Contact_us, "Message Sent!", Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                Log.e("ContactUsActivity", "Error while sending message", e)
                withContext(Dispatchers.Main) {
                    Toast.makeText(this@Contact_us, "Message not sent, please try again", Toast.LENGTH_SHORT).show()
                }
            } finally {
                // Hide progress dialog regardless of success or failure
                withContext(Dispatchers.Main) {
                    progressDialog.dismiss()
                }
            }
        }
    }

    // Function to extract the first name for easier handling
    private fun getFirstName(fullName: String): String {
        val parts = fullName.split(" ")
        return if (parts.isNotEmpty()) parts[0] else fullName
    }
}
