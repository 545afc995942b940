package com.elrador.onlinebris.database.pojos;

import app.favorite.ProductLookup;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.x0;

/**
 * The fields are private, so the named getters and setters are the only way in, and each passes
 * through the overridable methods below.
 */
public class FavData extends RealmObject implements x0 {

    // Named as the Realm queries name them: the category (TRF, TRFA, BELI, BAYAR), the product code,
    // the label, the destination detail and the favourite's id.
    private String category;
    private String kode_produk;
    private String label;
    private String detail;
    private String favId;
    private String date;
    private boolean favorite;

    public FavData() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void setType(String type) {
        P(type);
    }

    public void setNumber(String number) {
        v(number);
    }

    public void setId(String id) {
        C(id);
    }

    public void setAmount(String amount) {
        N(amount);
    }

    public void setName(String name) {
        L(name);
    }

    public void setDate(String date) {
        x(date);
    }

    @Override
    public void h(boolean favorite) {
        this.favorite = favorite;
    }

    public void setFavorite(boolean favorite) {
        h(favorite);
    }

    public String getType() {
        return A();
    }

    public String getNumber() {
        return h0();
    }

    public String getId() {
        return F();
    }

    public String getAmount() {
        return Z();
    }

    public String getName() {
        return J();
    }

    public String getDate() {
        return d0();
    }

    @Override
    public boolean P() {
        return favorite;
    }

    /**
     * The type is matched case-insensitively and exactly, so "TRF" never matches "TRFA". Any other
     * type yields null, and a null type throws NullPointerException.
     */
    @Override
    public String toString() {
        if (A().equalsIgnoreCase("TRF")) {
            // Name "A", number "123" and date "d" give "A--123--d".
            return J()
                    + "--"
                    + h0() + "--" + d0();
        } else if (A().equalsIgnoreCase("TRFA")) {
            // Same as TRF with the amount inserted: "A--123--50000--d".
            return J()
                    + "--"
                    + h0() + "--" + Z() + "--" + d0();
        } else if (A().equalsIgnoreCase("BELI")) {
            // The amount field goes to ProductLookup, and the code it returns is prefixed with
            // "|", e.g. "code|A--123--d".
            return ProductLookup.getProductCode(Z()) + "|" + J()
                    + "--"
                    + h0() + "--" + d0();
        } else if (A().equalsIgnoreCase("BAYAR")) {
            // Like BELI, but the prefix comes from the category lookup instead of the product
            // lookup.
            return ProductLookup.getCategoryCode(Z()) + "|" + J()
                    + "--"
                    + h0() + "--" + d0();
        }
        return null;
    }

    @Override
    public String A() {
        return category;
    }

    @Override
    public void P(String type) {
        this.category = type;
    }

    @Override
    public String Z() {
        return kode_produk;
    }

    @Override
    public void N(String amount) {
        this.kode_produk = amount;
    }

    @Override
    public String J() {
        return label;
    }

    @Override
    public void L(String name) {
        this.label = name;
    }

    @Override
    public String h0() {
        return detail;
    }

    @Override
    public void v(String number) {
        this.detail = number;
    }

    @Override
    public String F() {
        return favId;
    }

    @Override
    public void C(String id) {
        this.favId = id;
    }

    @Override
    public String d0() {
        return date;
    }

    @Override
    public void x(String date) {
        this.date = date;
    }

    public String getLabel() {
        return J();
    }

    public void setLabel(String label) {
        L(label);
    }

    public String getDetail() {
        return h0();
    }

    public void setDetail(String detail) {
        v(detail);
    }

    public String getCategory() {
        return A();
    }

    public void setCategory(String category) {
        P(category);
    }

    public String getProductCode() {
        return Z();
    }

    public void setProductCode(String productCode) {
        N(productCode);
    }

    public boolean isAlarm() {
        return P();
    }

    public void setAlarm(boolean alarm) {
        h(alarm);
    }

    public String getTimeAlarm() {
        return d0();
    }

    public void setTimeAlarm(String timeAlarm) {
        x(timeAlarm);
    }
}
