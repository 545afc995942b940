/*
 * Holds preference key names; keys[0] stores the default account position.
 */
package app.config;

public final class PrefKeys {

    public static final String[] keys;

    static {
        new PrefKeys();
        keys = new String[]{"acc_default"};
    }

    private PrefKeys() {
    }
}
