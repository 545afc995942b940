// Stand-in for the proxy interface that Realm generates for Hadist: the accessors Hadist implements.
package io.realm;

public interface com_elrador_onlinebris_database_pojos_HadistRealmProxyInterface {
    String realmGet$translation();
    void realmSet$arabicText(String value);
    void realmSet$translation(String value);
    String realmGet$latinText();
    void realmSet$latinText(String value);
    void realmSet$narrator(String value);
    String realmGet$narrator();
    void realmSet$number(String value);
    String realmGet$arabicText();
    String realmGet$number();
}
