// Stand-in for the app's file server (ServerConstant.FILE_SERVER_URL, .../FileOperate/FileUploadServlet):
// a multipart "upload" of a "file" field is stored and answered with {"code":0,"url":...}; the stored files
// are served back over GET at /FileOperate/files/<name>.
// Start: java -cp <classes>:<gson> standin.UploadServer [port, default 8081], or UploadServer.start(port).
package standin;

import com.google.gson.JsonObject;
import com.quaralia.xcar.net.ErrorCode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

public final class UploadServer implements Closeable {

	private final HttpServer server;
	private final Path dir;
	private final AtomicInteger count = new AtomicInteger();

	private UploadServer(int port) throws IOException {
		dir = Files.createTempDirectory("upload-server");
		server = Http.server("127.0.0.1", port);
		server.createContext("/FileOperate/FileUploadServlet", this::upload);
		server.createContext("/FileOperate/files/", this::download);
		server.start();
	}

	public static UploadServer start(int port) throws IOException {
		return new UploadServer(port);
	}

	public static void main(String[] args) throws IOException {
		Runtime.getRuntime().addShutdownHook(new Thread(start(args.length > 0 ? Integer.parseInt(args[0]) : 8081)::close));
		System.out.println("Upload server on http://127.0.0.1:" + (args.length > 0 ? args[0] : "8081") + "/FileOperate/FileUploadServlet");
	}

	private void upload(HttpExchange ex) throws IOException {
		Object[] file = Http.read(ex).files.get("file");
		JsonObject reply = new JsonObject();
		if (file == null) {
			reply.addProperty("code", ErrorCode.REQUEST_FAILED);
			reply.addProperty("msg", "No file");
		} else {
			String original = (String) file[0];
			String name = count.incrementAndGet() + "_" + System.currentTimeMillis()
					+ (original.contains(".") ? original.substring(original.lastIndexOf('.')) : "");
			Files.write(dir.resolve(name), (byte[]) file[1]);
			reply.addProperty("code", ErrorCode.REQUEST_OK);
			reply.addProperty("url", "http://" + ex.getRequestHeaders().getFirst("Host") + "/FileOperate/files/" + name);
		}
		Http.send(ex, 200, "application/json;charset=utf-8", reply.toString());
	}

	private void download(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Path file = dir.resolve(path.substring(path.lastIndexOf('/') + 1));
		if (!Files.isRegularFile(file)) {
			Http.send(ex, 404, "text/plain", "Not found");
			return;
		}
		String type = URLConnection.guessContentTypeFromName(file.toString());
		Http.send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
	}

	@Override
	public void close() {
		Http.stop(server, dir);
	}
}
