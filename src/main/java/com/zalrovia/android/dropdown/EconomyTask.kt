/*
 * Shows the videos of one category from a DynamoDB table, together with the current user's
 * registered tasks. On view creation, and on every resume after the first, it queries the user's
 * task rows, turns them into a JSON array and saves it in the "tasklist" preferences. Only after
 * that does it query the "videolist" table for type "economy". The video step reads the saved JSON
 * back as JSONObjects and passes them, with the video list, to VideoAdapter, so the task query
 * must finish first. The user id comes from the "userid" preferences, and an empty id leads to the
 * no-result view.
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
import com.google.gson.Gson
import com.zalrovia.android.HomeActivity
import com.zalrovia.android.MyApp
import com.zalrovia.android.R
import com.zalrovia.android.Video
import com.zalrovia.android.VideoAdapter
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class EconomyTask : Fragment() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var videoAdapter: VideoAdapter
    private lateinit var noresult:RelativeLayout
    private lateinit var videoList: List<Video>
    lateinit var client: DynamoDbClient
    /**
     * Lets onResume skip its first call, because onCreateView has already started the load for
     * that first appearance.
     */
    private var isFirstResume = true
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.app_bar_main, container, false)
        recyclerView = rootView.findViewById(R.id.video_recycler)
        noresult=rootView.findViewById(R.id.noresult)
        // The client must be assigned before the coroutine below calls query on it.
        client = (requireActivity().application as MyApp).client
        lifecycleScope.launch {
            // async followed by await runs getTasks to completion before getvideos starts, so the
            // task JSON is already stored when the adapter is built.
            val deferred = async { getTasks() }
            deferred.await()
            getvideos("economy")
        }
        return rootView
    }

    private suspend fun getTasks() {
        try {
            val sharedPref =requireActivity().getSharedPreferences("userid", Context.MODE_PRIVATE)
            val userId =sharedPref.getString("userid", "")
                // A missing or empty id returns without querying, and any "tasklist" value stored
                // earlier stays in place.
                if (userId==null || userId.isEmpty()){
                    return
                }
            // The key condition on the partition key userid returns every task row of this user.
            val request = QueryRequest {
                tableName = "tasksregistered"
                keyConditionExpression = "userid = :userid"
                expressionAttributeValues = mapOf(":userid" to AttributeValue.S(userId))
            }

            val response = client.query(request)

            // With no task rows, the stored "tasklist" is not overwritten, so the previous list is
            // still what getvideos reads.
            if (response.items!!.isNotEmpty()) {
                val json = extractJsonFromScanResponse(response.items)
                val sharedPrefs = requireActivity().getSharedPreferences("tasklist", Context.MODE_PRIVATE)
                val editor = sharedPrefs.edit()
                // The items are non-empty here, so extractJsonFromScanResponse returns a JSON
                // string rather than null.
                editor.putString("tasklist", json.toString())
                editor.apply()

                Log.e("json", json.toString())
            }
            Log.e("getTask", "done")
        } catch (e: Exception) {
            // Every failure, including query errors, is logged and swallowed, so the caller still
            // goes on to getvideos.
            Log.e("LoginActivity", "Error while getting tasks", e)
        }
    }

    private suspend fun getvideos(type:String) {
        // Not view: it is still null when the answers come before onCreateView has returned
        val rootView = recyclerView.parent as View
        var progressbar=rootView?.findViewById<ProgressBar>(R.id.processvideo)
        // The list is hidden and the spinner shown while loading, and every branch below hides the
        // spinner again.
        recyclerView.visibility = View.GONE
        progressbar!!.visibility= View.VISIBLE
        try {
            val sharedPref =requireActivity().getSharedPreferences("userid", Context.MODE_PRIVATE)
            val userId =sharedPref.getString("userid", "")
            // A missing key also yields "" through the getString default, so both cases show the
            // no-result view.
            if (userId == ""){
                progressbar.visibility= View.GONE
                noresult.visibility= View.VISIBLE
                return
            }
            val request = QueryRequest {
                tableName = "videolist"
                keyConditionExpression = "videotype = :videotype"
                expressionAttributeValues = mapOf(":videotype" to AttributeValue.S(type))
            }
            val response = client.query(request)
            Log.e("list", response.toString())
            // Null items make this comparison false and lead to the else branch, where
            // convertTovideoList returns an empty list.
            if (response.items?.isEmpty() == true) {
                recyclerView.visibility = View.GONE
                progressbar.visibility= View.GONE
                noresult.visibility= View.VISIBLE
            } else {
                videoList = convertTovideoList(response.items)
                Log.e("yha","aagye")
                val layoutManager = LinearLayoutManager(requireContext())
                recyclerView.setLayoutManager(layoutManager)
                val sharedPrefs =
                    requireActivity().getSharedPreferences("tasklist", Context.MODE_PRIVATE)
                val tasklist = sharedPrefs.getString("tasklist", "")
                val objList = mutableListOf<JSONObject>()
                // Each element of the stored JSON array becomes a JSONObject for the adapter, and
                // objList stays empty when nothing was stored.
                if (!tasklist.equals("")) {
                    val jsonArray = JSONArray(tasklist)
                    for (i in 0 until jsonArray.length()) {
                        val obj = jsonArray.getJSONObject(i)
                        objList.add(obj)
                    }
                }
                videoAdapter = VideoAdapter(videoList, requireContext(), objList)
                recyclerView.adapter = videoAdapter
                recyclerView.visibility = View.VISIBLE
                progressbar.visibility = View.GONE
                noresult.visibility = View.GONE

            }
        }catch (e:Exception){
            // Any error, including a failed price parse or bad task JSON, ends with the spinner
            // hidden and the no-result view shown.
            Log.e("listvideo",e.message.toString())
            progressbar.visibility= View.GONE
            noresult.visibility= View.VISIBLE
        }

    }

    /**
     * Maps each row to a HomeActivity.Task with empty-string defaults and serialises the list with
     * Gson, returning null for an empty list.
     */
    fun extractJsonFromScanResponse(scanResponse: List<Map<String, AttributeValue>>?): String? {
        val taskList = mutableListOf<HomeActivity.Task>() // Create a list to hold tasks

        if (scanResponse!!.isNotEmpty()) {
            for (item in scanResponse) {
                val text = item["amount"]?.asS()
                // The amount string is parsed as a Double and then truncated by toInt, so "12.75"
                // becomes 12, and a missing amount becomes 0.
                val money = text?.toDouble() ?: 0.0
                val task = HomeActivity.Task(
                    userid = item["userid"]?.asS() ?: "",
                    videoid = item["videoid"]?.asS() ?: "",
                    status = item["status"]?.asS() ?: "",
                    unique = item["unique"]?.asS() ?: "",
                    amount = money.toInt()
                )
                taskList.add(task)
            }

            return Gson().toJson(taskList)
        } else {
            // Handle the case when the scanResponse is empty
            return null
        }
    }
    private fun convertTovideoList(items: List<Map<String, AttributeValue>>?): List<Video> {
        val videoList = mutableListOf<Video>()
        items?.forEach { item ->
            val video = Video(
                title = item["title"]?.asS() ?: "",
                price= (item["price"]?.asS() ?: "").toDouble(),
                thumburl = item["thumbnailurl"]?.asS() ?: "",
                secretcode = item["secretcode"]?.asS() ?: "",
                videoid = item["videoid"]?.asS() ?: "",
                searchterm = item["searchterm"]?.asS() ?: "",
                videotype = item["videotype"]?.asS() ?: "",
                videowatchtime = item["watchtime"]?.asS() ?: "",
                duration = item["duration"]?.asS() ?: "",
                channelname=item["channel"]?.asS() ?: ""
            )
            videoList.add(video)
        }
        // The videos appear in the reverse of the order the query returned them.
        return videoList.reversed()
    }

    override fun onPause() {
        super.onPause()
    }
    override fun onResume() {
        // Each later resume repeats the same task-then-video load that onCreateView performs.
        if (!isFirstResume) {
            lifecycleScope.launch {
               val deferred= async {
                    getTasks()
                }
                deferred.await()
                getvideos("economy")
            }// Check if it's not the first resume
        }
        // The flag is cleared after the check, so only the very first resume is skipped.
        isFirstResume = false // Set isFirstResume to false after the first resume
        super.onResume()
    }
    override fun onDestroy() {
        super.onDestroy()
    }
}
