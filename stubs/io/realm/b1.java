// Stand-in for Realm's generated SurahRealmProxyInterface (shrunk name b1): the accessors Surah implements.
package io.realm;

public interface b1 {
    void c(RealmList<com.elrador.onlinebris.database.pojos.Ayat> ayats);
    String H();
    void I(String translation);
    String j0();
    void k(String latinName);
    void O(String number);
    String q();
    RealmList<com.elrador.onlinebris.database.pojos.Ayat> s();
}
