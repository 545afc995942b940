// Stand-in for the bank's server: the SMS-banking style command engine (trx) and the pulsa / data product lists.
package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/*
 * Routes:
 *   GET  /getPulsa      @GET("getPulsa") getPulsa(): Call<BasicResponseArr>
 *   GET  /getPaketData  @GET("getPaketData") getPaketData(): Call<BasicResponseArr>
 *        200 {"status":"200","message":..,"data":[{"id":<int>,"operator_title","operator_categ","operator_sms_code",
 *             "operator_favcode","list_product":[{"product_sms_nominal":<int>,"product_title","product_desc",
 *             "product_sms_code","product_sms_syntax","product_price_sale":<int>,"product_trx_fee":<int>}]}]}
 *   POST /trx   BankingBasicRequest {"msisdn","option","device_id"}: option = enc(command) and msisdn = the phone
 *        (or the customer's account number); the two may come swapped (BankingTransferManager does), the server
 *        takes the one that reads as a command. @POST("trx") trx(@Body BankingBasicRequest r): Call<BankingBasicResponse>
 *        Always 200 {"status":"200","message":<text>,"data":{"status_api":<code>,"message":<text>}}.
 *        Commands (words split on blanks; <src> = optional trailing source account number or alias, else the main account):
 *          TRANSFER <dest> <amount> [<memo..>] [<src>]         inquiry "00": "Transfer ke rek <dest> an. <NAME> sebesar Rp ..."
 *          TRANSFERBANKLAIN <bankcode> <dest> <amount> [<src>]  inquiry "00", other-bank directory, fee fees.transfer_interbank
 *          BELI <product_sms_code> <phone> [<amount>] [<extra..>] [<src>]   pulsa / data; the code may also be an operator
 *               code (operator_sms_code/operator_favcode) with the amount = product_sms_nominal or product_price_sale
 *          BELI TOKEN <meter> [<nominal>] [<src>]               inquiry "0001"; the nominal may come with the PIN
 *          TOPUP <wallet code|provider|name> <number> <amount> [<extra..>] [<src>]
 *          BAYAR <biller code> <customer number ..> [<amount>] [<src>]   (SPP: institution code joined to the number)
 *          BAYAR DONASI <type 01..> <phone> <amount> [<src>]
 *          PIN <pin> [<nominal>]       completes the pending inquiry: "00" with the receipt text
 *          GANTI PIN <old> <new>       "00" when old is the app PIN and new has 6 digits
 *          MUTASIMOB [<pin>] [<alias>] as /trxMutasi
 *        status_api: 00 ok, 0001 token inquiry ok, 03 unknown/unregistered customer or other device,
 *        12 unknown product/biller/type, 13 bad amount or under the minimum, 14 unknown account/customer number,
 *        30 bad command, 51 balance under amount + fee, 55 wrong PIN, 62 account closed, 75 PIN blocked
 *        (MAX_TRIES wrong PINs), 76 no inquiry waiting for PIN, 88 bill already paid, 92 unknown/inactive bank.
 */
final class CommandHandler implements BankServer.Handler {

    static final String OK = "00";
    static final String TOKEN_OK = "0001";
    static final String DENIED = "03";
    static final String BAD_PRODUCT = "12";
    static final String BAD_AMOUNT = "13";
    static final String UNKNOWN = "14";
    static final String FORMAT = "30";
    static final String NO_FUNDS = "51";
    static final String WRONG_PIN = "55";
    static final String CLOSED = "62";
    static final String BLOCKED = "75";
    static final String NO_PENDING = "76";
    static final String PAID = "88";
    static final String BAD_BANK = "92";

    private static final List<String> VERBS = Arrays.asList(
            "PIN", "GANTI", "BELI", "TOPUP", "BAYAR", "TRANSFER", "TRANSFERBANKLAIN", "MUTASIMOB");

    @Override
    public void register(BankServer server) {
        server.post("/trx", this::trx);
        server.get("/getPulsa", (s, r) -> Reply.arr("OK", operators(s.pulsa)));
        server.get("/getPaketData", (s, r) -> Reply.arr("OK", operators(s.paketData)));
    }

    // ---- request reading and shared checks ----

