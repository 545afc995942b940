/*
 * Holds accno, balance and alias as nullable strings, each defaulting to empty.
 */
package com.elrador.onlinebris.models

data class AccountCard(
        var accno: String? = "",
        var balance: String? = "",
        var alias: String? = ""
)
