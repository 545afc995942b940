// Stand-in for the bank's server: QR payments (QRIS) to merchants and the merchants that accept them.
package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * Routes (merchants in seed-qris.json; a QRIS code is EMV TLV: 2-digit tag, 2-digit length, value, ending in tag 63
 * = CRC-16/CCITT-FALSE of everything before its value; merchant account info in tags 26..51 with sub-tag 01 = PAN,
 * 02 = merchant id; 53 currency, 54 amount, 55 tip indicator 01 manual / 02 fixed (56) / 03 percent (57), 59 name,
 * 62 additional data with sub-tag 01 = bill number):
 *   POST /inquiryMerchantQris  InquiryMerchantOttopayRequest {"msisdn","device_id","typeRequest"=enc("inquiryMerchant"),
 *        "merchantId"=enc(qr)}  @POST("inquiryMerchantQris"): Call<BankingBasicResponse>
 *        200 data {"status_api":"00","message":{"responseCode":"00","responseDescription","merchantName","outletAddress",
 *        "orderId","grossAmount","currency","tipType","tipValue","merchantPan","acquirer"}} and the order is kept;
 *        status_api/responseCode 03 unknown customer, 30 not a valid QRIS (format or CRC), 14 unknown merchant
 *   POST /paymentMerchantQris  PaymentMerchantOttopayRequest {"msisdn"=enc(user),"option"=enc("PAYQR <biller> <orderId>
 *        <amount> <pin> [<alias>]"),"device_id","typeRequest","merchantId"=enc(qr),"customerName","orderId","currency",
 *        "amount","tipType","tipValue" (all enc)}  @POST("paymentMerchantQris"): Call<BankingBasicResponse>
 *        message {"responseCode","responseDescription"[,"receiptNumber"]}: 00 paid (amount, tip included, debited);
 *        68 accepted but pending at the merchant's acquirer (merchant "pending": debited, receipt after checkStatusQris);
 *        55 wrong PIN, 75 blocked, 14 unknown order, 13 amount under the order's, 51 balance too low, 94 order paid
 *   POST /checkStatusQris  DetailRow {"merchantId"=enc(qr),"orderId"=enc,"device_id","msisdn"=enc(user)}
 *        message {"responseCode":"00","responseDescription","receiptNumber"} once settled (a pending order settles
 *        at its first check); 14 unknown payment
 *   POST /listMerchant  ListMerchantRequest {"lat","lng"}  @POST("listMerchant"): Call<ListMerchantResponse>
 *        200 {"status":200,"message":"OK","data":[{"merchantName","merchantAggregator","merchantAddress","latitude",
 *        "longitude","merchantDay","merchantHour","distance" (km),"merchantContact","merchantId","merchantDesc"}]}:
 *        merchants within RADIUS_KM, nearest first
 */
final class QrHandler implements BankServer.Handler {

    static final double RADIUS_KM = 10.0;

    static final class Data {
        List<Merchant> merchants = new ArrayList<>();
        transient Map<String, Order> orders = new HashMap<>();
        transient int lastOrder;
    }

    static final class Merchant {
        String merchantId;
        String merchantPan;
        String merchantName;
        String merchantAggregator;
        String acquirer;
        String merchantAddress;
        String merchantContact;
        String merchantDay;
        String merchantHour;
        String merchantDesc;
        double latitude;
        double longitude;
        boolean pending;
    }

    static final class Order {
        Merchant merchant;
        String qr;
        long amount;
        String customerId;
        String status = "open"; // open, pending, paid
        long paid;
        String receipt;
    }

    @Override
    public void register(BankServer server) {
        server.post("/inquiryMerchantQris", this::inquiry);
        server.post("/paymentMerchantQris", this::payment);
        server.post("/checkStatusQris", this::checkStatus);
        server.post("/listMerchant", this::listMerchant);
    }

    private static Data data(State s) {
        Data d = s.area("qris", Data.class);
        if (d.orders == null) d.orders = new HashMap<>();
        return d;
    }

    private static Reply answer(String code, String description, JsonObject extra) {
        JsonObject m = extra != null ? extra : new JsonObject();
        m.addProperty("responseCode", code);
        m.addProperty("responseDescription", description);
        return Reply.banking(code, m, description);
    }

    /** The top-level TLV fields of a QRIS code, or null when it is not one (format or CRC). */
    static Map<String, String> parse(String qr) {
        if (qr == null || qr.length() < 8 || !qr.substring(qr.length() - 8, qr.length() - 4).equals("6304")) return null;
        String crc = String.format("%04X", crc16(qr.substring(0, qr.length() - 4)));
        if (!crc.equalsIgnoreCase(qr.substring(qr.length() - 4))) return null;
        return tlv(qr);
    }

    static Map<String, String> tlv(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        int i = 0;
        try {
            while (i < text.length()) {
                String tag = text.substring(i, i + 2);
                int len = Integer.parseInt(text.substring(i + 2, i + 4));
                fields.put(tag, text.substring(i + 4, i + 4 + len));
                i += 4 + len;
            }
        } catch (RuntimeException e) {
            return null;
        }
        return fields;
    }

    /** CRC-16/CCITT-FALSE (poly 0x1021, start 0xFFFF), as QRIS uses. */
    static int crc16(String text) {
        int crc = 0xFFFF;
        for (byte b : text.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            crc ^= (b & 0xFF) << 8;
            for (int k = 0; k < 8; k++) crc = (crc & 0x8000) != 0 ? ((crc << 1) ^ 0x1021) & 0xFFFF : (crc << 1) & 0xFFFF;
        }
        return crc;
    }

    private static Merchant merchantOf(State s, Map<String, String> qr) {
        for (int tag = 26; tag <= 51; tag++) {
            String info = qr.get(String.valueOf(tag));
            Map<String, String> sub = info != null ? tlv(info) : null;
            if (sub == null) continue;
            for (Merchant m : data(s).merchants) {
                if (m.merchantPan.equals(sub.get("01")) || m.merchantId.equals(sub.get("02"))) return m;
            }
        }
        return null;
    }

    private Reply inquiry(State s, Request r) {
        State.Customer c = s.customer(r.plain("msisdn"));
        if (c == null) return answer(CommandHandler.DENIED, "Nomor tidak terdaftar", null);
        Map<String, String> qr = parse(r.plain("merchantId"));
        if (qr == null) return answer(CommandHandler.FORMAT, "QR Code tidak valid", null);
        Merchant m = merchantOf(s, qr);
        if (m == null) return answer(CommandHandler.UNKNOWN, "Merchant tidak terdaftar", null);
        Data d = data(s);
        Map<String, String> extra = qr.containsKey("62") ? tlv(qr.get("62")) : null;
        String orderId = extra != null && extra.containsKey("01") ? extra.get("01") : String.format("QR%08d", ++d.lastOrder);
        Order o = new Order();
        o.merchant = m;
        o.qr = r.plain("merchantId");
        o.amount = qr.containsKey("54") ? Math.round(Double.parseDouble(qr.get("54"))) : 0;
        o.customerId = c.id;
        d.orders.put(orderId, o);
        String tipType = qr.getOrDefault("55", "00");
        String tipValue = "02".equals(tipType) ? qr.getOrDefault("56", "0") : "03".equals(tipType) ? qr.getOrDefault("57", "0") : "0";
        JsonObject msg = new JsonObject();
        msg.addProperty("merchantName", m.merchantName);
        msg.addProperty("outletAddress", m.merchantAddress);
        msg.addProperty("orderId", orderId);
        msg.addProperty("grossAmount", o.amount);
        msg.addProperty("currency", qr.getOrDefault("53", "360"));
        msg.addProperty("tipType", tipType);
        msg.addProperty("tipValue", tipValue);
        msg.addProperty("merchantPan", m.merchantPan);
        msg.addProperty("acquirer", m.acquirer);
        return answer(CommandHandler.OK, "Inquiry berhasil", msg);
    }

    private Reply payment(State s, Request r) {
        State.Customer c = s.customer(r.plain("msisdn"));
        if (c == null) return answer(CommandHandler.DENIED, "Nomor tidak terdaftar", null);
        if (State.BLOCKED.equals(c.status)) return answer(CommandHandler.BLOCKED, "PIN Anda terblokir. Silakan gunakan menu Lupa PIN.", null);
        String[] w = r.plain("option").trim().split("\\s+");
        if (w.length < 5 || !"PAYQR".equals(w[0]) || !Ledger.isAmount(w[3])) return answer(CommandHandler.FORMAT, "Perintah tidak dikenali", null);
        Order o = data(s).orders.get(w[2]);
        if (o == null || !c.id.equals(o.customerId)) return answer(CommandHandler.UNKNOWN, "Order tidak ditemukan", null);
        if (!w[4].equals(c.pin)) {
            if (CommandHandler.countWrongPin(s, c)) return answer(CommandHandler.BLOCKED, "PIN salah " + PinHandler.MAX_TRIES + " kali. PIN Anda terblokir.", null);
            return answer(CommandHandler.WRONG_PIN, "PIN salah. Sisa kesempatan " + (PinHandler.MAX_TRIES - c.pinFailures) + " kali.", null);
        }
        c.pinFailures = 0;
        if (!"open".equals(o.status)) return answer("94", "Order " + w[2] + " sudah dibayar", null);
        long amount = Ledger.parseAmount(w[3]);
        if (amount <= 0 || amount < o.amount) return answer(CommandHandler.BAD_AMOUNT, "Jumlah pembayaran tidak sesuai", null);
        State.Account source = w.length > 5 ? CommandHandler.findOwn(c, String.join(" ", java.util.Arrays.copyOfRange(w, 5, w.length))) : null;
        if (source == null) source = State.mainAccount(c);
        if (source == null || source.balance < amount) return answer(CommandHandler.NO_FUNDS, "Saldo tidak mencukupi", null);
        o.paid = amount;
        o.receipt = Ledger.newRef(s);
        Ledger.post(source, "D", amount, "QRIS " + o.merchant.merchantName + " " + w[2], o.receipt);
        if (o.merchant.pending) {
            o.status = "pending";
            return answer("68", "Transaksi sedang diproses merchant. Silakan cek status.", null);
        }
        o.status = "paid";
        JsonObject msg = new JsonObject();
        msg.addProperty("receiptNumber", o.receipt);
        return answer(CommandHandler.OK, "Pembayaran berhasil", msg);
    }

    private Reply checkStatus(State s, Request r) {
        Order o = data(s).orders.get(r.plain("orderId"));
        State.Customer c = s.customer(r.plain("msisdn"));
        if (o == null || c == null || !c.id.equals(o.customerId) || "open".equals(o.status)) {
            return answer(CommandHandler.UNKNOWN, "Transaksi tidak ditemukan", null);
        }
        o.status = "paid";
        JsonObject msg = new JsonObject();
        msg.addProperty("receiptNumber", o.receipt);
        return answer(CommandHandler.OK, "Pembayaran berhasil", msg);
    }

    private Reply listMerchant(State s, Request r) {
        double lat = Double.parseDouble(r.field("lat"));
        double lng = Double.parseDouble(r.field("lng"));
        List<Merchant> near = new ArrayList<>();
        for (Merchant m : data(s).merchants) if (km(lat, lng, m) <= RADIUS_KM) near.add(m);
        near.sort(Comparator.comparingDouble(m -> km(lat, lng, m)));
        JsonArray list = new JsonArray();
        for (Merchant m : near) {
            JsonObject o = new JsonObject();
            o.addProperty("merchantName", m.merchantName);
            o.addProperty("merchantAggregator", m.merchantAggregator);
            o.addProperty("merchantAddress", m.merchantAddress);
            o.addProperty("latitude", m.latitude);
            o.addProperty("longitude", m.longitude);
            o.addProperty("merchantDay", m.merchantDay);
            o.addProperty("merchantHour", m.merchantHour);
            o.addProperty("distance", Math.round(km(lat, lng, m) * 100) / 100.0);
            o.addProperty("merchantContact", m.merchantContact);
            o.addProperty("merchantId", m.merchantId);
            o.addProperty("merchantDesc", m.merchantDesc);
            list.add(o);
        }
        JsonObject body = new JsonObject();
        body.addProperty("status", 200);
        body.addProperty("message", "OK");
        body.add("data", list);
        return Reply.json(200, body);
    }

    private static double km(double lat, double lng, Merchant m) {
        return LocationHandler.distance(lat, lng, m.latitude, m.longitude) / 1000.0;
    }
}
