// Stand-in backend for the app (the real one is not available): one loopback HTTP server.
// POST /appapi takes the "Potevio" envelope as a JSON body or as a multipart form (text part "Potevio"
// plus file parts) and answers from in-memory state seeded from stubs/server/seed.json; GET serves the
// files in stubs/server/files and uploaded ones. Verification codes are printed to the log, not sent.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class StubServer {
    static final File BASE = new File("stubs/server");
    final JsonObject db;
    final Map<String, String> veriCodes = new HashMap<String, String>();
    final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    final Set<String> reads = new HashSet<String>();
    private final HttpServer http;
    private final Random random = new Random();

    public StubServer(int port) throws IOException {
        db = JsonParser.parseString(new String(Files.readAllBytes(new File(BASE, "seed.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", ex -> {
            try {
                if ("POST".equals(ex.getRequestMethod())) {
                    api(ex);
                } else {
                    serve(ex);
                }
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The code last made for a phone number: what the text message would have carried. */
    public String veriCode(String phone) {
        return veriCodes.get(phone);
    }

    /** A user's record as the sign-in reply carries it. */
    public String user(String userId) {
        return userReply(find("users", "userId", userId)).toString();
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = URLDecoder.decode(ex.getRequestURI().getPath(), "UTF-8");
        byte[] data = uploads.get(path);
        File f = new File(BASE, path);
        if (data == null && path.startsWith("/files/") && !path.contains("..") && f.isFile()) {
            data = Files.readAllBytes(f.toPath());
        }
        if (data == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            send(ex, 200, "application/octet-stream", data);
        }
    }

    private void api(HttpExchange ex) throws IOException {
        byte[] raw = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        String envelope;
        if (type.startsWith("multipart/")) {
            envelope = multipart(raw, type.substring(type.indexOf("boundary=") + 9), files);
        } else {
            envelope = new String(raw, StandardCharsets.UTF_8);
        }
        JsonObject potevio = JsonParser.parseString(envelope).getAsJsonObject().getAsJsonObject("Potevio");
        String name = potevio.getAsJsonObject("Header").get("MsgName").getAsString();
        JsonObject body = potevio.has("Body") ? potevio.getAsJsonObject("Body") : new JsonObject();
        JsonObject reply;
        synchronized (this) {
            reply = dispatch(name, body, files);
        }
        if (!reply.has("returnCode")) {
            reply.addProperty("returnCode", 0);
            reply.addProperty("returnMessage", "成功");
        }
        JsonObject header = new JsonObject();
        header.addProperty("MsgName", name.replaceAll("Req$", "Rsp"));
        JsonObject out = new JsonObject();
        out.add("Header", header);
        out.add("Body", reply);
        JsonObject root = new JsonObject();
        root.add("Potevio", out);
        send(ex, 200, "application/json; charset=utf-8", root.toString().getBytes(StandardCharsets.UTF_8));
    }

    JsonObject dispatch(String name, JsonObject b, Map<String, byte[]> files) {
        switch (name) {
            case "LoginReq": {
                for (JsonElement e : db.getAsJsonArray("users")) {
                    JsonObject u = e.getAsJsonObject();
                    if (str(u, "loginName").equals(str(b, "loginName")) && str(u, "password").equals(str(b, "password"))) {
                        return userReply(u);
                    }
                }
                return fail(1, "用户名或密码错误");
            }
            case "GetVeriCodeReq": {
                if (find("users", "phoneNum", str(b, "phoneNum")) == null) {
                    return fail(1, "该手机号未注册");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                veriCodes.put(str(b, "phoneNum"), code);
                System.out.println("[stub server] verification code for " + str(b, "phoneNum") + ": " + code);
                return new JsonObject();
            }
            case "ResetPasswordReq": {
                JsonObject u = find("users", "phoneNum", str(b, "phoneNum"));
                String code = veriCodes.get(str(b, "phoneNum"));
                if (u == null || code == null || !code.equals(str(b, "veriCode"))) {
                    return fail(2, "验证码错误");
                }
                veriCodes.remove(str(b, "phoneNum"));
                u.addProperty("password", str(b, "password"));
                return new JsonObject();
            }
            case "GetLNewsListReq":
                return list("lnewsInfoList", "news", "orgId", orgOf(b), b, "id", "title", "time", "imgUrl");
            case "GetONoticeListReq":
                return list("onoticeInfoList", "notices", "orgId", orgOf(b), b, "id", "title", "time");
            case "GetMsgListReq":
                return list("msgInfoList", "messages", "userId", str(b, "userId"), b, "id", "title", "time");
            case "GetLNewsDetailReq":
                return detail("news", b);
            case "GetONoticeDetailReq":
                return detail("notices", b);
            case "GetMsgDetailReq":
                return detail("messages", b);
            case "GetShareUrlReq": {
                JsonObject r = db.getAsJsonObject("share").deepCopy();
                r.addProperty("baseUrl", baseUrl() + str(r, "baseUrl"));
                return r;
            }
            case "QueryAppVerReq":
                return db.getAsJsonObject("appVer").deepCopy();
            default:
                return fail(99, "不支持的消息 " + name);
        }
    }

    // ---- helpers ----

    String orgOf(JsonObject b) {
        JsonObject u = find("users", "userId", str(b, "userId"));
        return u == null ? "" : str(u, "orgId");
    }

    /** The rows of a table whose key matches, with the chosen fields and the caller's read flag (1 unread, 2 read). */
    JsonObject list(String field, String table, String key, String value, JsonObject b, String... fields) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : db.getAsJsonArray(table)) {
            JsonObject item = e.getAsJsonObject();
            if (str(item, key).equals(value)) {
                JsonObject row = new JsonObject();
                for (String f : fields) {
                    row.add(f, item.get(f));
                }
                row.addProperty("flag", reads.contains(str(b, "userId") + "/" + table + "/" + str(item, "id")) ? 2 : 1);
                rows.add(row);
            }
        }
        JsonObject r = new JsonObject();
        r.add(field, rows);
        return r;
    }

    /** One row by id; reading it marks it read for the caller. */
    JsonObject detail(String table, JsonObject b) {
        JsonObject item = find(table, "id", str(b, "id"));
        if (item == null) {
            return fail(1, "信息不存在");
        }
        reads.add(str(b, "userId") + "/" + table + "/" + str(item, "id"));
        return item.deepCopy();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("returnCode", code);
        o.addProperty("returnMessage", msg);
        return o;
    }

    JsonObject find(String table, String key, String value) {
        for (JsonElement e : db.getAsJsonArray(table)) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject userReply(JsonObject u) {
        JsonObject r = u.deepCopy();
        r.remove("loginName");
        r.remove("password");
        return r;
    }

    private static String multipart(byte[] raw, String boundary, Map<String, byte[]> files) {
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        String envelope = null;
        for (String part : all.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String partName = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                files.put(partName, content);
            } else if ("Potevio".equals(partName)) {
                envelope = new String(content, StandardCharsets.UTF_8);
            }
        }
        return envelope;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
    }

    /** Runs the stand-in backend on its own: java stubserver.StubServer [port]. */
    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server at " + s.baseUrl() + "/appapi");
    }
}
