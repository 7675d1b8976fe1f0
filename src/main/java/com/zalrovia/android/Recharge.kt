package com.zalrovia.android

/**
 * A mobile recharge; WithdrawActivity only keeps an empty list of them.
 */
class Recharge
