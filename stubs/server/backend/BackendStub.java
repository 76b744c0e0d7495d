/*
 * Stand-in for the app's PHP server (Config_URL.SITE_URL, under /punjabi/) and its WordPress site
 * (Config_URL.WORDPRESS_URL, under /): serves the endpoints of the README's backend contract on
 * 127.0.0.1 from a small in-memory seed (the README says what it holds). Serves no real data; images are
 * plain solid-colour PNGs made here. Not part of the app: tests and the start command run it.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class BackendStub {
    private static final String[] TYPES = {"Love", "Sad", "Life", "Dosti", "Funny"};
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static class Post {
        int id, authorId, likes;
        String date, text, type;
        Set<String> likedBy = new HashSet<>();
    }

    private HttpServer server;
    private ExecutorService executor;
    private int port;
    private final List<Post> posts = new ArrayList<>();
    /** id, name, email, password, role */
    private final List<String[]> users = new ArrayList<>();
    private final List<String> tokens = new ArrayList<>();
    private final Map<String, List<Map<String, String>>> requests = new HashMap<>();

    public BackendStub() {
        users.add(new String[]{"1", "Aman", "aman@example.com", "secret123", "user"});
        users.add(new String[]{"2", "Simran", "", null, "user"});
        users.add(new String[]{"3", "Harpreet", "", null, "user"});
        // an hour apart, the newest an hour ago: a post added later is always the newest
        LocalDateTime base = LocalDateTime.now().minusHours(46);
        for (int i = 1; i <= 45; i++) {
            Post p = new Post();
            p.id = i;
            p.authorId = ((i - 1) % 3) + 1;
            p.type = TYPES[(i - 1) % 5];
            p.text = i % 2 == 1 ? "ਪਿਆਰ ਦੀ ਗੱਲ #" + i : "Words of the heart #" + i;
            p.date = base.plusHours(i).format(DATE);
            p.likes = i % 7;
            posts.add(p);
        }
    }

    public int start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        this.port = server.getAddress().getPort();
        return this.port;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public String siteUrl() {
        return "http://127.0.0.1:" + port + "/punjabi/";
    }

    public String wordpressUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    public synchronized List<Map<String, String>> requests(String path) {
        List<Map<String, String>> list = requests.get(path);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public static void main(String[] args) {
        BackendStub stub = new BackendStub();
        stub.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("SITE_URL " + stub.siteUrl() + "  WORDPRESS_URL " + stub.wordpressUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            boolean site = path.equals("/punjabi") || path.startsWith("/punjabi/");
            String rel = site ? path.substring(Math.min(path.length(), 9)) : path.substring(1);
            Map<String, String> params = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            try (InputStream in = ex.getRequestBody()) {
                parse(new String(readAll(in), StandardCharsets.UTF_8), params);
            }
            String json;
            synchronized (this) {
                requests.computeIfAbsent(rel, k -> new ArrayList<>()).add(params);
                json = site ? site(rel, params) : wordpress(rel, params);
            }
            if (json == null && (site && rel.matches("type_images/[^/]+|profile/uploads_pic/[^/]+\\.png")
                    || !site && rel.matches("wp-content/uploads/(thumb/)?[^/]+\\.png"))) {
                send(ex, 200, "image/png", png(rel));
            } else if (json == null) {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private String site(String rel, Map<String, String> p) {
        String tag = p.getOrDefault("tag", "");
        String asker = p.getOrDefault("userid", p.getOrDefault("user_id", ""));
        switch (rel) {
            case "":
                return list(p, null, asker);
            case "new_json_list.php":
                return list(p, tag.equals("showmyposts") ? p.getOrDefault("user_id", "") : null, asker);
            case "in.php":
                if (!tag.equals("showonepost")) return error();
                Post one = find(p.get("postid"));
                return "{\"data\":[" + (one == null ? "" : post(one, asker)) + "]}";
            case "post_operation.php":
                if (tag.equals("likepost_not_user")) {
                    Post liked = find(p.get("postid"));
                    if (liked == null) return status("error", "No such post");
                    liked.likes++;
                    if (!asker.isEmpty()) liked.likedBy.add(asker);
                    return status("success", "Liked");
                } else if (tag.equals("addpost")) {
                    String[] user = user(p.get("user_id"));
                    String text;
                    try {
                        text = new String(Base64.getMimeDecoder().decode(p.getOrDefault("post_data", "")),
                                StandardCharsets.UTF_8);
                    } catch (IllegalArgumentException e) {
                        text = "";
                    }
                    if (user == null || text.trim().isEmpty()) return status("error", "Post not saved");
                    Post np = new Post();
                    np.id = posts.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
                    np.authorId = Integer.parseInt(user[0]);
                    np.type = p.getOrDefault("post_type", "");
                    np.text = text;
                    np.date = LocalDateTime.now().format(DATE);
                    posts.add(np);
                    return status("success", "Post saved");
                }
                return error();
            case "user_operation.php":
                String email = p.getOrDefault("email", "");
                String password = p.getOrDefault("password", "");
                String[] found = null;
                for (String[] u : users) if (u[2].equalsIgnoreCase(email) && !email.isEmpty()) found = u;
                if (tag.equals("login")) {
                    if (found == null || !password.equals(found[3])) return "{\"error\":true,\"errorMsg\":\"Wrong email or password\"}";
                } else if (tag.equals("register")) {
                    if (found != null) return "{\"error\":true,\"errorMsg\":\"Email already registered\"}";
                    found = new String[]{String.valueOf(users.size() + 1), p.getOrDefault("name", ""), email, password, "user"};
                    users.add(found);
                } else {
                    return error();
                }
                return "{\"error\":false,\"user\":{\"user_id\":" + q(found[0]) + ",\"name\":" + q(found[1])
                        + ",\"email\":" + q(found[2]) + ",\"role\":" + q(found[4]) + "}}";
            case "firebase_token_save.php":
                String token = p.getOrDefault("token", "");
                if (token.isEmpty()) return "{\"status\":\"error\"}";
                tokens.add(token);
                return "{\"status\":\"success\"}";
            default:
                return null;
        }
    }

    private String list(Map<String, String> p, String authorId, String asker) {
        String type = p.getOrDefault("type", "");
        boolean byType = p.getOrDefault("by", "").equalsIgnoreCase("type");
        List<Post> all = new ArrayList<>();
        for (Post x : posts) {
            if (authorId != null ? String.valueOf(x.authorId).equals(authorId) : !byType || x.type.equalsIgnoreCase(type)) {
                all.add(x);
            }
        }
        all.sort((a, b) -> a.date.equals(b.date) ? b.id - a.id : b.date.compareTo(a.date));
        int offset = Math.max(0, num(p.get("offset"), 0));
        StringBuilder sb = new StringBuilder("{\"data\":[");
        for (int i = offset; i < Math.min(all.size(), offset + 20); i++) {
            sb.append(i > offset ? "," : "").append(post(all.get(i), asker));
        }
        return sb.append("]}").toString();
    }

    private String post(Post x, String asker) {
        return "{\"id\":" + q("" + x.id) + ",\"post_author\":" + q(user("" + x.authorId)[1])
                + ",\"author_id\":" + q("" + x.authorId) + ",\"post_date\":" + q(x.date)
                + ",\"post_data\":" + q(Base64.getEncoder().encodeToString(x.text.getBytes(StandardCharsets.UTF_8)))
                + ",\"post_type\":" + q(x.type) + ",\"post_likes\":" + q("" + x.likes)
                + ",\"likes\":" + (x.likedBy.contains(asker) ? 1 : 0) + ",\"status\":1}";
    }

    private String wordpress(String rel, Map<String, String> p) {
        if (!rel.equals("wp-json/wp/v2/posts")) return null;
        String cat = p.getOrDefault("categories", "");
        int base = cat.equals("2") ? 200 : cat.equals("1") ? 100 : 0;
        String lang = base == 200 ? "Punjabi" : "Hindi", file = base == 200 ? "pa_" : "hi_";
        int perPage = num(p.get("per_page"), 10), page = num(p.get("page"), 1);
        StringBuilder sb = new StringBuilder("[");
        for (int k = Math.max(0, (page - 1) * perPage); base > 0 && k < Math.min(15, page * perPage); k++) {
            int n = 15 - k;
            sb.append(sb.length() > 1 ? "," : "").append("{\"id\":").append(base + n)
                    .append(",\"title\":{\"rendered\":").append(q(lang + " picture " + n))
                    .append("},\"content\":{\"rendered\":").append(q("<p>" + lang + " text " + n + "</p><img src=\""
                    + wordpressUrl() + "wp-content/uploads/thumb/" + file + n + ".png\">")).append("}}");
        }
        return sb.append("]").toString();
    }

    private Post find(String id) {
        for (Post x : posts) if (String.valueOf(x.id).equals(id)) return x;
        return null;
    }

    private String[] user(String id) {
        for (String[] u : users) if (u[0].equals(id)) return u;
        return null;
    }

    private static String status(String status, String message) {
        return "{\"status\":" + q(status) + ",\"message\":" + q(message) + "}";
    }

    private static String error() {
        return "{\"error\":true,\"errorMsg\":\"Unknown tag\"}";
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String q(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }

    private static void parse(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A 48x48 PNG in one solid colour picked from the path. */
    private static byte[] png(String path) throws IOException {
        int rgb = path.hashCode() & 0x7f7f7f | 0x404040, w = 48;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < w; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            raw.writeTo(d);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(out);
        o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream hdr = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(hdr);
        h.writeInt(w);
        h.writeInt(w);
        h.write(new byte[]{8, 2, 0, 0, 0});
        chunk(o, "IHDR", hdr.toByteArray());
        chunk(o, "IDAT", z.toByteArray());
        chunk(o, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt(data.length);
        o.write(t);
        o.write(data);
        o.writeInt((int) crc.getValue());
    }
}
