/*
 * Realm-persisted entry of transaction history. Every field is private and reached through
 * explicit get/set pairs; amount and date are stored as strings, and getId/setId read and write
 * trxdate, so the id and that field are one value.
 */
package com.elrador.onlinebris.database.pojos

import io.realm.RealmObject

open class History : RealmObject() {

    /**
     * The id, queried as "trxdate". Zero until set; onItemClick passes it to updateHistoryNote.
     */
    private var trxdate: Long = 0L

    /**
     * None of the string fields has a default other than null, and each setter stores its
     * argument, null included, as is.
     */
    private var type:String? = null

    private var reference:String? = null

    private var amount:String? = null

    private var description:String? = null

    private var date:String? = null

    /**
     * A null status or date makes the history list open OldHistoryDetailSheet instead of
     * HistoryDetailSheet.
     */
    private var status:String? = null

    fun getType():String? {
        return type
    }

    fun setType(value:String?) {
        type = value
    }

    fun getDescription():String? {
        return description
    }

    fun setDescription(value:String?) {
        description = value
    }

    fun getReference():String? {
        return reference
    }

    fun setReference(value:String?) {
        reference = value
    }

    fun getStatus():String? {
        return status
    }

    fun setStatus(value:String?) {
        status = value
    }

    fun getDate():String? {
        return date
    }

    fun setDate(value:String?) {
        date = value
    }

    fun getAmount():String? {
        return amount
    }

    fun setAmount(value:String?) {
        amount = value
    }

    fun getId():Long {
        return trxdate
    }

    fun setId(value:Long) {
        trxdate = value
    }
}
