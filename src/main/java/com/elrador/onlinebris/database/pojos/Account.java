package com.elrador.onlinebris.database.pojos;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.v0;

/**
 * Public accessors go through the overridable methods below rather than the fields, so a subclass
 * that overrides them sees every read and write.
 */
public class Account extends RealmObject implements v0 {
    public String name;
    public String number;
    public String id;

    /**
     * Only subclasses that implement RealmObjectProxy take this branch; a plain new Account()
     * skips it.
     */
    public Account() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void setName(String name) {
        n(name);
    }

    public void setNumber(String number) {
        E(number);
    }

    public void setId(String id) {
        b(id);
    }

    public String getName() {
        return G();
    }

    public String getNumber() {
        return n();
    }

    @Override
    public String n() {
        return number;
    }

    @Override
    public void n(String name) {
        this.name = name;
    }

    @Override
    public String j() {
        return id;
    }

    public String getId() {
        return j();
    }

    @Override
    public void E(String number) {
        this.number = number;
    }

    @Override
    public String G() {
        return name;
    }

    @Override
    public void b(String id) {
        this.id = id;
    }

    /**
     * Name "Main" with number "0012" gives "Main (0012)"; a null field prints as the text null.
     */
    @Override
    public String toString() {
        return G() + " (" + n() + ")";
    }
}
