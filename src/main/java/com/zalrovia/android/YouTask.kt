/*
 * Shows dialog_task without a title bar, and the cont button dismisses it. requestWindowFeature
 * comes before setContentView because Android rejects window features once content has been set.
 */
package com.zalrovia.android

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.Button

/**
 * Tells the user that the search term was copied and what to do with it.
 */
class YouTask(context: Context) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_task)
        findViewById<Button>(R.id.cont).setOnClickListener { dismiss() }
    }
}
