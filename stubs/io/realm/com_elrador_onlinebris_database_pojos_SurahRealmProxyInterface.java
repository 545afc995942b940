// Stand-in for the proxy interface that Realm generates for Surah: the accessors Surah implements.
package io.realm;

public interface com_elrador_onlinebris_database_pojos_SurahRealmProxyInterface {
    void realmSet$ayats(RealmList<com.elrador.onlinebris.database.pojos.Ayat> value);
    String realmGet$translation();
    void realmSet$translation(String value);
    String realmGet$latinName();
    void realmSet$latinName(String value);
    void realmSet$number(String value);
    String realmGet$number();
    RealmList<com.elrador.onlinebris.database.pojos.Ayat> realmGet$ayats();
}
