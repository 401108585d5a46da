/*
 * Pairs an msisdn with a token and has a shared EMPTY instance.
 */
package com.talnemex.data

data class MsisdnData(val msisdn: String, val token: String) {

    companion object {
        val EMPTY = MsisdnData("", "")
    }
}