    /** A BankingBasicRequest read: the customer and the plain command, or the refusal to send. */
    static final class Basic {
        State.Customer customer;
        String command;
        Reply refusal;

        static Basic read(State s, Request r) {
            Basic b = new Basic();
            String a = r.plain("msisdn");
            String o = r.plain("option");
            String id;
            if (isCommand(o)) {
                b.command = o.trim();
                id = a;
            } else if (isCommand(a)) {
                b.command = a.trim();
                id = o;
            } else {
                b.refusal = Reply.banking(FORMAT, "Perintah tidak dikenali");
                return b;
            }
            State.Customer c = s.customer(id);
            if (c == null && id != null) c = s.ownerOfAccount(id.trim());
            if (c == null) {
                b.refusal = Reply.banking(DENIED, "Nomor tidak terdaftar di Contoh Bank");
            } else if (State.UNREGISTERED.equals(c.status) || c.pin == null || c.pin.isEmpty()) {
                b.refusal = Reply.banking(DENIED, "Akun belum terdaftar di Contoh Bank. Silakan registrasi.");
            } else if (State.BLOCKED.equals(c.status)) {
                b.refusal = Reply.banking(BLOCKED, "PIN Anda terblokir. Silakan gunakan menu Lupa PIN.");
            } else {
                String device = r.plain("device_id");
                boolean bound = c.deviceId != null && !c.deviceId.isEmpty();
                if (bound && device != null && !device.isEmpty() && !c.deviceId.equals(device)) {
                    b.refusal = Reply.banking(DENIED, "Akun Anda sudah terdaftar di perangkat lain.");
                }
            }
            b.customer = c;
            return b;
        }
    }

    private static boolean isCommand(String text) {
        if (text == null || text.trim().isEmpty()) return false;
        return VERBS.contains(text.trim().split("\\s+")[0].toUpperCase(Locale.ROOT));
    }

    /** Counts a wrong app PIN; true when this one blocked it (pending inquiries are dropped then). */
    static boolean countWrongPin(State s, State.Customer c) {
        c.pinFailures++;
        if (c.pinFailures < PinHandler.MAX_TRIES) return false;
        c.status = State.BLOCKED;
        c.pending = null;
        s.pendingTransfers.values().removeIf(p -> c.id.equals(p.customerId));
        return true;
    }

    static Reply wrongPin(State s, State.Customer c) {
        boolean blocked = countWrongPin(s, c);
        return Reply.banking(blocked ? BLOCKED : WRONG_PIN, wrongPinText(blocked, c));
    }

    /** The answer to a counted wrong PIN: how many tries are left, or that the PIN is now blocked. */
    static String wrongPinText(boolean blocked, State.Customer c) {
        return blocked
                ? "PIN salah " + PinHandler.MAX_TRIES + " kali. PIN Anda terblokir, silakan gunakan menu Lupa PIN."
                : "PIN salah. Sisa kesempatan " + (PinHandler.MAX_TRIES - c.pinFailures) + " kali.";
    }

    /** The customer's account with this number or alias (case ignored), or null. */
    static State.Account findOwn(State.Customer c, String text) {
        if (text == null || text.trim().isEmpty()) return null;
        String t = text.trim();
        for (State.Account a : c.accounts) if (a.number.equals(t)) return a;
        for (State.Account a : c.accounts) if (a.alias != null && a.alias.equalsIgnoreCase(t)) return a;
        return null;
    }

    /** As findOwn, but no name at all (blank) is the main account. */
    static State.Account findOwnOrMain(State.Customer c, String text) {
        return text == null || text.trim().isEmpty() ? State.mainAccount(c) : findOwn(c, text);
    }

    /** Source account picked from the trailing words of extras (which loses them); a refusal text as String. */
    private static Object takeSource(State.Customer c, List<String> extras) {
        for (int k = Math.min(3, extras.size()); k >= 1; k--) {
            List<String> tail = extras.subList(extras.size() - k, extras.size());
            State.Account a = findOwn(c, String.join(" ", tail));
            if (a != null) {
                tail.clear();
                return a;
            }
        }
        if (!extras.isEmpty() && extras.get(extras.size() - 1).matches("\\d{10,}")) {
            return "Rekening sumber " + extras.get(extras.size() - 1) + " tidak ditemukan";
        }
        State.Account main = State.mainAccount(c);
        return main != null ? main : "Tidak ada rekening aktif";
    }

