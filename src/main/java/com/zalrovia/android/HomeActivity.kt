/*
 * Runs the main screen after login: onCreate builds a toolbar with a navigation drawer, a two-page
 * tabbed pager, an adaptive banner ad, and click handlers that either start other activities or
 * open links read from SharedPreferences. Header texts such as the balance, name and email each
 * come from their own SharedPreferences file, keyed by the same string as the file name; an absent
 * key yields an empty string. onResume first calls showAppOpenAd and then rereads the balance, so
 * the header reflects changes made in other screens. The googleSignInClient built in onCreate is
 * what the logout handler signs out before it clears the local login flag and returns to the login
 * screen.
 */
package com.zalrovia.android

import android.animation.ObjectAnimator
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.zalrovia.android.dropdown.DailyReward
import com.zalrovia.android.dropdown.EconomyTask
import com.zalrovia.android.dropdown.EditProfileActivity
import com.zalrovia.android.dropdown.HistoryActivity
import com.zalrovia.android.dropdown.PremiumTask
import com.zalrovia.android.dropdown.PrivacyPolicyActivity
import com.zalrovia.android.userlogin.LoginActivity
import com.zalrovia.android.userlogin.TermsAndConditionsActivity
import com.zalrovia.android.utils.ViewpagerAdapter
import com.zalrovia.android.utils.startActivityWrapper

