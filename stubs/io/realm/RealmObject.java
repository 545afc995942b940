// Stand-in for Realm's RealmObject: base of the stored model classes; managed state lives in j0.
package io.realm;

public class RealmObject extends j0 {

    public RealmObject() {
    }

    public void deleteFromRealm() {
        k0();
    }

    /** False once deleted from its Realm; unmanaged objects are always valid. */
    public boolean isValid() {
        return isValid(this);
    }

    public boolean isManaged() {
        return isManaged(this);
    }

    public boolean isLoaded() {
        return true;
    }

    public boolean load() {
        return true;
    }

    public static <E> void deleteFromRealm(E object) {
        if (!(object instanceof j0)) throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        ((j0) object).k0();
    }

    public static <E> boolean isValid(E object) {
        return object instanceof j0 && !((j0) object).realm$deleted;
    }

    public static <E> boolean isManaged(E object) {
        return object instanceof j0 && ((j0) object).realm$store != null;
    }

    public static <E> boolean isLoaded(E object) {
        return true;
    }
}