    /** A refused command: its reply ends the command wherever it is found. */
    private static final class Refusal extends RuntimeException {
        final Reply reply;

        Refusal(Reply reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }

    /** The source account named at the end of extras (taken off them), or the main account. */
    private static State.Account sourceOf(State.Customer c, List<String> extras) {
        Object src = takeSource(c, extras);
        if (src instanceof String) throw new Refusal(Reply.banking(UNKNOWN, (String) src));
        return (State.Account) src;
    }

    private static State.Account requireOpen(State.Account source) {
        if (!"open".equals(source.status)) {
            throw new Refusal(Reply.banking(CLOSED, "Rekening sumber " + source.number + " sudah ditutup"));
        }
        return source;
    }

    private static List<String> words(String[] w, int from) {
        List<String> list = new ArrayList<>();
        for (int i = from; i < w.length; i++) list.add(w[i]);
        return list;
    }

    // ---- trx ----

    private Reply trx(State s, Request r) {
        Basic b = Basic.read(s, r);
        if (b.refusal != null) return b.refusal;
        State.Customer c = b.customer;
        String[] w = b.command.split("\\s+");
        try {
            return command(s, c, w);
        } catch (Refusal refusal) {
            return refusal.reply;
        }
    }

    private Reply command(State s, State.Customer c, String[] w) {
        switch (w[0].toUpperCase(Locale.ROOT)) {
            case "PIN":
                return pin(s, c, w);
            case "GANTI":
                if (w.length > 1 && "PIN".equalsIgnoreCase(w[1])) return changePin(s, c, w);
                return Reply.banking(FORMAT, "Format: GANTI PIN <PIN lama> <PIN baru>");
            case "BELI":
                return buy(s, c, w);
            case "TOPUP":
                return topUp(s, c, w, 1);
            case "BAYAR":
                return pay(s, c, w);
            case "TRANSFER":
                return transfer(s, c, w);
            case "TRANSFERBANKLAIN":
                return transferOtherBank(s, c, w);
            default:
                return DashboardHandler.mutations(s, c, w);
        }
    }

    /** Keeps p as the customer's inquiry when the source can pay amount + fee. */
    private static Reply hold(State.Customer c, State.Pending p, State.Account source, String statusApi, String text) {
        if (source.balance < p.amount + p.fee) return Reply.banking(NO_FUNDS, "Saldo tidak mencukupi");
        p.customerId = c.id;
        p.source = source.number;
        c.pending = p;
        return Reply.banking(statusApi, text);
    }

    private static String pinPrompt(State.Account source) {
        return " dari rek " + source.number + ". Masukkan PIN untuk melanjutkan.";
    }

    private Reply transfer(State s, State.Customer c, String[] w) {
        if (w.length < 3) return Reply.banking(FORMAT, "Format: TRANSFER <rekening tujuan> <nominal>");
        String dest = w[1];
        long amount = Ledger.parseAmount(w[2]);
        if (amount <= 0) return Reply.banking(BAD_AMOUNT, "Nominal transfer tidak valid");
        if (amount < s.fees.transferMinimum) return Reply.banking(BAD_AMOUNT, "Minimum transfer " + Ledger.rp(s.fees.transferMinimum));
        List<String> extras = words(w, 3);
        State.Account source = requireOpen(sourceOf(c, extras));
        State.Account target = s.anyAccount(dest);
        if (target == null) return Reply.banking(UNKNOWN, "Rekening tujuan " + dest + " tidak ditemukan");
        if (target == source) return Reply.banking(BAD_PRODUCT, "Rekening tujuan sama dengan rekening sumber");
        if (!"open".equals(target.status)) return Reply.banking(CLOSED, "Rekening tujuan " + dest + " tidak aktif");
        State.Pending p = new State.Pending();
        p.kind = "TRANSFER";
        p.target = dest;
        p.targetName = s.holderName(dest);
        p.creditAccount = dest;
        p.bankName = "";
        p.amount = amount;
        p.fee = s.fees.transferInternal;
        p.memo = String.join(" ", extras);
        p.title = "Transfer ke rek " + dest + " an. " + p.targetName;
        return hold(c, p, source, OK, "Transfer ke rek " + dest + " an. " + p.targetName + " sebesar " + Ledger.rp(amount)
                + " biaya " + Ledger.rp(p.fee) + pinPrompt(source));
    }

