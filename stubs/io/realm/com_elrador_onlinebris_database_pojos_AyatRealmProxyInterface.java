// Stand-in for the proxy interface that Realm generates for Ayat: the accessors Ayat implements.
package io.realm;

/**
 * One realmGet$/realmSet$ pair per Ayat field, nine in all.
 */
public interface com_elrador_onlinebris_database_pojos_AyatRealmProxyInterface {
    void realmSet$arabicText(String value);
    String realmGet$arabicText();
    String realmGet$number();
    String realmGet$footnote();
    void realmSet$commentary(String value);
    void realmSet$translation(String value);
    void realmSet$source(String value);
    void realmSet$number(String value);
    void realmSet$bookmarked(boolean value);
    void realmSet$latinText(String value);
    boolean realmGet$bookmarked();
    String realmGet$commentary();
    void realmSet$audioUrl(String value);
    String realmGet$latinText();
    String realmGet$source();
    String realmGet$translation();
    void realmSet$footnote(String value);
    String realmGet$audioUrl();
}
