/*
 * Shows the daily rewards as a list of cards and lets the user claim the card that is open. The
 * adapter binds each position to its price and its status, taken from two lists read side by side.
 * Each card compares the stored day number with the last claimed day to decide whether it can be
 * tapped. A tap runs two DynamoDB writes in order in the activity's lifecycle scope: first the day
 * is marked claimed and the next day unlocked, then, only if that worked, the price is added to
 * the user's balance. The listener is told before the writes start and again once they end,
 * whatever the outcome.
 */
package com.zalrovia.android

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import aws.sdk.kotlin.services.dynamodb.model.AttributeValue
import aws.sdk.kotlin.services.dynamodb.model.GetItemRequest
import aws.sdk.kotlin.services.dynamodb.model.UpdateItemRequest
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.ads.rewarded.RewardedAd
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Positions index both prices and status, but the item count comes from prices alone, so status
 * needs at least as many entries; last must parse as an integer day number.
 */
class RewardAdapter(
    private val prices: List<String>,
    private val context: Context,
    private val activity: AppCompatActivity,
    private val status:List<String> ,private val last:String, private val listener: TaskAdapterListener

) :
    RecyclerView.Adapter<RewardAdapter.RewardViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_reward, parent, false)
        return RewardViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RewardViewHolder, position: Int) {
        val price = prices[position]
        // Status is read at the same position as the price, so the two lists must line up entry
        // for entry.
        holder.bind(price,status[position],position)
    }

    override fun getItemCount(): Int {
        return prices.size
    }



    inner class RewardViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val day: TextView = itemView.findViewById(R.id.day)
        private val rewardValue: TextView = itemView.findViewById(R.id.rewardvalue)
        /**
         * Only one of these two marks is made visible, and only for a card that cannot be claimed
         * now.
         */
        private val lock:ImageView=itemView.findViewById(R.id.statlock)
        private val claimed:ImageView=itemView.findViewById(R.id.statclaimed)
        private lateinit var adUnitId:String


        private lateinit var lottie:LottieAnimationView
        private lateinit var view:CardView
        private var rewardedAd:RewardedAd?=null

        init {

            lottie=itemView.findViewById(R.id.imagel)
            view=itemView.findViewById(R.id.rewardl)
            adUnitId="YOUR_AD_UNIT_ID"
        }
        /**
         * pos is zero-based, so position 0 with price "10" shows "Day 1" and "10 Rs".
         */
        fun bind(price: String, dayStatus:String, pos:Int) {

            day.text="Day ${pos+1}"
            rewardValue.text="${price} Rs"
            val datePrefs = context.getSharedPreferences("date", Context.MODE_PRIVATE)
            // The stored date must be an integer string; an empty or non-numeric value makes
            // parseInt throw here.
            val date: String = Integer.parseInt(datePrefs.getString("date", "").toString()).toString()
            // Days passed since the last claim; a reward can be claimed at most once a day
            val daysSinceClaim:Int=(Integer.parseInt(date)-Integer.parseInt(last))
            // A recycled card still has the marks and state of the day it showed before
            lock.visibility = View.GONE
            claimed.visibility = View.GONE
            view.isEnabled = true
            // The lock also covers an open day when nothing has passed since the last claim; with
            // date 20 and last 20 the difference is 0, so even an "unlocked" day shows the lock
            // until the date reaches 21.
            if(dayStatus=="locked"||dayStatus=="claimed"||daysSinceClaim<1) {
                lottie.pauseAnimation()
                if(dayStatus=="claimed"){claimed.visibility = View.VISIBLE}
                     else{
                    lock.visibility = View.VISIBLE
                       }


            // A disabled card does not deliver taps, so the click handler below only runs for a
            // card that passed the checks above.
            view.isEnabled=false

            }


            view.setOnClickListener {

                // Disabling the card first keeps a second tap from starting another claim while
                // the requests run; it stays disabled until it is bound again.
                view.isEnabled=false
                val useridPrefs = activity.getSharedPreferences("userid", Context.MODE_PRIVATE)
                val userid = useridPrefs.getString("userid", "")

                activity.lifecycleScope.launch {
                    listener.onTaskstartedAction()
                    val statusJob = async {
                        // The zero-based position is passed on, and updatestatus turns it into the
                        // dayN attribute names.
                        updatestatus(userid!!,pos)
                    }

                    // The reward is credited only once its day is marked claimed
                    val claimedDay = statusJob.await()
                    val balanceJob = async {
                        val emailPrefs=activity.getSharedPreferences("Email",Context.MODE_PRIVATE)
                        val email=emailPrefs.getString("Email","")
                        // The && short-circuits, so when the status write failed, updatebalance is
                        // never called and the job yields false.
                        claimedDay && updatebalance(email!!, price.toInt())
                    }

                    if (!balanceJob.await()) {
                        Toast.makeText(context, "The reward could not be claimed", Toast.LENGTH_SHORT).show()
                    }
                    // This runs after both outcomes, so the listener always hears that the claim
                    // finished.
                    listener.onTaskAction(true)

                }



            }
        }


    }




    /** True once the reward is added to the balance. */
    private suspend fun updatebalance(email: String,price:Int): Boolean {
    // Both writers use the single client held by the MyApp application object.
    val application = activity.application as MyApp
    val client = application.client


        try {

            val getItemRequest = GetItemRequest {
                tableName = "TansaViewuserbase"

                key = mapOf(
                    "email" to AttributeValue.S(email)

                )
            }


            val response = client.getItem(getItemRequest)
            // The balance is kept as a string attribute; a missing item or attribute leaves the
            // start value at 0.
            val currentBalanceAttr = response.item?.get("balance")?.asS()

            var currentBalance = 0
            if (currentBalanceAttr != null) {
                currentBalance = currentBalanceAttr.toInt()
            }



            // A stored "250" with a price of 10 gives 260, written back as the string "260".
            val updatedBalance = currentBalance + price
            val updateRequest = UpdateItemRequest {
                tableName = "TansaViewuserbase"
                key = mapOf(
                    "email" to AttributeValue.S(email)
                )

                updateExpression = "SET balance = :newBalance"

                expressionAttributeValues = mapOf(
                    ":newBalance" to AttributeValue.S(updatedBalance.toString())
                )
            }


            client.updateItem(updateRequest)
            // The balance a withdrawal starts from
            activity.getSharedPreferences("balance", Context.MODE_PRIVATE).edit().putString("balance", updatedBalance.toString()).apply()

            Log.e(
                "EditProfileActivity", "Done"
            )
            return true
        } catch (e: Exception) {

            // Any failure in the get, the parse or the update ends here and returns false; the
            // local balance is then left as it was, because it is saved only after the update
            // succeeds.
            Log.e("updatebalance", "Error while updating balance", e)

        }
        return false



    }

    /** True once the day is marked claimed. */
    private suspend fun updatestatus(userid: String,day:Int): Boolean {

        val application = activity.application as MyApp
        val client = application.client
        try {
            val updateExpression: String
            val attributeNames: Map<String,String>
            // Day 15 is the last one; otherwise the next day gets unlocked as well
            if((day+1)==15){
                 updateExpression = "SET #day"+(day+1)+" = :claimed, lastclaimed = :date"
                 attributeNames = mapOf("#day"+(day+1) to "day"+(day+1))
            }
            else{
                updateExpression = "SET #day"+(day+1)+" = :claimed, #day"+(day+2)+" = :unlocked, lastclaimed = :date"
                attributeNames = mapOf("#day"+(day+1) to "day"+(day+1),"#day"+(day+2) to "day"+(day+2))
            }
            val datePrefs = context.getSharedPreferences("date", Context.MODE_PRIVATE)
            // lastclaimed gets the same date string that bind later subtracts the last claimed day
            // from, so the next day becomes claimable only once this number goes up.
            val date =datePrefs.getString("date", "").toString()
            val updateRequest = UpdateItemRequest {
                tableName = "dailyrewardentry"

                key = mapOf(
                    "userid" to AttributeValue.S(userid)
                )



                this.updateExpression = updateExpression
                expressionAttributeValues = mapOf(
                    ":claimed" to AttributeValue.S("claimed"),
                    ":unlocked" to AttributeValue.S("unlocked"),
                    ":date" to AttributeValue.S(date)
                )

                // The #dayN placeholders map to the real attribute names, so the expression never
                // names them directly.
                expressionAttributeNames = attributeNames


            }

            client.updateItem(updateRequest)
            return true

        } catch (e: Exception) {

            Log.e("rewardstatus", "Error while updating status", e)
        }
        return false
    }

}
