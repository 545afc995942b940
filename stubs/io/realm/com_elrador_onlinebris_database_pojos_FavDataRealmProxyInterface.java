// Stand-in for the proxy interface that Realm generates for FavData: the accessors FavData implements.
package io.realm;

public interface com_elrador_onlinebris_database_pojos_FavDataRealmProxyInterface {
    String realmGet$category();
    void realmSet$favId(String value);
    String realmGet$date();
    String realmGet$favId();
    void realmSet$favorite(boolean value);
    String realmGet$detail();
    String realmGet$label();
    void realmSet$label(String value);
    void realmSet$kode_produk(String value);
    boolean realmGet$favorite();
    void realmSet$category(String value);
    void realmSet$detail(String value);
    void realmSet$date(String value);
    String realmGet$kode_produk();
}
