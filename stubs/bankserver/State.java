// Stand-in for the bank's server: its state (customers, accounts, cards, banks, favourites, transactions, products, bills, promos, app versions), loaded from seed.json.
package bankserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Seed keys are the field names in snake case (deviceId = "device_id"). Fields marked transient
 * live only while the server runs. Routes run while holding this object's lock.
 */
public final class State {

    /** Seed file, relative to the working directory (Maven runs tests from the project root). */
    public static final String SEED_FILE = "stubs/bankserver/seed.json";
    /** Fallback class-path resource. */
    public static final String SEED_RESOURCE = "bankserver/seed.json";

    public static final String ACTIVE = "active";         // app PIN set, may log in
    public static final String BLOCKED = "blocked";       // app PIN locked after failures; Lupa PIN unlocks
    public static final String UNREGISTERED = "unregistered"; // bank customer without an app PIN yet
    public static final String CARD_ACTIVE = "A";         // card statuses as the app reads them: A, B, D

    public static final class Customer {
        public String id;
        public String name;
        public String msisdn;      // 62... form
        public String pin;         // app PIN
        public String deviceId;    // registered device (ANDROID_ID); "" = none holds the account
        public String email;
        public String emailStatus; // "1" = verified
        public String idcard;
        public String cif;
        public String status;      // ACTIVE, BLOCKED, UNREGISTERED
        public List<Account> accounts = new ArrayList<>();
        public List<Card> cards = new ArrayList<>();
        public List<Favourite> favourites = new ArrayList<>();
        public transient int pinFailures;
        public transient String pendingCard; // card number of a registration awaiting its PIN
        public transient Pending pending;    // trx inquiry awaiting its "PIN" command
    }

    public static final class Account {
        public String number;
        public String alias;
        public String product;
        public long balance;       // whole rupiah
        public String status;      // "open" / "closed"
        public String currency;
        public List<Transaction> transactions = new ArrayList<>();
    }

    public static final class Card {
        public String number;
        public String pin;
        public String status;      // A active, B blocked, D closed
        public String account;     // account number the card belongs to
        public String type;
        public String expdate;
        public long limitwd;
        public long limittrf;
    }

    public static final class Favourite {
        public String id;
        public String category;    // TRF, TRFA, BELI, BAYAR
        public String favData;     // entries joined by "||", each label--detail[--bank]--time (BELI/BAYAR: code|label--detail--time)
    }

    public static final class Transaction {
        public String date;        // yyyy-MM-dd HH:mm
        public String type;        // D debit, K credit
        public long amount;
        public String desc;
        public String ref;         // reference number of the transaction that made it
    }

    public static final class OtherBank {
        public String bankId;
        public String bankCode;
        public String bankName;
        public String bankIsActived;
        public List<OtherAccount> accounts = new ArrayList<>();
    }

    public static final class OtherAccount {
        public String number;
        public String name;
    }

    /** A charity or company that holds in-bank accounts but uses no app (donation targets). */
    public static final class Institution {
        public String name;
        public List<Account> accounts = new ArrayList<>();
    }

    /** A mobile operator with its products (getPulsa / getPaketData; ProductCellularResponse shape). */
    public static final class Operator {
        public int id;
        public String operatorTitle;
        public String operatorCateg;
        public String operatorSmsCode;   // provider code, e.g. SIMPATI
        public String operatorFavcode;   // ProductLookup product code, e.g. "2"
        public List<String> prefixes = new ArrayList<>(); // number prefixes (08..) the operator serves
        public List<Product> listProduct = new ArrayList<>();
    }

    public static final class Product {
        public long productSmsNominal;
        public String productTitle;
        public String productDesc;
        public String productSmsCode;    // the code a BELI command names
        public String productSmsSyntax;
        public long productPriceSale;
        public long productTrxFee;
    }

    /** An e-wallet that TOPUP fills; accounts are the registered wallet numbers. */
    public static final class Wallet {
        public String code;              // ProductLookup product code, e.g. "9"
        public String provider;          // e.g. GOPAY
        public String name;
        public long minimum;
        public long fee;
        public List<OtherAccount> accounts = new ArrayList<>();
    }

    /** Prepaid electricity (BELI TOKEN): admin fee, allowed nominals and the known meters. */
    public static final class Electricity {
        public long adminFee;
        public long minimum;
        public List<Long> nominals = new ArrayList<>();
        public List<Meter> customers = new ArrayList<>();
    }

