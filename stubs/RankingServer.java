// Stand-in for the game's web site (the page's folder and its ranking CGI), not the game's code.
// It serves the files of a folder and answers GET cgi/addScoreNM.cgi?...&sc=SCORE&...&nm=NAME with
// one line: the rank of SCORE among the best score kept for each name, in memory (1 is the best;
// 0 when that name already holds a better or equal score).
// Usage: java stubs/RankingServer.java [port, 0 picks one] [folder, default web]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class RankingServer {
	private final Map<String, Integer> best = new HashMap<>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		File root = new File(args.length > 1 ? args[1] : "web");
		HttpServer server = start(port, root);
		System.out.println("http://localhost:" + server.getAddress().getPort() + "/");
	}

	/** Starts the site on localhost; port 0 picks a free one. */
	public static HttpServer start(int port, File root) throws IOException {
		RankingServer site = new RankingServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/cgi/addScoreNM.cgi", site::addScore);
		server.createContext("/", ex -> serveFile(ex, root));
		server.start();
		return server;
	}

	private void addScore(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : (query == null ? "" : query).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) q.put(pair.substring(0, eq), pair.substring(eq + 1));
		}
		int sc;
		try {
			sc = Integer.parseInt(q.get("sc"));
		} catch (NumberFormatException e) {
			reply(ex, 400, "no score\n".getBytes(StandardCharsets.US_ASCII), "text/plain");
			return;
		}
		reply(ex, 200, (rank(q.getOrDefault("nm", ""), sc) + "\n").getBytes(StandardCharsets.US_ASCII), "text/plain");
	}

	synchronized int rank(String name, int sc) {
		Integer old = best.get(name);
		if (old != null && old >= sc) return 0;
		best.put(name, sc);
		int rank = 1;
		for (int s : best.values()) {
			if (s > sc) rank++;
		}
		return rank;
	}

	private static void serveFile(HttpExchange ex, File root) throws IOException {
		File f = new File(root, ex.getRequestURI().getPath());
		if (!f.isFile()) {
			reply(ex, 404, "not found\n".getBytes(StandardCharsets.US_ASCII), "text/plain");
			return;
		}
		String type = URLConnection.guessContentTypeFromName(f.getName());
		reply(ex, 200, Files.readAllBytes(f.toPath()), type == null ? "application/octet-stream" : type);
	}

	private static void reply(HttpExchange ex, int status, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
