/*
 * Shows the incorrect-answer layout, and its try_again button calls finish, which returns the user
 * to the screen that launched this one.
 */
package com.zalrovia.android

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity

/**
 * Shown when the user came back from a task before its watch time; Try again closes it.
 */
class NotCompleted : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_incorrect_answer)
        findViewById<Button>(R.id.try_again).setOnClickListener { finish() }
    }
}
