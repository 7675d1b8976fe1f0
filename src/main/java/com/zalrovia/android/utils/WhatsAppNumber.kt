/*
 * Carries eleven string fields that putWhatsAppNumber stores one-to-one, with id stored under
 * documentId; each field defaults to empty.
 */
package com.zalrovia.android.utils

data class WhatsAppNumber(
    var id:String = "",
    var number:String = "",
    var upilimit:String = "",
    var banklimit:String = "",
    var cryptolimit:String = "",
    var rechargelimit:String = "",
    var playvideopopup:String = "",
    var videolink:String = "",
    var blockratio:String = "",
    var youlink:String = "",
    var version:String = ""
)
