/*
 * Shows the user's stored balance, a pulsing button that opens a saved video link, and a
 * two-column grid of withdrawal cards read from a DynamoDB table. onCreate wires the views and
 * takes the shared client from the application before launching getWithdrawCards, which needs
 * recyclerView, noresult and client already assigned. convertToCardList turns the scanned items
 * into cards for WithdrawCardAdapter. onResume rewrites the balance text each time the screen
 * comes to the front.
 */
package com.zalrovia.android

import android.animation.ObjectAnimator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import aws.sdk.kotlin.services.dynamodb.DynamoDbClient
import aws.sdk.kotlin.services.dynamodb.model.AttributeValue
import aws.sdk.kotlin.services.dynamodb.model.ScanRequest
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class WithdrawFlow : AppCompatActivity() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var withdrawCardAdapter: WithdrawCardAdapter
    private lateinit var withdrawCardList:List<WithdrawalCard>
    private lateinit var noresult :RelativeLayout
    private val viewModel: DashboardViewModel by viewModels()
    var currentbalance:Int = 0

    lateinit var client : DynamoDbClient
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_earnings)
        val earnings = getSharedPreferences("balance", MODE_PRIVATE).getString("balance","")
        findViewById<TextView>(R.id.my_earnings).text = "RP "+earnings

        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        val lifafaVideoBtn = findViewById<LinearLayout>(R.id.lifafagotobutton)

        lifafaVideoBtn.setOnClickListener {
            val lifafavideoLink = getSharedPreferences("lifafalink", MODE_PRIVATE).getString("lifafalink", "")
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(lifafavideoLink))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Limiting the intent to the YouTube package makes resolveActivity return null when
            // that app is absent, which picks the plain browser intent below.
            intent.setPackage("com.google.android.youtube")

            if (intent.resolveActivity(packageManager) != null) {
                // YouTube app is installed, open the video in the YouTube app
                startActivity(intent)
            } else {
                // YouTube app is not installed, open the video in a web browser
                val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(lifafavideoLink))
                startActivity(webIntent)
            }
        }
        // Alpha runs from 0 to 1 over 500 ms and then back again, forever, so the button fades in
        // and out about once a second.
        val animator = ObjectAnimator.ofFloat(lifafaVideoBtn, "alpha", 0f, 1f)
        animator.duration = 500  // Duration of the animation
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.repeatMode = ObjectAnimator.REVERSE
        animator.start()




        recyclerView = findViewById<RecyclerView>(R.id.video_recycler)
        noresult = findViewById(R.id.noresult)


        // Set before the coroutine starts, because getWithdrawCards calls scan on this client.
        client = (application as MyApp).client
        lifecycleScope.launch {
            // Awaiting straight away just runs getWithdrawCards to its end inside lifecycleScope,
            // which cancels it when the activity is destroyed.
            val deferred = async { getWithdrawCards() }
            deferred.await()
        }
    }

    /**
     * Hides the list and shows the progress bar, scans the table, then shows either the grid or
     * the empty view. Any exception leads to the empty view.
     */
    suspend fun getWithdrawCards(){
        val progressbar = findViewById<ProgressBar>(R.id.processvideo)
        recyclerView.visibility = View.GONE
        progressbar.visibility = View.VISIBLE

        try {
            val userId = getSharedPreferences("userid", MODE_PRIVATE).getString("userid", "")

            // Without a stored user id the method returns before any scan.
            if(userId.isNullOrEmpty()){
                return
            }

            // Only a table name is given, so the scan reads items with no filter.
            val scanRequest = ScanRequest{
                tableName = "withdrawCards"

            }
            val result = client.scan(scanRequest)

            Log.e("list", result.toString())
            // A null items list does not match here. It goes on to convertToCardList, which then
            // returns an empty list.
            if(result.items?.isEmpty() == true){
                recyclerView.visibility = View.GONE
                progressbar.visibility = View.GONE
                noresult.visibility = View.VISIBLE
                return
            }

            withdrawCardList = convertToCardList(result.items)
            Log.e("yha", "aagye" )

            // Two cards per row.
            recyclerView.layoutManager = GridLayoutManager(this, 2)
            withdrawCardAdapter = WithdrawCardAdapter(viewModel,withdrawCardList, this)
            recyclerView.adapter = withdrawCardAdapter
            recyclerView.visibility = View.VISIBLE
            progressbar.visibility = View.GONE
            noresult.visibility = View.GONE



        }catch (e : Exception){
            Log.e("listvideo", e.message.toString())
            progressbar.visibility = View.GONE
            noresult.visibility = View.VISIBLE

        }

    }
    /**
     * An absent attribute becomes an empty string. An attribute that is not a string makes asS
     * throw, and getWithdrawCards catches that.
     */
    private fun convertToCardList(items: List<Map<String, AttributeValue>>?): List<WithdrawalCard> {
        val itemList = mutableListOf<WithdrawalCard>()
        items?.forEach { item ->
            itemList.add(
                WithdrawalCard(
                    withdrawaltype = item["type"]?.asS() ?: "",
                    withdrawalamount = item["amount"]?.asS() ?: "",
                    operator = item["operator"]?.asS() ?: "",

                )
            )
        }
        // Reverses the scan order, so items A, B, C are shown as C, B, A.
        return itemList.reversed()
    }

    /**
     * Runs after onCreate on every return to this screen, so the "$earnings RP" format replaces
     * the "RP " prefix. It also picks up balance changes saved elsewhere.
     */
    override fun onResume() {
        val earnings = getSharedPreferences("balance", MODE_PRIVATE).getString("balance","")
        findViewById<TextView>(R.id.my_earnings).text = "$earnings RP"

        super.onResume()
    }
}
