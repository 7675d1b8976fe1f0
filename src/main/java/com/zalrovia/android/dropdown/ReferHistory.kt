/*
 * Lists the signed-in user's referrals from the DynamoDB table referrals. The user id comes from
 * shared preferences, the query uses MyApp's shared client, and each item becomes a History row
 * shown through HistoryAdapter. getReferrals switches between a progress bar, the list and the
 * noresult panel. It runs when the view is created and again on each later resume.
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

class ReferHistory : Fragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var historyList: List<History>
    /**
     * Set in onCreateView from the MyApp instance, so it must not be read before the view is
     * created.
     */
    lateinit var client: DynamoDbClient
    private lateinit var historyAdapter: HistoryAdapter
    private lateinit var noresult: RelativeLayout



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment



        val view = inflater.inflate(R.layout.app_bar_main, container, false)

        recyclerView = view.findViewById(R.id.video_recycler)
        noresult = view.findViewById(R.id.noresult)
        val application = requireActivity().application as MyApp
         client = application.client

        lifecycleScope.launch {
            val deferred = async { getReferrals() }
            deferred.await()
        }

        return view
    }


    /**
     * Must run on the main thread because it changes view visibility; the DynamoDB query is its
     * only suspending step.
     */
    suspend fun getReferrals() {
        val root = view
        val processVideo = root?.findViewById<ProgressBar?>(R.id.processvideo)
        recyclerView.visibility = View.GONE
        processVideo?.visibility = View.VISIBLE

        try {
            val sharedPreferences = requireActivity().getSharedPreferences("userid", Context.MODE_PRIVATE)
            val userId = sharedPreferences.getString("userid", "")
            // An empty or missing id skips the query and shows the noresult panel; the list stays
            // hidden.
            if (userId.isNullOrEmpty()) {
                processVideo?.visibility = View.GONE
                noresult.visibility = View.VISIBLE
                return
            }
            // Queries by the referredby key: with userId abc, only items whose referredby equals
            // abc are returned.
            val queryRequest = QueryRequest {
                tableName = "referrals"
                keyConditionExpression = "referredby = :userId"
                expressionAttributeValues = mapOf(":userId" to AttributeValue.S(userId))
            }

            val response = client.query(queryRequest)
            // A null item list throws here and lands in the catch block, which shows the noresult
            // panel.
            val referrals = response.items!!
            if (referrals.isNotEmpty()) {
                historyList = convertToHistoryList(response.items)

                historyAdapter = HistoryAdapter(historyList)
                recyclerView.layoutManager = LinearLayoutManager(requireContext())
                recyclerView.adapter = historyAdapter
                recyclerView.visibility = View.VISIBLE
                processVideo?.visibility = View.GONE
                noresult.visibility = View.GONE
            } else {
                recyclerView.visibility = View.GONE
                processVideo?.visibility = View.GONE
                noresult.visibility = View.VISIBLE

            }
            Log.e("getTask", "done")
        } catch (ex: Exception) {
            Log.e("LoginActivity", "Error while getting tasks", ex)
            processVideo?.visibility = View.GONE
            noresult.visibility = View.VISIBLE
        }
    }

    /**
     * A missing username or useremail attribute appears as the text null in the row, while a
     * missing status becomes an empty amount.
     */
    fun convertToHistoryList(scanResponse: List<Map<String, AttributeValue>>?): List<History> {

        val rows = mutableListOf<History>()
        for (item in scanResponse!!) {
            rows.add(
                History(
                    title = "Referral",
                    payeeName = "Referred to: ${item["username"]?.asS()}",
                    amount = item["status"]?.asS() ?: "",
                    walletName = "Email: ${item["useremail"]?.asS()}",
                )
            )
        }
        // Rows are shown in reverse of the query's order: items A, B, C come out as C, B, A.
        return rows.reversed()
    }
    /**
     * onCreateView already starts a load, so the first resume skips it to avoid querying twice;
     * later resumes reload.
     */
    private var isFirstResume = true
    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        if (!isFirstResume)
        {
            lifecycleScope.launch {
                val deferred = async { getReferrals() }
                deferred.await()
            }
        }
        isFirstResume = false
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
