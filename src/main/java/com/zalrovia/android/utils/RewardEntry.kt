/*
 * Holds a daily-reward record as three strings, each defaulting to empty, which putRewardEntry
 * stores.
 */
package com.zalrovia.android.utils

data class RewardEntry(
    var userId:String = "",
    var lastClaimed:String = "",
    var day15:String = ""
)
