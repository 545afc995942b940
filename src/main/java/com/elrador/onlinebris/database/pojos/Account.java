/*
 * Realm model holding name, number and id strings. Public getters and setters go through the
 * realmGet$ and realmSet$ accessors, so a Realm-managed proxy subclass can override them to read
 * and write the database. A plain instance just uses the fields.
 */
package com.elrador.onlinebris.database.pojos;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_elrador_onlinebris_database_pojos_AccountRealmProxyInterface;

public class Account extends RealmObject implements com_elrador_onlinebris_database_pojos_AccountRealmProxyInterface {
    public String name;
    public String number;
    public String id;

    public Account() {
        // On a managed proxy, this binds the object to its Realm context before use; a plain new
        // Account() skips it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setNumber(String number) {
        realmSet$number(number);
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getName() {
        return realmGet$name();
    }

    public String getNumber() {
        return realmGet$number();
    }

    @Override
    public String realmGet$number() {
        return number;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    public String getId() {
        return realmGet$id();
    }

    @Override
    public void realmSet$number(String number) {
        this.number = number;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // For name "Main" and number "123" this yields "Main (123)"; unset fields print as null.
        return realmGet$name() + " (" + realmGet$number() + ")";
    }
}
