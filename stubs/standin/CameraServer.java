// Stand-in for the Wi-Fi dash camera: its /cgi-bin/Config.cgi commands (as tw.com.pelnovan.IPCamViewer.CameraCommand
// builds them; replies "0\nOK\n" then key=value lines, or "709\n?" for a refusal), its settings kept while it runs,
// a DCIM folder of 22 photos and clips (more than the album's page of 20) made with ffmpeg at start (listed a page
// at a time, downloaded, deleted), and the /cgi-bin/liveMJPEG stream (multipart/x-mixed-replace) of ffmpeg test
// frames, one pattern per lens.
// Start: java -cp <classes>:<gson> standin.CameraServer [address, default 127.0.0.2] [port, default 80],
// or CameraServer.start(address, port); the phone's Wi-Fi gateway names that address.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class CameraServer implements Closeable {

	private static final String OK = "0\nOK\n", REFUSED = "709\n?";
	private static final String SSID = "Net.WIFI_AP.SSID", KEY = "Net.WIFI_AP.CryptoKey", CAMID = "Camera.Preview.Source.1.Camid";

	private final HttpServer server;
	private final Path tmp;
	private final File dcim;
	/** Live frames of the front and the rear lens. */
	private final List<byte[]> front = new ArrayList<>(), rear = new ArrayList<>();
	private final Map<String, String> settings = new java.util.concurrent.ConcurrentHashMap<>();
	/** The camera's clock: the machine's plus this many seconds. */
	private volatile long clockOffset;

	private CameraServer(String host, int port) throws IOException, InterruptedException {
		tmp = Files.createTempDirectory("dvr-camera");
		dcim = tmp.resolve("DCIM").toFile();
		dcim.mkdir();
		Path front = Files.createDirectories(tmp.resolve("front")), rear = Files.createDirectories(tmp.resolve("rear"));
		String clip = "-map 1 -t 2 -c:v libx264 -pix_fmt yuv420p ";
		ffmpeg(("-f lavfi -i testsrc=size=640x360:rate=1 -f lavfi -i testsrc=size=320x240:rate=15"
				+ " -f lavfi -i testsrc=size=320x240:rate=10 -f lavfi -i testsrc2=size=320x240:rate=10"
				+ " -map 0 -frames:v 11 " + tmp.resolve("%d.jpg") + " " + clip + tmp.resolve("clip.mp4") + " " + clip + tmp.resolve("clip.mov")
				+ " -map 2 -t 3 -q:v 5 " + front.resolve("%03d.jpg") + " -map 3 -t 3 -q:v 5 " + rear.resolve("%03d.jpg")).split(" "));
		LocalDateTime t = LocalDateTime.now().minusHours(1);
		DateTimeFormatter names = DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss");
		for (int i = 0; i < 11; i++) {
			Files.move(tmp.resolve((i + 1) + ".jpg"), dcim.toPath().resolve(t.plusMinutes(3 * i).format(names) + ".JPG"));
			String ext = i % 3 == 2 ? "MOV" : "MP4";
			Files.copy(tmp.resolve("clip." + ext.toLowerCase()), dcim.toPath().resolve(t.plusMinutes(3 * i + 1).format(names) + "." + ext));
		}
		frames(front, this.front);
		frames(rear, this.rear);
		settings.put(SSID, "CARDV_STANDIN");
		settings.put(KEY, "12345678");
		settings.put("Imageres", "3");
		settings.put("MTD", "0");
		settings.put("AWB", "0");
		settings.put(CAMID, "front");
		settings.put("Camera.Preview.RTSP.av1", "0");
		server = Http.server(host, port);
		server.createContext("/cgi-bin/Config.cgi", this::config);
		server.createContext("/cgi-bin/liveMJPEG", this::live);
		server.createContext("/DCIM/", this::file);
		server.start();
	}

	public static CameraServer start(String host, int port) throws IOException {
		try {
			return new CameraServer(host, port);
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
	}

	public static void main(String[] args) throws IOException {
		String host = args.length > 0 ? args[0] : "127.0.0.2";
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
		Runtime.getRuntime().addShutdownHook(new Thread(start(host, port)::close));
		System.out.println("Camera on http://" + host + ":" + port + "/cgi-bin/Config.cgi");
	}

	private static void ffmpeg(String... args) throws IOException, InterruptedException {
		List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y"));
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		if (p.waitFor() != 0)
			throw new IOException("ffmpeg failed: " + cmd);
	}

	private static void frames(Path dir, List<byte[]> into) throws IOException {
		try (var files = Files.list(dir)) {
			for (Path f : (Iterable<Path>) files.sorted()::iterator)
				into.add(Files.readAllBytes(f));
		}
	}

	private void config(HttpExchange ex) throws IOException {
		Map<String, String> q = Http.read(ex).fields;
		String action = q.get("action"), property = q.getOrDefault("property", ""), value = q.get("value");
		String reply = REFUSED;
		synchronized (this) {
			if ("get".equals(action)) {
				StringBuilder sb = new StringBuilder(OK);
				LocalDateTime now = LocalDateTime.now().plusSeconds(clockOffset);
				Map<String, String> all = new TreeMap<>(settings);
				String stamp = "Camera.Preview.MJPEG.TimeStamp.";
				all.put(stamp + "year", "" + now.getYear());
				all.put(stamp + "month", "" + now.getMonthValue());
				all.put(stamp + "day", "" + now.getDayOfMonth());
				all.put(stamp + "hour", "" + now.getHour());
				all.put(stamp + "minute", "" + now.getMinute());
				all.put(stamp + "second", "" + now.getSecond());
				String prefix = property.endsWith("*") ? property.substring(0, property.length() - 1) : null;
				all.forEach((k, v) -> {
					if (prefix != null ? k.startsWith(prefix) : k.equals(property))
						sb.append(k).append('=').append(v).append('\n');
				});
				if (sb.length() > OK.length())
					reply = sb.toString();
			} else if ("set".equals(action) && value != null) {
				if (property.equals("Net") && value.equals("reset")
						|| property.equals(SSID) && !value.isEmpty()
						|| property.equals(KEY) && value.length() >= 8 && value.length() <= 63
						|| property.equals(CAMID) && value.matches("front|rear")
						|| property.matches("Imageres|MTD|AWB") && value.matches("\\d+")) {
					if (!property.equals("Net"))
						settings.put(property, value);
					reply = OK;
				} else if (property.equals("TimeSettings") && value.matches("\\d{4}(\\$\\d{2}){5}")) {
					String[] f = value.split("\\$");
					LocalDateTime set = LocalDateTime.of(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]),
							Integer.parseInt(f[3]), Integer.parseInt(f[4]), Integer.parseInt(f[5]));
					clockOffset = java.time.Duration.between(LocalDateTime.now(), set).getSeconds();
					reply = OK;
				}
			} else if ("del".equals(action)) {
				File f = new File(dcim, new File(property).getName());
				if (property.startsWith("/DCIM/") && f.isFile() && f.delete())
					reply = OK;
			} else if ("dir".equals(action) && "DCIM".equals(property)) {
				String format = q.getOrDefault("format", "all");
				String[] names = dcim.list((d, n) -> format.equals("all") || n.toLowerCase().endsWith(format.equals("jpeg") ? ".jpg" : "." + format));
				Arrays.sort(names, java.util.Collections.reverseOrder());
				int from = Integer.parseInt(q.getOrDefault("from", "0")), count = Integer.parseInt(q.getOrDefault("count", "20"));
				StringBuilder sb = new StringBuilder(OK);
				for (int i = from; i < Math.min(names.length, from + count); i++)
					sb.append("/DCIM/").append(names[i]).append('\n');
				reply = sb.toString();
			}
		}
		Http.send(ex, 200, "text/plain", reply);
	}

	private void file(HttpExchange ex) throws IOException {
		File f = new File(dcim, new File(ex.getRequestURI().getPath()).getName());
		if (!f.isFile()) {
			Http.send(ex, 404, "text/plain", "Not found");
			return;
		}
		String name = f.getName().toLowerCase();
		Http.send(ex, 200, name.endsWith(".jpg") ? "image/jpeg" : name.endsWith(".mov") ? "video/quicktime" : "video/mp4",
				Files.readAllBytes(f.toPath()));
	}

	/** Sends frames at 10 a second until the viewer goes away. */
	private void live(HttpExchange ex) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "multipart/x-mixed-replace;boundary=frame");
		ex.sendResponseHeaders(200, 0);
		try (OutputStream out = ex.getResponseBody()) {
			for (int i = 0; ; i++) {
				List<byte[]> lens = "rear".equals(settings.get(CAMID)) ? rear : front;
				byte[] jpeg = lens.get(i % lens.size());
				out.write(("--frame\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpeg.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
				out.write(jpeg);
				out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
				out.flush();
				Thread.sleep(100);
			}
		} catch (IOException | InterruptedException e) {
			// the viewer closed the stream
		}
	}

	@Override
	public void close() {
		Http.stop(server, tmp);
	}
}