    private Reply transferOtherBank(State s, State.Customer c, String[] w) {
        if (w.length < 4) return Reply.banking(FORMAT, "Format: TRANSFERBANKLAIN <kode bank> <rekening tujuan> <nominal>");
        State.OtherBank bank = s.bank(w[1]);
        if (bank == null) return Reply.banking(BAD_BANK, "Bank tujuan " + w[1] + " tidak dikenal");
        if (!"1".equals(bank.bankIsActived)) return Reply.banking(BAD_BANK, bank.bankName + " sedang tidak dapat menerima transfer");
        String dest = w[2];
        long amount = Ledger.parseAmount(w[3]);
        if (amount <= 0) return Reply.banking(BAD_AMOUNT, "Nominal transfer tidak valid");
        if (amount < s.fees.transferMinimum) return Reply.banking(BAD_AMOUNT, "Minimum transfer " + Ledger.rp(s.fees.transferMinimum));
        String name = null;
        for (State.OtherAccount o : bank.accounts) if (o.number.equals(dest)) name = o.name;
        if (name == null) return Reply.banking(UNKNOWN, "Rekening tujuan " + dest + " tidak ditemukan di " + bank.bankName);
        List<String> extras = words(w, 4);
        State.Account source = requireOpen(sourceOf(c, extras));
        State.Pending p = new State.Pending();
        p.kind = "TRANSFERBANKLAIN";
        p.target = dest;
        p.targetName = name;
        p.bankCode = bank.bankCode;
        p.bankName = bank.bankName;
        p.amount = amount;
        p.fee = s.fees.transferInterbank;
        p.memo = String.join(" ", extras);
        p.title = "Transfer ke " + bank.bankName + " rek " + dest + " an. " + name;
        return hold(c, p, source, OK, "Transfer ke " + bank.bankName + " rek " + dest + " an. " + name + " sebesar "
                + Ledger.rp(amount) + " biaya " + Ledger.rp(p.fee) + pinPrompt(source));
    }

    private Reply buy(State s, State.Customer c, String[] w) {
        if (w.length < 3) return Reply.banking(FORMAT, "Format: BELI <produk> <nomor> <nominal>");
        String code = w[1];
        if (code.equalsIgnoreCase("TOKEN") || code.equalsIgnoreCase("PLN")) return token(s, c, w);
        for (State.Wallet wallet : s.wallets) {
            if (matches(wallet, code)) return topUp(s, c, w, 1);
        }
        State.Operator op = null;
        State.Product product = null;
        for (List<State.Operator> list : Arrays.asList(s.pulsa, s.paketData)) {
            for (State.Operator o : list) {
                for (State.Product x : o.listProduct) {
                    if (product == null && code.equalsIgnoreCase(x.productSmsCode)) {
                        op = o;
                        product = x;
                    }
                }
            }
        }
        String target = w[2];
        List<String> extras = words(w, 3);
        if (!extras.isEmpty() && !(extras.size() == 1 && findOwn(c, extras.get(0)) != null) && Ledger.isAmount(extras.get(0))) {
            long amount = Ledger.parseAmount(extras.remove(0));
            if (product == null) {
                for (List<State.Operator> list : Arrays.asList(s.pulsa, s.paketData)) {
                    for (State.Operator o : list) {
                        if (!code.equalsIgnoreCase(o.operatorSmsCode) && !code.equalsIgnoreCase(o.operatorFavcode)) continue;
                        for (State.Product x : o.listProduct) {
                            if (product == null && (x.productSmsNominal == amount || x.productPriceSale == amount)) {
                                op = o;
                                product = x;
                            }
                        }
                    }
                }
            }
        }
        if (product == null) return Reply.banking(BAD_PRODUCT, "Produk " + code + " tidak dikenal");
        String phone = Ledger.localPhone(target);
        boolean served = phone.length() >= 10 && phone.length() <= 13;
        boolean prefix = false;
        for (String pre : op.prefixes) prefix |= phone.startsWith(pre);
        if (!served || !prefix) return Reply.banking(UNKNOWN, "Nomor " + target + " bukan nomor " + op.operatorTitle);
        State.Account source = requireOpen(sourceOf(c, extras));
        State.Pending p = new State.Pending();
        p.kind = "PULSA";
        p.item = product;
        p.target = phone;
        p.targetName = op.operatorTitle;
        p.amount = product.productPriceSale;
        p.fee = product.productTrxFee;
        p.title = "Pembelian " + product.productTitle + " ke nomor " + phone;
        return hold(c, p, source, OK, "Pembelian " + product.productTitle + " (" + op.operatorTitle + ") ke nomor " + phone
                + " sebesar " + Ledger.rp(p.amount) + " biaya admin " + Ledger.rp(p.fee) + " total "
                + Ledger.rp(p.amount + p.fee) + pinPrompt(source));
    }

