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

    private String type;
    private String amount;
    private String name;
    private String number;
    private String id;
    private String date;
    private boolean favorite;
    // The saved-favourite form: its label, the destination detail, the category (TRF, TRFA, BELI,
    // BAYAR), the product code and an optional reminder time.
    private String label;
    private String detail;
    private String category;
    private String productCode;
    private boolean alarm;
    private String timeAlarm;

    public FavData() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).i0();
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
        return type;
    }

    @Override
    public void P(String type) {
        this.type = type;
    }

    @Override
    public String Z() {
        return amount;
    }

    @Override
    public void N(String amount) {
        this.amount = amount;
    }

    @Override
    public String J() {
        return name;
    }

    @Override
    public void L(String name) {
        this.name = name;
    }

    @Override
    public String h0() {
        return number;
    }

    @Override
    public void v(String number) {
        this.number = number;
    }

    @Override
    public String F() {
        return id;
    }

    @Override
    public void C(String id) {
        this.id = id;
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
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public boolean isAlarm() {
        return alarm;
    }

    public void setAlarm(boolean alarm) {
        this.alarm = alarm;
    }

    public String getTimeAlarm() {
        return timeAlarm;
    }

    public void setTimeAlarm(String timeAlarm) {
        this.timeAlarm = timeAlarm;
    }
}
