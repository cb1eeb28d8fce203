/*
 * Stands in for the two outside services the app calls directly, on this machine and in their
 * JSON shapes: the weather API (current weather and 5-day/3-hour forecast, temperatures in
 * Kelvin) at /data/2.5/weather and /data/2.5/forecast, and the places nearby search at
 * /maps/api/place/nearbysearch/json, which is also the path of WebServiceURL.GET_NEARBY. Answers
 * are worked out from the asked city or point, the place type and the date. The weather icons
 * (/img/w/{code}.png) are plain PNGs of one solid colour each.
 */
package com.alvovo.stubs.backend;

import com.alvovo.base.http.WebServiceURL;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import javax.imageio.ImageIO;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

public class OutsideServices {

	private static final String[] STREETS = {"Main Road", "Station Road", "Park Street", "Church Street", "Lake View Road",
			"Market Lane", "Hill Road", "Harbour Road", "Garden Avenue", "Mill Street"};
	private static final String[] RESTAURANTS = {"Spice Route", "The Green Table", "Harbour Grill", "Saffron House",
			"Blue Door Cafe", "Olive & Thyme", "Curry Leaf", "Noodle Bar", "Tandoor Corner", "Little Italy"};
	private static final String[] BARS = {"The Tap Room", "Barrel House", "Moonlight Lounge", "Hops & Barley",
			"The Local", "Skyline Bar", "Corner Pub", "Vintage Cellar"};
	private static final String[] BANKS = {"State Bank", "City Bank", "Metro Bank", "Union Bank", "Harbour Bank", "People's Bank"};
	private static final String[] FUEL = {"Fuelco", "Highway Fuels", "Quick Fill", "Green Pump", "Roadstar Fuels"};
	private static final String[] RENTALS = {"Easy Wheels", "Drive Away", "City Cars", "Go Rentals", "Road Trip Rentals"};
	private static final String[] MALLS = {"Central Mall", "Plaza", "Shopping Square", "City Centre", "Galleria",
			"Market City", "Mega Mall", "Arcade"};

	public static void register(BackendServer server) {
		server.on("/data/2.5/weather", false, OutsideServices::currentWeather);
		server.on("/data/2.5/forecast", false, OutsideServices::forecast);
		server.on("/img/w", false, OutsideServices::weatherIcon);
		server.on(WebServiceURL.GET_NEARBY, false, OutsideServices::nearbySearch);
	}

	/** Where the weather is asked for: a city by "q=Name, CC", or a point by lat and lon. */
	private static class Spot {
		String name;
		int id;
		double lat;
		double lon;
	}

	private static Spot spot(Call call) {
		Spot spot = new Spot();
		String q = call.query.get("q");
		Store.City city;
		if (q != null) {
			String[] parts = q.split(",");
			city = call.store.findCity(parts[0].trim(), parts.length > 1 ? parts[1].trim() : null);
			if (city == null) {
				return null;
			}
			spot.lat = city.lat;
			spot.lon = city.lon;
		} else {
			try {
				spot.lat = Double.parseDouble(call.query.get("lat"));
				spot.lon = Double.parseDouble(call.query.get("lon"));
			} catch (Exception e) {
				return null;
			}
			city = call.store.nearestCity(spot.lat, spot.lon);
		}
		spot.name = city.name;
		spot.id = city.id;
		return spot;
	}

	private static Reply notFound() throws Exception {
		ObjectNode error = Call.NODES.objectNode();
		error.put("cod", "404");
		error.put("message", "city not found");
		return Reply.json(404, error);
	}

	static Object currentWeather(Call call) throws Exception {
		Spot spot = spot(call);
		if (spot == null) {
			return notFound();
		}
		long now = System.currentTimeMillis() / 1000;
		ObjectNode reply = Call.NODES.objectNode();
		fillWeather(reply, spot, now);
		reply.put("base", "stations");
		reply.put("id", spot.id);
		reply.put("name", spot.name);
		reply.put("cod", 200);
		return reply;
	}

