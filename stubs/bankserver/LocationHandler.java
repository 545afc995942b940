// Stand-in for the bank's server: ATM and branch locations, and a Places-style nearby search over its mosques.
package bankserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/*
 * Routes (data in seed-location.json):
 *   GET  /getAtmOrBranchLocation/{type}   type "atm" or "cabang" (any case)
 *        @GET("getAtmOrBranchLocation/{type}") getAtmOrBranchLocation(@Path("type") String type): Call<BankingLocationResponse>
 *        200 {"status":"200","message":..,"data":[{"locid","category","latitude","longitude","name","detail"}]}
 *        (every location of that kind; the app keeps those near it); 404 other type
 *   GET  /maps/api/place/nearbysearch/json?type=mosque&location=<lat>,<lng>&radius=<metres>
 *        @GET("api/place/nearbysearch/json") getMasjidNearme(@Query("type"), @Query("location"), @Query("radius")):
 *        Call<GoogleMapsV2Response>, under the maps_base_url setting (<base_url>maps/)
 *        200 {"status":"OK","results":[{"name","vicinity","geometry":{"location":{"lat","lng"}}}]}: the stored
 *        mosques within radius of location, nearest first; "ZERO_RESULTS" with none; 400 "INVALID_REQUEST"
 *        without a valid location or radius
 */
final class LocationHandler implements BankServer.Handler {

    static final class Data {
        List<Place> locations = new ArrayList<>();
        List<Mosque> mosques = new ArrayList<>();
    }

    static final class Place {
        int locid;
        String category;
        String name;
        String detail;
        double latitude;
        double longitude;
    }

    static final class Mosque {
        String name;
        String vicinity;
        double lat;
        double lng;
    }

    @Override
    public void register(BankServer server) {
        server.get("/getAtmOrBranchLocation/{type}", this::getAtmOrBranchLocation);
        server.get("/maps/api/place/nearbysearch/json", this::nearbySearch);
    }

    private Reply getAtmOrBranchLocation(State s, Request r) {
        String type = r.field("type").toLowerCase();
        if (!type.equals("atm") && !type.equals("cabang")) return Reply.error(404, "Jenis lokasi tidak dikenal: " + type);
        JsonArray list = new JsonArray();
        for (Place p : s.area("location", Data.class).locations) {
            if (!p.category.equals(type)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("locid", p.locid);
            o.addProperty("category", p.category);
            o.addProperty("latitude", p.latitude);
            o.addProperty("longitude", p.longitude);
            o.addProperty("name", p.name);
            o.addProperty("detail", p.detail);
            list.add(o);
        }
        return Reply.arr("OK", list);
    }

    /**
     * No key parameter is read here, unlike the Places nearby search service, which answers
     * REQUEST_DENIED when no valid key is sent.
     */
    private Reply nearbySearch(State s, Request r) {
        double lat;
        double lng;
        double radius;
        try {
            String[] location = r.field("location").split(",");
            lat = Double.parseDouble(location[0].trim());
            lng = Double.parseDouble(location[1].trim());
            radius = Double.parseDouble(r.field("radius"));
        } catch (RuntimeException e) {
            JsonObject invalid = new JsonObject();
            invalid.addProperty("status", "INVALID_REQUEST");
            invalid.add("results", new JsonArray());
            // This stub answers a bad location or radius with HTTP 400, whereas the Places web
            // service sends INVALID_REQUEST as the status field of an HTTP 200 body.
            return Reply.json(400, invalid);
        }
        List<Mosque> found = new ArrayList<>();
        // Any type other than mosque gives ZERO_RESULTS here, while the Places service searches
        // whichever supported place type is asked for.
        if ("mosque".equals(r.field("type"))) {
            for (Mosque m : s.area("location", Data.class).mosques) {
                if (distance(lat, lng, m.lat, m.lng) <= radius) found.add(m);
            }
        }
        // Results come nearest first here, whereas the Places nearby search ranks by prominence
        // unless rankby=distance is requested.
        found.sort(Comparator.comparingDouble(m -> distance(lat, lng, m.lat, m.lng)));
        JsonArray results = new JsonArray();
        for (Mosque m : found) {
            JsonObject location = new JsonObject();
            location.addProperty("lat", m.lat);
            location.addProperty("lng", m.lng);
            JsonObject geometry = new JsonObject();
            geometry.add("location", location);
            JsonObject o = new JsonObject();
            o.addProperty("name", m.name);
            o.addProperty("vicinity", m.vicinity);
            o.add("geometry", geometry);
            results.add(o);
        }
        JsonObject body = new JsonObject();
        body.addProperty("status", found.isEmpty() ? "ZERO_RESULTS" : "OK");
        body.add("results", results);
        return Reply.json(200, body);
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000.0 * Math.asin(Math.sqrt(h));
    }
}
