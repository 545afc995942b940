/*
 * Stores favorites in Realm, each made of a label, detail, category, product code and alarm
 * fields, and answers lookups for the favorites UI. Most methods use the Realm opened in the
 * constructor; insertFavorite opens and closes its own instance. Categories "TRF" and "TRFA" are
 * treated as one group in queryForTransfer. The map methods exchange a favorite as fav_* keys, so
 * toFavoriteMap output can be fed back to saveFavoriteFromMap.
 */
package app.data;

import com.elrador.onlinebris.database.pojos.FavData;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Repository yang menghandle data favorit pada local database
 */
public final class FavoriteRepository {

    private final Realm realm;

    public FavoriteRepository()
    {
        Realm realm = Realm.getDefaultInstance();
        this.realm = realm;
    }

    private final RealmResults<FavData> queryFavorites(String category, String label) {
        // Exact match on both category and label; all matches are returned, not just the first.
        RealmQuery<FavData> itemQuery    = this.realm.where(FavData.class);
        itemQuery.equalTo("category", category);
        itemQuery.equalTo("label", label);
        itemQuery.findFirst();
        RealmResults<FavData> tmpFav    = itemQuery.findAll();
        return tmpFav;
    }

    /**
     * Counts favorites in one category without loading them.
     */
    public final long countByCategory(String category) {
        RealmQuery<FavData> query = realm.where(FavData.class);
        query.equalTo("category", category);
        return query.count();
    }

    public final Map<String, Object> toFavoriteMap(String category, String label) {
        String value = "";
        RealmResults<FavData> tmpFav = this.queryFavorites(category, label);
        Map<String, Object> favorite = new HashMap<>();
        // Only the first match is copied, and each null field becomes "", so the map never holds
        // null values.
        if (tmpFav.size() > 0) {
            if (tmpFav.get(0).getProductCode() != null) {
                value = tmpFav.get(0).getProductCode();
            } else {
                value = "";
            }

            favorite.put("fav_product_code", value);

            if (tmpFav.get(0).getCategory() != null) {
                value = tmpFav.get(0).getCategory();
            } else {
                value = "";
            }

            favorite.put("fav_category", value);

            if (tmpFav.get(0).getLabel() != null) {
                value = tmpFav.get(0).getLabel();
            } else {
                value = "";
            }

            favorite.put("fav_label", value);

            if (tmpFav.get(0).getDetail() != null) {
                value = tmpFav.get(0).getDetail();
            } else {
                value = "";
            }

            favorite.put("fav_detail", value);

            if (tmpFav.get(0).getTimeAlarm() != null) {
                value = tmpFav.get(0).getTimeAlarm();
            } else {
                value = "";
            }

            favorite.put("fav_timealarm", value);
        } else {
            // With no match the map holds only category and label, without fav_product_code,
            // fav_detail or fav_timealarm.
            favorite.put("fav_category", category);
            favorite.put("fav_label", label);
        }

        return favorite;
    }

    public final void deleteAllFavorites() {
        RealmQuery<FavData> query = realm.where(FavData.class);
        RealmResults<FavData> rows    = query.findAll();
        if(rows.size() > 0) {
            realm.beginTransaction();
            rows.deleteAllFromRealm();
            realm.commitTransaction();
        }
    }

    /**
     * action 0 menyimpan data favorit dari map, action 1 menghapusnya
     */
    public final void saveFavoriteFromMap(Map<String, ? extends Object> favorite, int action) {
        // Values are turned into text by concatenation, so a missing key is stored as "null".
        // Saving a toFavoriteMap result for an unknown label therefore stores detail "null". Any
        // action other than 0 or 1 does nothing.
        switch(action) {
            case 0:
                this.insertFavorite("" + favorite.get("fav_label"), "" + favorite.get("fav_detail"),
                        "" + favorite.get("fav_category"), "" + favorite.get("fav_product_code"),
                        false, "" + favorite.get("fav_timealarm"));
                break;
            case 1:
                this.deleteByLabelAndCategory("" + favorite.get("fav_label"), "" + favorite.get("fav_category"));
                break;
        }

    }

