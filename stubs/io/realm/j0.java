// Stand-in for Realm's RealmObject under its shrunk name j0 (base of Event, AirlineVendor); RealmObject extends it.
package io.realm;

import java.util.Collections;

public class j0 {
    /** Store holding this object, or null while unmanaged. Not a persisted field (fields of j0 are skipped). */
    transient MemoryStore realm$store;
    transient boolean realm$deleted;

    public j0() {
    }

    /** deleteFromRealm(): removes this object from its Realm (inside a write transaction). */
    public void k0() {
        MemoryStore s = realm$store;
        if (s == null) throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        if (realm$deleted) throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        s.delete(Collections.singletonList(this));
    }
}