	/** 40 steps of 3 hours, from the next 3-hour mark (UTC). */
	static Object forecast(Call call) throws Exception {
		Spot spot = spot(call);
		if (spot == null) {
			return notFound();
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		long start = (System.currentTimeMillis() / 1000 / 10800 + 1) * 10800;
		ObjectNode reply = Call.NODES.objectNode();
		reply.put("cod", "200");
		reply.put("message", 0);
		ArrayNode list = reply.putArray("list");
		for (int i = 0; i < 40; i++) {
			long dt = start + i * 10800L;
			ObjectNode entry = list.addObject();
			fillWeather(entry, spot, dt);
			entry.put("dt_txt", format.format(new java.util.Date(dt * 1000)));
		}
		return reply;
	}

	/**
	 * Weather at a place and time: a yearly mean by latitude, a season by day of year (turned round
	 * south of the equator), a daily swing peaking mid-afternoon local time, and a day-to-day
	 * variation drawn from the place and date.
	 */
	private static void fillWeather(ObjectNode node, Spot spot, long epochSeconds) {
		Calendar time = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		time.setTimeInMillis(epochSeconds * 1000);
		int dayOfYear = time.get(Calendar.DAY_OF_YEAR);
		double localHour = (time.get(Calendar.HOUR_OF_DAY) + time.get(Calendar.MINUTE) / 60.0 + spot.lon / 15 + 24) % 24;
		double absLat = Math.abs(spot.lat);
		Random day = new Random(spot.id * 100000L + time.get(Calendar.YEAR) * 1000L + dayOfYear);

		double mean = 27 - Math.max(0, absLat - 15) * 0.45;
		double season = Math.min(12, absLat * 0.25) * Math.cos(2 * Math.PI * (dayOfYear - 200) / 365.0) * Math.signum(spot.lat);
		double swing = 4 * Math.cos(2 * Math.PI * (localHour - 15) / 24);
		double celsius = mean + season + swing + (day.nextDouble() * 4 - 2);
		int humidity = 35 + day.nextInt(60);
		boolean daytime = localHour >= 6 && localHour < 18;

		ObjectNode main = node.putObject("main");
		main.put("temp", round(celsius + 273.15));
		main.put("temp_min", round(celsius + 273.15 - 1 - day.nextDouble()));
		main.put("temp_max", round(celsius + 273.15 + 1 + day.nextDouble()));
		main.put("pressure", 1000 + day.nextInt(25));
		main.put("humidity", humidity);
		node.put("dt", epochSeconds);
		ObjectNode weather = node.putArray("weather").addObject();
		if (humidity > 85) {
			weather.put("id", 500).put("main", "Rain").put("description", "light rain").put("icon", daytime ? "10d" : "10n");
		} else if (humidity > 65) {
			weather.put("id", 803).put("main", "Clouds").put("description", "broken clouds").put("icon", daytime ? "04d" : "04n");
		} else {
			weather.put("id", 800).put("main", "Clear").put("description", "clear sky").put("icon", daytime ? "01d" : "01n");
		}
		ObjectNode wind = node.putObject("wind");
		wind.put("speed", round(1 + day.nextDouble() * 7));
	}

	/** The weather API's icon codes without their day/night letter. */
	private static final List<String> ICON_CONDITIONS = Arrays.asList("01", "02", "03", "04", "09", "10", "11", "13", "50");

	/**
	 * /img/w/{code}.png: a 50x50 PNG of one solid colour, a hue per condition, light by day ("d")
	 * and dark by night ("n"); 404 for another code.
	 */
	static Object weatherIcon(Call call) throws Exception {
		String code = call.subPath.replaceFirst("\\.png$", "");
		int condition = code.matches("\\d\\d[dn]") ? ICON_CONDITIONS.indexOf(code.substring(0, 2)) : -1;
		if (condition < 0) {
			return new Reply(404, "text/plain; charset=utf-8", "No icon " + call.subPath);
		}
		int rgb = Color.HSBtoRGB(condition / (float) ICON_CONDITIONS.size(), 0.8f, code.endsWith("d") ? 0.95f : 0.5f);
		BufferedImage icon = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 50; x++) {
			for (int y = 0; y < 50; y++) {
				icon.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(icon, "png", png);
		Reply reply = new Reply(200, "image/png", "");
		reply.body = png.toByteArray();
		return reply;
	}

	private static double round(double value) {
		return Math.round(value * 100) / 100.0;
	}

	/**
	 * ?location=lat,lon&radius=m&type(s)=...: places of that type around the point. "city" gives
	 * the known cities within the radius (the nearest when none is); other types give places spread
	 * over the radius, the same ones for the same point and type.
	 */
	static Object nearbySearch(Call call) throws Exception {
		ObjectNode reply = Call.NODES.objectNode();
		reply.putArray("html_attributions");
		ArrayNode results = reply.putArray("results");
		String type = call.query.containsKey("type") ? call.query.get("type") : call.query.get("types");
		double lat;
		double lon;
		double radius;
		try {
			String[] location = call.query.get("location").split(",");
			lat = Double.parseDouble(location[0].trim());
			lon = Double.parseDouble(location[1].trim());
			radius = call.query.containsKey("radius") ? Double.parseDouble(call.query.get("radius")) : 1500;
		} catch (Exception e) {
			reply.put("status", "INVALID_REQUEST");
			reply.put("Status", "INVALID_REQUEST");
			reply.put("Description", "location=lat,lon is needed");
			return reply;
		}
		Store.City nearest = call.store.nearestCity(lat, lon);
		if ("city".equals(type) || "locality".equals(type)) {
			for (Store.City city : call.store.cities) {
				if (Store.distanceKm(lat, lon, city.lat, city.lon) * 1000 <= radius) {
					addPlace(results, "C" + city.id, city.name, city.state + ", " + call.store.countries.get(city.countryCode),
							city.lat, city.lon, 4.5, type);
				}
			}
			if (results.size() == 0) {
				addPlace(results, "C" + nearest.id, nearest.name, nearest.state + ", " + call.store.countries.get(nearest.countryCode),
						nearest.lat, nearest.lon, 4.5, type);
			}
		} else if (type != null) {
			Random random = new Random((Math.round(lat * 1000) * 31 + Math.round(lon * 1000)) * 31 + type.hashCode());
			int count = 5 + random.nextInt(4);
			// Where in the name lists this point starts, so one answer has no name twice.
			int offset = random.nextInt(100);
			for (int i = 0; i < count; i++) {
				// A point at a random distance and bearing within the radius.
				double distance = radius * Math.sqrt(random.nextDouble());
				double bearing = random.nextDouble() * 2 * Math.PI;
				double placeLat = lat + distance * Math.cos(bearing) / 111320;
				double placeLon = lon + distance * Math.sin(bearing) / (111320 * Math.max(0.01, Math.cos(Math.toRadians(lat))));
				String vicinity = (1 + random.nextInt(200)) + " " + STREETS[random.nextInt(STREETS.length)] + ", " + nearest.name;
				addPlace(results, "P" + Integer.toHexString(random.nextInt()), placeName(type, nearest, random, offset + i), vicinity,
						round6(placeLat), round6(placeLon), round(3 + random.nextDouble() * 2), type);
			}
		}
		String status = results.size() > 0 ? "OK" : "ZERO_RESULTS";
		reply.put("status", status);
		// The app reads this one through its own response envelope.
		reply.put("Status", status);
		return reply;
	}

	private static String placeName(String type, Store.City city, Random random, int index) {
		switch (type) {
			case "restaurant": return RESTAURANTS[index % RESTAURANTS.length];
			case "bar": return BARS[index % BARS.length];
			case "atm": return BANKS[random.nextInt(BANKS.length)] + " ATM";
			case "gas_station": return FUEL[random.nextInt(FUEL.length)] + " Station";
			case "car_rental": return RENTALS[random.nextInt(RENTALS.length)];
			case "shopping_mall": return city.name + " " + MALLS[index % MALLS.length];
			default: return city.name + " " + type.replace('_', ' ') + " " + (index % 100 + 1);
		}
	}

	private static void addPlace(ArrayNode results, String id, String name, String vicinity, double lat, double lng, double rating, String type) {
		ObjectNode place = results.addObject();
		place.put("place_id", id);
		place.put("name", name);
		place.put("vicinity", vicinity);
		place.put("rating", rating);
		place.putArray("types").add(type);
		ObjectNode location = place.putObject("geometry").putObject("location");
		location.put("lat", lat);
		location.put("lng", lng);
		place.putObject("opening_hours").put("open_now", true);
	}

	private static double round6(double value) {
		return Math.round(value * 1e6) / 1e6;
	}
}
