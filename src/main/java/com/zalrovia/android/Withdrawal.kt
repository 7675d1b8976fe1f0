/*
 * Holds one withdrawal as a UPI id, an amount and a status.
 */
package com.zalrovia.android

data class Withdrawal(
    val upiId: String,
    val amount: Double,
    val status: String
)
