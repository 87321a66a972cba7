// Stand-in for the streams server (not to be had here): a small HTTP server on 127.0.0.1 that
// answers the app's endpoints from data.json, each body encrypted as the app's ResponseDecryptor
// decrypts it (Base64 of AES/CBC/PKCS5 with the app's placeholder key and its 16-byte RESPONSE_IV).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {
    private static final Pattern CATEGORY = Pattern.compile("/allch(\\d+)\\.php");
    private static final Pattern IMAGE = Pattern.compile("/img/([0-9a-f]{6})\\.png");
    private static final String[] LINKS = {"category_image", "channel_thumbnail", "channel_url", "channel_url1", "channel_url2"};
    private final JSONObject data;
    private final String base;

    private StubServer(JSONObject data, String base) {
        this.data = data;
        this.base = base;
    }

    /** Starts the server on 127.0.0.1 (port 0 picks a free one); returns its base URL. */
    public static String start(int port) throws IOException, JSONException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        String text = new String(Files.readAllBytes(Paths.get("stubs/stubserver/data.json")), StandardCharsets.UTF_8);
        StubServer server = new StubServer(new JSONObject(text), base);
        http.createContext("/", exchange -> {
            try {
                server.handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
            }
            exchange.close();
        });
        http.start();
        return base;
    }

    private void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        Matcher category = CATEGORY.matcher(path);
        Matcher image = IMAGE.matcher(path);
        if (path.equals("/updateAfrica.php")) {
            send(exchange, "text/plain", encode(data.getJSONObject("settings")));
        } else if (category.matches() && category(category.group(1)) != null) {
            JSONObject live = new JSONObject().put("latest_channels", channels(category.group(1), ""));
            if (category.group(1).equals("1")) {
                JSONArray categories = data.getJSONArray("categories");
                for (int i = 0; i < categories.length(); i++) {
                    link(categories.getJSONObject(i));
                }
                live.put("cat_list", categories);
            }
            send(exchange, "text/plain", encode(new JSONObject().put("LIVETV", live)));
        } else if (path.equals("/api.php") && exchange.getRequestURI().getRawQuery() != null
                && exchange.getRequestURI().getRawQuery().startsWith("get_search_channels=")) {
            // Skips the 20 characters of get_search_channels= and URL-decodes the rest, so a query
            // of a+b searches for both words.
            String words = URLDecoder.decode(exchange.getRequestURI().getRawQuery().substring(20), "UTF-8");
            send(exchange, "text/plain", encode(new JSONObject().put("LIVETV", channels("1", words))));
        } else if (image.matches()) {
            BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D graphics = picture.createGraphics();
            // The six hex digits in the path give the fill colour, e.g. /img/ff0000.png is a red
            // 64-pixel square.
            graphics.setColor(new Color(Integer.parseInt(image.group(1), 16)));
            graphics.fillRect(0, 0, 64, 64);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(picture, "png", png);
            send(exchange, "image/png", png.toByteArray());
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
    }

    private JSONObject category(String cid) throws JSONException {
        JSONArray categories = data.getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            if (categories.getJSONObject(i).getString("cid").equals(cid)) {
                return categories.getJSONObject(i);
            }
        }
        return null;
    }

    /** The channels of category cid (1 is all) whose titles contain every one of the words. */
    private JSONArray channels(String cid, String words) throws JSONException {
        JSONArray all = data.getJSONArray("channels");
        JSONArray found = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            // Copies each channel through its JSON text so the added stream fields and absolute
            // links don't alter data; an empty search splits to one empty word, which every title
            // contains.
            JSONObject channel = new JSONObject(all.getJSONObject(i).toString());
            boolean matches = cid.equals("1") || channel.getString("cid").equals(cid);
            for (String word : words.trim().toLowerCase().split("\\s+")) {
                matches &= channel.getString("channel_title").toLowerCase().contains(word);
            }
            if (matches) {
                String id = channel.getString("id");
                channel.put("channel_url", "live/" + id + ".m3u8").put("channel_url1", "live/" + id + "b.m3u8")
                        .put("channel_url2", "live/" + id + "c.m3u8").put("token_num", "tok" + id).put("agent", "LiveTV/1.0");
                found.put(link(channel));
            }
        }
        return found;
    }

    private JSONObject link(JSONObject item) throws JSONException {
        for (String key : LINKS) {
            if (item.has(key) && !item.getString(key).startsWith("http")) {
                item.put(key, base + item.getString(key));
            }
        }
        return item;
    }

    private static byte[] encode(JSONObject json) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("REPLACE_WITH_KEY".getBytes(), "AES"),
                new IvParameterSpec("MAX_ACTIVITY_TIM".getBytes()));
        return Base64.getEncoder().encode(cipher.doFinal(json.toString().getBytes(StandardCharsets.UTF_8)));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
    }
}
