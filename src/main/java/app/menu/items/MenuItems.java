/*
 * Builds the app's fixed menus from drawable and string resources. Methods named get... return a
 * new ArrayList of MenuItem. Each entry holds an icon, a label looked up through the given Context
 * at call time, false and an empty string. Methods named add... append ItemDetail rows, each
 * ending with the ico_next drawable, to a list the caller owns. Entry order in every list is the
 * order of the add calls. No state is shared between calls apart from the two static key fields,
 * so the methods can be called in any order.
 */
package app.menu.items;

import android.content.Context;

import c.g.a.menu.MenuItem;
import app.download.model.ItemDetail;

import com.elrador.onlinebris.R;

import java.util.ArrayList;
import java.util.List;

public class MenuItems {
    /**
     * Public static and not final: any code can reassign these keys, and every reader gets
     * whatever was assigned last.
     */
    public static  String menuIdKey = "menu_id";
    public static  String menuRootKey = "menu_root";

    /**
     * Builds seven entries. A null context throws NullPointerException at the first getString
     * call, before any list is returned. Labels reflect the Context's resources at call time, so a
     * list built before a locale change keeps the old text.
     */
    public static  List<MenuItem> getMainMenu(Context context){

        // A fresh ArrayList is made on each call, so a caller may sort or remove entries without
        // affecting the lists returned by later calls.
        List<MenuItem> items = new ArrayList<>();

        items.add(new MenuItem(R.drawable.ico_mosque, context.getString(R.string.menu_jadwal_sholat),false,""));
        items.add(new MenuItem(R.drawable.ico_atm, context.getString(R.string.menu_title_loc_atm),false,""));
        items.add(new MenuItem(R.drawable.ico_branch, context.getString(R.string.menu_title_loc_cabang),false,""));
        items.add(new MenuItem(R.drawable.ico_qibla, context.getString(R.string.menu_arahkiblat),false,""));
        items.add(new MenuItem(R.drawable.ico_quran, context.getString(R.string.menu_juz_amma),false,""));
        // ico_pembiayaan is also the icon of the menu_portofolio_pembiayaan row in
        // addPortfolioShortcuts, so the icon alone does not identify an entry.
        items.add(new MenuItem(R.drawable.ico_pembiayaan, context.getString(R.string.menu_salam_digital),false,""));
        items.add(new MenuItem(R.drawable.ico_plus, context.getString(R.string.menu_eform),false,""));

        return items;
    }

    /**
     * Appends without clearing the list or checking for duplicates, so calling it twice on one
     * list yields four rows. The list must be non-null and support add; a fixed-size list such as
     * one from Arrays.asList throws UnsupportedOperationException.
     */
    public static void addLocationShortcuts(Context context,List<ItemDetail> items){
        // Same label as the third entry of getMainMenu, but drawn with ico_lokasi_cabang instead
        // of ico_branch.
        items.add(new ItemDetail(R.drawable.ico_lokasi_cabang, context.getString(R.string.menu_title_loc_cabang),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_lokasi_atm, context.getString(R.string.menu_loc_atm),R.drawable.ico_next));
    }

    /**
     * Eight entries. The first two match the start of getTopUpMenu. The next three are the
     * getBuyMenu purchase items in another order: token, pulsa, paket internet here, against
     * pulsa, paket internet, token there.
     */
    public static  List<MenuItem> getServiceMenu(Context context){
        List<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem(R.drawable.ico_portofolio,context.getString(R.string.menu_portofolio),false,""));
        items.add(new MenuItem(R.drawable.ico_transfer,context.getString(R.string.menu_transfer),false,""));
        items.add(new MenuItem(R.drawable.ico_emoney,context.getString(R.string.menu_topup_brizzi),false,""));
        items.add(new MenuItem(R.drawable.ico_linkaja,context.getString(R.string.menu_topup_linkaja),false,""));
        items.add(new MenuItem(R.drawable.ico_listrik,context.getString(R.string.menu_beli_token_listrik),false,""));
        items.add(new MenuItem(R.drawable.ico_paket_pulsa,context.getString(R.string.menu_beli_pulsa),false,""));
        items.add(new MenuItem(R.drawable.ico_paket_internet,context.getString(R.string.menu_beli_paket_internet),false,""));
        items.add(new MenuItem(R.drawable.ico_more,context.getString(R.string.menu_bayarbeli),false,""));

