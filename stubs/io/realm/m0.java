// Stand-in for Realm's RealmQuery under its shrunk name m0: a()=count, a(f,v)=equalTo, a(f,Sort)=sort, b()=findAll, c()=findFirst, d()=or. RealmQuery extends it.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Conditions are joined by AND; or() starts an alternative (AND binds tighter, as in Realm); not() negates the next
 * condition or group. Sort, distinct and limit apply in the order they were called. Field names are the model
 * classes' Java field names (a dotted path follows links and lists); an unknown field throws IllegalArgumentException.
 */
public class m0<E> {
    interface Node {
        boolean test(Object o);
    }

    interface Op {
        List<Object> apply(List<Object> in);
    }

    private static final class Group {
        final List<List<Node>> branches = new ArrayList<>();
        List<Node> current = new ArrayList<>();
        boolean negated;

        Group() {
            branches.add(current);
        }
    }

    final a0 realm;
    final Class<E> clazz;
    final n0<E> parent;
    private final Deque<Group> groups = new ArrayDeque<>();
    private final List<Op> ops = new ArrayList<>();
    private boolean pendingNot;

    m0(a0 realm, Class<E> clazz, n0<E> parent) {
        this.realm = realm;
        this.clazz = clazz;
        this.parent = parent;
        groups.push(new Group());
    }

    // ---------------------------------------------------------------- shrunk names

    /** count(). */
    public long a() {
        return findAll0().size();
    }

    /** equalTo(field, String). */
    public m0<E> a(String fieldName, String value) {
        equalTo0(fieldName, value);
        return this;
    }

    /** equalTo(field, Long). */
    public m0<E> a(String fieldName, Long value) {
        equalTo0(fieldName, value);
        return this;
    }

    /** sort(field, Sort). */
    public m0<E> a(String fieldName, Sort sortOrder) {
        sort0(new String[] {fieldName}, new Sort[] {sortOrder});
        return this;
    }

    /** findAll(). */
    public n0<E> b() {
        return findAll0();
    }

    /** findFirst(), or null. */
    public E c() {
        n0<E> all = findAll0();
        return all.isEmpty() ? null : all.get(0);
    }

    /** or(). */
    public m0<E> d() {
        or0();
        return this;
    }

    // ---------------------------------------------------------------- building

    void add(Node n) {
        if (pendingNot) {
            final Node x = n;
            n = o -> !x.test(o);
            pendingNot = false;
        }
        groups.peek().current.add(n);
    }

    void cond(String path, Predicate<Object> p) {
        realm.checkOpen();
        fieldType(clazz, path);
        final String[] segs = path.split("\\.");
        add(o -> {
            for (Object v : values(o, segs)) if (p.test(v)) return true;
            return false;
        });
    }

    void equalTo0(String path, Object value) {
        cond(path, v -> MemoryStore.sameValue(v, value));
    }

    void notEqualTo0(String path, Object value) {
        cond(path, v -> !MemoryStore.sameValue(v, value));
    }

    void compare0(String path, Object value, int lo, int hi) {
        if (value == null) throw new IllegalArgumentException("Non-null value required for comparison on '" + path + "'");
        cond(path, v -> {
            if (v == null) return false;
            int c = MemoryStore.compare(v, value);
            return c >= lo && c <= hi;
        });
    }

    void string0(String path, Predicate<String> p) {
        cond(path, v -> v instanceof String && p.test((String) v));
    }

    void beginGroup0() {
        Group g = new Group();
        g.negated = pendingNot;
        pendingNot = false;
        groups.push(g);
    }

    void endGroup0() {
        if (groups.size() < 2) throw new IllegalStateException("endGroup() without a matching beginGroup()");
        Group g = groups.pop();
        final Node n = compile(g);
        groups.peek().current.add(g.negated ? o -> !n.test(o) : n);
    }

    void or0() {
        Group g = groups.peek();
        if (g.current.isEmpty()) throw new IllegalStateException("Missing left-hand side of OR");
        g.current = new ArrayList<>();
        g.branches.add(g.current);
    }

    void not0() {
        pendingNot = true;
    }

