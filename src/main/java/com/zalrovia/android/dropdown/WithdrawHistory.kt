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
    lateinit var client : DynamoDbClient
    private lateinit var historyAdapter: HistoryAdapter
    private lateinit var noresult : RelativeLayout
    private lateinit var recyclerView : RecyclerView


    private var videoList = listOf<History>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.app_bar_main, container, false)
        recyclerView = view.findViewById(R.id.video_recycler) as RecyclerView
        noresult = view.findViewById(R.id.noresult) as RelativeLayout
        val myApp = requireActivity().application as MyApp
        client = myApp.client
        // Loads the withdrawal list once when the view is built; later reloads come from onResume.
        lifecycleScope.launch { async{getTasks()}.await()}
        return view
    }

    suspend fun getTasks(){
        // view may be null when this runs, so every progress-bar update is optional.
        val videoPb= view?.findViewById(R.id.processvideo) as ProgressBar?
        recyclerView.visibility = View.GONE
        videoPb?.visibility = View.VISIBLE
        try{
            val sharedPreferences = requireActivity().getSharedPreferences("userid", Context.MODE_PRIVATE)
            val userid = sharedPreferences.getString("userid", "")

            // Without a stored user id no query is sent, and the no-result view is shown.
            if(userid.isNullOrEmpty()){
                videoPb?.visibility = View.GONE
                noresult.visibility = View.VISIBLE
                return
            }

            // Returns only the items in "withdrawals" whose key userid equals the stored id.
            val responseQuery = client.query(QueryRequest{
                tableName = "withdrawals"
                keyConditionExpression = "userid = :userid"
                expressionAttributeValues = mapOf(
                    ":userid" to AttributeValue.S(userid)
                )
            })

                var after = responseQuery.items
                // A null items list throws here and is handled by the catch below, which logs and
                // shows the no-result view.
                if(!after!!.isEmpty()) {
                    var newText = extractJsonFromScanResponse(after)
                    videoList = newText
                    Log.e("with", videoList.toString())
                    historyAdapter = HistoryAdapter(videoList)
                    recyclerView.layoutManager = LinearLayoutManager(requireContext())
                    recyclerView.adapter = historyAdapter
                    recyclerView.visibility = View.VISIBLE
                    videoPb?.visibility = View.GONE
                    noresult.visibility = View.GONE

                }   else{
                recyclerView.visibility = View.GONE
                videoPb?.visibility = View.GONE
                noresult.visibility = View.VISIBLE
            }
                Log.e("getTask","done")

        }catch (e:Exception){
            Log.e("LoginActivity", "Error while getting tasks", e)
            videoPb?.visibility = View.GONE
            noresult.visibility = View.VISIBLE

        }
    }


    fun extractJsonFromScanResponse(scanResponse: List<Map<String, AttributeValue>>): List<History> {
        val jsonList = mutableListOf<History>()

        if (!scanResponse.isNullOrEmpty()) {
            for (items in scanResponse) {
                // Extract attributes from each item
                val status = items["method"]?.asS() ?: ""
                val accno = "Withdrawal to: ${items["upiid"]?.asS().toString()}"
                val date = items["status"]?.asS() ?: ""
                val id = "Amount: ${items["amount"]?.asS().toString()}"
                // Create History entry and add to list
                val jsonObject = History(status, accno, date, id)
                jsonList.add(jsonObject)
            }
        }

        // Reversed so that the last item of the query result is shown first.
        return jsonList.reversed()
    }

    override fun onPause() {
        super.onPause()
    }

    private var isFirstResume = true

    override fun onResume() {
        // Ensure certain actions run only on subsequent resume() calls
        if (!isFirstResume) {
            lifecycleScope.launch { async { getTasks() }.await() }
        }
        isFirstResume = false
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