        return items;
    }

    /**
     * Appends 21 rows in a fixed order after whatever the caller's list already holds. As in the
     * other add methods, nothing is cleared or de-duplicated.
     */
    public static  void addDonationShortcuts(Context context, List<ItemDetail> items){
        items.add(new ItemDetail(R.drawable.ico_donasi_baznas,context.getString(R.string.menu_donasi_baznas),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_donasi_ybm_pln,context.getString(R.string.menu_donasi_ybm_pln),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_donasi_ybm_bri,context.getString(R.string.menu_donasi_ybm_bri),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_donasi_dompet_dhuafa,context.getString(R.string.menu_donasi_dompetdhuafa),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_donasi_act,context.getString(R.string.menu_donasi_aksi_cepat_tanggap),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_donasi_griya_yatim,context.getString(R.string.menu_donasi_griyayatim),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_donasi_zis_bris,context.getString(R.string.menu_donasi_zisbris),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_donasi_bazis_dki,context.getString(R.string.menu_donasi_bazis),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_donasi_madani_bali,context.getString(R.string.menu_donasi_yydompetsosialmadanibali),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_donasi_bm_hidayatullah,context.getString(R.string.menu_donasi_yybaitulmaalhidayatullah),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_donasi_lazisnu_jatim,context.getString(R.string.menu_donasi_lazisnujatim),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_donasi_rumah_zakat,context.getString(R.string.menu_donasi_rumahzakat),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_donasi_bris_menanam,context.getString(R.string.menu_donasi_bris_menanam),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_donasi_izi,context.getString(R.string.menu_donasi_inisiatif_zakat_indonesia),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_donasi_pertamina,context.getString(R.string.menu_donasi_baituzzakah_pertamina),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_donasi_lazsidogiri,context.getString(R.string.menu_donasi_laz_sidogiri),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_donasi_lkafsidogiri,context.getString(R.string.menu_donasi_lkaf_sidogiri),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_donasi_lazisnu_pusat,context.getString(R.string.menu_donasi_lazis_nu),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_donasi_laz_dwn_dawah,context.getString(R.string.menu_donasi_laznas_dewan_dakwah),R.drawable.ico_next));
        // These last two rows use ico_wakaf_daarut_tauhiid and ico_siwakaf. They are the only
        // icons in this method without the ico_donasi_ prefix, so code that groups by that prefix
        // misses them.
        items.add(new ItemDetail(R.drawable.ico_wakaf_daarut_tauhiid,context.getString(R.string.menu_donasi_wakaf_daarut_tauhid),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_siwakaf,context.getString(R.string.menu_donasi_siwakaf),R.drawable.ico_next));
    }

    /**
     * Two entries. ico_deposito also appears in addPortfolioShortcuts, there with the label
     * menu_portofolio_deposito.
     */
    public static  List<MenuItem> getInvestmentMenu(Context context){
        List<MenuItem> items = new ArrayList<>();

        items.add(new MenuItem(R.drawable.ico_sbsn,context.getString(R.string.menu_investment_sbsn),false,""));
        items.add(new MenuItem(R.drawable.ico_deposito,context.getString(R.string.menu_investment_deposito),false,""));

        return items;
    }

    /**
     * All three rows share ico_favorit and ico_next, so only the label string tells them apart,
     * and code that matches rows by icon cannot distinguish them.
     */
    public static void addFavoriteShortcuts(Context context,List<ItemDetail> items){
        items.add(new ItemDetail(R.drawable.ico_favorit, context.getString(R.string.menu_favorit_transfer),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_favorit, context.getString(R.string.menu_favorit_pembayaran),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_favorit, context.getString(R.string.menu_favorit_pembelian),R.drawable.ico_next));
    }

    /**
     * Thirteen entries. addBillPaymentShortcuts repeats eleven of them with the same icons and
     * labels in the same relative order. An entry added here does not appear there.
     */
    public static  List<MenuItem> getBillPaymentMenu(Context context){
        List<MenuItem> items = new ArrayList<>();

        items.add(new MenuItem(R.drawable.ico_pdam,context.getString(R.string.menu_bayar_pdam),false,""));
        items.add(new MenuItem(R.drawable.ico_esamsat,context.getString(R.string.menu_bayar_esamsat),false,""));
        items.add(new MenuItem(R.drawable.ico_listrik,context.getString(R.string.menu_bayar_listrik),false,""));
        items.add(new MenuItem(R.drawable.ico_phone,context.getString(R.string.menu_bayar_telponhp),false,""));
        items.add(new MenuItem(R.drawable.ico_internet,context.getString(R.string.menu_bayar_internet),false,""));
        items.add(new MenuItem(R.drawable.ico_tv,context.getString(R.string.menu_bayar_tvberbayar),false,""));
        items.add(new MenuItem(R.drawable.ico_institution,context.getString(R.string.menu_bayar_institusi),false,""));
        items.add(new MenuItem(R.drawable.ico_education,context.getString(R.string.menu_bayar_pendidikan),false,""));
        items.add(new MenuItem(R.drawable.ico_insurance,context.getString(R.string.menu_bayar_asuransi),false,""));
        items.add(new MenuItem(R.drawable.ico_tiket,context.getString(R.string.menu_bayar_tiket),false,""));
        items.add(new MenuItem(R.drawable.ico_bpjskes,context.getString(R.string.menu_bayar_bpjskes),false,""));
        items.add(new MenuItem(R.drawable.ico_mpngen2,context.getString(R.string.menu_bayar_mpn),false,""));
        items.add(new MenuItem(R.drawable.ico_pelunasanhaji,context.getString(R.string.menu_pelunasan_haji),false,""));

        return items;
    }

    /**
     * This is not a copy of getBillPaymentMenu. It drops menu_bayar_pdam and menu_bayar_esamsat
     * and adds menu_bayar_toped and menu_bayar_bklp, the two shop entries of getMerchantPaymentMenu.
     * Nothing keeps these lists in step.
     */
    public static  void addBillPaymentShortcuts(Context context, List<ItemDetail> items){
        // The two entries shared with getMerchantPaymentMenu sit between menu_bayar_tiket and
        // menu_bayar_bpjskes. Both bill lists therefore have 13 rows, even though their contents
        // differ.
        items.add(new ItemDetail(R.drawable.ico_listrik,context.getString(R.string.menu_bayar_listrik),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_phone,context.getString(R.string.menu_bayar_telponhp),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_internet,context.getString(R.string.menu_bayar_internet),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_tv,context.getString(R.string.menu_bayar_tvberbayar),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_institution,context.getString(R.string.menu_bayar_institusi),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_education,context.getString(R.string.menu_bayar_pendidikan),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_insurance,context.getString(R.string.menu_bayar_asuransi),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_tiket,context.getString(R.string.menu_bayar_tiket),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_toped,context.getString(R.string.menu_bayar_toped),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_blpk,context.getString(R.string.menu_bayar_bklp),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_bpjskes,context.getString(R.string.menu_bayar_bpjskes),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_mpngen2,context.getString(R.string.menu_bayar_mpn),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_pelunasanhaji,context.getString(R.string.menu_pelunasan_haji),R.drawable.ico_next));
    }

    /**
     * Four entries. Here ico_tiket labels menu_travel_pesawat, while both bill menus use ico_tiket
     * for menu_bayar_tiket, so one icon maps to two labels.
     */
    public static  List<MenuItem> getBuyMenu(Context context) {
        List<MenuItem> items = new ArrayList<>();

        items.add(new MenuItem(R.drawable.ico_paket_pulsa, context.getString(R.string.menu_beli_pulsa), false, ""));
        items.add(new MenuItem(R.drawable.ico_paket_internet, context.getString(R.string.menu_beli_paket_internet), false, ""));
        items.add(new MenuItem(R.drawable.ico_listrik, context.getString(R.string.menu_beli_token_listrik), false, ""));
        items.add(new MenuItem(R.drawable.ico_tiket, context.getString(R.string.menu_travel_pesawat), false, ""));
        return items;
    }

    /**
     * Three rows are appended in the order tabungan, deposito, pembiayaan, and any rows already in
     * the caller's list stay ahead of them.
     */
    public static void addPortfolioShortcuts(Context context, List<ItemDetail> items){
        items.add(new ItemDetail(R.drawable.ico_tabungan,context.getString(R.string.menu_portofolio_tabungan),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_deposito,context.getString(R.string.menu_portofolio_deposito),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_pembiayaan,context.getString(R.string.menu_portofolio_pembiayaan),R.drawable.ico_next));
    }

    /**
     * Three entries. The first two reuse icons and labels from addBillPaymentShortcuts. The third
     * takes its label from txt_title_list_merchant rather than a menu_ string.
     */
    public  static  List<MenuItem> getMerchantPaymentMenu(Context context){
        List<MenuItem> menu = new ArrayList<>();
        menu.add(new MenuItem(R.drawable.ico_toped,context.getString(R.string.menu_bayar_toped),false,""));
        menu.add(new MenuItem(R.drawable.ico_blpk,context.getString(R.string.menu_bayar_bklp),false,""));
        menu.add(new MenuItem(R.drawable.ico_qrpay,context.getString(R.string.txt_title_list_merchant),false,""));
        return menu;
    }

    /**
     * Six rows: the three purchase items in the order getServiceMenu uses, then the last three
     * entries of getTopUpMenu. The first two top-up entries are not included.
     */
    public static void addPurchaseShortcuts(Context context,List<ItemDetail> items){
        items.add(new ItemDetail(R.drawable.ico_listrik,context.getString(R.string.menu_beli_token_listrik),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_paket_pulsa,context.getString(R.string.menu_beli_pulsa),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_paket_internet,context.getString(R.string.menu_beli_paket_internet),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_gpay,context.getString(R.string.menu_topup_gpay),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_ovo,context.getString(R.string.menu_topup_ovo),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_pytren,context.getString(R.string.menu_topup_pytren),R.drawable.ico_next));
    }


    /**
     * Five entries. getServiceMenu holds only the first two of them, and addPurchaseShortcuts only
     * the last three.
     */
    public static  List<MenuItem> getTopUpMenu(Context context){
        List<MenuItem> items = new ArrayList<>();

        items.add(new MenuItem(R.drawable.ico_emoney,context.getString(R.string.menu_topup_brizzi),false,""));
        items.add(new MenuItem(R.drawable.ico_linkaja,context.getString(R.string.menu_topup_linkaja),false,""));
        items.add(new MenuItem(R.drawable.ico_gpay,context.getString(R.string.menu_topup_gpay),false,""));
        items.add(new MenuItem(R.drawable.ico_ovo,context.getString(R.string.menu_topup_ovo),false,""));
        items.add(new MenuItem(R.drawable.ico_pytren,context.getString(R.string.menu_topup_pytren),false,""));

        return items;
    }



    /**
     * Both rows use ico_autotrx, so they differ only by label: menu_transfer_terjadwal versus
     * menu_pembayaran_terjadwal.
     */
    public static void addScheduledShortcuts(Context context,List<ItemDetail> items){
        items.add(new ItemDetail(R.drawable.ico_autotrx,context.getString(R.string.menu_transfer_terjadwal),R.drawable.ico_next));
        items.add(new ItemDetail(R.drawable.ico_autotrx,context.getString(R.string.menu_pembayaran_terjadwal),R.drawable.ico_next));
    }

}
