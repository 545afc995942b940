/*
 * Holds fixed arrays of donation type labels as package-private, non-final static fields, which
 * are created once when the class initializes and shared by every reader in the package.
 */
package com.elrador.onlinebris.views.donation;

public class DonationTypes {
    /**
     * Each array is mutable and shared, so writing one element changes it for every reader, and
     * the non-final fields can be reassigned.
     */
    static String[] basicDonationTypes = new String[]{"Zakat", "Infaq", "Shodaqoh"};
    static String[] qurbanDonationTypes = new String[]{"Zakat", "Infaq", "Shodaqoh", "Qurban"};
    /**
     * zakatInfaqTypes, zakatInfaqOnlyTypes and zakatInfaqPairTypes hold equal contents but are
     * distinct objects, so == between them is false while Arrays.equals is true.
     */
    static String[] zakatInfaqTypes = new String[]{"Zakat", "Infaq"};
    static String[] zakatInfaqWaqafTypes = new String[]{"Zakat", "Infaq", "Waqaf"};
    /**
     * Waqaf comes before Shodaqoh here, unlike in zakatInfaqShodaqohWaqafTypes.
     */
    static String[] fullDonationTypes = new String[]{"Zakat", "Infaq", "Waqaf", "Shodaqoh", "Qurban"};
    static String[] globalCampaignTypes = new String[]{"Global Zakat", "Global Qurban", "Global Waqaf", "Global Humanity"};
    static String[] educationDonationTypes = new String[]{"Zakat", "Infaq Sedekah", "Waqaf", "Peduli Pendidikan"};
    static String[] waqafMoneyTypes = new String[]{"Waqaf Uang", "Waqaf Al-Quran"};
    static String[] zakatOnlyTypes = new String[]{"Zakat"};
    /**
     * "Shadaqoh" here and "Sedekah" in socialProgramTypes and educationDonationTypes differ from
     * the "Shodaqoh" used elsewhere, so string equality treats these labels as different.
     */
    static String[] humanitarianDonationTypes = new String[]{"Zakat", "Infaq/Shadaqoh Dana Kemanusiaan", "Waqaf"};
    static String[] zakatInfaqShodaqohWaqafTypes = new String[]{"Zakat", "Infaq", "Shodaqoh", "Waqaf"};
    static String[] zakatInfaqOnlyTypes = new String[]{"Zakat", "Infaq"};
    static String[] waqafProgramTypes = new String[]{"Waqaf Sarana Dakwah Masjid DT", "Waqaf Sarana Dasar Pendidikan", "Waqaf Media Dakwah"};
    /**
     * waqafOnlyTypes, waqafPlainTypes and waqafSingleTypes are three separate single-element
     * arrays with the same content.
     */
    static String[] waqafOnlyTypes = new String[]{"Waqaf"};
    static String[] socialProgramTypes = new String[]{"Zakat", "Infaq/Sedekah", "Qurban", "Beasiswa", "Siaga Bencana"};
    static String[] waqafPlainTypes = new String[]{"Waqaf"};
    static String[] infaqWaqafQurbanTypes = new String[]{"Infaq", "Waqaf", "Shodaqoh", "Qurban"};
    static String[] waqafSingleTypes = new String[]{"Waqaf"};
    static String[] zakatInfaqWaqafAltTypes = new String[]{"Zakat", "Infaq", "Waqaf"};
    static String[] zakatInfaqPairTypes = new String[]{"Zakat", "Infaq"};
    static String[] zakatInfaqQurbanTypes = new String[]{"Zakat", "Infaq", "Qurban"};
}
