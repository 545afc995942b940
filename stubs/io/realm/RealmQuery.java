// Stand-in for Realm's RealmQuery: real-named query methods over the engine in m0.
package io.realm;

import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class RealmQuery<E> extends m0<E> {

    RealmQuery(a0 realm, Class<E> clazz) {
        super(realm, clazz, null);
    }

    RealmQuery(a0 realm, Class<E> clazz, n0<E> parent) {
        super(realm, clazz, parent);
    }

    // ---------------------------------------------------------------- shrunk names, narrowed

    @Override
    public RealmQuery<E> a(String fieldName, String value) {
        super.a(fieldName, value);
        return this;
    }

    @Override
    public RealmQuery<E> a(String fieldName, Long value) {
        super.a(fieldName, value);
        return this;
    }

    @Override
    public RealmQuery<E> a(String fieldName, Sort sortOrder) {
        super.a(fieldName, sortOrder);
        return this;
    }

    @Override
    public RealmResults<E> b() {
        return (RealmResults<E>) super.b();
    }

    @Override
    public RealmQuery<E> d() {
        super.d();
        return this;
    }

    // ---------------------------------------------------------------- conditions

    public boolean isValid() {
        return !realm.closed;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return a(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return a(fieldName, value);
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
        return d();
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
        return a(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        return a(fieldName, sortOrder);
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
        return b();
    }

    /** Loaded at once (isLoaded() is true); listeners added to it see later commits. */
    public RealmResults<E> findAllAsync() {
        return b();
    }

    public E findFirst() {
        return c();
    }

    public long count() {
        return a();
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
        return b().max(fieldName);
    }

    public Number min(String fieldName) {
        return b().min(fieldName);
    }

    public Number sum(String fieldName) {
        return b().sum(fieldName);
    }

    public double average(String fieldName) {
        return b().average(fieldName);
    }

    public Date maximumDate(String fieldName) {
        return b().maxDate(fieldName);
    }

    public Date minimumDate(String fieldName) {
        return b().minDate(fieldName);
    }
}