    private static String tokenNominalProblem(State s, long nominal) {
        if (nominal < s.electricity.minimum) return "Minimum pembelian token " + Ledger.rp(s.electricity.minimum);
        if (!s.electricity.nominals.isEmpty() && !s.electricity.nominals.contains(nominal)) {
            return "Nominal token " + Ledger.rp(nominal) + " tidak tersedia";
        }
        return null;
    }

    private Reply token(State s, State.Customer c, String[] w) {
        String number = w[2];
        State.Meter meter = null;
        for (State.Meter m : s.electricity.customers) if (m.number.equals(number)) meter = m;
        if (meter == null) return Reply.banking(UNKNOWN, "ID pelanggan " + number + " tidak terdaftar");
        List<String> extras = words(w, 3);
        long nominal = 0;
        if (!extras.isEmpty() && findOwn(c, extras.get(0)) == null && Ledger.isAmount(extras.get(0))) {
            nominal = Ledger.parseAmount(extras.remove(0));
            String problem = tokenNominalProblem(s, nominal);
            if (problem != null) return Reply.banking(BAD_AMOUNT, problem);
        }
        State.Account source = requireOpen(sourceOf(c, extras));
        State.Pending p = new State.Pending();
        p.kind = "TOKEN";
        p.item = meter;
        p.target = meter.number;
        p.targetName = meter.name;
        p.amount = nominal;
        p.fee = s.electricity.adminFee;
        p.title = "Token Listrik PLN idpel " + meter.number + " an. " + meter.name;
        String amountText = nominal > 0 ? " nominal " + Ledger.rp(nominal) + " total " + Ledger.rp(nominal + p.fee) : "";
        return hold(c, p, source, TOKEN_OK, "Token Listrik PLN idpel " + meter.number + " an. " + meter.name + " tarif "
                + meter.tariff + amountText + " biaya admin " + Ledger.rp(p.fee) + pinPrompt(source));
    }

    private static boolean matches(State.Wallet wallet, String code) {
        return code.equalsIgnoreCase(wallet.code) || code.equalsIgnoreCase(wallet.provider) || code.equalsIgnoreCase(wallet.name);
    }

    /** TOPUP <wallet> <number> <amount> [..] [<src>] (w[at] is the wallet). */
    private Reply topUp(State s, State.Customer c, String[] w, int at) {
        if (w.length < at + 3) return Reply.banking(FORMAT, "Format: TOPUP <produk> <nomor> <nominal>");
        State.Wallet wallet = null;
        for (State.Wallet x : s.wallets) if (wallet == null && matches(x, w[at])) wallet = x;
        if (wallet == null) return Reply.banking(BAD_PRODUCT, "Produk " + w[at] + " tidak dikenal");
        String number = w[at + 1];
        String name = null;
        for (State.OtherAccount o : wallet.accounts) {
            if (o.number.equals(number) || Ledger.localPhone(o.number).equals(Ledger.localPhone(number))) name = o.name;
        }
        if (name == null) return Reply.banking(UNKNOWN, "Nomor " + number + " tidak terdaftar di " + wallet.name);
        long amount = Ledger.parseAmount(w[at + 2]);
        if (amount <= 0) return Reply.banking(BAD_AMOUNT, "Nominal top up tidak valid");
        if (amount < wallet.minimum) return Reply.banking(BAD_AMOUNT, "Minimum top up " + wallet.name + " " + Ledger.rp(wallet.minimum));
        List<String> extras = words(w, at + 3);
        State.Account source = requireOpen(sourceOf(c, extras));
        State.Pending p = new State.Pending();
        p.kind = "TOPUP";
        p.item = wallet;
        p.target = number;
        p.targetName = name;
        p.amount = amount;
        p.fee = wallet.fee;
        p.title = "Top up " + wallet.name + " ke " + number + " an. " + name;
        return hold(c, p, source, OK, "Top up " + wallet.name + " ke nomor " + number + " an. " + name + " sebesar "
                + Ledger.rp(amount) + " biaya admin " + Ledger.rp(p.fee) + " total " + Ledger.rp(amount + p.fee) + pinPrompt(source));
    }