    public static final class Meter {
        public String number;
        public String name;
        public String tariff;
        public double rate;              // rupiah per kWh
    }

    /** A biller that BAYAR pays (code = the provider code the app sends, e.g. PLN, TELKOM, SPP). */
    public static final class Biller {
        public String code;
        public String name;
        public long fee;
        public long minimum;             // for bills whose amount the customer gives (amount 0)
        public List<Bill> bills = new ArrayList<>();
    }

    public static final class Bill {
        public String number;            // customer number as the command carries it
        public String name;
        public String period;
        public long amount;              // 0 = the customer gives the amount
        public boolean paid;
    }

    /** BAYAR DONASI target: donation types by code, credited to an institution account. */
    public static final class Donation {
        public String code;
        public String name;
        public String account;
        public long minimum;
        public Map<String, String> types = new HashMap<>();
    }

    public static final class Promo {
        public long promoId;
        public String promoTitle;
        public String promoImg;          // image name: served at /img/<name>.png
        public String promoDetail;
        public String promoCreateAt;     // yyyy-MM-dd
        public String promoValidUntil;   // yyyy-MM-dd; past ones are not listed
        public String isHeadline;        // "1" = headline
    }

    public static final class Financing {
        public String id;
        public String title;
        public String desc;
        public String img;               // image name: served at /img/<name>.png
        public String pageUrl;
        public String actionUrl;
    }

    public static final class Fees {
        public long transferInternal;
        public long transferInterbank;
        public long transferMinimum;
    }

    /** An inquiry awaiting confirmation (trx "PIN" command or trxConfirm). */
    public static final class Pending {
        public String kind;              // TRANSFER, TRANSFERBANKLAIN, PULSA, TOKEN, TOPUP, BAYAR, DONASI
        public String customerId;
        public String source;            // source account number
        public long amount;
        public long fee;
        public String target;            // destination account, phone, wallet number, meter, bill number
        public String targetName;
        public String bankCode;
        public String bankName;
        public String title;             // what is bought or paid, for texts
        public String memo;
        public String creditAccount;     // in-bank account credited, if any
        public Object item;              // the Bill, Meter, Product or Wallet concerned
    }

    /** A forgot-PIN run: issued by reqForgetPIN, keyed by its xkey. */
    public static final class ForgetPin {
        public String msisdn;
        public String otp;
        public int wrongOtps;
        public boolean otpValidated;
    }

    // ---- seed content ----
    public Map<String, String> versions = new HashMap<>(); // platform -> current version
    public List<Customer> customers = new ArrayList<>();
    public List<OtherBank> banks = new ArrayList<>();
    public List<Institution> institutions = new ArrayList<>();
    public List<Operator> pulsa = new ArrayList<>();
    public List<Operator> paketData = new ArrayList<>();
    public List<Wallet> wallets = new ArrayList<>();
    public Electricity electricity = new Electricity();
    public List<Biller> billers = new ArrayList<>();
    public List<Donation> donations = new ArrayList<>();
    public List<Promo> promos = new ArrayList<>();
    public List<Financing> financing = new ArrayList<>();
    public Fees fees = new Fees();

    // ---- runtime only ----
    public final transient Map<String, ForgetPin> forgetPins = new HashMap<>();
    /** trxTransferOnus/InterBank inquiries awaiting trxConfirm, by category ("internal"/"eksternal"). */
    public final transient Map<String, Pending> pendingTransfers = new HashMap<>();
    private final transient Map<String, String> lastOtps = new HashMap<>();
    private final transient List<String[]> smsOutbox = new ArrayList<>();
    public final transient Random random = new Random();

