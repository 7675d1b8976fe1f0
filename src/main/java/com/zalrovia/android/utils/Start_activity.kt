/*
 * Launches the given activity class with an explicit Intent built from the supplied context.
 */
package com.zalrovia.android.utils

import android.content.Context
import android.content.Intent

import androidx.activity.ComponentActivity

fun startActivityWrapper(context: Context, classHandler: Class<out ComponentActivity>){
    context.startActivity(Intent(context, classHandler))
}