    private Reply pay(State s, State.Customer c, String[] w) {
        if (w.length < 3) return Reply.banking(FORMAT, "Format: BAYAR <jenis> <nomor pelanggan>");
        if ("DONASI".equalsIgnoreCase(w[1])) return donate(s, c, w);
        State.Biller biller = null;
        for (State.Biller b : s.billers) if (biller == null && b.code.equalsIgnoreCase(w[1])) biller = b;
        if (biller == null) return Reply.banking(BAD_PRODUCT, "Jenis pembayaran " + w[1] + " tidak dikenal");
        List<String> rest = words(w, 2);
        State.Bill bill = null;
        int to = -1;
        for (int i = 0; i < rest.size() && bill == null; i++) {
            for (int j = rest.size(); j > i && bill == null; j--) {
                String key = String.join(" ", rest.subList(i, j));
                for (State.Bill x : biller.bills) {
                    if (bill == null && x.number.equals(key)) {
                        bill = x;
                        to = j;
                    }
                }
            }
        }
        if (bill == null) {
            List<String> copy = new ArrayList<>(rest);
            takeSource(c, copy);
            String shown = copy.isEmpty() ? "" : String.join(" ", copy);
            return Reply.banking(UNKNOWN, "Nomor pelanggan " + shown + " tidak terdaftar di " + biller.name);
        }
        if (bill.paid) {
            return Reply.banking(PAID, biller.name + " no. " + bill.number + " periode " + bill.period + " sudah dibayar");
        }
        List<String> extras = new ArrayList<>(rest.subList(to, rest.size()));
        // words after the bill that name no own account are the customer's (e-Samsat's NIK): the main account pays
        Object named = takeSource(c, extras);
        State.Account source = named instanceof State.Account ? (State.Account) named : sourceOf(c, new ArrayList<>());
        long amount = bill.amount;
        if (amount <= 0) {
            amount = -1;
            for (String x : extras) if (amount < 0 && Ledger.isAmount(x)) amount = Ledger.parseAmount(x);
            if (amount <= 0) return Reply.banking(BAD_AMOUNT, "Nominal pembayaran belum diisi");
            if (amount < biller.minimum) return Reply.banking(BAD_AMOUNT, "Minimum pembayaran " + biller.name + " " + Ledger.rp(biller.minimum));
        }
        requireOpen(source);
        State.Pending p = new State.Pending();
        p.kind = "BAYAR";
        p.item = bill;
        p.target = bill.number;
        p.targetName = bill.name;
        p.bankName = biller.name;
        p.amount = amount;
        p.fee = biller.fee;
        p.title = "Pembayaran " + biller.name + " no. " + bill.number + " an. " + bill.name + " periode " + bill.period;
        return hold(c, p, source, OK, p.title + " sebesar " + Ledger.rp(amount) + " biaya admin " + Ledger.rp(p.fee)
                + " total " + Ledger.rp(amount + p.fee) + pinPrompt(source));
    }

