/*
 * Holds a user's id and name as strings for putUserData to store.
 */
package com.zalrovia.android.utils

data class UserData(
    var id:String = "",
    var name:String = ""
)
