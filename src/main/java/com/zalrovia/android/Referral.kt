/*
 * Holds one referral row's email, name and status as plain strings.
 */
package com.zalrovia.android

data class Referral(
    val useremail: String,
    val username: String,
    val status: String
)
