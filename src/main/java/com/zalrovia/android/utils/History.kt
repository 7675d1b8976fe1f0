package com.zalrovia.android.utils

/**
 * One row of a history list (tasks, referrals or withdrawals); each field is shown as given.
 */
data class History(
    val title: String,
    val payeeName: String,
    val amount: String,
    val walletName: String
)
