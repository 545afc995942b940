// Stand-in for the bank's server: flights (airports, airline vendors, holidays, a daily schedule with seats), bookings, their payment and tickets, over seed-travel.json and the accounts in State.
package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/*
 * Routes (fields the app encrypts are opened with AesStringCrypto):
 *   GET  /getTravelAirports   200 {"data":[{"AirportCode","AirportName","CityName","CountryName"}]}
 *   GET  /getTravelAirlineVendor   200 {"status":"200","message":<vendor version>,"data":[{"code","name"}]}
 *   GET  /getTravelHolidayCalendar   200 {"data":[{"DateHoliday","MonthHoliday"(1-12),"YearHoliday","DescHoliday"}]} this year and next
 *   GET  /getCountries   200 {"data":[{"CountryCode","CountryName"}]}
 *   POST /getAvailabilityFlights   FlightSummary {"vendor_code","adult","child","infant","origin","destination","depart_date","return_date"}
 *        200 {"data":[{"airline_vendor","origin_location","destination_location","list_schedule":[{"jumlah_flight","jumlah_jnspswt",
 *             "detail_flight":[FlightDetail]}]}]}: the vendor's flights of the route (and the way back on return_date) on that
 *             date whose seats left hold the adults and children; a route with none is left out
 *   POST /bookingConfirm   BookingConfirmRequest {"adult","child","infant","flights":[[leg]]}
 *        200 {"status":200,"data":[{"id_trx","flight_type":"DOM"|"INTL","total_ticket_idr","price_options":[{"total_adt_price"}]}]}
 *        the order is priced from the schedule; 200 {"status":400,..} when a leg is unknown or its seats are too few
 *   POST /bookingProcess   BookingRequest {"phone","id_trx","contact_name","contact_phone","contact_email","passengers":[..]}
 *        200 {"status":"200","data":[booking]}: the seats are held and payment is due within payment_minutes; 404 unknown order,
 *        400 seats gone or an international passenger without a passport number
 *   POST /bookingTransfer   {"id_trx","user","acc_to_trf","total","acc","device_id"} (acc: number or alias, blank = main account)
 *        200 {"data":{"status_api":"00","message"}}; status_api 14 unknown account, 51 balance too low, 75 PIN blocked,
 *        88 not payable
 *   POST /bookingPayment   {"user","pin","id_trx","acc","limit_to_pay","total","device_id"}
 *        200 {"status":"200","data":[{"id_trx","status_book":"PAID","status_ticket":"PENDING"}]}: the account is debited;
 *        refusals: 401 wrong PIN (the app PIN counts failures as elsewhere), 409 PIN blocked, balance too low or not payable
 *   POST /bookingTicketing   {"id_trx"}   200 {"data":[{"id_trx","status_ticket":"TICKETED"}]} once paid
 *   GET  /getBookingHistory?phone=   200 {"data":[{"id_trx","round_trip","transport_desc","origin_desc","destination_desc" ("city - airport"),
 *        "datetime_departure","contact_name","status_trx","status_flag_ws","status_ticket"}]} newest first;
 *        unpaid 0/0/0, paid 1/1/0, ticketed 1/1/1
 *   GET  /getBookingHistoryDetail2?id_trx=   200 {"status":"200","data":[booking]}; 404 unknown
 *   booking: {"id_trx","origin_desc","destination_desc","depart_date","return_date","num_adult","num_child","num_infant",
 *        "limit_to_pay","status_book","status_ticket","flight_type","pax_details","flight_details","trx_details",
 *        "total_pax_price_idr","total_nta_price_idr","total_price_to_pay_idr","acc_to_trf","contact_name"}
 */
public final class TravelHandler implements BankServer.Handler {

    static final String AREA = "travel";

    static final class Data {
        List<Airport> airports = new ArrayList<>();
        String vendorsVersion;
        List<Vendor> vendors = new ArrayList<>();
        List<Holiday> holidays = new ArrayList<>();
        List<Country> countries = new ArrayList<>();
        List<Flight> flights = new ArrayList<>();
        String accToTrf;
        int paymentMinutes;
        /** Seats taken per flight number and date ("404|2026-01-02"). */
        transient Map<String, Integer> taken = new HashMap<>();
        transient Map<String, Booking> bookings = new LinkedHashMap<>();
        transient int nextId = 1;
    }

