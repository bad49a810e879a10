package com.quaralia.xcar;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Another user of the backend stand-in, over its HTTP API, to put posts, likes and comments on the server. */
public final class Backend {

    private Backend() {
    }

    /** One POST of name/value pairs; the JSON reply. */
    public static JsonObject call(String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080/chelubao/App/Api/app.php").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Registers this phone with this password (the SMS code read from the server's output); its token. */
    public static synchronized String user(String phone, String pass) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        System.setOut(new PrintStream(seen, true));
        JsonObject sms;
        try {
            sms = call("method", "get_sms_code", "username", phone);
        } finally {
            System.setOut(out);
        }
        Matcher code = Pattern.compile("SMS code for " + phone + ": (\\d+)").matcher(seen.toString());
        code.find();
        call("method", "register", "username", phone, "password", pass, "smscode", code.group(1),
                "smscode_id", sms.get("smscode_id").getAsString());
        return call("method", "login", "username", phone, "password", pass).get("usertoken").getAsString();
    }

    /** Publishes a post in this category at Beijing's centre (a video when a thumb is given); its id. */
    public static long post(String token, int category, String des, String path, String thumb) throws Exception {
        String type = path == null ? "text" : thumb == null ? "image" : "video";
        return call("method", "dynamic_publish", "usertoken", token, "type", type, "category_id", "" + category,
                "des", des, "locale", "Beijing", "latitude", "39.915", "longitude", "116.404",
                "remotePath", path == null ? "[]" : "[\"" + path + "\"]", "thumbPath", thumb == null ? "[]" : "[\"" + thumb + "\"]")
                .get("dynamic_id").getAsLong();
    }
}
