/*
 * Shows the current user's registered tasks as a list by querying a DynamoDB table on a user id
 * kept in shared preferences. onCreateView inflates the layout, takes the client from the
 * application object and starts the first load, and onResume reloads on each later resume.
 * getTasks switches between the progress bar, the list and the no-result view, and
 * convertToHistoryList turns each returned item into a History row.
 */
package com.zalrovia.android.dropdown

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import aws.sdk.kotlin.services.dynamodb.DynamoDbClient
import aws.sdk.kotlin.services.dynamodb.model.AttributeValue
import aws.sdk.kotlin.services.dynamodb.model.QueryRequest
import com.zalrovia.android.HistoryAdapter
import com.zalrovia.android.MyApp
import com.zalrovia.android.R
import com.zalrovia.android.utils.History
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class TaskHistory : Fragment() {
    /**
     * Set in onCreateView before the first getTasks call, which uses it for every query.
     */
    lateinit var client:DynamoDbClient
    private lateinit var noresult:RelativeLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var historyAdapter: HistoryAdapter
    /**
     * Replaced on each non-empty query result, and a new adapter is built around it each time.
     */
    private lateinit var historyList: List<History>



    @SuppressLint("NotifyDataSetChanged", "MissingInflatedId")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        // The list and no-result views are looked up before the load starts because getTasks
        // changes their visibility.
        val v = inflater.inflate(R.layout.app_bar_main, container, false)
        recyclerView = v.findViewById(R.id.video_recycler)
        noresult = v.findViewById(R.id.noresult)

        //setup connection
        client = (requireActivity().application as MyApp).client

        // Runs in the fragment's lifecycleScope, so the load is cancelled when the fragment's
        // lifecycle is destroyed.
        lifecycleScope.launch {
            val deferred= async { getTasks() }
            deferred.await()
        }


        return v
    }





    @SuppressLint("NotifyDataSetChanged")
    suspend fun getTasks() {
        // On the first load this runs before onCreateView has returned, so view is still null and
        // the ?. calls leave the progress bar untouched.
        val progress: ProgressBar? = view?.findViewById(R.id.processvideo)
        recyclerView.visibility = View.GONE
        progress?.visibility = View.VISIBLE

        try {

            // The default of an empty string sends a missing id into the no-result branch below.
            val sp = requireActivity().getSharedPreferences("userid", AppCompatActivity.MODE_PRIVATE)

            val userId = sp.getString("userid", "")
            //create the query request
            if (userId.isNullOrEmpty()){
                // With no stored user id, no query is made and the no-result view is shown.
                progress?.visibility = View.GONE
                noresult.visibility = View.VISIBLE
                return
            }
            // Matches items whose partition key userid equals the stored id.
            val queryRequest = QueryRequest {
                tableName = "tasksregistered"
                keyConditionExpression = "userid = :userid"
                expressionAttributeValues = mapOf(
                    ":userid" to AttributeValue.S(userId)
                )
            }

            //start the query
            val response = client.query(queryRequest)

            // response.items must not be null; check that it is not empty
            if (response.items!!.isNotEmpty()) {
                historyList = convertToHistoryList(response.items)

                historyAdapter = HistoryAdapter(historyList)
                recyclerView.layoutManager = LinearLayoutManager(requireContext())
                recyclerView.adapter = historyAdapter
                recyclerView.visibility = View.VISIBLE
                progress?.visibility = View.GONE
                noresult.visibility = View.GONE
            } else {

                recyclerView.visibility = View.GONE
                progress?.visibility = View.GONE
                noresult.visibility = View.VISIBLE
                // Handle the case where items are empty
            }




            Log.e("getTask", "done")

        } catch (e: Exception) {
            // Handle any errors or exceptions here
            Log.e("LoginActivity", "Error while getting tasks", e)
            // The list stays hidden here because it was set to GONE at the start of the method.
            progress?.visibility = View.GONE
            noresult.visibility = View.VISIBLE
        }
    }



    /**
     * Throws on a null list because of the !! check, and that exception reaches the catch in
     * getTasks.
     */
    fun convertToHistoryList(scanResponse: List<Map<String, AttributeValue>>?): List<History> {
        val rows = mutableListOf<History>()
        if(scanResponse!!.isNotEmpty()){
            for (item in scanResponse) {


                // A missing videoid makes the template print null, giving "Video Task ID: null".
                val taskId = "Video Task ID: ${item["videoid"]?.asS()}"
                // The status fills the amount slot and the amount the wallet slot; a missing
                // value becomes an empty string.
                val status = item["status"]?.asS() ?: ""
                val amount = item["amount"]?.asS() ?: ""
                val task = History("Task", taskId, status, amount )
                rows.add(task)
            }
        }

        // Reverses the order the query returned, so items A, B, C are shown as C, B, A.
        return rows.reversed()
    }
    override fun onPause() {
        super.onPause()
    }
    /**
     * Tells the first onResume, which follows onCreateView, apart from later ones.
     */
    private var isFirstResume = true

    override fun onResume() {


        // The first load is started from onCreateView, so only reload on later resumes
        if (isFirstResume.not()){
            lifecycleScope.launch {
                val deferred = async { getTasks() }
                deferred.await()
            }

        }
        // Cleared after every resume, so only the first resume skips the reload.
        isFirstResume = false
        super.onResume()
    }
    override fun onDestroy() {
        super.onDestroy()
    }

}
