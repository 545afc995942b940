// Stand-in for Realm's RealmQuery: conditions, sort, distinct and limit over the in-memory store.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Pattern;

/**
 * Conditions are joined by AND; or() starts an alternative (AND binds tighter, as in Realm); not() negates the next
 * condition or group. Sort, distinct and limit apply in the order they were called. Field names are the model
 * classes' Java field names (a dotted path follows links and lists); an unknown field throws IllegalArgumentException.
 */
public class RealmQuery<E> {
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

    final Realm realm;
    final Class<E> clazz;
    final RealmResults<E> parent;
    private final Deque<Group> groups = new ArrayDeque<>();
    private final List<Op> ops = new ArrayList<>();
    private boolean pendingNot;

    RealmQuery(Realm realm, Class<E> clazz, RealmResults<E> parent) {
        this.realm = realm;
        this.clazz = clazz;
        this.parent = parent;
        groups.push(new Group());
    }

    RealmQuery(Realm realm, Class<E> clazz) {
        this(realm, clazz, null);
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
        // Only the path is checked here; the field's type is never matched against the condition's
        // value, unlike Realm, which throws IllegalArgumentException when, for example, equalTo
        // with a String names an integer field.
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

    RealmResults<E> findAll0() {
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

    // ---------------------------------------------------------------- conditions

    public boolean isValid() {
        return !realm.closed;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        equalTo0(fieldName, value);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        equalTo0(fieldName, value);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        equalTo0(fieldName, value);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Short value) {
        equalTo0(fieldName, value);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Byte value) {
        equalTo0(fieldName, value);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Double value) {
        equalTo0(fieldName, value);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Float value) {
        equalTo0(fieldName, value);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        equalTo0(fieldName, value);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Date value) {
        equalTo0(fieldName, value);
        return this;
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        notEqualTo0(fieldName, value);
        return this;
    }

    public RealmQuery<E> notEqualTo(String fieldName, Long value) {
        notEqualTo0(fieldName, value);
        return this;
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        notEqualTo0(fieldName, value);
        return this;
    }

    public RealmQuery<E> notEqualTo(String fieldName, Double value) {
        notEqualTo0(fieldName, value);
        return this;
    }

    public RealmQuery<E> notEqualTo(String fieldName, Boolean value) {
        notEqualTo0(fieldName, value);
        return this;
    }

    public RealmQuery<E> notEqualTo(String fieldName, Date value) {
        notEqualTo0(fieldName, value);
        return this;
    }

    /** Matches when the field equals any of the values. */
    public RealmQuery<E> in(String fieldName, Object[] values) {
        if (values == null || values.length == 0) throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        final Object[] vs = values.clone();
        cond(fieldName, v -> {
            for (Object x : vs) if (MemoryStore.sameValue(v, x)) return true;
            return false;
        });
        return this;
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        compare0(fieldName, value, 1, 1);
        return this;
    }

    public RealmQuery<E> greaterThan(String fieldName, double value) {
        compare0(fieldName, value, 1, 1);
        return this;
    }

    public RealmQuery<E> greaterThan(String fieldName, Date value) {
        compare0(fieldName, value, 1, 1);
        return this;
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) {
        compare0(fieldName, value, 0, Integer.MAX_VALUE);
        return this;
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, double value) {
        compare0(fieldName, value, 0, Integer.MAX_VALUE);
        return this;
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) {
        compare0(fieldName, value, 0, Integer.MAX_VALUE);
        return this;
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        compare0(fieldName, value, Integer.MIN_VALUE, -1);
        return this;
    }

    public RealmQuery<E> lessThan(String fieldName, double value) {
        compare0(fieldName, value, Integer.MIN_VALUE, -1);
        return this;
    }

    public RealmQuery<E> lessThan(String fieldName, Date value) {
        compare0(fieldName, value, Integer.MIN_VALUE, -1);
        return this;
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) {
        compare0(fieldName, value, Integer.MIN_VALUE, 0);
        return this;
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, double value) {
        compare0(fieldName, value, Integer.MIN_VALUE, 0);
        return this;
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Date value) {
        compare0(fieldName, value, Integer.MIN_VALUE, 0);
        return this;
    }

    /** Inclusive at both ends. */
    public RealmQuery<E> between(String fieldName, long from, long to) {
        return between0(fieldName, from, to);
    }

    public RealmQuery<E> between(String fieldName, double from, double to) {
        return between0(fieldName, from, to);
    }

    public RealmQuery<E> between(String fieldName, Date from, Date to) {
        return between0(fieldName, from, to);
    }

    private RealmQuery<E> between0(String fieldName, Object from, Object to) {
        beginGroup0();
        compare0(fieldName, from, 0, Integer.MAX_VALUE);
        compare0(fieldName, to, Integer.MIN_VALUE, 0);
        endGroup0();
        return this;
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        string0(fieldName, s -> value != null && s.contains(value));
        return this;
    }

    public RealmQuery<E> beginsWith(String fieldName, String value) {
        string0(fieldName, s -> value != null && s.startsWith(value));
        return this;
    }

    public RealmQuery<E> endsWith(String fieldName, String value) {
        string0(fieldName, s -> value != null && s.endsWith(value));
        return this;
    }

    /** '*' matches any run of characters, '?' any one character. */
    public RealmQuery<E> like(String fieldName, String value) {
        StringBuilder re = new StringBuilder();
        for (char ch : (value == null ? "" : value).toCharArray()) {
            if (ch == '*') re.append(".*");
            else if (ch == '?') re.append('.');
            else re.append(Pattern.quote(String.valueOf(ch)));
        }
        final Pattern p = Pattern.compile(re.toString(), Pattern.DOTALL);
        string0(fieldName, s -> p.matcher(s).matches());
        return this;
    }

    public RealmQuery<E> isNull(String fieldName) {
        cond(fieldName, v -> v == null);
        return this;
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        cond(fieldName, v -> v != null);
        return this;
    }

    /** Empty string or empty list. */
    public RealmQuery<E> isEmpty(String fieldName) {
        cond(fieldName, v -> "".equals(v) || (v instanceof List && ((List<?>) v).isEmpty()));
        return this;
    }

    public RealmQuery<E> isNotEmpty(String fieldName) {
        cond(fieldName, v -> (v instanceof String && !((String) v).isEmpty()) || (v instanceof List && !((List<?>) v).isEmpty()));
        return this;
    }

    public RealmQuery<E> beginGroup() {
        beginGroup0();
        return this;
    }

    public RealmQuery<E> endGroup() {
        endGroup0();
        return this;
    }

    public RealmQuery<E> or() {
        or0();
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> not() {
        not0();
        return this;
    }

    // ---------------------------------------------------------------- ordering

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        sort0(new String[] {fieldName}, new Sort[] {sortOrder});
        return this;
    }

    public RealmQuery<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return sort(new String[] {fieldName1, fieldName2}, new Sort[] {sortOrder1, sortOrder2});
    }

    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        sort0(fieldNames, sortOrders);
        return this;
    }