    public final boolean isNotDuplicate(String accountNo, String category, String productCode) {
        RealmQuery<FavData> query       = realm.where(FavData.class);
        query.equalTo("detail", accountNo);
        query.equalTo("category", category);

        // An empty productCode skips the product-code filter, so the check then matches on detail
        // and category only, like isUnique.
        if(productCode.length() > 0) {
            query.equalTo("kode_produk", productCode);
        }
        long count = query.count();
        return count <= 0;
    }

    public final RealmResults<FavData> findByCategorySorted(String category, String orderFieldName) {
        RealmResults<FavData> rows    = null;
        // Returns null, not an empty result, for an empty category; callers must check before
        // using it.
        if( category.length() == 0 ) {
            return rows;
        }
        RealmQuery<FavData> query       = realm.where(FavData.class);
        query.equalTo("category", category);
        RealmResults<FavData> favData    = query.findAll();
        return favData.sort(orderFieldName, Sort.ASCENDING);
    }

    public final boolean existsFavorite(String label, String category, String productCode) {
        RealmQuery<FavData> query       = realm.where(FavData.class);
        query.equalTo("label", label);
        query.equalTo("category", category);
        // All three fields must match exactly, including an empty product code.
        query.equalTo("kode_produk", productCode);
        long count = query.count();
        return count > 0;
    }

    /**
     * Kategori TRF dan TRFA ditampilkan bersama
     */
    public final RealmResults<FavData> queryForTransfer(String category, String productCode) {
        RealmQuery<FavData> query = realm.where(FavData.class);
        // For either transfer category, both categories are returned together and productCode is
        // ignored. For other values, an empty category or code is simply not filtered, so two
        // empty arguments return every favorite.
        if ("TRF".equals(category) || "TRFA".equals(category)) {

            query.equalTo("category", "TRF");
            query.or();
            query.equalTo("category", "TRFA");
        }
        else {
            if (category.length() != 0) {
                query.equalTo("category", category);
            }
            if (productCode.length() != 0) {
                query.equalTo("kode_produk", productCode);
            }
        }

        // Sorting is set before findAll, so results come back ordered by label.
        query.sort("label", Sort.ASCENDING);
        RealmResults<FavData> tmpFav = query.findAll();
        return tmpFav;
    }

    public final boolean isUnique(String detail, String category) {
        boolean unique = false;
        RealmQuery<FavData> query = this.realm.where(FavData.class);
        query.equalTo("detail", detail);
        query.equalTo("category", category);
        long count = query.count();
        // True when no favorite has this detail in this category.
        if (count <= 0L) {
            unique = true;
        }

        return unique;
    }

    public final void deleteByLabelAndCategory(String label, String category) {
        RealmQuery<FavData> query = this.realm.where(FavData.class);
        query.equalTo("label", label);
        query.equalTo("category", category);
        RealmResults<FavData> rows = query.findAll();
        if (rows.size() > 0) {
            this.realm.beginTransaction();
            rows.deleteAllFromRealm();
            this.realm.commitTransaction();
        }

    }

    public final void updateFavorite(String favId, String label, String category, String detail, String productCode)
    {
        RealmQuery<FavData> query = realm.where(FavData.class);
        query.equalTo("favId", favId);
        // When no row has this favId, the transaction still opens and commits with no change.
        FavData fav = query.findFirst();
        realm.beginTransaction();

        if (fav != null) {
            fav.setLabel(label);
        }

        if (fav != null) {
            fav.setDetail(detail);
        }

        if (fav != null) {
            fav.setCategory(category);
        }

        if (fav != null) {
            fav.setProductCode(productCode);
        }
        realm.commitTransaction();
    }

    public final void insertFavorite(String label, String detail, String category, String productCode, boolean isAlarm, String alarmTime) {
        // A separate Realm instance is opened and closed here. Each row gets a fresh random UUID
        // as its id, so repeated saves of the same values create separate rows.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        FavData fav = realm.createObject(FavData.class);
        fav.setId(UUID.randomUUID().toString());
        fav.setLabel(label);
        fav.setDetail(detail);
        fav.setCategory(category);
        fav.setProductCode(productCode);
        fav.setAlarm(isAlarm);
        fav.setTimeAlarm(alarmTime);
        realm.commitTransaction();
        realm.close();
    }

}
