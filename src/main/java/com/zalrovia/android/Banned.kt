/*
 * Sets the banned layout as its only content, with no listeners or data of its own.
 */
package com.zalrovia.android

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Shown to a banned user; it leads nowhere else.
 */
class Banned : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.banned)
    }
}