    private static final Gson SEED_GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    /** Reads the seed: system property bankserver.seed, else SEED_FILE, else SEED_RESOURCE. */
    public static State load() {
        String path = System.getProperty("bankserver.seed", SEED_FILE);
        File file = new File(path);
        try {
            State s;
            if (file.isFile()) {
                try (Reader r = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                    s = SEED_GSON.fromJson(r, State.class);
                }
            } else {
                InputStream in = State.class.getClassLoader().getResourceAsStream(SEED_RESOURCE);
                if (in == null) {
                    throw new IllegalStateException("bankserver: no seed at " + file.getAbsolutePath()
                            + " nor on the class path as " + SEED_RESOURCE);
                }
                try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    s = SEED_GSON.fromJson(r, State.class);
                }
            }
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("bankserver: cannot read seed " + path, e);
        }
    }

    /** Each area's own data, read from stubs/bankserver/seed-<name>.json the first time it is asked for. */
    private final transient Map<String, Object> areas = new HashMap<>();

    /** The area's data as type (snake_case keys), loaded once per state (a reset starts it anew). */
    public synchronized <T> T area(String name, Class<T> type) {
        Object data = areas.get(name);
        if (data == null) {
            File file = new File(new File(SEED_FILE).getParentFile(), "seed-" + name + ".json");
            try (Reader r = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                data = SEED_GSON.fromJson(r, type);
            } catch (IOException e) {
                throw new IllegalStateException("bankserver: cannot read " + file, e);
            }
            areas.put(name, data);
        }
        return type.cast(data);
    }

    /** 0812..., +62812..., 62812... all give 62812... */
    public static String normalizeMsisdn(String msisdn) {
        if (msisdn == null) return null;
        String d = msisdn.replaceAll("[^0-9]", "");
        if (d.startsWith("0")) d = "62" + d.substring(1);
        return d;
    }

    public synchronized Customer customer(String msisdn) {
        String m = normalizeMsisdn(msisdn);
        if (m == null || m.isEmpty()) return null;
        for (Customer c : customers) if (m.equals(normalizeMsisdn(c.msisdn))) return c;
        return null;
    }

    public synchronized Customer ownerOfCard(String cardNumber) {
        for (Customer c : customers) for (Card k : c.cards) if (k.number.equals(cardNumber)) return c;
        return null;
    }

    public synchronized Card card(String cardNumber) {
        Customer c = ownerOfCard(cardNumber);
        if (c == null) return null;
        for (Card k : c.cards) if (k.number.equals(cardNumber)) return k;
        return null;
    }

    public synchronized Customer ownerOfAccount(String accountNumber) {
        for (Customer c : customers) for (Account a : c.accounts) if (a.number.equals(accountNumber)) return c;
        return null;
    }

    public synchronized Account account(String accountNumber) {
        Customer c = ownerOfAccount(accountNumber);
        if (c == null) return null;
        for (Account a : c.accounts) if (a.number.equals(accountNumber)) return a;
        return null;
    }

    /** An in-bank account of a customer or of an institution. */
    public synchronized Account anyAccount(String accountNumber) {
        if (accountNumber == null) return null;
        Account a = account(accountNumber);
        if (a != null) return a;
        for (Institution i : institutions) for (Account x : i.accounts) if (x.number.equals(accountNumber)) return x;
        return null;
    }

    /** The name on an in-bank account, or null. */
    public synchronized String holderName(String accountNumber) {
        Customer c = ownerOfAccount(accountNumber);
        if (c != null) return c.name;
        for (Institution i : institutions) for (Account x : i.accounts) if (x.number.equals(accountNumber)) return i.name;
        return null;
    }

    public synchronized Customer customerById(String id) {
        for (Customer c : customers) if (c.id.equals(id)) return c;
        return null;
    }

    /** The customer's main account: the first open one. */
    public static Account mainAccount(Customer c) {
        for (Account a : c.accounts) if ("open".equals(a.status)) return a;
        return null;
    }

    public synchronized OtherBank bank(String code) {
        for (OtherBank b : banks) if (b.bankCode.equals(code)) return b;
        return null;
    }

    public synchronized String version(String platform) {
        return versions.get(platform);
    }

    public synchronized void setVersion(String platform, String version) {
        versions.put(platform, version);
    }

    /** The server's stand-in for SMS: prints the text and keeps it. */
    public synchronized void sendSms(String msisdn, String text) {
        smsOutbox.add(new String[] { normalizeMsisdn(msisdn), text });
        System.out.println("[bankserver SMS to " + normalizeMsisdn(msisdn) + "] " + text);
    }

    public synchronized void sendOtp(String msisdn, String otp) {
        lastOtps.put(normalizeMsisdn(msisdn), otp);
        sendSms(msisdn, "Kode OTP Contoh Bank Anda: " + otp + ". Jangan berikan kode ini kepada siapa pun.");
    }

    /** The last OTP sent to this number, or null. */
    public synchronized String lastOtp(String msisdn) {
        return lastOtps.get(normalizeMsisdn(msisdn));
    }

    /** Every SMS sent, as {msisdn, text}. */
    public synchronized List<String[]> smsOutbox() {
        return new ArrayList<>(smsOutbox);
    }

    /** n random digits. */
    public synchronized String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(random.nextInt(10));
        return b.toString();
    }
}
