/*
 * Shows the current user's withdrawal records from the DynamoDB "withdrawals" table in a list.
 * onCreateView inflates the layout, takes the shared DynamoDB client from the application object
 * and starts the first load. Every later onResume starts the load again. getWithdrawals switches
 * between a progress bar, the list and a no-result view, and hands the returned items to
 * convertToHistoryList, which turns them into History rows for HistoryAdapter.
 */
package com.zalrovia.android.dropdown

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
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

class WithdrawHistory : Fragment() {
    /**
     * Set from the application in onCreateView, so it must be assigned before getWithdrawals runs.
     */
    lateinit var client : DynamoDbClient
    private lateinit var historyAdapter: HistoryAdapter
    private lateinit var noresult : RelativeLayout
    private lateinit var recyclerView : RecyclerView


    /**
     * Replaced with a fresh list on each load that returns items; it stays unchanged when nothing
     * is found.
     */
    private var historyList = listOf<History>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.app_bar_main, container, false)
        recyclerView = view.findViewById(R.id.video_recycler) as RecyclerView
        noresult = view.findViewById(R.id.noresult) as RelativeLayout
        val myApp = requireActivity().application as MyApp
        client = myApp.client
        // Started in lifecycleScope, so the load is cancelled when the fragment is destroyed; the
        // async is awaited at once and gives no extra parallel work.
        lifecycleScope.launch { async{getWithdrawals()}.await()}
        return view
    }

    suspend fun getWithdrawals(){
        // The progress bar is looked up through the fragment's current view and may be null, so
        // every change to it uses a safe call.
        val processVideo= view?.findViewById(R.id.processvideo) as ProgressBar?
        recyclerView.visibility = View.GONE
        processVideo?.visibility = View.VISIBLE
        try{
            // The user id comes from the private "userid" preferences file, with an empty string
            // when it is missing.
            val sharedPreferences = requireActivity().getSharedPreferences("userid", Context.MODE_PRIVATE)
            val userid = sharedPreferences.getString("userid", "")

            // Without a stored user id no query is sent, and the no-result view is shown.
            if(userid.isNullOrEmpty()){
                processVideo?.visibility = View.GONE
                noresult.visibility = View.VISIBLE
                return
            }

            // The query suspends until DynamoDB answers; any exception it throws ends up in the
            // catch block below.
            val response = client.query(QueryRequest{
                tableName = "withdrawals"
                // Only items whose userid key equals the stored id are returned.
                keyConditionExpression = "userid = :userid"
                expressionAttributeValues = mapOf(
                    ":userid" to AttributeValue.S(userid)
                )
            })

                var items = response.items
                // A null items list throws here and is handled by the catch below, which logs and
                // shows the no-result view.
                if(!items!!.isEmpty()) {
                    historyList = convertToHistoryList(items)
                    Log.e("with", historyList.toString())
                    historyAdapter = HistoryAdapter(historyList)
                    recyclerView.layoutManager = LinearLayoutManager(requireContext())
                    recyclerView.adapter = historyAdapter
                    recyclerView.visibility = View.VISIBLE
                    processVideo?.visibility = View.GONE
                    noresult.visibility = View.GONE

                }   else{
                recyclerView.visibility = View.GONE
                processVideo?.visibility = View.GONE
                noresult.visibility = View.VISIBLE
            }
                Log.e("getTask","done")

        }catch (e:Exception){
            Log.e("LoginActivity", "Error while getting tasks", e)
            processVideo?.visibility = View.GONE
            noresult.visibility = View.VISIBLE

        }
    }


    /**
     * Missing method or status values become empty strings, while a missing upiid or amount
     * becomes the text "null", e.g. "Amount: null".
     */
    fun convertToHistoryList(scanResponse: List<Map<String, AttributeValue>>): List<History> {
        val rows = mutableListOf<History>()

        if (!scanResponse.isNullOrEmpty()) {
            for (item in scanResponse) {
                // Extract attributes from each item
                val method = item["method"]?.asS() ?: ""
                val paidTo = "Withdrawal to: ${item["upiid"]?.asS().toString()}"
                val status = item["status"]?.asS() ?: ""
                val amount = "Amount: ${item["amount"]?.asS().toString()}"
                // Create History entry and add to list
                val history = History(method, paidTo, status, amount)
                rows.add(history)
            }
        }

        // Reversing puts the last item the query returned first, e.g. items A, B, C are shown as
        // C, B, A.
        return rows.reversed()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * The first onResume comes right after onCreateView, which has already started a load, so that
     * resume skips it.
     */
    private var isFirstResume = true

    override fun onResume() {
        // Ensure certain actions run only on subsequent resume() calls
        if (!isFirstResume) {
            lifecycleScope.launch { async { getWithdrawals() }.await() }
        }
        isFirstResume = false
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
