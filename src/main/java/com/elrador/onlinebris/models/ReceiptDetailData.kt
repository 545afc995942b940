/*
 * Immutable pair of nullable strings, receiptLabel and receiptValue, fixed at construction.
 */
package com.elrador.onlinebris.models

data class ReceiptDetailData(
    val receiptLabel: String?,
    val receiptValue: String?
)