    public RealmQuery<E> distinct(String fieldName, String... remainingFieldNames) {
        String[] all = new String[remainingFieldNames.length + 1];
        all[0] = fieldName;
        System.arraycopy(remainingFieldNames, 0, all, 1, remainingFieldNames.length);
        distinct0(all);
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        limit0(limit);
        return this;
    }

    // ---------------------------------------------------------------- results

    public RealmResults<E> findAll() {
        return findAll0();
    }

    /** Loaded at once (isLoaded() is true); listeners added to it see later commits. */
    public RealmResults<E> findAllAsync() {
        return findAll0();
    }

    /** The first match, or null. */
    public E findFirst() {
        RealmResults<E> all = findAll0();
        return all.isEmpty() ? null : all.get(0);
    }

    public long count() {
        return findAll0().size();
    }

    public RealmResults<E> findAllSorted(String fieldName) {
        return sort(fieldName).findAll();
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return sort(fieldName, sortOrder).findAll();
    }

    public RealmResults<E> findAllSorted(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return sort(fieldName1, sortOrder1, fieldName2, sortOrder2).findAll();
    }

    public RealmResults<E> findAllSorted(String[] fieldNames, Sort[] sortOrders) {
        return sort(fieldNames, sortOrders).findAll();
    }

    public Number max(String fieldName) {
        return findAll0().max(fieldName);
    }

    public Number min(String fieldName) {
        return findAll0().min(fieldName);
    }

    public Number sum(String fieldName) {
        return findAll0().sum(fieldName);
    }

    public double average(String fieldName) {
        return findAll0().average(fieldName);
    }

    public Date maximumDate(String fieldName) {
        return findAll0().maxDate(fieldName);
    }

    public Date minimumDate(String fieldName) {
        return findAll0().minDate(fieldName);
    }
}
