/*
 * Loads the signed-in user's dailyrewardentry item from DynamoDB and hands each day's status to
 * RewardAdapter, which draws the cards. onCreate starts getRewards in lifecycleScope, so the list
 * stays empty until the fetch returns. The activity is also the adapter's TaskAdapterListener:
 * when a task starts it shows the progress bar, and when the result comes back it reloads the
 * item, rebuilds the adapter and only then hides the bar.
 */
package com.zalrovia.android.dropdown

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import aws.sdk.kotlin.services.dynamodb.model.AttributeValue
import aws.sdk.kotlin.services.dynamodb.model.GetItemRequest
import com.zalrovia.android.MyApp
import com.zalrovia.android.R
import com.zalrovia.android.RewardAdapter
import com.zalrovia.android.TaskAdapterListener
import kotlinx.coroutines.launch

/**
 * The 15 days of the reward round, with each day's state from the user's dailyrewardentry item.
 */
class DailyReward : AppCompatActivity(), TaskAdapterListener {
    // The reward of day n is n
    private val rewards = List(15) { (it + 1).toString() }
    private lateinit var recyclerView: RecyclerView
    private lateinit var progress: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dailyreward)
        recyclerView = findViewById(R.id.dailyrewardlayout)
        progress = findViewById(R.id.progressbar)
        recyclerView.layoutManager = LinearLayoutManager(this)
        lifecycleScope.launch { getRewards() }
    }

    private suspend fun getRewards() {
        val userId = getSharedPreferences("userid", MODE_PRIVATE).getString("userid", "")
        try {
            val item = (application as MyApp).client.getItem(GetItemRequest {
                tableName = "dailyrewardentry"
                key = mapOf("userid" to AttributeValue.S(userId!!))
            }).item ?: return
            // day1 to day15 become status strings in day order, and a missing attribute counts as
            // locked. For example, an item holding only day1 claimed yields claimed followed by
            // fourteen locked. A value that is not a string makes asS throw, which lands in the
            // catch below.
            val status = (1..15).map { item["day$it"]?.asS() ?: "locked" }
            // When lastclaimed is missing, "0" is passed instead; RewardAdapter receives this
            // value unchanged.
            val last = item["lastclaimed"]?.asS() ?: "0"
            recyclerView.adapter = RewardAdapter(rewards, this, this, status, last, this)
        } catch (e: Exception) {
            Log.e("DailyReward", "Error while getting rewards", e)
        }
    }

    override suspend fun onTaskstartedAction() {
        progress.visibility = View.VISIBLE
    }

    override suspend fun onTaskAction(showProgressBar: Boolean) {
        // The reload builds a fresh adapter from the stored item, so the cards show what DynamoDB
        // now holds. The bar is hidden only after that.
        getRewards()
        progress.visibility = View.GONE
    }
}