    private Reply donate(State s, State.Customer c, String[] w) {
        if (w.length < 5) return Reply.banking(FORMAT, "Format: BAYAR DONASI <jenis> <no HP> <nominal>");
        State.Donation d = s.donations.isEmpty() ? null : s.donations.get(0);
        String type = d == null ? null : d.types.get(w[2]);
        if (type == null) return Reply.banking(BAD_PRODUCT, "Jenis donasi " + w[2] + " tidak dikenal");
        State.Account target = s.anyAccount(d.account);
        if (target == null || !"open".equals(target.status)) return Reply.banking(CLOSED, "Rekening " + d.name + " tidak aktif");
        long amount = Ledger.parseAmount(w[4]);
        if (amount <= 0) return Reply.banking(BAD_AMOUNT, "Nominal donasi tidak valid");
        if (amount < d.minimum) return Reply.banking(BAD_AMOUNT, "Minimum donasi " + Ledger.rp(d.minimum));
        List<String> extras = words(w, 5);
        State.Account source = requireOpen(sourceOf(c, extras));
        State.Pending p = new State.Pending();
        p.kind = "DONASI";
        p.target = d.account;
        p.targetName = d.name;
        p.creditAccount = d.account;
        p.memo = type + " donatur " + w[3];
        p.amount = amount;
        p.fee = 0;
        p.title = "Donasi " + type + " ke " + d.name;
        return hold(c, p, source, OK, "Donasi " + type + " an. " + d.name + " sebesar " + Ledger.rp(amount)
                + " (donatur " + w[3] + ")" + pinPrompt(source));
    }

    private Reply changePin(State s, State.Customer c, String[] w) {
        if (w.length != 4) return Reply.banking(FORMAT, "Format: GANTI PIN <PIN lama> <PIN baru>");
        if (!w[2].equals(c.pin)) return wrongPin(s, c);
        c.pinFailures = 0;
        if (!PinHandler.isPin(w[3])) return Reply.banking(FORMAT, "PIN baru harus 6 angka");
        if (w[3].equals(c.pin)) return Reply.banking(FORMAT, "PIN baru tidak boleh sama dengan PIN lama");
        c.pin = w[3];
        return Reply.banking(OK, "PIN Contoh Bank Anda berhasil diubah. Gunakan PIN baru pada transaksi berikutnya.");
    }

    // ---- PIN: carrying out the pending inquiry ----

    private Reply pin(State s, State.Customer c, String[] w) {
        if (w.length < 2) return Reply.banking(FORMAT, "Format: PIN <PIN>");
        State.Pending p = c.pending;
        if (p == null) return Reply.banking(NO_PENDING, "Tidak ada transaksi yang menunggu PIN. Silakan ulangi transaksi.");
        if (!w[1].equals(c.pin)) return wrongPin(s, c);
        c.pinFailures = 0;
        if ("TOKEN".equals(p.kind) && p.amount <= 0) {
            long nominal = w.length > 2 ? Ledger.parseAmount(w[2]) : -1;
            if (nominal <= 0) return Reply.banking(BAD_AMOUNT, "Nominal token belum dipilih");
            String problem = tokenNominalProblem(s, nominal);
            if (problem != null) return Reply.banking(BAD_AMOUNT, problem);
            p.amount = nominal;
        }
        c.pending = null;
        State.Account source = s.account(p.source);
        if (source == null || !"open".equals(source.status)) return Reply.banking(CLOSED, "Rekening sumber " + p.source + " sudah ditutup");
        if (source.balance < p.amount + p.fee) return Reply.banking(NO_FUNDS, "Saldo tidak mencukupi");
        if (p.creditAccount != null) {
            State.Account target = s.anyAccount(p.creditAccount);
            if (target == null || !"open".equals(target.status)) return Reply.banking(CLOSED, "Rekening tujuan " + p.creditAccount + " tidak aktif");
        }
        String ref = Ledger.newRef(s);
        String when = Ledger.now("dd/MM/yyyy HH:mm:ss");
        StringBuilder receipt = new StringBuilder("Transaksi BERHASIL\n").append(p.title).append('\n');
        switch (p.kind) {
            case "TRANSFER":
            case "TRANSFERBANKLAIN":
                moveTransfer(s, c, p, source, ref);
                if (p.memo != null && !p.memo.isEmpty()) receipt.append("Berita: ").append(p.memo).append('\n');
                break;
            case "PULSA": {
                State.Product product = (State.Product) p.item;
                Ledger.post(source, "D", p.amount, "BELI " + product.productTitle + " " + p.target, ref);
                receipt.append("SN: ").append(s.digits(16)).append('\n');
                break;
            }
            case "TOKEN": {
                State.Meter meter = (State.Meter) p.item;
                Ledger.post(source, "D", p.amount, "TOKEN PLN " + meter.number + " " + meter.name, ref);
                String digits = s.digits(20);
                StringBuilder token = new StringBuilder();
                for (int i = 0; i < 20; i += 4) token.append(i > 0 ? "-" : "").append(digits, i, i + 4);
                double kwh = meter.rate > 0 ? p.amount / meter.rate : 0;
                receipt.append("Nominal: ").append(Ledger.rp(p.amount)).append('\n')
                        .append("Token: ").append(token).append('\n')
                        .append("Jumlah kWh: ").append(String.format(Locale.US, "%.1f", kwh)).append('\n');
                break;
            }
            case "TOPUP": {
                State.Wallet wallet = (State.Wallet) p.item;
                Ledger.post(source, "D", p.amount, "TOPUP " + wallet.name + " " + p.target, ref);
                if ("21".equals(wallet.code)) BrizziHandler.paid(s, p.target, p.amount, source.number, ref);
                break;
            }
            case "BAYAR": {
                State.Bill bill = (State.Bill) p.item;
                bill.paid = true;
                Ledger.post(source, "D", p.amount, "BAYAR " + p.bankName + " " + bill.number + " " + bill.period, ref);
                break;
            }
            default: { // DONASI
                Ledger.post(source, "D", p.amount, "DONASI " + p.targetName + " " + p.memo, ref);
                Ledger.post(s.anyAccount(p.creditAccount), "K", p.amount, "DONASI DARI " + source.number + " " + c.name + " " + p.memo, ref);
                break;
            }
        }
        if (p.fee > 0 && !p.kind.startsWith("TRANSFER")) Ledger.post(source, "D", p.fee, "BIAYA ADMIN " + p.kind, ref);
        receipt.append("Jumlah: ").append(Ledger.rp(p.amount)).append('\n')
                .append("Biaya: ").append(Ledger.rp(p.fee)).append('\n')
                .append("No. Ref: ").append(ref).append('\n')
                .append("Tanggal: ").append(when).append('\n')
                .append("Sisa saldo rek ").append(source.number).append(": ").append(Ledger.rp(source.balance));
        return Reply.banking(OK, receipt.toString());
    }

