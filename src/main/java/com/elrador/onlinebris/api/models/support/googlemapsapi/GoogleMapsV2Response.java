/*
 * Gson maps these nested classes by matching field names to JSON keys, because no SerializedName
 * annotations are used, so renaming a field breaks the mapping. A place's coordinates are reached
 * through getGeometry().getLocation() and then getLat and getLng.
 */
package com.elrador.onlinebris.api.models.support.googlemapsapi;

import androidx.annotation.Keep;

import java.util.List;

/**
 * A Places-style nearby search answer: {"status", "results":[{"name", "vicinity",
 * "geometry":{"location":{"lat","lng"}}}]}.
 */
@Keep
public class GoogleMapsV2Response {
    private String status;
    /**
     * Null when the reply has no "results" key.
     */
    private List<Result> results;

    public String getStatus() {
        return status;
    }

    public List<Result> getResults() {
        return results;
    }

    @Keep
    public static class Result {
        private String name;
        private String vicinity;
        private Geometry geometry;

        public String getName() {
            return name;
        }

        public String getVicinity() {
            return vicinity;
        }

        public Geometry getGeometry() {
            return geometry;
        }
    }

    @Keep
    public static class Geometry {
        private Location location;

        public Location getLocation() {
            return location;
        }
    }

    @Keep
    public static class Location {
        /**
         * These are primitives, so a missing value reads as 0.0 rather than null.
         */
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
