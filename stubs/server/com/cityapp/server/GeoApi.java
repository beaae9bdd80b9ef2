/*
 * Stand-in for the app's backend server (not the real server) in the part of Google's reverse
 * geocoder (maps.google.com/maps/api/geocode/json?latlng=lat,lng): it answers with the seed's
 * place nearest the point.
 */
package com.cityapp.server;

import org.json.JSONArray;
import org.json.JSONObject;

class GeoApi {

	private static JSONObject component(String name, String... types) {
		JSONObject c = new JSONObject();
		Req.put(c, "long_name", name);
		Req.put(c, "short_name", name);
		JSONArray t = new JSONArray();
		for (String type : types) {
			t.put(type);
		}
		return Req.put(c, "types", t);
	}

	/** The components the app matches by their exact types arrays, most specific first. */
	static Object geocode(Req req) {
		String latlng = req.param("latlng", "");
		String[] parts = latlng.split(",");
		double lat = parts.length == 2 ? Store.num(parts[0], Double.NaN) : Double.NaN;
		double lng = parts.length == 2 ? Store.num(parts[1], Double.NaN) : Double.NaN;
		JSONObject reply = new JSONObject();
		if (Double.isNaN(lat) || Double.isNaN(lng)) {
			Req.put(reply, "results", new JSONArray());
			return Req.put(reply, "status", "INVALID_REQUEST");
		}
		// Only the single nearest seeded place is answered, whereas Google's reverse geocoder can
		// return several results for one point, from street address up to country.
		JSONObject best = null;
		long bestDistance = Long.MAX_VALUE;
		for (JSONObject p : StubServer.store().places) {
			long d = Store.distance(lat, lng, p.optDouble("lat"), p.optDouble("lng"));
			if (d < bestDistance) {
				best = p;
				bestDistance = d;
			}
		}
		JSONArray results = new JSONArray();
		if (best != null) {
			JSONArray components = new JSONArray();
			components.put(component(best.optString("street_number"), "street_number"));
			components.put(component(best.optString("route"), "route"));
			components.put(component(best.optString("sublocality"), "sublocality", "political"));
			components.put(component(best.optString("locality"), "locality", "political"));
			components.put(component("中国", "country", "political"));
			JSONObject result = new JSONObject();
			Req.put(result, "address_components", components);
			Req.put(result, "formatted_address", "中国江苏省" + best.optString("locality")
					+ best.optString("sublocality") + best.optString("route") + best.optString("street_number"));
			JSONObject location = new JSONObject();
			// The location echoes the queried point, while Google gives the coordinates of the
			// matched address.
			Req.put(location, "lat", lat);
			Req.put(location, "lng", lng);
			Req.put(result, "geometry", Req.put(new JSONObject(), "location", location));
			JSONArray types = new JSONArray();
			types.put("street_address");
			Req.put(result, "types", types);
			results.put(result);
		}
		Req.put(reply, "results", results);
		return Req.put(reply, "status", results.length() > 0 ? "OK" : "ZERO_RESULTS");
	}
}
