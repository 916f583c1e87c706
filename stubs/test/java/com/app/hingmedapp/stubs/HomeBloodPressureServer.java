/* Stand-in for the maker's HomeBloodPressure.php server (not to be had): a small HTTP server on 127.0.0.1 that keeps
 * each user's devices and uploaded readings in memory and answers each cm the app sends in the format its callers parse. */
package com.app.hingmedapp.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomeBloodPressureServer {

	private final Map<String, List<String>> devices = new HashMap<String, List<String>>();
	private final Map<String, List<String>> readings = new HashMap<String, List<String>>();
	private final HttpServer server;

	public HomeBloodPressureServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/HomeBloodPressure.php", this::handle);
		server.start();
	}

	/** The address to give UrlConfig.ServerUrl. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized List<String> devices(String user) {
		return list(devices, user);
	}

	public synchronized List<String> readings(String user) {
		return list(readings, user);
	}

	private static List<String> list(Map<String, List<String>> store, String user) {
		List<String> list = store.get(user);
		if (list == null) {
			list = new ArrayList<String>();
			store.put(user, list);
		}
		return list;
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new LinkedHashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String user = query.get("userID");
		String answer = user == null ? null : answer(user, query.get("cm"), query);
		byte[] body = (answer == null ? "error" : answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(answer == null ? 400 : 200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private synchronized String answer(String user, String cm, Map<String, String> query) {
		String data = query.get("data");
		if ("getDeviceID".equals(cm)) {
			StringBuilder answer = new StringBuilder();
			List<String> list = devices(user);
			for (int i = 0; i < list.size(); i++) {
				answer.append(i == 0 ? "" : ";").append("n=").append(i + 1).append("&deviceID=").append(list.get(i));
			}
			return answer.toString();
		}
		if ("save".equals(cm) && data != null) {
			// a device number has 12 characters; a reading is sss ddd ppp yy MM dd HH mm tt 0 1 in digits
			boolean reading = data.length() >= 23 && data.matches("\\d+");
			if (!reading && (data.length() != 12 || data.matches(".*[;&=].*"))) {
				return "error";
			}
			List<String> list = reading ? readings(user) : devices(user);
			if (list.contains(data)) {
				return "record exist";
			}
			list.add(data);
			return "ok";
		}
		if ("del".equals(cm) && data != null) {
			devices(user).remove(data);
			return "ok";
		}
		if ("getBlood".equals(cm)) {
			long start = Long.parseLong(query.get("startDate"));
			long end = Long.parseLong(query.get("endDate"));
			List<String> found = new ArrayList<String>();
			for (String reading : readings(user)) {
				long date = 20000000 + Long.parseLong(reading.substring(9, 15));
				if (reading.length() == 23 && date >= start && date <= end) {
					found.add(reading);
				}
			}
			found.sort((a, b) -> a.substring(9, 19).compareTo(b.substring(9, 19)));
			StringBuilder answer = new StringBuilder();
			for (int i = 0; i < found.size(); i++) {
				answer.append(i == 0 ? "" : ";").append("n=").append(i + 1).append("&data=").append(found.get(i));
			}
			return answer.toString();
		}
		return null;
	}
}
