// Stand-in servers' shared part (no outside code stood in for): the fields of a request, as xUtils sends them
// (query, form-encoded or multipart body), and the replies.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Helper methods for the local HTTP servers. server runs handlers on daemon threads. read collects
 * the query and body fields; a multipart body, read as ISO-8859-1 so its bytes survive, is split
 * on its boundary into text fields and {file name, bytes} entries. send writes a reply, with
 * length -1 for an empty body. stop also deletes the server's folder.
 */
final class Http {

	/** A request's text fields, and its files: field name to {file name, bytes}. */
	static final class Form {
		final Map<String, String> fields = new HashMap<>();
		final Map<String, Object[]> files = new HashMap<>();
	}

	static HttpServer server(String host, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 50);
		// daemon threads: a closed server keeps no JVM alive
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r);
			t.setDaemon(true);
			return t;
		}));
		return server;
	}

	static Form read(HttpExchange ex) throws IOException {
		Form form = new Form();
		query(ex.getRequestURI().getRawQuery(), form.fields);
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/")) {
			String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
			for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
				int head = part.indexOf("\r\n\r\n");
				if (head < 0)
					continue;
				String headers = part.substring(0, head);
				String name = headers.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
				byte[] data = part.substring(head + 4, part.lastIndexOf("\r\n")).getBytes(StandardCharsets.ISO_8859_1);
				if (headers.contains("filename="))
					form.files.put(name, new Object[] { headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"), data });
				else
					form.fields.put(name, new String(data, StandardCharsets.UTF_8));
			}
		} else {
			query(body, form.fields);
		}
		return form;
	}

	static void query(String query, Map<String, String> into) {
		if (query == null || query.isEmpty())
			return;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	static String decode(String s) {
		return URLDecoder.decode(new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), StandardCharsets.UTF_8);
	}

	/** Stops a server and removes its folder. */
	static void stop(HttpServer server, java.nio.file.Path dir) {
		server.stop(0);
		try (var files = java.nio.file.Files.walk(dir)) {
			files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
		} catch (IOException ignored) {
		}
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
	}
}
