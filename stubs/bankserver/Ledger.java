// Stand-in for the bank's server: money helpers shared by the handlers (amounts, rupiah texts, posting transactions, reference numbers, the clock).
package bankserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

final class Ledger {

    private Ledger() {}

    static final TimeZone JAKARTA = TimeZone.getTimeZone("Asia/Jakarta");

    static String now(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(JAKARTA);
        return f.format(new Date());
    }

    /** Transaction date as State keeps it. */
    static String stamp() {
        return now("yyyy-MM-dd HH:mm");
    }

    /** 12-digit reference: yyMMdd plus 6 random digits. */
    static String newRef(State s) {
        return now("yyMMdd") + s.digits(6);
    }

    /** 1500000 -> "1.500.000". */
    static String dots(long amount) {
        String d = Long.toString(Math.abs(amount));
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < d.length(); i++) {
            if (i > 0 && (d.length() - i) % 3 == 0) b.append('.');
            b.append(d.charAt(i));
        }
        return (amount < 0 ? "-" : "") + b;
    }

    /** 1500000 -> "Rp 1.500.000". */
    static String rp(long amount) {
        return "Rp " + dots(amount);
    }

    /**
     * An amount as the app sends it: "50000", "50.000", "50,000", "50000.00" or "Rp 50.000";
     * -1 when it is not an amount.
     */
    static long parseAmount(String text) {
        if (text == null) return -1;
        String t = text.trim().replaceFirst("^(?i)(rp|idr)\\.?\\s*", "");
        if (t.matches("\\d{1,3}([.,]\\d{3})+")) t = t.replaceAll("[.,]", "");
        else if (t.matches("\\d+[.,]\\d{1,2}")) t = t.replaceAll("[.,]\\d{1,2}$", "");
        if (!t.matches("\\d{1,15}")) return -1;
        return Long.parseLong(t);
    }

    static boolean isAmount(String text) {
        return parseAmount(text) >= 0;
    }

    /** Records one movement on an account and changes its balance (D debits, K credits). */
    static void post(State.Account a, String type, long amount, String desc, String ref) {
        State.Transaction t = new State.Transaction();
        t.date = stamp();
        t.type = type;
        t.amount = amount;
        t.desc = desc;
        t.ref = ref;
        a.balance += "D".equals(type) ? -amount : amount;
        a.transactions.add(t);
    }

    /** The account's transactions, newest first (same-minute ones: the later recorded first). */
    static List<State.Transaction> newestFirst(State.Account a) {
        List<State.Transaction> list = new ArrayList<>(a.transactions);
        java.util.Collections.reverse(list);
        list.sort((x, y) -> String.valueOf(y.date).compareTo(String.valueOf(x.date)));
        return list;
    }

    /** "0812..." form of a phone number ("62812..." and "+62812..." too). */
    static String localPhone(String number) {
        if (number == null) return "";
        String d = number.replaceAll("[^0-9]", "");
        if (d.startsWith("62")) d = "0" + d.substring(2);
        return d;
    }
}
