/*
 * Realm-persisted record pairing a msisdn with a deviceId; both are nullable and reached only
 * through get/set methods.
 */
package com.elrador.onlinebris.database.pojos

import io.realm.RealmObject

open class User : RealmObject() {

    private var msisdn:String? = null

    private var deviceId:String? = null

    fun getMsisdn():String? {
        return msisdn
    }

    fun setMsisdn(value:String?) {
        msisdn = value
    }

    fun getDeviceId():String? {
        return deviceId
    }

    fun setDeviceId(value:String?) {
        deviceId = value
    }
}
