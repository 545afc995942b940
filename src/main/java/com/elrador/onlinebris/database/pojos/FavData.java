/*
 * Realm model for a saved entry with category, kode_produk, label, detail, favId, date and a
 * favorite flag. Several public accessor pairs are aliases over the same storage, so writing
 * through one name changes what another reads. The pairs are type and category, number and detail,
 * amount and productCode, name and label, date and timeAlarm, and favorite and alarm. toString
 * flattens the entry into a delimited string whose layout depends on the category.
 */
package com.elrador.onlinebris.database.pojos;

import app.favorite.ProductLookup;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_elrador_onlinebris_database_pojos_FavDataRealmProxyInterface;

public class FavData extends RealmObject implements com_elrador_onlinebris_database_pojos_FavDataRealmProxyInterface {

    // Named as the Realm queries name them: the category (TRF, TRFA, BELI, BAYAR), the product code,
    // the label, the destination detail and the favourite's id.
    private String category;
    private String kode_produk;
    private String label;
    private String detail;
    private String favId;
    /**
     * date and timeAlarm share this field, so setting either replaces the other.
     */
    private String date;
    /**
     * Backs both isAlarm and the favorite accessors.
     */
    private boolean favorite;

    public FavData() {
        // Only a managed proxy gets its Realm context injected; a plain new FavData() just holds
        // the values in its fields.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void setType(String type) {
        realmSet$category(type);
    }

    public void setNumber(String number) {
        realmSet$detail(number);
    }

    public void setId(String id) {
        realmSet$favId(id);
    }

    /**
     * Despite its name, this stores into kode_produk, the same field that getProductCode returns.
     */
    public void setAmount(String amount) {
        realmSet$kode_produk(amount);
    }

    public void setName(String name) {
        realmSet$label(name);
    }

    public void setDate(String date) {
        realmSet$date(date);
    }

    @Override
    public void realmSet$favorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setFavorite(boolean favorite) {
        realmSet$favorite(favorite);
    }

    public String getType() {
        return realmGet$category();
    }

    public String getNumber() {
        return realmGet$detail();
    }

    public String getId() {
        return realmGet$favId();
    }

    public String getAmount() {
        return realmGet$kode_produk();
    }

    public String getName() {
        return realmGet$label();
    }

    public String getDate() {
        return realmGet$date();
    }

    @Override
    public boolean realmGet$favorite() {
        return favorite;
    }

    @Override
    public String toString() {
        // Category is matched case-insensitively and must be non-null, or this call throws
        // NullPointerException. With label "Home", detail "12345" and date "D", a TRF entry gives
        // "Home--12345--D".
        if (realmGet$category().equalsIgnoreCase("TRF")) {
            return realmGet$label()
                    + "--"
                    + realmGet$detail() + "--" + realmGet$date();
        } else if (realmGet$category().equalsIgnoreCase("TRFA")) {
            // TRFA also inserts kode_produk before the date: kode_produk "P1" gives
            // "Home--12345--P1--D".
            return realmGet$label()
                    + "--"
                    + realmGet$detail() + "--" + realmGet$kode_produk() + "--" + realmGet$date();
        } else if (realmGet$category().equalsIgnoreCase("BELI")) {
            // BELI puts the result of ProductLookup.getProductCode on kode_produk and a pipe in
            // front of the TRF layout.
            return ProductLookup.getProductCode(realmGet$kode_produk()) + "|" + realmGet$label()
                    + "--"
                    + realmGet$detail() + "--" + realmGet$date();
        } else if (realmGet$category().equalsIgnoreCase("BAYAR")) {
            // BAYAR uses ProductLookup.getCategoryCode instead and otherwise matches the BELI
            // layout.
            return ProductLookup.getCategoryCode(realmGet$kode_produk()) + "|" + realmGet$label()
                    + "--"
                    + realmGet$detail() + "--" + realmGet$date();
        }
        // Any other category yields null, so a caller that concatenates the result would show
        // "null".
        return null;
    }

    @Override
    public String realmGet$category() {
        return category;
    }

    @Override
    public void realmSet$category(String type) {
        this.category = type;
    }

    @Override
    public String realmGet$kode_produk() {
        return kode_produk;
    }

    @Override
    public void realmSet$kode_produk(String amount) {
        this.kode_produk = amount;
    }

    @Override
    public String realmGet$label() {
        return label;
    }

    @Override
    public void realmSet$label(String name) {
        this.label = name;
    }

    @Override
    public String realmGet$detail() {
        return detail;
    }

    @Override
    public void realmSet$detail(String number) {
        this.detail = number;
    }

    @Override
    public String realmGet$favId() {
        return favId;
    }

    @Override
    public void realmSet$favId(String id) {
        this.favId = id;
    }

    @Override
    public String realmGet$date() {
        return date;
    }

    @Override
    public void realmSet$date(String date) {
        this.date = date;
    }

    public String getLabel() {
        return realmGet$label();
    }

    public void setLabel(String label) {
        realmSet$label(label);
    }

    public String getDetail() {
        return realmGet$detail();
    }

    public void setDetail(String detail) {
        realmSet$detail(detail);
    }

    public String getCategory() {
        return realmGet$category();
    }

    public void setCategory(String category) {
        realmSet$category(category);
    }

    public String getProductCode() {
        return realmGet$kode_produk();
    }

    public void setProductCode(String productCode) {
        realmSet$kode_produk(productCode);
    }

    /**
     * Reads the favorite field, which setAlarm writes.
     */
    public boolean isAlarm() {
        return realmGet$favorite();
    }

    public void setAlarm(boolean alarm) {
        realmSet$favorite(alarm);
    }

    /**
     * Returns date, the same value getDate returns.
     */
    public String getTimeAlarm() {
        return realmGet$date();
    }

    public void setTimeAlarm(String timeAlarm) {
        realmSet$date(timeAlarm);
    }
}
