/*
 * Shows task, referral and withdrawal history as three swipeable ViewPager pages under a
 * TabLayout.
 */
package com.zalrovia.android.dropdown

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zalrovia.android.R
import com.zalrovia.android.utils.ViewpagerAdapter

class HistoryActivity : AppCompatActivity() {
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager
    private lateinit var catadapter: ViewpagerAdapter
    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)

        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        viewPager = findViewById(R.id.historyviewpager)
        tabLayout = findViewById(R.id.historytablayout)
        catadapter = ViewpagerAdapter(supportFragmentManager)
        // Fragments are added in page order, and the tab labels below are set by index, so this
        // order must match them.
        catadapter.apply {
            AddFragment(TaskHistory(), "test")
            AddFragment(ReferHistory(), "test")
            AddFragment(WithdrawHistory(), "test")
        }
        viewPager.adapter = catadapter
        // Keeps one neighbouring page on each side alive, so swiping between adjacent tabs does
        // not rebuild them.
        viewPager!!.offscreenPageLimit = 1
        tabLayout.setupWithViewPager(viewPager)
        // Labels are set after setupWithViewPager has created one tab per page; indexes 0 to 2
        // exist because three fragments were added.
        tabLayout.getTabAt(0)!!.text = "Task"
        tabLayout.getTabAt(1)!!.text = "Refer"
        tabLayout.getTabAt(2)!!.text="Withdraw"

    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
    }
}
