// Stand-in for the BRIZZI card and its NFC reader (a device; plain stand-in, not the BRI SDK): holds the cards a test
// or the start run puts on the reader, answers the SDK stand-in's reads from them, keeps the pending top-ups handed to
// it per card number (applied one per update), and fails with the SDK's codes when told to or when no card is there:
// "03" card could not be read (also: no card on the reader), "21" card spec not readable, "10" update failed after the
// top-up was taken (the SDK then offers its transaction for reversal), "14" an update with no top-up pending.
package id.co.bri.sdk;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class CardReader {
    public static final String CODE_READ_FAILED = "03";
    public static final String CODE_UPDATE_FAILED = "10";
    public static final String CODE_SPEC_UNREADABLE = "21";
    public static final String CODE_NO_PENDING = "14";
    public static final String CODE_NOTHING_TO_REVERSE = "99";

    /** A top-up paid for a card and not yet written on it. */
    public static final class PendingTopup {
        public final long amount;
        public final String trxId;

        PendingTopup(long amount, String trxId) {
            this.amount = amount;
            this.trxId = trxId;
        }
    }

    /** A BRIZZI card: what is written on its chip. */
    public static final class Card {
        private final String number;
        private long balance;
        private String expiry;
        private String type = "BRIZZI";
        private String status = "Aktif";
        private String lastTransaction;
        private String lastUpdate;
        private boolean specReadable = true;
        private String failNextUpdate;
        private String failNextInquiry;

        Card(String number, long balance, String expiry) {
            this.number = number;
            this.balance = balance;
            this.expiry = expiry == null ? "" : expiry;
            this.lastUpdate = today();
            this.lastTransaction = this.lastUpdate;
        }

        public synchronized String getNumber() { return number; }
        public synchronized long getBalance() { return balance; }
        public synchronized Card setBalance(long balance) { this.balance = balance; return this; }
        public synchronized String getExpiry() { return expiry; }
        public synchronized Card setExpiry(String expiry) { this.expiry = expiry; return this; }
        public synchronized String getType() { return type; }
        public synchronized Card setType(String type) { this.type = type; return this; }
        public synchronized String getStatus() { return status; }
        public synchronized Card setStatus(String status) { this.status = status; return this; }
        /** Date of the last transaction on the card, "yyddMM" as the SDK gives it. */
        public synchronized String getLastTransaction() { return lastTransaction; }
        public synchronized Card setLastTransaction(String yyddMM) { this.lastTransaction = yyddMM; return this; }
        /** Date of the last balance update, "yyddMM". */
        public synchronized String getLastUpdate() { return lastUpdate; }
        public synchronized Card setLastUpdate(String yyddMM) { this.lastUpdate = yyddMM; return this; }
        /** false makes every read of this card fail with "21". */
        public synchronized Card setSpecReadable(boolean readable) { this.specReadable = readable; return this; }
        /** The next update of this card fails with the given code ("10" takes the pending top-up for reversal). */
        public synchronized Card failNextUpdate(String code) { this.failNextUpdate = code; return this; }
        /** The next inquiry of this card fails with the given code. */
        public synchronized Card failNextInquiry(String code) { this.failNextInquiry = code; return this; }
    }

    private static final Map<String, Card> cards = new LinkedHashMap<>();
    private static final Map<String, Deque<PendingTopup>> pending = new LinkedHashMap<>();
    private static Card onReader;
    private static PendingTopup toReverse;

    private CardReader() {
    }

    static String today() {
        return new SimpleDateFormat("yyddMM", Locale.US).format(new Date());
    }

    /** Makes (or replaces) a card and lays it on the reader. */
    public static synchronized Card putCard(String number, long balance, String expiry) {
        Card card = new Card(number, balance, expiry);
        cards.put(number, card);
        onReader = card;
        return card;
    }

    /** Lays a card made before back on the reader. */
    public static synchronized Card putCard(String number) {
        Card card = cards.get(number);
        if (card == null) throw new IllegalArgumentException("no card " + number);
        onReader = card;
        return card;
    }

    public static synchronized void removeCard() {
        onReader = null;
    }

    public static synchronized Card cardOnReader() {
        return onReader;
    }

    public static synchronized Card card(String number) {
        return cards.get(number);
    }

    /** Hands the reader a top-up paid for the card, to be written on it at its next update. */
    public static synchronized void addPendingTopup(String cardNumber, long amount, String trxId) {
        pending.computeIfAbsent(cardNumber, k -> new ArrayDeque<>()).addLast(new PendingTopup(amount, trxId));
    }

    public static synchronized long pendingAmount(String cardNumber) {
        long sum = 0;
        Deque<PendingTopup> q = pending.get(cardNumber);
        if (q != null) for (PendingTopup p : q) sum += p.amount;
        return sum;
    }

    /** Forgets every card, pending top-up and reversal. */
    public static synchronized void reset() {
        cards.clear();
        pending.clear();
        onReader = null;
        toReverse = null;
    }

    // ---- used by the SDK stand-in ----

    /** What a read gives: the card's data, or an error code and message. */
    static final class Read {
        final String code;
        final String message;
        final String number, balance, expiry, type, status, lastTransaction, lastUpdate, pendingBalance;

        Read(String code, String message) {
            this.code = code;
            this.message = message;
            number = balance = expiry = type = status = lastTransaction = lastUpdate = pendingBalance = null;
        }

        Read(Card c, long pendingLeft) {
            code = null;
            message = null;
            number = c.number;
            balance = String.valueOf(c.balance);
            expiry = c.expiry;
            type = c.type;
            status = c.status;
            lastTransaction = c.lastTransaction;
            lastUpdate = c.lastUpdate;
            pendingBalance = String.valueOf(pendingLeft);
        }

        boolean failed() {
            return code != null;
        }
    }

    private static Read fail(String code) {
        switch (code) {
            case CODE_READ_FAILED: return new Read(code, "Kartu gagal dibaca, tempelkan kartu kembali");
            case CODE_SPEC_UNREADABLE: return new Read(code, "Spesifikasi kartu tidak dapat dibaca");
            case CODE_UPDATE_FAILED: return new Read(code, "Update saldo gagal, transaksi akan direversal");
            case CODE_NO_PENDING: return new Read(code, "Tidak ada saldo pending");
            default: return new Read(code, "Transaksi kartu gagal");
        }
    }

    static synchronized Read inquiry() {
        Card c = onReader;
        if (c == null) return fail(CODE_READ_FAILED);
        synchronized (c) {
            if (!c.specReadable) return fail(CODE_SPEC_UNREADABLE);
            if (c.failNextInquiry != null) {
                String code = c.failNextInquiry;
                c.failNextInquiry = null;
                return fail(code);
            }
            return new Read(c, pendingAmount(c.number));
        }
    }

    /** Writes the oldest pending top-up of the card on the reader and reads it back ("14" when none is pending). */
    static synchronized Read update(String requestId) {
        Card c = onReader;
        if (c == null) return fail(CODE_READ_FAILED);
        synchronized (c) {
            if (!c.specReadable) return fail(CODE_SPEC_UNREADABLE);
            Deque<PendingTopup> q = pending.get(c.number);
            PendingTopup next = q == null ? null : q.peekFirst();
            if (c.failNextUpdate != null) {
                String code = c.failNextUpdate;
                c.failNextUpdate = null;
                if (CODE_UPDATE_FAILED.equals(code) && next != null) {
                    q.pollFirst();
                    toReverse = next.trxId != null ? next : new PendingTopup(next.amount, requestId);
                }
                return fail(code);
            }
            if (next == null) return fail(CODE_NO_PENDING);
            q.pollFirst();
            c.balance += next.amount;
            c.lastTransaction = today();
            c.lastUpdate = today();
            return new Read(c, pendingAmount(c.number));
        }
    }

    /** The transaction of the last failed ("10") update, once; null when there is none. */
    static synchronized PendingTopup takeReversal() {
        PendingTopup r = toReverse;
        toReverse = null;
        return r;
    }
}
