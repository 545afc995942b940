// Stand-in for Realm's RealmObject: base of the stored model classes, holding their managed state.
package io.realm;

import java.util.Collections;

public class RealmObject {
    /** Store holding this object, or null while unmanaged. Not a persisted field (fields of RealmObject are skipped). */
    transient MemoryStore realm$store;
    transient boolean realm$deleted;

    public RealmObject() {
    }

    /** Removes this object from its Realm (inside a write transaction). */
    public void deleteFromRealm() {
        MemoryStore s = realm$store;
        if (s == null) throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        if (realm$deleted) throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        s.delete(Collections.singletonList(this));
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
        if (!(object instanceof RealmObject)) throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        ((RealmObject) object).deleteFromRealm();
    }

    public static <E> boolean isValid(E object) {
        return object instanceof RealmObject && !((RealmObject) object).realm$deleted;
    }

    public static <E> boolean isManaged(E object) {
        return object instanceof RealmObject && ((RealmObject) object).realm$store != null;
    }

    public static <E> boolean isLoaded(E object) {
        return true;
    }
}
