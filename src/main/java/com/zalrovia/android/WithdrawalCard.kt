/*
 * Holds a withdrawal's type, amount and operator, all kept as text.
 */
package com.zalrovia.android

data class WithdrawalCard(
    val withdrawaltype: String,
    val withdrawalamount: String,
    val operator: String
)
