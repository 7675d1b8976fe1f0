/*
 * Callbacks that are both suspend functions, so callers must invoke them from a coroutine.
 */
package com.zalrovia.android

interface TaskAdapterListener {
    suspend fun onTaskAction(showProgressBar: Boolean)
    suspend fun onTaskstartedAction()
}
