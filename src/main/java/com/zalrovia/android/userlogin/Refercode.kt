/*
 * Collects an optional referral code after login and records it. Skip just moves on to
 * SplashScreen. Next looks the code up in the usertoemail table. On a match it saves the
 * referrer's email and the code to SharedPreferences, writes a pending row to the referrals table,
 * then moves on to SplashScreen. The DynamoDB calls run on Dispatchers.IO inside lifecycleScope,
 * so they stop if the activity is destroyed, while toasts and navigation stay on the main thread.
 */
package com.zalrovia.android.userlogin

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import aws.sdk.kotlin.services.dynamodb.model.AttributeValue
import aws.sdk.kotlin.services.dynamodb.model.PutItemRequest
import aws.sdk.kotlin.services.dynamodb.model.QueryRequest
import com.google.android.material.textfield.TextInputEditText
import com.zalrovia.android.MyApp
import com.zalrovia.android.R
import com.zalrovia.android.SplashScreen
import com.zalrovia.android.utils.startActivityWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class Refercode : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_referral_code)

        val skip = findViewById<Button>(R.id.skip)
        val next = findViewById<Button>(R.id.next)


        skip.setOnClickListener {

            // SplashScreen is started before finish(), so the user lands there without any
            // referral being stored.
            startActivityWrapper(this@Refercode, SplashScreen::class.java)
            val sharedPreferences = getSharedPreferences("userid", Context.MODE_PRIVATE)
            val userid = sharedPreferences.getString("userid", "")
            finish()
        }


        next.setOnClickListener {


            val refer = findViewById<TextInputEditText>(R.id.referc)

            val referCode = refer.text.toString().trim()

            // Empty input never reaches the network; it only shows a toast.
            if (!refer.text.isNullOrEmpty()) {
                val ddbClient = (application as MyApp).client
                val useremail =
                    getSharedPreferences("Email", Context.MODE_PRIVATE).getString("Email", "")
                val name = getSharedPreferences("Name", Context.MODE_PRIVATE).getString("Name", "")

                lifecycleScope.launch {
                    try {
                        // The entered code is treated as a userid. A Query on that key in
                        // usertoemail finds the referrer; for example, code "ab12" matches only
                        // rows whose userid is exactly "ab12".
                        val queryRequest = QueryRequest {
                            tableName =
                                "usertoemail"
                            keyConditionExpression =
                                "userid = :userid"
                            expressionAttributeValues = mapOf(
                                ":userid" to AttributeValue.S(referCode)

                            )
                        }

                        val queryResponse = withContext(Dispatchers.IO) {
                            ddbClient.query(queryRequest)
                        }

                        val items = queryResponse.items

                        // A null or empty result means no such user, so nothing is stored and a
                        // toast asks for a valid code.
                        if (items != null && items.isNotEmpty()) {
                            // Only the first match is used, and a missing email attribute stores
                            // an empty string.
                            val referemail = items[0]["email"]?.asS() ?: ""


                            val sharedPreferences =
                                getSharedPreferences("referemail", Context.MODE_PRIVATE)
                            val editor = sharedPreferences.edit()
                            editor.putString("referemail", referemail)
                            editor.apply()


                            // Email and name are read from the Email and Name preferences. Each
                            // row starts with status pending and referredby set to the entered
                            // code.
                            val referralRequest = PutItemRequest {
                                tableName = "referrals"
                                item = mapOf(
                                    "useremail" to AttributeValue.S(useremail!!),
                                    "referredby" to AttributeValue.S(referCode),
                                    "username" to AttributeValue.S(name.toString()),
                                    "status" to AttributeValue.S("pending"),


                                    )
                            }


                            withContext(Dispatchers.IO) {
                                ddbClient.putItem(referralRequest)
                            }



                            // Store reference code in SharedPreferences
                            val referCodeEditor =
                                getSharedPreferences("refercode", Context.MODE_PRIVATE).edit()
                            referCodeEditor.putString("refercode", referCode)
                            referCodeEditor.apply()

                            // Navigation happens only after putItem returns, so a failed write
                            // keeps the user on this screen.
                            startActivityWrapper(this@Refercode, SplashScreen::class.java)
                            finish()


                        } else {
                            Toast.makeText(
                                this@Refercode,
                                "Please Enter Valid ReferCode",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } catch (e: Exception) {
                        Log.e("rewardstatus", "Error while getting withdrawals", e)
                        Toast.makeText(this@Refercode, "ReferCode not saved, please try again", Toast.LENGTH_SHORT).show()

                    }
                }
            } else {
                Toast.makeText(this, "Please Enter ReferCode to Continue", Toast.LENGTH_SHORT)
                    .show()
            }



        }
    }


}