class HomeActivity : AppCompatActivity(),
    NavigationView.OnNavigationItemSelectedListener {    //Declaring global variables

    /**
     * Built in onCreate and used only by the logout handler; it is nullable, so a call made before
     * onCreate assigns it sees null and the safe call does nothing.
     */
    var googleSignInClient: GoogleSignInClient? = null
    /**
     * Holds at most one loaded app-open ad; the load callback sets it and showAppOpenAd clears it
     * before showing, so a single ad is never shown twice.
     */
    private var appOpenAd: AppOpenAd? = null
    /**
     * These lateinit fields are assigned in onCreate; onBackPressed and onNavigationItemSelected
     * read drawer and onOptionsItemSelected reads toggle, so those callbacks depend on onCreate
     * having run first.
     */
    private lateinit var drawer: DrawerLayout
    private lateinit var tabLayout: TabLayout
    private lateinit var toggle: ActionBarDrawerToggle
    private lateinit var viewPager: ViewPager
    private lateinit var pagerAdapter: ViewpagerAdapter

    private lateinit var currentUserNameHeader: TextView
    private lateinit var currentEmailHeader: TextView
    /**
     * Requests a portrait app-open ad with the unit id from resources; the result arrives
     * asynchronously, so appOpenAd stays null until onAdLoaded runs, and a failed load leaves it
     * null so the next showAppOpenAd call starts another load.
     */
    private fun loadAppOpenAd() {
        val adRequest = AdRequest.Builder().build()

        AppOpenAd.load(this,
            resources.getString(R.string.open_ads),
            adRequest,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(appOpenAd: AppOpenAd) {
                    // Qualified with this@HomeActivity because the callback parameter has the same
                    // name as the field and would otherwise shadow it.
                    this@HomeActivity.appOpenAd = appOpenAd
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {

                }
            })
    }
    /**
     * Shows the ad only if one has already loaded. Otherwise it starts a load, so the first resume
     * shows nothing and the ad can appear on a later onResume. A shown ad is used up.
     */
    private fun showAppOpenAd() {
        val ad = appOpenAd
        if (ad != null) {
            appOpenAd = null
            ad.show(this)
        } else {
            loadAppOpenAd()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById below, or the lookups find nothing and
        // the non-null declarations fail.
        setContentView(R.layout.activity_main)
        //Setting up ToolBar in support action bar
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        // Enables the toolbar home button; its presses reach the drawer through the
        // ActionBarDrawerToggle in onOptionsItemSelected.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.title = resources.getString(R.string.app_name)

        drawer = findViewById(R.id.drawer_layout)
        viewPager = findViewById(R.id.catviewpager)
        tabLayout = findViewById(R.id.tablayout)
        // Fragments are added in order, so page 0 is PremiumTask and page 1 is EconomyTask; the
        // "test" titles are replaced right after setupWithViewPager.
        pagerAdapter = ViewpagerAdapter(supportFragmentManager)
        pagerAdapter.AddFragment(PremiumTask(), "test")
        pagerAdapter.AddFragment(EconomyTask(), "test")
        viewPager.adapter = pagerAdapter
        // With two pages and a limit of one page on each side, both fragments stay alive while the
        // user swipes between them.
        viewPager.setOffscreenPageLimit(1)
        tabLayout.setupWithViewPager(viewPager)
        // setupWithViewPager creates one tab per adapter page, so tabs 0 and 1 exist here;
        // removing a fragment above would make getTabAt(1) return null and the !! throw.
        tabLayout.getTabAt(0)!!.text = getString(R.string.coin_history)
        tabLayout.getTabAt(1)!!.text = getString(R.string.reward_history)

        val adContainerView = findViewById<LinearLayout>(R.id.bannerlayout)
        // The completion listener is empty, so the banner load below does not wait for
        // initialization to finish.
        MobileAds.initialize(applicationContext) {}
        val adView = AdView(applicationContext)
        adView.adUnitId = getString(R.string.banner_id)

        // Clearing the container first ensures this AdView is its only child.
        adContainerView.removeAllViews()
        adContainerView.addView(adView)
        val adRequest: AdRequest = AdRequest.Builder().build()

        // Converts the screen width from pixels to dp, for example 1080 px at density 2.75 gives
        // 392.7, which toInt truncates to 392 dp.
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val widthPixels = outMetrics.widthPixels.toFloat()
        val density = outMetrics.density

        val adWidth = (widthPixels / density).toInt()

        // The adaptive banner height is derived from that dp width in the current orientation, and
        // the size must be set before loadAd is called.
        val adSize =
            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,adWidth)
        adView.setAdSize(adSize)
        adView.loadAd(adRequest)

        val navigationView: NavigationView = findViewById(R.id.nav_view)

        navigationView.setNavigationItemSelectedListener(this)
        // Links the toolbar navigation icon to the drawer; syncState runs after the listener is
        // added so the icon matches the drawer's current open or closed state.
        toggle = ActionBarDrawerToggle(
            this, drawer,
            toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        drawer.addDrawerListener(toggle)
        toggle.syncState()

        // The dialog appears only when the stored string equals "yes"; a missing key returns the
        // default and no dialog is shown.
        val isDialog = getSharedPreferences("howtoplay", Context.MODE_PRIVATE)
        val visitedFlag = isDialog.getString("howtoplay", "")
        if (visitedFlag == "yes") {
            val customDialog = CustomDialog(this)
            customDialog.show()
        }

        val goToButton = findViewById<LinearLayout>(R.id.lifafagotobutton)
        // First tries a VIEW intent restricted to the package in youtubePackageName; if no
        // activity in that package resolves, it falls back to an unrestricted VIEW intent, and an
        // ActivityNotFoundException from that launch is caught and shown as a toast.
        goToButton.setOnClickListener {
            val ytlink = getSharedPreferences("lifafalink", AppCompatActivity.MODE_PRIVATE)
            val link = ytlink.getString("lifafalink", "")
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            val youtubePackageName = "com.google.android.youtube"
            intent.setPackage(youtubePackageName)

            // resolveActivity checks for a handler without launching anything, which is why the
            // first startActivity is not wrapped in try.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            } else {
                val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                try {
                    startActivity(webIntent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(this, "No app can open the link", Toast.LENGTH_SHORT).show()
                }
            }


        }
        // Alpha runs from 0 to 1 in 500 ms and then back again (REVERSE with INFINITE repeats), so
        // the button pulses in a one-second cycle for as long as the animator runs.
        val fadeIn = ObjectAnimator.ofFloat(goToButton, "alpha", 0f, 1f)
        fadeIn.duration = 500
        fadeIn.repeatCount = ObjectAnimator.INFINITE
        fadeIn.repeatMode = ObjectAnimator.REVERSE
        fadeIn.start()

        val dailyCheck: LinearLayout = findViewById(R.id.dailyCheck)
        dailyCheck.setOnClickListener {
            startActivityWrapper(this, DailyReward::class.java)
        }
        val history: LinearLayout = findViewById(R.id.hist)
        history.setOnClickListener {
            startActivityWrapper(this, HistoryActivity::class.java)
        }
        val withdraw: LinearLayout = findViewById(R.id.with)
        withdraw.setOnClickListener {
            startActivityWrapper(this, WithdrawFlow::class.java)
        }
        val telegram: LinearLayout = findViewById(R.id.telegram)
        telegram.setOnClickListener {
            // Unlike the package-restricted handlers, this intent has no package, so any app that
            // handles the link may open it; when none resolves, the toast is shown and an equal
            // intent is attempted inside try, with the catch reporting failure.
            val ytlink = getSharedPreferences("telegram", AppCompatActivity.MODE_PRIVATE)
            val link = ytlink.getString("telegram", "")
            // Create a view Intent for the stored link
            val telegramIntent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            // Check if any app is available to handle the Intent
            if (telegramIntent.resolveActivity(packageManager) != null) {
                startActivity(telegramIntent)
            } else {
                val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                Toast.makeText(
                    this,
                    "Telegram app is not installed. Opening in a web browser.",
                    Toast.LENGTH_SHORT
                ).show()
                try {
                    startActivity(webIntent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(this, "No app can open the link", Toast.LENGTH_SHORT).show()
                }
            }

        }

        // Index 0 is the first header of the NavigationView; every drawer entry below is looked up
        // inside this header view.
        val headerview = navigationView.getHeaderView(0)
        val logout: Button = headerview.findViewById(R.id.logout)
        val lifafaButton: Button = headerview.findViewById(R.id.lifafagotobutton)

        val inviteView: ConstraintLayout = headerview.findViewById(R.id.lyt_invite)
        inviteView.setOnClickListener{
            val intent = Intent(this, ReferActivity::class.java)
            startActivity(intent)
        }

        val giftCodeView: ConstraintLayout = headerview.findViewById(R.id.lyt_gift)
        giftCodeView.setOnClickListener{
            // Opens the same WithdrawFlow screen as the withdraw button on the main layout.
            val intent = Intent(this, WithdrawFlow::class.java)
            startActivity(intent)
        }

        lifafaButton.setOnClickListener {
            val intent = Intent(this, introAddActivity::class.java)
            startActivity(intent)
        }

        val watchEarnView: ConstraintLayout = headerview.findViewById(R.id.lyt_lifafa)
        // Follows the same package-first, then browser, then toast sequence as goToButton, using
        // the same "lifafalink" preference.
        watchEarnView.setOnClickListener {
            val ytlink = getSharedPreferences("lifafalink", AppCompatActivity.MODE_PRIVATE)
            val link = ytlink.getString("lifafalink", "")
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            val youtubePackageName = "com.google.android.youtube"
            intent.setPackage(youtubePackageName)

            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            } else {
                val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                try {
                    startActivity(webIntent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(this, "No app can open the link", Toast.LENGTH_SHORT).show()
                }
            }
        }
        val contactView: ConstraintLayout = headerview.findViewById(R.id.lyt_promote)
        contactView.setOnClickListener{
            val intent = Intent(this, Contact_us::class.java)
            startActivity(intent)
        }
        val transactionView: ConstraintLayout = headerview.findViewById(R.id.lyt_history)
        transactionView.setOnClickListener{
            val intent = Intent(this, HistoryActivity::class.java)
            startActivity(intent)
        }
        val profileView: ConstraintLayout = headerview.findViewById(R.id.lyt_profile)
        profileView.setOnClickListener{
            val intent = Intent(this, EditProfileActivity::class.java)
            startActivity(intent)
        }
        val faqView: ConstraintLayout = headerview.findViewById(R.id.lyt_faq)
        faqView.setOnClickListener{
            val intent = Intent(this, TermsAndConditionsActivity::class.java)
            startActivity(intent)
        }
        val privacyView: ConstraintLayout = headerview.findViewById(R.id.lyt_privacy)
        privacyView.setOnClickListener{
            val intent = Intent(this, PrivacyPolicyActivity::class.java)
            startActivity(intent)
        }
        val rateView: ConstraintLayout = headerview.findViewById(R.id.lyt_rateus)

        //Sign out feature with Google Account
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id_inString))
            .requestEmail()
            .build()
        googleSignInClient = GoogleSignIn.getClient(this, gso)
        //Sign out feature
        logout.setOnClickListener {
            googleSignInClient?.signOut()
            userLoggedOut()
            startActivityWrapper(this, LoginActivity::class.java)
            finishAffinity()
        }

        // The balance is stored as a string; when the key is absent the header shows only the "
        // RP" suffix.
        val prefs = getSharedPreferences("balance", Context.MODE_PRIVATE)
        val accountBalance = prefs.getString("balance", "")
        val accountBalanceHeader: TextView = findViewById(R.id.main_earnings)
        accountBalanceHeader.text = "$accountBalance RP"

        // The header TextViews are found inside the navigation header, not the activity layout,
        // and are cast directly to TextView.
        currentUserNameHeader = headerview.findViewById<View>(R.id.current_user_name) as TextView
        val namePrefs = getSharedPreferences("Name", Context.MODE_PRIVATE)
        val userName = namePrefs.getString("Name", "")
        currentUserNameHeader.text = userName

        currentEmailHeader = headerview.findViewById<View>(R.id.current_user_email) as TextView
        val emailPrefs = getSharedPreferences("Email", Context.MODE_PRIVATE)
        val userEmail = emailPrefs.getString("Email", "")
        currentEmailHeader.text = userEmail
    }

    //Marks the user as logged out in the preferences
    private fun userLoggedOut(){
        // apply writes to disk asynchronously, but the in-memory value changes at once, so a later
        // read of "LoggedIn" in this process sees false.
        val editor: SharedPreferences.Editor = getSharedPreferences("logIn", AppCompatActivity.MODE_PRIVATE).edit()
        editor.putBoolean("LoggedIn", false)
        editor.apply()
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // No item id is matched, so every selection only closes the drawer and returns true, which
        // marks the item as selected.
        when (item.itemId) {
        }
        drawer.closeDrawer(GravityCompat.START)
        return true
    }
    // Functionality of the back key .
    override fun onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does it ask for
        // confirmation, where Yes finishes the activity and removes its task from recents and No
        // just dismisses the dialog.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            val exitIcon = resources.getDrawable(R.drawable.ic_exit)
            val builder = AlertDialog.Builder(this)
            builder.setIcon(exitIcon)
                .setTitle(resources.getString(R.string.drawer_menu_exit))
                .setMessage(resources.getString(R.string.really_exit))
                .setPositiveButton(
                    "Yes"
                ) { dialogInterface, i -> finishAndRemoveTask() }
                .setNegativeButton(
                    "No", null
                ).show()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returning true makes the inflated options menu visible.
        menuInflater.inflate(R.menu.options_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The profile item is handled first; other items go to the toggle, which consumes
        // home-button presses to open or close the drawer, and anything left falls through to
        // super.
        return when (item.itemId) {
            R.id.options_profile->{
                val intent = Intent(this, EditProfileActivity::class.java)
                startActivity(intent)
                true
            }
            else -> if (toggle.onOptionsItemSelected(item)) {
                true
            } else super.onOptionsItemSelected(item)
        }
    }
        /**
         * A nested data class, so equality, hashCode, copy and component functions cover all five
         * fields.
         */
        data class Task(val userid:String,val videoid:String,val status:String,val unique:String,val amount:Int)

    override fun onRestart() {
        super.onRestart()


    }

    override fun onResume() {
        // Runs on every resume, including the first one after onCreate; since that first call only
        // starts a load, an ad can appear only on a later resume. The balance is then reread so a
        // value changed by another activity shows on return.
        showAppOpenAd()
        val prefs = getSharedPreferences("balance", Context.MODE_PRIVATE)
        val accountBalance = prefs.getString("balance", "")
        val accountBalanceHeader:TextView = findViewById(R.id.main_earnings)
        accountBalanceHeader.text = "$accountBalance RP"
        super.onResume()
    }

    /**
     * Only delegates to the superclass; no state is released here.
     */
    override fun onStop() {
        super.onStop()
    }

}