    static final class Airport { String code; String name; String city; String country; }
    static final class Vendor { String code; String name; }
    static final class Holiday { int day; int month; String desc; }
    static final class Country { String code; String name; }

    static final class Flight {
        String vendor; String airline; String number; String origin; String destination;
        String depart; String arrive; long adult; long child; long infant; int seats;
    }

    static final class Booking {
        String id; String phone; int adult; int child; int infant;
        List<Flight> legs = new ArrayList<>();
        List<String> dates = new ArrayList<>();
        List<String> legIndex = new ArrayList<>();
        long total; String status = "CONFIRMED"; String ticket = "PENDING"; String deadline;
        String contactName; JsonArray passengers = new JsonArray(); boolean intl; boolean roundTrip;
    }

    @Override
    public void register(BankServer server) {
        server.get("/getTravelAirports", this::airports);
        server.get("/getTravelAirlineVendor", this::vendors);
        server.get("/getTravelHolidayCalendar", this::holidays);
        server.get("/getCountries", this::countries);
        server.post("/getAvailabilityFlights", this::availability);
        server.post("/bookingConfirm", this::confirm);
        server.post("/bookingProcess", this::process);
        server.post("/bookingTransfer", this::transfer);
        server.post("/bookingPayment", this::payment);
        server.post("/bookingTicketing", this::ticketing);
        server.get("/getBookingHistory", this::history);
        server.get("/getBookingHistoryDetail2", this::historyDetail);
    }

    static Data data(State s) {
        return s.area(AREA, Data.class);
    }

    /** Seats left on a flight on a date (yyyy-MM-dd). */
    public static int seatsLeft(State s, String number, String date) {
        Data d = data(s);
        for (Flight f : d.flights) {
            if (f.number.equals(number)) {
                Integer t = d.taken.get(number + "|" + date);
                return f.seats - (t == null ? 0 : t);
            }
        }
        return 0;
    }

    private Reply airports(State s, Request r) {
        JsonArray a = new JsonArray();
        for (Airport p : data(s).airports) {
            JsonObject o = new JsonObject();
            o.addProperty("AirportCode", p.code);
            o.addProperty("AirportName", p.name);
            o.addProperty("CityName", p.city);
            o.addProperty("CountryName", p.country);
            a.add(o);
        }
        return Reply.arr("Sukses", a);
    }

    private Reply vendors(State s, Request r) {
        JsonArray a = new JsonArray();
        for (Vendor v : data(s).vendors) {
            JsonObject o = new JsonObject();
            o.addProperty("code", v.code);
            o.addProperty("name", v.name);
            a.add(o);
        }
        return Reply.arr(data(s).vendorsVersion, a);
    }

