/*
 * Shows the splash_screen layout; this activity itself starts no timer and no navigation.
 */
package com.zalrovia.android

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class SplashScreen: AppCompatActivity(){
     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_screen)
    }
}
