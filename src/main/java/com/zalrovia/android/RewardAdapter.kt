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

class RewardAdapter(
    private val prices: List<String>,
    private val context: Context,
    private val activity: AppCompatActivity,
    private val status:List<String> ,private val last:String, private val listener: TaskAdapterListener

) :
    RecyclerView.Adapter<RewardAdapter.WithdrawalViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WithdrawalViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_reward, parent, false)
        return WithdrawalViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: WithdrawalViewHolder, position: Int) {
        val word = prices[position]
        holder.bind(word,status[position],position)
    }

    override fun getItemCount(): Int {
        return prices.size
    }



    inner class WithdrawalViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val day: TextView = itemView.findViewById(R.id.day)
        private val pri: TextView = itemView.findViewById(R.id.rewardvalue)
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
        fun bind(pricess: String, statusl:String, pos:Int) {

            day.text="Day ${pos+1}"
            pri.text="${pricess} Rs"
            val preff = context.getSharedPreferences("date", Context.MODE_PRIVATE)
            val dat: String = Integer.parseInt(preff.getString("date", "").toString()).toString()
            // Days passed since the last claim; a reward can be claimed at most once a day
            val day:Int=(Integer.parseInt(dat)-Integer.parseInt(last))
            // A recycled card still has the marks and state of the day it showed before
            lock.visibility = View.GONE
            claimed.visibility = View.GONE
            view.isEnabled = true
            if(statusl=="locked"||statusl=="claimed"||day<1) {
                lottie.pauseAnimation()
                if(statusl=="claimed"){claimed.visibility = View.VISIBLE}
                     else{
                    lock.visibility = View.VISIBLE
                       }


            view.isEnabled=false

            }


            view.setOnClickListener {

                view.isEnabled=false
                val id = activity.getSharedPreferences("userid", Context.MODE_PRIVATE)
                val userid = id.getString("userid", "")

                activity.lifecycleScope.launch {
                    listener.onTaskstartedAction()
                    val createUserJob = async {
                        updatestatus(userid!!,pos)
                    }

                    // The reward is credited only once its day is marked claimed
                    val claimedDay = createUserJob.await()
                    val updateUserJob = async {
                        val mailshar=activity.getSharedPreferences("Email",Context.MODE_PRIVATE)
                        val emeail=mailshar.getString("Email","")
                        claimedDay && updatebalance(emeail!!, pricess.toInt())
                    }

                    if (!updateUserJob.await()) {
                        Toast.makeText(context, "The reward could not be claimed", Toast.LENGTH_SHORT).show()
                    }
                    listener.onTaskAction(true)

                }



            }
        }


    }




    /** True once the reward is added to the balance. */
    private suspend fun updatebalance(emeail: String,price:Int): Boolean {
    val application = activity.application as MyApp
    val client = application.client


        try {

            val getItemRequest = GetItemRequest {
                tableName = "TansaViewuserbase"

                key = mapOf(
                    "email" to AttributeValue.S(emeail)

                )
            }


            val response = client.getItem(getItemRequest)
            val currentBalanceAttr = response.item?.get("balance")?.asS()

            var currentBalance = 0
            if (currentBalanceAttr != null) {
                currentBalance = currentBalanceAttr.toInt()
            }



            val updatedBalance = currentBalance + price
            val updateRequest = UpdateItemRequest {
                tableName = "TansaViewuserbase"
                key = mapOf(
                    "email" to AttributeValue.S(emeail)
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
            val sharedPref1 = context.getSharedPreferences("date", Context.MODE_PRIVATE)
            val datereal =sharedPref1.getString("date", "").toString()
            val updateRequest = UpdateItemRequest {
                tableName = "dailyrewardentry"

                key = mapOf(
                    "userid" to AttributeValue.S(userid)
                )



                this.updateExpression = updateExpression
                expressionAttributeValues = mapOf(
                    ":claimed" to AttributeValue.S("claimed"),
                    ":unlocked" to AttributeValue.S("unlocked"),
                    ":date" to AttributeValue.S(datereal)
                )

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
