/*
 * Shows premium videos loaded from DynamoDB, each matched against the current user's registered
 * tasks. On creation, and on every later resume, a coroutine runs getTasks to completion and then
 * getvideos. getTasks queries tasksregistered by the stored user id and caches the results as JSON
 * under "tasklist" in SharedPreferences. getvideos queries videolist by type and reads that cache
 * back for the adapter. The two steps share data only through SharedPreferences, so waiting for
 * getTasks is what gives the adapter current task data.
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

class PremiumTask : Fragment() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var videoAdapter: VideoAdapter
    private lateinit var videoList: List<Video>
    private lateinit var noresult : RelativeLayout
    lateinit var client: DynamoDbClient

    /**
     * onCreateView already starts a load, so this flag lets onResume skip the first resume instead
     * of querying twice.
     */
    private var isFirstResume = true
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.app_bar_main, container, false)
        recyclerView = rootView.findViewById(R.id.video_recycler)
        noresult = rootView.findViewById(R.id.noresult)
        // The client must be assigned before the coroutine below uses it.
        client = (requireActivity().application as MyApp).client

        lifecycleScope.launch {
            // Awaiting straight away makes the calls run in order. getvideos starts only after
            // getTasks has finished, including its apply, which updates the in-memory preferences
            // at once.
            val getTasksAsync = async { getTasks() }
            getTasksAsync.await()
            getvideos("premium")
        }

        return rootView
    }

    /**
     * With no stored user id, an empty result or any exception, this returns without touching
     * "tasklist", so the previously cached task list stays in use.
     */
    suspend fun getTasks() {
        try {
            val sharedPreferences = requireActivity().getSharedPreferences("userid", Context.MODE_PRIVATE)
            val userid = sharedPreferences.getString("userid", "")

            if (userid.isNullOrEmpty()) {
                return
            }

            val query = QueryRequest {
                tableName = "tasksregistered"
                // Only the partition key is matched, so every task row for this user is returned.
                keyConditionExpression = "userid = :userid"
                expressionAttributeValues = mapOf(
                    ":userid" to AttributeValue.S(userid)
                )
            }

            val response = client.query(query)
            val items = response.items
            if (items!!.isNotEmpty()) {
                val json = extractJsonFromScanResponse(items)

                // Store JSONArray in SharedPreferences
                val editor = requireActivity().getSharedPreferences("tasklist", Context.MODE_PRIVATE).edit()
                editor.putString("tasklist", json.toString())
                editor.apply()
                Log.e("json",json.toString())
            }

            Log.e("getTask","done")
        } catch (e: Exception) {
            Log.e("LoginActivity", "Error while getting tasks", e)
        }
    }

    private suspend fun getvideos(videotype: String) {
        // Not view: it is still null when the answers come before onCreateView has returned
        val progressbar = (recyclerView.parent as View).findViewById<ProgressBar>(R.id.processvideo)
        // The list is hidden and the spinner shown before querying, and every exit path below
        // hides the spinner again.
        recyclerView.visibility = View.GONE
        progressbar!!.visibility = View.VISIBLE
        try {
            val sharedPreferences = requireActivity().getSharedPreferences("userid", Context.MODE_PRIVATE)
            val userid = sharedPreferences.getString("userid", "")
            // Unlike getTasks, a missing user id here is reported to the user through the
            // no-result view.
            if (userid == "") {
                progressbar.visibility = View.GONE
                noresult.visibility = View.VISIBLE
                return
            }

            val request = QueryRequest {
                tableName = "videolist"
                keyConditionExpression = "videotype = :videotype"
                expressionAttributeValues = mapOf(
                    ":videotype" to AttributeValue.S(videotype)
                )
            }
            val response = client.query(request)
            Log.e("list",response.toString())
            // A null item list skips this branch, and convertTovideoList(null) returns an empty
            // list. The result is an empty visible list rather than the no-result view.
            if (response.items!=null && response.items!!.isEmpty()){
                recyclerView.visibility = View.GONE
                progressbar.visibility = View.GONE
                noresult.visibility = View.VISIBLE

            }else{
                videoList = convertTovideoList(response.items)

                Log.e("yha","aagye")

                recyclerView.layoutManager = LinearLayoutManager(requireContext())

                val preferences = requireActivity().getSharedPreferences("tasklist",
                    Context.MODE_PRIVATE)
                val tasklist = preferences.getString("tasklist","")
                val objList = ArrayList<JSONObject>()
                // An empty string means no task cache exists, and the adapter then receives an
                // empty list. Otherwise each array element is passed on as a JSONObject.
                if (tasklist != ""){
                    val jsonArray = JSONArray(tasklist)
                    for (i in 0 until jsonArray.length()){
                        val obj = jsonArray.getJSONObject(i)
                        objList.add(obj)
                    }
                }
                videoAdapter = VideoAdapter(videoList, requireContext(),objList)
                recyclerView.adapter = videoAdapter
                recyclerView.visibility = View.VISIBLE
                progressbar.visibility = View.GONE
                noresult.visibility = View.GONE

            }

        } catch (e:Exception){
            Log.e("listvideo",e.message.toString())
            progressbar.visibility = View.GONE
            noresult.visibility = View.VISIBLE
        }
    }
    /**
     * Builds one HomeActivity.Task per item, with missing attributes becoming "" or 0.0, and
     * serializes the list with Gson. It returns null only for an empty list. The amount is parsed
     * as a double and then truncated: "12.75" becomes 12.
     */
    fun extractJsonFromScanResponse(scanResponse: List<Map<String, AttributeValue>>?): String? {
        if (scanResponse!!.isEmpty()) {
            return null
        }

        val tasks = mutableListOf<HomeActivity.Task>()
        for (item in scanResponse) {
            val amount = item["amount"]?.asS()?.toDouble() ?: 0.0
            val videoid = item["videoid"]?.asS() ?: ""
            val userid = item["userid"]?.asS() ?: ""
            val status = item["status"]?.asS() ?: ""
            val unique = item["unique"]?.asS() ?: ""

            val task = HomeActivity.Task(userid, videoid, status, unique, amount.toInt())
            tasks.add(task)
        }

        return Gson().toJson(tasks)
    }

    /**
     * Every attribute is read as a string and defaults to "". Only price is converted, so "4.5"
     * becomes 4.5, while a missing or non-numeric price throws.
     */
    private fun convertTovideoList(
        items: List<Map<String, AttributeValue>>?
    ): List<Video> {
        val videoList = mutableListOf<Video>()
        if (items != null) {
            for (item in items) {
                val title = item["title"]?.asS() ?: ""
                val price = item["price"]?.asS() ?:""
                val thumbnailurl = item["thumbnailurl"]?.asS() ?: ""
                val secretcode = item["secretcode"]?.asS() ?: ""
                val videoid = item["videoid"]?.asS() ?:""
                val searchterm = item["searchterm"]?.asS() ?: ""
                val videotype = item["videotype"]?.asS() ?: ""
                val watchtime = item["watchtime"]?.asS() ?: ""
                val duration = item["duration"]?.asS() ?: ""
                val channelname = item["channel"]?.asS() ?: ""
                val video = Video(title, price.toDouble(),thumbnailurl,secretcode,videoid,searchterm,videotype,watchtime,duration,channelname)
                videoList.add(video)
            }
        }
        // The list is shown in the reverse of the order the query returned it.
        return videoList.reversed()
    }
    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        if (!isFirstResume) {
            // Load the user's tasks every time the fragment is resumed except for the first time
            lifecycleScope.launch {
                val getTasksAsync = async { getTasks() }
                getTasksAsync.await()
                getvideos("premium")

            }
        }
        // The flag is cleared after the check, so only the resume that follows onCreateView is
        // skipped.
        isFirstResume = false
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
