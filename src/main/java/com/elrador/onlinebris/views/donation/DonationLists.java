/*
 * Builds the fixed menu lists of the donation views from hard-coded data: each static method
 * creates a fresh list of MenuItem objects, each from a drawable id, a label, a boolean and an
 * empty string. The methods share no state, so they can be called in any order and any number of
 * times. The lists overlap heavily, so one drawable and label can appear in several lists,
 * sometimes with a different boolean. In every list that has true entries, those entries come
 * after all the false ones.
 */
package com.elrador.onlinebris.views.donation;

import c.g.a.menu.MenuItem;

import com.elrador.onlinebris.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Static factories for the institution and category lists of the donation views. Every call builds
 * a new ArrayList of new MenuItem objects, so a caller may add, remove or reorder items without
 * affecting later calls or the other lists.
 */
public class DonationLists {

    /**
     * Returns 22 entries in a fixed order, and nothing sorts them later; only the last three pass
     * true.
     */
    public static List<MenuItem> getDonationInstitutions() {
        List<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem(R.drawable.ico_donasi_baznas, "BAZNAS", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_ybm_bri, "YBM-BRI", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_dompet_dhuafa, "Dompet Dhuafa", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_griya_yatim, "Griya Yatim", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_zis_bris, "ZIS BRIsyariah", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_bazis_dki, "Bazis DKI Jakarta", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_madani_bali, "Yayasan Dompet Sosial Madani Bali", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_bm_hidayatullah, "Yayasan Baitul Maal Hidayatullah", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_lazisnu_jatim, "LazisNU Jatim", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_lazismu, "Lazis Muhammadiyah", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_rumah_zakat, "Rumah Zakat", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_izi, "Inisiatif Zakat Indonesia", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_pertamina, "Baituzzakah Pertamina", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_lazsidogiri, "Yayasan LAZ Sidogiri", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_lazisnu_pusat, "Lazis NU", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_laz_dwn_dawah, "Laznas Dewan Da\u2019wah", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_lmi, "Laznas LMI", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_bmm, "Baitulmaal Muamalat", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_human_initiative, "Human Initiative", false, ""));
        // The three true entries sit together at the end, the same grouping every list here keeps;
        // adding a false entry below them would break that pattern.
        items.add(new MenuItem(R.drawable.ico_donasi_daarul_quran, "Daarul Quran", true, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_agnia_care, "Agnia Care", true, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_nurul_hayat, "Nurul Hayat", true, ""));
        return items;
    }

    /**
     * Holds four entries, none with true. Its drawable ids also appear in other lists, but each
     * list still gets its own MenuItem instances.
     */
    public static List<MenuItem> getProgramInstitutions() {
        List<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem(R.drawable.ico_donasi_bris_menanam, "BRIS Menanam", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_act, "ACT (Aksi Cepat Tanggap)", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_rumah_zakat, "Rumah Zakat", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_lazsidogiri, "Yayasan LAZ Sidogiri", false, ""));
        return items;
    }

    /**
     * Returns six category entries, all with false, in a fixed order.
     */
    public static List<MenuItem> getDonationCategories() {
        List<MenuItem> items = new ArrayList<>();
        // All six entries reuse ico_menu_donasi, so only the label tells them apart.
        items.add(new MenuItem(R.drawable.ico_menu_donasi, "Zakat", false, ""));
        items.add(new MenuItem(R.drawable.ico_menu_donasi, "Qurban", false, ""));
        items.add(new MenuItem(R.drawable.ico_menu_donasi, "Waqaf", false, ""));
        items.add(new MenuItem(R.drawable.ico_menu_donasi, "Infaq", false, ""));
        items.add(new MenuItem(R.drawable.ico_menu_donasi, "Shodaqoh", false, ""));
        // Five of the six labels are spelled exactly as in the DonationTypes arrays; "Lain-Lain"
        // appears in none of those arrays.
        items.add(new MenuItem(R.drawable.ico_menu_donasi, "Lain-Lain", false, ""));
        return items;
    }

    /**
     * Returns eight entries, the last two with true.
     */
    public static List<MenuItem> getPopularInstitutions() {
        List<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem(R.drawable.ico_donasi_baznas, "BAZNAS", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_rumah_zakat, "Rumah Zakat", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_act, "ACT (Aksi Cepat Tanggap)", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_dompet_dhuafa, "Dompet Dhuafa", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_bmm, "Baitulmaal Muamalat", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_human_initiative, "Human Initiative", false, ""));
        // The boolean is set per list rather than per institution: ico_donasi_izi passes true here
        // but false in getDonationInstitutions and getAllInstitutions.
        items.add(new MenuItem(R.drawable.ico_donasi_izi, "Inisiatif Zakat Indonesia", true, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_nurul_hayat, "Nurul Hayat", true, ""));
        return items;
    }

    /**
     * Returns twelve entries that form a subsequence of getDonationInstitutions, in the same
     * relative order and with the same booleans, so only the last entry passes true.
     */
    public static List<MenuItem> getNationalInstitutions() {
        List<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem(R.drawable.ico_donasi_baznas, "BAZNAS", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_dompet_dhuafa, "Dompet Dhuafa", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_griya_yatim, "Griya Yatim", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_zis_bris, "ZIS BRIsyariah", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_bazis_dki, "Bazis DKI Jakarta", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_madani_bali, "Yayasan Dompet Sosial Madani Bali", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_bm_hidayatullah, "Yayasan Baitul Maal Hidayatullah", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_lazisnu_jatim, "LazisNU Jatim", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_lazismu, "Lazis Muhammadiyah", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_bmm, "Baitulmaal Muamalat", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_human_initiative, "Human Initiative", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_nurul_hayat, "Nurul Hayat", true, ""));
        return items;
    }

    /**
     * Returns thirteen entries, the last two with true. Five of its drawables appear in no other
     * list here: ico_siwakaf, ico_donasi_lkafsidogiri, ico_wakaf_daarut_tauhiid,
     * ico_donasi_baitul_waqaf and ico_donasi_ytwu.
     */
    public static List<MenuItem> getWaqfInstitutions() {
        List<MenuItem> items = new ArrayList<>();
        // This drawable and ico_wakaf_daarut_tauhiid lack the ico_donasi_ prefix that most other
        // drawables in this class carry.
        items.add(new MenuItem(R.drawable.ico_siwakaf, "Syarikat Islam Wakaf", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_lazisnu_pusat, "Lazis NU", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_lazismu, "Lazis Muhammadiyah", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_dompet_dhuafa, "Dompet Dhuafa", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_act, "ACT (Aksi Cepat Tanggap)", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_lazsidogiri, "Yayasan LAZ Sidogiri", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_lkafsidogiri, "Yayasan LKaf Sidogiri", false, ""));
        items.add(new MenuItem(R.drawable.ico_wakaf_daarut_tauhiid, "Wakaf Daarut Tauhiid", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_pertamina, "Baituzzakah Pertamina", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_baitul_waqaf, "Baitul Wakaf", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_human_initiative, "Human Initiative", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_ytwu, "Yayasan Tabung Wakaf Umat", true, ""));
        // ico_donasi_daarul_quran passes true here just as in getDonationInstitutions and
        // getAllInstitutions, so it stays in the trailing true group of each list.
        items.add(new MenuItem(R.drawable.ico_donasi_daarul_quran, "Daarul Quran", true, ""));
        return items;
    }

    /**
     * Returns 23 entries, the last three with true. It is not a superset of
     * getDonationInstitutions: it adds the ico_donasi_ybm_pln and ico_donasi_act entries but has
     * no ico_donasi_human_initiative entry. Any entry added to or removed from the other lists
     * therefore has to be checked here separately.
     */
    public static List<MenuItem> getAllInstitutions() {
        List<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem(R.drawable.ico_donasi_baznas, "BAZNAS", false, ""));
        // This entry and the ico_donasi_act one at its fourth position below are the two entries
        // missing from getDonationInstitutions; apart from them, the order follows that list.
        items.add(new MenuItem(R.drawable.ico_donasi_ybm_pln, "YBM-PLN", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_ybm_bri, "YBM-BRI", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_dompet_dhuafa, "Dompet Dhuafa", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_act, "ACT (Aksi Cepat Tanggap)", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_griya_yatim, "Griya Yatim", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_zis_bris, "ZIS BRIsyariah", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_bazis_dki, "Bazis DKI Jakarta", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_madani_bali, "Yayasan Dompet Sosial Madani Bali", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_bm_hidayatullah, "Yayasan Baitul Maal Hidayatullah", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_lazisnu_jatim, "LazisNU Jatim", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_lazismu, "Lazis Muhammadiyah", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_rumah_zakat, "Rumah Zakat", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_izi, "Inisiatif Zakat Indonesia", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_pertamina, "Baituzzakah Pertamina", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_lazsidogiri, "Yayasan LAZ Sidogiri", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_lazisnu_pusat, "Lazis NU", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_laz_dwn_dawah, "Laznas Dewan Da\u2019wah", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_lmi, "Laznas LMI", false, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_bmm, "Baitulmaal Muamalat", false, ""));
        // The same three entries pass true as in getDonationInstitutions, in the same order.
        items.add(new MenuItem(R.drawable.ico_donasi_daarul_quran, "Daarul Quran", true, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_agnia_care, "Agnia Care", true, ""));
        items.add(new MenuItem(R.drawable.ico_donasi_nurul_hayat, "Nurul Hayat", true, ""));
        return items;
    }

}
