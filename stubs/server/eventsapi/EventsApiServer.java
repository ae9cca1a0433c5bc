/*
 * Because the proxy properties are set, every absolute http URL reaches this server whatever its
 * host. A path splits into the segments "", KEY, "json", a route and a final id; KEY is never
 * checked, and a route that matches none of the known ones must equal master_id. The data file is
 * parsed again on each request, so a test can change it between calls. A missing picture or a JSON
 * parse error gives 404 after the stack trace is printed.
 */
package eventsapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the events web API, which can't be had here: a JDK HTTP server on 127.0.0.1 that
 * answers every URL the app builds, computed from one data file (a venue's config and profile,
 * its events with their details and videos, its partners) and the pictures in the folder
 * "pictures" beside it. The data file is read on each request from the system property
 * events.data (default stubs/data/venue.json). Unknown ids and paths get 404.
 *
 * The app's URLs keep their hosts: start() points the JVM's http.proxyHost and http.proxyPort at
 * this server, which routes the absolute URIs it gets by their path.
 */
public class EventsApiServer {

	/** Fields of an event in the venue's event listing. */
	static final String[] LISTE = { "titre", "date_debut", "description", "id_agenda", "visuel",
			"heure1", "heure2", "heure3", "maj_timestamp" };
	/** Fields of one event's detail. */
	static final String[] DETAIL = { "titre", "date_debut", "description", "dates_inter",
			"lieux_lieu", "url_resa", "date_fulltext", "visuel_cropped", "lieux_latitude",
			"lieux_longitude", "villes_ville", "villes_cp", "heure4", "heure5", "url", "inforesa",
			"tarifmin", "visuel_fullsize", "couleur", "cat_url", "cat_nom", "gratuit",
			"artistes_array" };

	private static HttpServer server;

	/** Starts the server once on a free loopback port and routes the JVM's HTTP through it. */
	public static synchronized void start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", EventsApiServer::handle);
			server.start();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	private static void handle(HttpExchange ex) throws IOException {
		File data = new File(System.getProperty("events.data", "stubs/data/venue.json"));
		String[] path = ex.getRequestURI().getPath().split("/");
		byte[] body = null;
		String type = "application/json; charset=utf-8";
		try {
			if (path.length == 3 && path[1].equals("pictures")) {
				File picture = new File(new File(data.getParentFile(), "pictures"), path[2]);
				if (picture.isFile())
					body = Files.readAllBytes(picture.toPath());
				type = "image/png";
			} else if (path.length > 3 && path[2].equals("json")) {
				JSONObject venue = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
				JSONObject answer = answer(venue, path);
				if (answer != null)
					body = answer.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
		ex.close();
	}

	/** The answer to /KEY/json/..., or null for an unknown path or id. */
	static JSONObject answer(JSONObject venue, String[] path) throws JSONException {
		JSONObject config = venue.getJSONObject("config");
		String masterId = config.getString("master_id");
		String lieu = config.getString("id_artiste_org");
		String last = path[path.length - 1];
		String route = String.join("/", Arrays.copyOfRange(path, 3, path.length - 1));
		switch (route) {
		case "place/info":
			return last.equals(lieu) ? new JSONObject().put("profile", venue.getJSONObject("profile")) : null;
		case "place":
			if (!last.equals(lieu))
				return null;
			JSONArray listing = new JSONArray();
			JSONArray events = venue.getJSONArray("events");
			for (int i = 0; i < events.length(); i++)
				listing.put(new JSONObject(events.getJSONObject(i), LISTE));
			return new JSONObject().put("eventlisting", listing);
		case "event":
			JSONObject event = event(venue, last);
			return event == null ? null : new JSONObject().put("event", new JSONObject(event, DETAIL));
		case "videos/single_event":
			event = event(venue, last);
			return event == null ? null : new JSONObject().put("videos", event.getJSONArray("videos"));
		default:
			if (!route.equals(masterId))
				return null;
			if (last.equals("getconfig"))
				return new JSONObject().put("config", config);
			if (last.equals("getpartners"))
				return new JSONObject().put("partners", venue.getJSONArray("partners"));
			return null;
		}
	}

	private static JSONObject event(JSONObject venue, String id) throws JSONException {
		JSONArray events = venue.getJSONArray("events");
		for (int i = 0; i < events.length(); i++)
			if (events.getJSONObject(i).getString("id_agenda").equals(id))
				return events.getJSONObject(i);
		return null;
	}
}