    private Reply holidays(State s, Request r) {
        JsonArray a = new JsonArray();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int y = year; y <= year + 1; y++) {
            for (Holiday h : data(s).holidays) {
                JsonObject o = new JsonObject();
                o.addProperty("DateHoliday", String.valueOf(h.day));
                o.addProperty("MonthHoliday", h.month);
                o.addProperty("YearHoliday", String.valueOf(y));
                o.addProperty("DescHoliday", h.desc);
                a.add(o);
            }
        }
        return Reply.arr("Sukses", a);
    }

    private Reply countries(State s, Request r) {
        JsonArray a = new JsonArray();
        for (Country c : data(s).countries) {
            JsonObject o = new JsonObject();
            o.addProperty("CountryCode", c.code);
            o.addProperty("CountryName", c.name);
            a.add(o);
        }
        return Reply.arr("Sukses", a);
    }

    private static Airport airport(State s, String code) {
        for (Airport a : data(s).airports) if (a.code.equalsIgnoreCase(code)) return a;
        return null;
    }

    private static int num(String v) {
        try {
            return Integer.parseInt(v == null ? "0" : v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The price of a flight for these passengers. */
    private static long price(Flight f, int adult, int child, int infant) {
        return f.adult * adult + f.child * child + f.infant * infant;
    }

    private static JsonObject detail(State s, Flight f, String date, int adult, int child, int infant) {
        Airport from = airport(s, f.origin), to = airport(s, f.destination);
        JsonObject o = new JsonObject();
        o.addProperty("flight_code", f.airline);
        o.addProperty("flight_number", f.number);
        o.addProperty("departure_date", date + "T" + f.depart);
        o.addProperty("departure_location", f.origin);
        o.addProperty("departure_city", from.city);
        o.addProperty("departure_airport", from.name);
        o.addProperty("arrival_date", date + "T" + f.arrive);
        o.addProperty("arrival_location", f.destination);
        o.addProperty("arrival_city", to.city);
        o.addProperty("arrival_airport", to.name);
        o.addProperty("stopQuantity", "0");
        o.addProperty("addon_meals", "1");
        o.addProperty("addon_airtax", "1");
        o.addProperty("addon_baggage", "20");
        o.addProperty("flight_class", "Y");
        o.addProperty("currency", "IDR");
        o.addProperty("pax_price_converted", String.valueOf(f.adult));
        o.addProperty("pax_to_buy_converted", String.valueOf(price(f, adult, child, infant)));
        return o;
    }

    private static JsonObject route(State s, String vendor, String origin, String destination, String date, int adult, int child, int infant) {
        JsonArray schedules = new JsonArray();
        for (Flight f : data(s).flights) {
            if (!f.vendor.equalsIgnoreCase(vendor) || !f.origin.equalsIgnoreCase(origin)
                    || !f.destination.equalsIgnoreCase(destination)) continue;
            if (seatsLeft(s, f.number, date) < adult + child) continue;
            JsonArray legs = new JsonArray();
            legs.add(detail(s, f, date, adult, child, infant));
            JsonObject sch = new JsonObject();
            sch.addProperty("jumlah_flight", "1");
            sch.addProperty("jumlah_jnspswt", "1");
            sch.add("detail_flight", legs);
            schedules.add(sch);
        }
        if (schedules.size() == 0) return null;
        JsonObject o = new JsonObject();
        o.addProperty("airline_vendor", vendor);
        o.addProperty("origin_location", origin);
        o.addProperty("destination_location", destination);
        o.add("list_schedule", schedules);
        return o;
    }

    private Reply availability(State s, Request r) {
        String vendor = r.field("vendor_code"), origin = r.field("origin"), dest = r.field("destination");
        int adult = num(r.field("adult")), child = num(r.field("child")), infant = num(r.field("infant"));
        JsonArray routes = new JsonArray();
        JsonObject go = route(s, vendor, origin, dest, r.field("depart_date"), adult, child, infant);
        if (go != null) routes.add(go);
        String back = r.field("return_date");
        if (back != null && !back.trim().isEmpty() && !"null".equals(back)) {
            JsonObject ret = route(s, vendor, dest, origin, back, adult, child, infant);
            if (ret != null) routes.add(ret);
        }
        return Reply.arr("Sukses", routes);
    }

    private static Flight flight(State s, String number) {
        for (Flight f : data(s).flights) if (f.number.equals(number)) return f;
        return null;
    }

    private static Reply status(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("message", message);
        body.add("data", new JsonArray());
        return Reply.json(200, body);
    }

    private static String now(String pattern, int addMinutes) {
        Calendar c = Calendar.getInstance(Ledger.JAKARTA);
        c.add(Calendar.MINUTE, addMinutes);
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(Ledger.JAKARTA);
        return f.format(c.getTime());
    }

    private Reply confirm(State s, Request r) {
        Data d = data(s);
        JsonObject body = r.json();
        Booking b = new Booking();
        b.adult = num(r.field("adult"));
        b.child = num(r.field("child"));
        b.infant = num(r.field("infant"));
        JsonArray dirs = body.getAsJsonArray("flights");
        long adultPrice = 0;
        for (int i = 0; i < dirs.size(); i++) {
            for (JsonElement e : dirs.get(i).getAsJsonArray()) {
                JsonObject leg = e.getAsJsonObject();
                Flight f = flight(s, leg.get("flight_number").getAsString());
                String date = leg.get("departure_date").getAsString();
                if (f == null) return status(400, "Penerbangan tidak ditemukan");
                if (seatsLeft(s, f.number, date) < b.adult + b.child) return status(400, "Kursi tidak mencukupi");
                b.legs.add(f);
                b.dates.add(date);
                b.legIndex.add(String.valueOf(i + 1));
                b.total += price(f, b.adult, b.child, b.infant);
                adultPrice += price(f, b.adult, b.child, b.infant);
                if (!"Indonesia".equals(airport(s, f.origin).country) || !"Indonesia".equals(airport(s, f.destination).country)) b.intl = true;
            }
        }
        b.roundTrip = dirs.size() > 1;
        b.id = "TRV" + String.format(Locale.US, "%06d", d.nextId++);
        d.bookings.put(b.id, b);
        JsonObject option = new JsonObject();
        option.addProperty("total_adt_price", String.valueOf(adultPrice));
        JsonArray options = new JsonArray();
        options.add(option);
        JsonObject item = new JsonObject();
        item.addProperty("id_trx", b.id);
        item.addProperty("flight_type", b.intl ? "INTL" : "DOM");
        item.addProperty("total_ticket_idr", String.valueOf(b.total));
        item.add("price_options", options);
        JsonArray data = new JsonArray();
        data.add(item);
        JsonObject out = new JsonObject();
        out.addProperty("status", 200);
        out.add("data", data);
        return Reply.json(200, out);
    }

    static JsonObject bookingJson(State s, Booking b) {
        Data d = data(s);
        JsonObject o = new JsonObject();
        o.addProperty("id_trx", b.id);
        Flight first = b.legs.get(0);
        o.addProperty("origin_desc", airport(s, first.origin).city + " (" + first.origin + ")");
        o.addProperty("destination_desc", airport(s, first.destination).city + " (" + first.destination + ")");
        o.addProperty("depart_date", b.dates.get(0));
        o.addProperty("return_date", b.roundTrip ? b.dates.get(b.dates.size() - 1) : "");
        o.addProperty("num_adult", String.valueOf(b.adult));
        o.addProperty("num_child", String.valueOf(b.child));
        o.addProperty("num_infant", String.valueOf(b.infant));
        o.addProperty("limit_to_pay", b.deadline);
        o.addProperty("status_book", b.status);
        o.addProperty("status_ticket", b.ticket);
        o.addProperty("flight_type", b.intl ? "INTL" : "DOM");
        o.addProperty("contact_name", b.contactName);
        JsonArray pax = new JsonArray();
        for (JsonElement e : b.passengers) {
            JsonObject p = e.getAsJsonObject(), q = new JsonObject();
            q.addProperty("passengerType", p.has("pax_type") ? p.get("pax_type").getAsString() : "");
            q.addProperty("title", p.has("title") ? p.get("title").getAsString() : "");
            String name = p.has("name") ? p.get("name").getAsString() : "";
            int sp = name.lastIndexOf(' ');
            q.addProperty("givenName", sp > 0 ? name.substring(0, sp) : name);
            q.addProperty("surName", sp > 0 ? name.substring(sp + 1) : name);
            pax.add(q);
        }
        o.add("pax_details", pax);
        JsonArray flights = new JsonArray(), trx = new JsonArray();
        for (int i = 0; i < b.legs.size(); i++) {
            Flight f = b.legs.get(i);
            Airport from = airport(s, f.origin), to = airport(s, f.destination);
            JsonObject seg = new JsonObject();
            seg.addProperty("flight_code", f.airline);
            seg.addProperty("flight_number", f.number);
            seg.addProperty("origin_location", f.origin);
            seg.addProperty("departure_datetime", b.dates.get(i) + "T" + f.depart);
            seg.addProperty("dest_location", f.destination);
            seg.addProperty("arrival_datetime", b.dates.get(i) + "T" + f.arrive);
            seg.addProperty("origin_city", from.city);
            seg.addProperty("origin_airport", from.name);
            seg.addProperty("dest_city", to.city);
            seg.addProperty("dest_airport", to.name);
            JsonArray segs = new JsonArray();
            segs.add(seg);
            JsonObject fd = new JsonObject();
            fd.addProperty("index_flight", b.legIndex.get(i));
            fd.addProperty("vendor_id", f.vendor);
            fd.add("flight_segments", segs);
            flights.add(fd);
            JsonArray prices = new JsonArray();
            addPrice(prices, "ADT", f.adult, b.adult);
            addPrice(prices, "CHD", f.child, b.child);
            addPrice(prices, "INF", f.infant, b.infant);
            JsonObject td = new JsonObject();
            td.addProperty("book_code", b.deadline != null ? bookCode(b, i) : "");
            td.addProperty("vendor_id", f.vendor);
            td.add("price_details", prices);
            trx.add(td);
        }
        o.add("flight_details", flights);
        o.add("trx_details", trx);
        o.addProperty("total_pax_price_idr", String.valueOf(b.total));
        o.addProperty("total_nta_price_idr", String.valueOf(b.total));
        o.addProperty("total_price_to_pay_idr", String.valueOf(b.total));
        o.addProperty("acc_to_trf", d.accToTrf);
        return o;
    }

    private static String bookCode(Booking b, int leg) {
        return "BR" + b.id.substring(3) + (char) ('A' + leg);
    }

    private static void addPrice(JsonArray prices, String code, long price, int count) {
        for (int i = 0; i < count; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("pax_code", code);
            p.addProperty("price_to_pay_idr", String.valueOf(price));
            prices.add(p);
        }
    }

    private Reply process(State s, Request r) {
        Data d = data(s);
        Booking b = d.bookings.get(r.field("id_trx"));
        if (b == null) return Reply.error(404, "Pesanan tidak ditemukan");
        JsonArray pax = r.json().getAsJsonArray("passengers");
        if (b.intl) {
            for (JsonElement e : pax) {
                JsonObject p = e.getAsJsonObject();
                if (!p.has("passport_number") || p.get("passport_number").getAsString().trim().isEmpty()) {
                    return Reply.error(400, "Nomor paspor wajib diisi untuk penerbangan internasional");
                }
            }
        }
        for (int i = 0; i < b.legs.size(); i++) {
            if (seatsLeft(s, b.legs.get(i).number, b.dates.get(i)) < b.adult + b.child) return Reply.error(400, "Kursi tidak mencukupi");
        }
        for (int i = 0; i < b.legs.size(); i++) {
            d.taken.merge(b.legs.get(i).number + "|" + b.dates.get(i), b.adult + b.child, Integer::sum);
        }
        b.phone = State.normalizeMsisdn(r.plain("phone"));
        b.contactName = r.field("contact_name");
        b.passengers = pax;
        b.status = "BOOKED";
        b.deadline = now("yyyy-MM-dd HH:mm:ss", d.paymentMinutes);
        JsonArray data = new JsonArray();
        data.add(bookingJson(s, b));
        return Reply.arr("Sukses", data);
    }

    private static JsonObject api(String statusApi, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status_api", statusApi);
        o.addProperty("message", message);
        return o;
    }

    private Reply transfer(State s, Request r) {
        Booking b = data(s).bookings.get(r.field("id_trx"));
        State.Customer c = s.customer(r.plain("user"));
        State.Account a = c == null ? null : CommandHandler.findOwnOrMain(c, r.plain("acc"));
        if (b == null || !"BOOKED".equals(b.status)) return Reply.obj("Gagal", api("88", "Pesanan tidak dapat dibayar"));
        if (a == null) return Reply.obj("Gagal", api("14", "Rekening tidak ditemukan"));
        if (State.BLOCKED.equals(c.status)) return Reply.obj("Gagal", api(CommandHandler.BLOCKED, "PIN Anda terblokir. Silakan gunakan menu Lupa PIN."));
        if (a.balance < b.total) return Reply.obj("Gagal", api("51", "Saldo tidak mencukupi"));
        return Reply.obj("Sukses", api("00", "Bayar tiket pesawat " + b.id + " sebesar " + Ledger.rp(b.total)
                + " dari rekening " + a.number + ". Masukkan PIN Anda."));
    }

    private Reply payment(State s, Request r) {
        Booking b = data(s).bookings.get(r.field("id_trx"));
        State.Customer c = s.customer(r.plain("user"));
        State.Account a = c == null ? null : CommandHandler.findOwnOrMain(c, r.plain("acc"));
        if (b == null || !"BOOKED".equals(b.status) || a == null) return Reply.error(409, "Pesanan tidak dapat dibayar");
        if (State.BLOCKED.equals(c.status)) return Reply.error(409, "PIN Anda terblokir. Silakan gunakan menu Lupa PIN.");
        if (!r.plain("pin").equals(c.pin)) {
            return Reply.error(401, CommandHandler.wrongPinText(CommandHandler.countWrongPin(s, c), c));
        }
        if (a.balance < b.total) return Reply.error(409, "Saldo tidak mencukupi");
        c.pinFailures = 0;
        Ledger.post(a, "D", b.total, "TIKET PESAWAT " + b.id, Ledger.newRef(s));
        b.status = "PAID";
        JsonObject o = new JsonObject();
        o.addProperty("id_trx", b.id);
        o.addProperty("status_book", b.status);
        o.addProperty("status_ticket", b.ticket);
        JsonArray data = new JsonArray();
        data.add(o);
        return Reply.arr("Sukses", data);
    }

    private Reply ticketing(State s, Request r) {
        Booking b = data(s).bookings.get(r.field("id_trx"));
        if (b == null) return Reply.error(404, "Pesanan tidak ditemukan");
        if ("PAID".equals(b.status)) b.ticket = "TICKETED";
        JsonObject o = new JsonObject();
        o.addProperty("id_trx", b.id);
        o.addProperty("status_ticket", b.ticket);
        JsonArray data = new JsonArray();
        data.add(o);
        return Reply.arr("Sukses", data);
    }

    private Reply history(State s, Request r) {
        String phone = State.normalizeMsisdn(r.plain("phone"));
        List<Booking> mine = new ArrayList<>();
        for (Booking b : data(s).bookings.values()) if (phone.equals(b.phone)) mine.add(0, b);
        JsonArray a = new JsonArray();
        for (Booking b : mine) {
            Flight f = b.legs.get(0);
            JsonObject o = new JsonObject();
            o.addProperty("id_trx", b.id);
            o.addProperty("round_trip", b.roundTrip ? "1" : "0");
            for (Vendor v : data(s).vendors) if (v.code.equals(f.vendor)) o.addProperty("transport_desc", v.name);
            o.addProperty("origin_desc", airport(s, f.origin).city + " - " + airport(s, f.origin).name);
            o.addProperty("destination_desc", airport(s, f.destination).city + " - " + airport(s, f.destination).name);
            o.addProperty("datetime_departure", b.dates.get(0) + " " + f.depart + ":00");
            o.addProperty("contact_name", b.contactName);
            int paid = "PAID".equals(b.status) ? 1 : 0;
            o.addProperty("status_trx", paid);
            o.addProperty("status_flag_ws", paid);
            o.addProperty("status_ticket", "TICKETED".equals(b.ticket) ? 1 : 0);
            a.add(o);
        }
        return Reply.arr("Sukses", a);
    }

    private Reply historyDetail(State s, Request r) {
        Booking b = data(s).bookings.get(r.plain("id_trx"));
        if (b == null) return Reply.error(404, "Pesanan tidak ditemukan");
        JsonArray data = new JsonArray();
        data.add(bookingJson(s, b));
        return Reply.arr("Sukses", data);
    }
}
