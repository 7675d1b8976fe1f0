/*
 * Lets the user pick two images from the gallery, uploads both to Firebase Storage, then stores
 * their download URLs as proof on the user's row in the DynamoDB table tasksregistered and
 * refreshes a cached task list. The picks land in imageUri1 and imageUri2 through two result
 * launchers, and the upload button shows only once both are set. uploadImages starts both uploads
 * at once and then reads their results in a fixed chain: image 1's upload, its URL, image 2's
 * upload, its URL. Only after that does a coroutine call createtask, which needs image1url and
 * image2url, and on success gettasks, before the activity closes.
 */
package com.zalrovia.android

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope

import aws.sdk.kotlin.services.dynamodb.DynamoDbClient
import aws.sdk.kotlin.services.dynamodb.model.AttributeAction
import aws.sdk.kotlin.services.dynamodb.model.AttributeValue
import aws.sdk.kotlin.services.dynamodb.model.AttributeValueUpdate
import aws.sdk.kotlin.services.dynamodb.model.QueryRequest
import aws.sdk.kotlin.services.dynamodb.model.UpdateItemRequest

import com.google.firebase.storage.FirebaseStorage
import com.google.gson.Gson

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SubmitProofActivity : AppCompatActivity() {

    private lateinit var btnSelectImage1: Button
    private lateinit var btnSelectImage2: Button
    private lateinit var btnUpload: Button
    lateinit var progressBar: ProgressBar
    private lateinit var imagePreview1: ImageView
    private lateinit var imagePreview2: ImageView
    private lateinit var cardImage1: CardView
    private lateinit var cardImage2: CardView
    /**
     * These hold the download URLs. createtask writes them as proofstart and proofend, so it may
     * run only after both are set.
     */
    var image1url = ""
    var image2url = ""
    private var imageUri1: Uri? = null
    private var imageUri2: Uri? = null
    private val storage = FirebaseStorage.getInstance()
    /**
     * Assigned in onCreate from the application's client, so this activity shares it rather than
     * building its own.
     */
    lateinit var client: DynamoDbClient

    /**
     * Registered as a field initializer, so registration happens before the activity starts, as
     * the result API requires. A canceled pick or a result with no intent keeps the earlier
     * choice. An OK result with no URI clears it and hides the upload button.
     */
    private val selectImage1Launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK && it.data != null) {
                val data = it.data!!
                imageUri1 = data.data
                cardImage1.visibility = View.VISIBLE
                imagePreview1.setImageURI(imageUri1)
                // Both launchers run this same check, so the button appears after the second of
                // the two picks, in either order.
                btnUpload.visibility = if (imageUri1 != null && imageUri2 != null) View.VISIBLE else View.GONE
            }
        }

    private val selectImage2Launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK && it.data != null) {
                val data = it.data!!
                imageUri2 = data.data
                cardImage2.visibility = View.VISIBLE
                imagePreview2.setImageURI(imageUri2)
                btnUpload.visibility = if (imageUri1 != null && imageUri2 != null) View.VISIBLE else View.GONE
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.submit_proof_activity)

        btnSelectImage1 = findViewById(R.id.btnSelectImage1)
        btnSelectImage2 = findViewById(R.id.btnSelectImage2)
        btnUpload = findViewById(R.id.btnUpload)
        progressBar = findViewById(R.id.progressBar)
        imagePreview1 = findViewById(R.id.imagePreview1)
        imagePreview2 = findViewById(R.id.imagePreview2)
        cardImage1 = findViewById(R.id.cardImage1)
        cardImage2 = findViewById(R.id.cardImage2)
        client = (application as MyApp).client

        btnSelectImage1.setOnClickListener {
            selectImage(1)
        }

        btnSelectImage2.setOnClickListener {
            selectImage(2)
        }

        btnUpload.setOnClickListener {
            uploadImages()
        }
    }

    /**
     * Maps 1 and 2 to the matching launcher, and any other value launches nothing. ACTION_PICK
     * with an image MIME type asks a gallery app for one image, whose URI comes back through that
     * launcher.
     */
    private fun selectImage(requestCode: Int) {

        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        when (requestCode) {
            1 -> selectImage1Launcher.launch(intent)
            2 -> selectImage2Launcher.launch(intent)
        }
    }

    private fun uploadImages() {

        // The button is normally hidden until both URIs exist, so this check only matters if the
        // method is reached some other way.
        if (imageUri1 == null || imageUri2 == null) {
            Toast.makeText(this, "Please select both images", Toast.LENGTH_SHORT).show()
            return
        }

        progressBar.visibility = View.VISIBLE
        // Hiding the button stops a second tap from starting another pair of uploads. Every
        // failure branch below shows it again.
        btnUpload.visibility = View.GONE

        // Each image gets a random UUID name under images/, so each submission writes new files
        // instead of replacing earlier ones.
        val imageRef1 = storage.reference.child("images/${UUID.randomUUID()}.jpg")
        val imageRef2 = storage.reference.child("images/${UUID.randomUUID()}.jpg")
        // Both uploads start here and run in parallel. The listeners below only fix the order in
        // which the results are read, and a listener added to a task that has already finished
        // still fires.
        val uploadTask1 = imageRef1.putFile(imageUri1!!)
        val uploadTask2 = imageRef2.putFile(imageUri2!!)

        uploadTask1.addOnSuccessListener {

            imageRef1.downloadUrl.addOnSuccessListener { uri ->
                Log.d("FirebaseStorage", "Image 1 URL: $uri")
                image1url = uri.toString()
                // Image 2's listener is attached only after image 1's URL is known, so image1url
                // is set before image2url.
                uploadTask2.addOnSuccessListener {
                    imageRef2.downloadUrl.addOnSuccessListener { uri ->
                        Log.d("FirebaseStorage", "Image 2 URL: $uri")
                        image2url = uri.toString()
                        progressBar.visibility = View.GONE
                        Toast.makeText(this, "Images uploaded successfully!", Toast.LENGTH_SHORT)
                            .show()
                        // lifecycleScope runs on the main thread and is canceled when the activity
                        // is destroyed, so the save and the refresh stop if the activity goes
                        // away.
                        lifecycleScope.launch {
                            val saveJob = async {
                                createtask()
                            }
                            // False means there is no user id, the videoid extra is missing, or
                            // the update failed. The progress bar is already hidden, so only the
                            // button comes back, and a retry uploads both images again under new
                            // names.
                            if (!saveJob.await()) {
                                btnUpload.visibility = View.VISIBLE
                                Toast.makeText(this@SubmitProofActivity, "The proof could not be saved, please try again", Toast.LENGTH_SHORT).show()
                                return@launch
                            }
                            val tasksJob = async {
                                gettasks()
                            }
                            // gettasks returns nothing and only logs its errors, so the activity
                            // finishes even when the refresh fails.
                            tasksJob.await()

                            finish()
                        }

                    }.addOnFailureListener {
                        // Reached when image 2 has uploaded but its download URL request fails.
                        progressBar.visibility = View.GONE
                        btnUpload.visibility = View.VISIBLE
                        Toast.makeText(this, "Failed to upload Image 2", Toast.LENGTH_SHORT).show()
                    }
                }.addOnFailureListener {
                    // Reached when image 2's upload itself fails.
                    progressBar.visibility = View.GONE
                    btnUpload.visibility = View.VISIBLE
                    Toast.makeText(this, "Failed to upload Image 2", Toast.LENGTH_SHORT).show()
                }
            }.addOnFailureListener {
                // Reached when image 1 has uploaded but its download URL request fails.
                progressBar.visibility = View.GONE
                btnUpload.visibility = View.VISIBLE
                Toast.makeText(this, "Failed to upload Image 1", Toast.LENGTH_SHORT).show()
            }
        }.addOnFailureListener {
            // Reached when image 1's upload itself fails.
            progressBar.visibility = View.GONE
            btnUpload.visibility = View.VISIBLE
            Toast.makeText(this, "Failed to upload Image 1", Toast.LENGTH_SHORT).show()
        }
    }

    /** True once the task is pending with both proofs. */
    suspend fun createtask(): Boolean {
        // The dialog is dismissed in finally, so it closes on success, on an empty user id and on
        // any exception.
        val progressDialog = ProgressDialog(this);
        progressDialog.setMessage("Processing task...");
        progressDialog.show()
        try {
            val useridPrefs = getSharedPreferences("userid", Context.MODE_PRIVATE)
            // A stored id that is empty or absent skips the update, and the method returns false.
            val userid = useridPrefs.getString("userid", "") ?: ""
            val emailPrefs = getSharedPreferences("Email", Context.MODE_PRIVATE)
            emailPrefs.getString("Email", "")
            if (userid != "") {

                // The key is userid plus videoid from the launching intent. A missing extra throws
                // at the !!, is caught below, and gives false.
                val updateRequest = UpdateItemRequest {
                    tableName = "tasksregistered"
                    key = mapOf(
                        "userid" to AttributeValue.S(userid),
                        "videoid" to AttributeValue.S(intent.getStringExtra("videoid")!!),
                    )
                    // Put overwrites each attribute, so status becomes pending and both proof URLs
                    // replace any earlier ones. DynamoDB's UpdateItem creates the item if no row
                    // has this key.
                    attributeUpdates = mapOf(
                        "status" to AttributeValueUpdate {
                            value = AttributeValue.S("pending")
                            action = AttributeAction.Put
                        },
                        "proofstart" to AttributeValueUpdate {
                            value = AttributeValue.S(image1url)
                            action = AttributeAction.Put
                        },
                        "proofend" to AttributeValueUpdate {
                            value = AttributeValue.S(image2url)
                            action = AttributeAction.Put
                        }
                    )
                }

                // Any service or network error thrown here lands in the catch and yields false.
                client.updateItem(updateRequest)
                return true
            }

        } catch (e: Exception) {
            Log.e("EditProfileActivity", "Error while Sending Message", e)

        } finally {
            progressDialog.dismiss();
        }
        return false
    }

    /**
     * Turns raw DynamoDB rows into HomeActivity.Task objects and serializes the list with Gson.
     * Missing string attributes become empty strings.
     */
    private fun extractJsonFromDocumentList(items: List<Map<String, AttributeValue>>): String {

        // amount is stored as a string, parsed as a Double and then truncated. For example,
        // "12.75" gives 12 and a missing value gives 0. A non-numeric string throws, gettasks
        // catches it, and nothing is cached.
        val taskList = items.map { item ->
            HomeActivity.Task(
                userid = item["userid"]?.asS() ?: "",
                videoid = item["videoid"]?.asS() ?: "",
                status = item["status"]?.asS() ?: "",
                unique = item["unique"]?.asS() ?: "",
                amount = (item["amount"]?.asS()?.toDouble() ?: 0.0).toInt(),
            )
        }

        return Gson().toJson(taskList)
    }

    /**
     * Queries every row for the stored user id and caches them as JSON under tasklist in the
     * tasklist preferences, replacing the list saved before.
     */
    suspend fun gettasks() {
        val progressDialog = ProgressDialog(this);
        progressDialog.setMessage("Processing task...");
        progressDialog.show()
        try {
            val useridPrefs = getSharedPreferences("userid", Context.MODE_PRIVATE)
            val userid = useridPrefs.getString("userid", "") ?: ""
            if (userid != "") {

                val queryRequest = QueryRequest {
                    tableName = "tasksregistered"
                    keyConditionExpression = "userid = :userId"
                    expressionAttributeValues = mapOf(
                        ":userId" to AttributeValue.S(userid)
                    )
                }

                // The query runs on the IO dispatcher, while the rest of this method stays on the
                // caller's main thread.
                val tasks = withContext(Dispatchers.IO) { client.query(queryRequest) }
                // A null or empty result leaves the earlier cached list as it is instead of
                // writing an empty array.
                tasks.items?.let { items ->
                    if (items.isNotEmpty()) {
                        val json = extractJsonFromDocumentList(items)
                        val sharedPref = getSharedPreferences("tasklist", Context.MODE_PRIVATE)
                        val editor = sharedPref.edit()
                        editor.putString("tasklist", json)
                        // apply returns before the write reaches disk, but reads through the same
                        // preferences see the new value at once.
                        editor.apply()
                        Log.e("json", json)
                    }
                }

            }
        } catch (e: Exception) {
            Log.e("EditProfileActivity", "Error while getting withdrawals", e)

        } finally {
            progressDialog.dismiss();
        }
    }
}