    /** Moves a transfer held in p (in-bank: credits the destination too) and records it under ref. */
    static void moveTransfer(State s, State.Customer c, State.Pending p, State.Account source, String ref) {
        if ("TRANSFER".equals(p.kind)) {
            Ledger.post(source, "D", p.amount, "TRF KE " + p.target + " " + p.targetName, ref);
            if (p.fee > 0) Ledger.post(source, "D", p.fee, "BIAYA TRANSFER", ref);
            State.Account target = s.anyAccount(p.target);
            if (target != null) Ledger.post(target, "K", p.amount, "TRF DARI " + source.number + " " + c.name, ref);
        } else {
            Ledger.post(source, "D", p.amount, "TRF " + p.bankName + " " + p.target + " " + p.targetName, ref);
            if (p.fee > 0) Ledger.post(source, "D", p.fee, "BIAYA TRF ANTAR BANK", ref);
        }
    }

    // ---- product lists ----

    private static JsonArray operators(List<State.Operator> list) {
        JsonArray out = new JsonArray();
        for (State.Operator o : list) {
            JsonObject j = new JsonObject();
            j.addProperty("id", o.id);
            j.addProperty("operator_title", o.operatorTitle);
            j.addProperty("operator_categ", o.operatorCateg);
            j.addProperty("operator_sms_code", o.operatorSmsCode);
            j.addProperty("operator_favcode", o.operatorFavcode);
            JsonArray products = new JsonArray();
            for (State.Product x : o.listProduct) {
                JsonObject p = new JsonObject();
                p.addProperty("product_sms_nominal", x.productSmsNominal);
                p.addProperty("product_title", x.productTitle);
                p.addProperty("product_desc", x.productDesc);
                p.addProperty("product_sms_code", x.productSmsCode);
                p.addProperty("product_sms_syntax", x.productSmsSyntax);
                p.addProperty("product_price_sale", x.productPriceSale);
                p.addProperty("product_trx_fee", x.productTrxFee);
                products.add(p);
            }
            j.add("list_product", products);
            out.add(j);
        }
        return out;
    }
}