    private static Node compile(Group g) {
        final List<List<Node>> bs = new ArrayList<>();
        for (List<Node> b : g.branches) if (!b.isEmpty()) bs.add(new ArrayList<>(b));
        if (bs.isEmpty()) return o -> true;
        return o -> {
            for (List<Node> b : bs) {
                boolean all = true;
                for (Node n : b) {
                    if (!n.test(o)) {
                        all = false;
                        break;
                    }
                }
                if (all) return true;
            }
            return false;
        };
    }

    void sort0(String[] fields, Sort[] orders) {
        ops.add(sortOp(clazz, fields, orders));
    }

    void distinct0(String[] fields) {
        for (String f : fields) fieldType(clazz, f);
        final String[][] paths = new String[fields.length][];
        for (int i = 0; i < fields.length; i++) paths[i] = fields[i].split("\\.");
        ops.add(in -> {
            Set<List<Object>> seen = new HashSet<>();
            List<Object> out = new ArrayList<>();
            for (Object o : in) {
                List<Object> key = new ArrayList<>();
                for (String[] p : paths) key.add(normalized(first(values(o, p))));
                if (seen.add(key)) out.add(o);
            }
            return out;
        });
    }

    void limit0(final long limit) {
        if (limit < 1) throw new IllegalArgumentException("Only positive numbers above 0 are allowed. Yours was: " + limit);
        ops.add(in -> in.size() <= limit ? in : new ArrayList<>(in.subList(0, (int) limit)));
    }

    n0<E> findAll0() {
        realm.checkOpen();
        if (groups.size() != 1) throw new IllegalStateException("Missing endGroup()");
        Node pred = compile(groups.peek());
        if (pendingNot) throw new IllegalStateException("not() must be followed by a condition");
        return new RealmResults<>(realm, clazz, parent, pred, new ArrayList<>(ops));
    }

    // ---------------------------------------------------------------- helpers

    static Op sortOp(Class<?> cls, String[] fields, Sort[] orders) {
        if (fields == null || orders == null || fields.length == 0 || fields.length != orders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders must match (and be at least one).");
        }
        final List<Comparator<Object>> cs = new ArrayList<>();
        for (int i = 0; i < fields.length; i++) {
            fieldType(cls, fields[i]);
            final String[] p = fields[i].split("\\.");
            final int dir = orders[i] == Sort.DESCENDING ? -1 : 1;
            cs.add((a, b) -> dir * MemoryStore.compare(first(values(a, p)), first(values(b, p))));
        }
        return in -> {
            List<Object> out = new ArrayList<>(in);
            out.sort((a, b) -> {
                for (Comparator<Object> c : cs) {
                    int r = c.compare(a, b);
                    if (r != 0) return r;
                }
                return 0;
            });
            return out;
        };
    }

    /** Checks a (dotted) field path against the model classes and returns the last field's type. */
    static Class<?> fieldType(Class<?> cls, String path) {
        if (path == null || path.isEmpty()) throw new IllegalArgumentException("Non-empty field name required.");
        Class<?> c = cls;
        Field f = null;
        for (String seg : path.split("\\.")) {
            if (f != null) {
                c = List.class.isAssignableFrom(f.getType()) ? MemoryStore.elementClass(f.getGenericType()) : f.getType();
            }
            f = MemoryStore.field(c, seg);
        }
        return f.getType();
    }

    /** Values at a path; lists met on the way are expanded, a null link gives a single null. */
    static List<Object> values(Object o, String[] path) {
        List<Object> cur = Collections.singletonList(o);
        for (int i = 0; i < path.length; i++) {
            List<Object> next = new ArrayList<>();
            for (Object x : cur) {
                if (x == null) {
                    next.add(null);
                    continue;
                }
                Field f = MemoryStore.fieldOrNull(x.getClass(), path[i]);
                Object v = f == null ? null : MemoryStore.get(f, x);
                if (i < path.length - 1 && v instanceof List) next.addAll((List<?>) v);
                else next.add(v);
            }
            cur = next;
        }
        return cur;
    }

    static Object first(List<Object> vs) {
        return vs.isEmpty() ? null : vs.get(0);
    }

    static Object normalized(Object v) {
        if (v instanceof Number) return MemoryStore.isIntegral(v) ? (Object) ((Number) v).longValue() : (Object) ((Number) v).doubleValue();
        return v;
    }
}
