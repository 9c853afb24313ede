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

    /** Publishes a new version of the app package. */
    public void publish(String version) {
        db.getAsJsonObject("appVer").addProperty("ver", version);
    }

    /** The feedback and suggestions stored so far. */
    public String feedback() {
        return db.getAsJsonArray("feedback").toString();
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
        String range = ex.getRequestHeaders().getFirst("Range");
        if (data == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else if (range != null && range.matches("bytes=\\d+-")) {
            int from = Math.min(Integer.parseInt(range.substring(6, range.length() - 1)), data.length);
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
            send(ex, 206, "application/octet-stream", java.util.Arrays.copyOfRange(data, from, data.length));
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
        // The Jcfc requests are the same queries for the organisation chosen in the tree.
        boolean jcfc = name.startsWith("Jcfc");
        String org = jcfc ? str(b, "orgId") : orgOf(b);
        switch (jcfc ? name.substring(4) : name) {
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
                return list("lnewsInfoList", "news", "orgId", org, b, "id", "title", "time", "imgUrl");
            case "GetONoticeListReq":
                return list("onoticeInfoList", "notices", "orgId", org, b, "id", "title", "time");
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
            case "GetAttendenceReq":
                return attendance(b);
            case "GetMeetingNoteListReq":
                return noteList("meetingNoteList", "meeting", str(b, "id"));
            case "GetClassNoteListReq":
                return noteList("classNoteList", "class", str(b, "id"));
            case "GetActivityNoteListReq":
                return noteList("activityNoteList", "activity", str(b, "id"));
            case "GetNoteDetailReq": {
                int type = b.get("type").getAsInt();
                String[] kinds = {"", "summary", "activity", "class", "meeting"};
                for (JsonElement e : db.getAsJsonArray("notes")) {
                    JsonObject n = e.getAsJsonObject();
                    if (type > 0 && type < kinds.length && kinds[type].equals(str(n, "kind"))
                            && str(b, "id").equals(str(n, type == 1 ? "targetId" : "noteId"))) {
                        JsonObject r = n.deepCopy();
                        r.add("attachmentList", attachments(n.getAsJsonArray("attachmentList")));
                        return r;
                    }
                }
                return fail(1, "笔记不存在");
            }
            case "SubmitMeetingNoteReq":
                return submitNote("meeting", "会议笔记", b, files);
            case "SubmitMeetingSummaryReq":
                return submitNote("summary", "会议纪要", b, files);
            case "SubmitClassNoteReq":
                return submitNote("class", "党课学习笔记", b, files);
            case "SubmitActivityNoteReq":
                return submitNote("activity", b.get("type").getAsInt() == 2 ? "过程材料" : "心得体会", b, files);
            case "GetMeetingListReq": {
                JsonArray rows = new JsonArray();
                for (JsonElement e : db.getAsJsonArray("meetings")) {
                    JsonObject m = e.getAsJsonObject();
                    if ((jcfc ? str(m, "orgId").equals(org) : member(m, str(b, "userId"))) && (b.get("level").getAsInt() == 1 || m.get("type").getAsInt() == b.get("type").getAsInt())) {
                        rows.add(pick(m, "id", "title", "startTime", "endTime", "meetingStatus"));
                    }
                }
                JsonObject r = new JsonObject();
                r.add("meetingInfoList", rows);
                return r;
            }
            case "GetMeetingDetailReq":
                return detailFor(find("meetings", "id", str(b, "meetingId")), "meetingStatus", str(b, "userId"));
            case "SignMeetingReq":
                return act(find("meetings", "id", str(b, "meetingId")), "meetingStatus", str(b, "userId"), SIGN);
            case "MeetingLeaveReq":
                return act(find("meetings", "id", str(b, "meetingId")), "meetingStatus", str(b, "userId"), LEAVE);
            case "ModifyMeetingStatusReq":
                return act(find("meetings", "id", str(b, "meetingId")), "meetingStatus", str(b, "userId"),
                        new int[]{0, START, CANCEL, END}[b.get("flag").getAsInt()]);
            case "GetClassListReq": {
                JsonArray rows = new JsonArray();
                for (JsonElement e : db.getAsJsonArray("classes")) {
                    JsonObject c = e.getAsJsonObject();
                    if (jcfc ? str(c, "orgId").equals(org) : member(c, str(b, "userId"))) {
                        JsonObject row = pick(c, "id", "title", "name", "time");
                        row.addProperty("status", 1);
                        rows.add(row);
                    }
                }
                if (rows.size() == 0) {
                    return fail(1, "暂无数据");
                }
                JsonObject r = new JsonObject();
                r.add("classInfoList", rows);
                return r;
            }
            case "GetClassDetailReq":
                return detailFor(find("classes", "id", str(b, "id")), "classStatus", str(b, "userId"));
            case "OperateClassReq":
                return act(find("classes", "id", str(b, "id")), "classStatus", str(b, "userId"),
                        new int[]{0, LEAVE, SIGN, CANCEL, START, END}[b.get("type").getAsInt()]);
            case "GetActivityListReq": {
                JsonArray rows = new JsonArray();
                for (JsonElement e : db.getAsJsonArray("activities")) {
                    JsonObject a = e.getAsJsonObject();
                    if (str(a, "orgId").equals(org)) {
                        JsonObject row = pick(a, "id", "title", "time", "name");
                        row.add("status", a.get("activityStatus"));
                        rows.add(row);
                    }
                }
                JsonObject r = new JsonObject();
                r.add("activityInfoList", rows);
                return r;
            }
            case "GetActivityDetailReq":
                return detailFor(find("activities", "id", str(b, "id")), "activityStatus", str(b, "userId"));
            case "OperateActivityReq":
                return act(find("activities", "id", str(b, "id")), "activityStatus", str(b, "userId"),
                        new int[]{0, SIGN_UP, LEAVE, SIGN, CANCEL, START, END}[b.get("type").getAsInt()]);
            case "GetPersonVoteListReq": {
                JsonArray rows = new JsonArray();
                for (JsonElement e : db.getAsJsonArray("votes")) {
                    JsonObject v = e.getAsJsonObject();
                    if (str(v, "orgId").equals(org)) {
                        JsonObject row = pick(v, "id", "title", "time", "name", "status");
                        row.addProperty("voteStatus", v.getAsJsonObject("ballots").has(str(b, "userId")) ? 2 : 1);
                        rows.add(row);
                    }
                }
                if (rows.size() == 0) {
                    return fail(1, "暂无数据");
                }
                JsonObject r = new JsonObject();
                r.add("personVoteInfoList", rows);
                return r;
            }
            case "GetPersonVoteDetailReq": {
                JsonObject v = find("votes", "id", str(b, "id"));
                if (v == null) {
                    return fail(1, "评议不存在");
                }
                JsonObject r = pick(v, "title", "time");
                JsonArray people = new JsonArray();
                for (JsonElement p : v.getAsJsonArray("persons")) {
                    JsonObject u = find("users", "userId", p.getAsString());
                    JsonObject row = pick(u, "roleName");
                    row.addProperty("personId", p.getAsString());
                    row.add("name", u.get("nickName"));
                    row.add("imgUrl", u.get("headImgUrl"));
                    row.add("itemList", v.get("items"));
                    people.add(row);
                }
                r.add("votePersonInfoList", people);
                return r;
            }
            case "SubmitVoteReq": {
                JsonObject v = find("votes", "id", str(b, "id"));
                if (v == null || v.get("status").getAsInt() != 1) {
                    return fail(2, "评议已结束");
                }
                if (v.getAsJsonObject("ballots").has(str(b, "userId"))) {
                    return fail(2, "您已评议");
                }
                v.getAsJsonObject("ballots").add(str(b, "userId"), b.getAsJsonArray("submitVoteInfoList"));
                return new JsonObject();
            }
            case "GetHistoryVoteDetailReq":
                return voteResult(b);
            case "GetDeveloperListReq": {
                JsonArray rows = new JsonArray();
                for (JsonElement e : db.getAsJsonArray("developers")) {
                    if (str(e.getAsJsonObject(), "orgId").equals(org)) {
                        rows.add(pick(e.getAsJsonObject(), "id", "name", "status", "url"));
                    }
                }
                JsonObject r = new JsonObject();
                r.add("personInfoList", rows);
                return r;
            }
            case "GetDeveloperDetailReq": {
                JsonObject d = find("developers", "id", str(b, "id"));
                if (d == null) {
                    return fail(1, "人员不存在");
                }
                JsonObject r = pick(d, "name", "url", "trainContact1", "trainContact2", "introducer1", "introducer2");
                JsonArray stuffs = new JsonArray();
                for (JsonElement id : d.getAsJsonArray("stuffs")) {
                    stuffs.add(pick(find("stuffs", "id", id.getAsString()), "id", "name", "time", "type"));
                }
                r.add("stuffInfoList", stuffs);
                return r;
            }
            case "GetStuffDetailReq": {
                JsonObject st = find("stuffs", "id", str(b, "id"));
                if (st == null) {
                    return fail(1, "材料不存在");
                }
                JsonObject r = pick(st, "title", "content", "url", "type", "time");
                r.addProperty("len", (int) new File(BASE, str(st, "url")).length());
                return r;
            }
            case "GetOrgCollectionInfoReq": {
                JsonArray rows = new JsonArray();
                for (JsonElement e : db.getAsJsonArray("orgCollections")) {
                    if (!jcfc || str(e.getAsJsonObject(), "orgId").equals(org)) {
                        rows.add(e.deepCopy());
                    }
                }
                JsonObject r = new JsonObject();
                r.addProperty("orgId", org);
                r.add("infoList", rows);
                return r;
            }
            case "GetOrgListReq": {
                JsonObject r = new JsonObject();
                r.add("orgInfoList", db.getAsJsonArray("orgs").deepCopy());
                return r;
            }
            case "GetMemberCollectionInfoReq": {
                JsonArray rows = new JsonArray();
                for (JsonElement e : db.getAsJsonArray("memberCollections")) {
                    if ("-1".equals(str(b, "orgId")) || str(e.getAsJsonObject(), "orgId").equals(str(b, "orgId"))) {
                        rows.add(e.deepCopy());
                    }
                }
                JsonObject r = new JsonObject();
                r.addProperty("orgId", str(b, "orgId"));
                r.add("infoList", rows);
                return r;
            }
            case "GetMyMemberCollectionInfoReq": {
                JsonObject r = new JsonObject();
                r.add("info", find("memberCollections", "userId", str(b, "userId")));
                return r;
            }
            case "FeedbackReq": {
                JsonObject f = pick(b, "userId", "type", "reqType");
                f.addProperty("title", decode(str(b, "title")));
                f.addProperty("info", decode(str(b, "info")));
                db.getAsJsonArray("feedback").add(f);
                return new JsonObject();
            }
            case "GetStudyThemeReq": {
                JsonArray rows = new JsonArray();
                for (JsonElement e : db.getAsJsonArray("themes")) {
                    if (e.getAsJsonObject().get("type").getAsInt() == b.get("type").getAsInt()) {
                        rows.add(pick(e.getAsJsonObject(), "id", "name"));
                    }
                }
                JsonObject r = new JsonObject();
                r.add("themeInfoList", rows);
                return r;
            }
            case "GetStudyInfoListReq":
                return jcfc ? studies(b, "orgId", org) : studies(b, "themeId", str(b, "id"));
            case "GetStudyDetailInfoReq": {
                JsonObject st = find("studies", "id", str(b, "id"));
                return st == null ? fail(1, "资料不存在") : pick(st, "id", "pName", "time", "name", "content");
            }
            case "QueryAppVerReq": {
                JsonObject r = db.getAsJsonObject("appVer").deepCopy();
                r.addProperty("fileSize", (int) new File(BASE, str(r, "url")).length());
                return r;
            }
            case "GetUserInfoReq": {
                JsonObject u = find("users", "userId", str(b, "userId"));
                return u == null ? fail(1, "用户不存在") : userReply(u);
            }
            case "ModifyUserInfoReq": {
                JsonObject u = find("users", "userId", str(b, "userId"));
                if (u == null) {
                    return fail(1, "用户不存在");
                }
                for (String f : new String[]{"phoneNum", "telNum", "email"}) {
                    u.addProperty(f, str(b, f));
                }
                for (Map.Entry<String, byte[]> f : files.entrySet()) {
                    uploads.put("/upload/" + f.getKey(), f.getValue());
                    u.addProperty("headImgUrl", "/upload/" + f.getKey());
                }
                return new JsonObject();
            }
            case "GetOrgInfoReq": {
                JsonObject info = find("orgInfos", "orgId", org);
                if (info == null) {
                    return fail(1, "组织不存在");
                }
                JsonObject r = info.deepCopy();
                int total = 0;
                for (JsonElement e : db.getAsJsonArray("users")) {
                    total += str(e.getAsJsonObject(), "orgId").equals(org) ? 1 : 0;
                }
                r.addProperty("totalCnt", total);
                return r;
            }
            case "GetPhoneNumListReq": {
                JsonArray rows = new JsonArray();
                for (JsonElement e : db.getAsJsonArray("users")) {
                    JsonObject u = e.getAsJsonObject();
                    if (str(u, "orgId").equals(org)) {
                        JsonObject row = pick(u, "roleName");
                        row.add("id", u.get("userId"));
                        row.add("name", u.get("nickName"));
                        row.add("phone", u.get("phoneNum"));
                        row.add("imgUrl", u.get("headImgUrl"));
                        rows.add(row);
                    }
                }
                JsonObject r = new JsonObject();
                r.add("personInfoList", rows);
                return r;
            }
            case "GetDuesInfoReq":
                return ofOrg("duesInfoList", "dues", org);
            case "GetExpensesInfoReq":
                return ofOrg("expensesInfoList", "expenses", org);
            case "GetCheckListReq": {
                JsonArray rows = new JsonArray();
                for (JsonElement e : db.getAsJsonArray("checks")) {
                    JsonObject c = e.getAsJsonObject();
                    if (str(c, "auditorId").equals(str(b, "userId")) && c.get("state").getAsInt() == 0) {
                        rows.add(pick(c, "id", "title", "time", "roleName", "personName", "type"));
                    }
                }
                JsonObject r = new JsonObject();
                r.add("checkInfoList", rows);
                return r;
            }
            case "GetCheckDetailReq": {
                JsonObject c = find("checks", "id", str(b, "id"));
                if (c == null) {
                    return fail(1, "审核事项不存在");
                }
                JsonObject r = pick(c, "id", "title", "content", "time", "roleName", "personName");
                r.add("attachmentList", attachments(c.getAsJsonArray("attachmentList")));
                return r;
            }
            case "CheckReq": {
                JsonObject c = find("checks", "id", str(b, "checkId"));
                if (c == null || !str(c, "auditorId").equals(str(b, "userId")) || c.get("state").getAsInt() != 0) {
                    return fail(1, "该事项无需审核");
                }
                c.addProperty("state", Integer.parseInt(str(b, "flag")));
                c.addProperty("info", str(b, "info"));
                return new JsonObject();
            }
            case "GetMyStudyNoteListReq": {
                String kind = new String[]{"", "meeting", "class", "activity"}[b.get("type").getAsInt()];
                JsonArray rows = new JsonArray();
                for (JsonElement e : db.getAsJsonArray("notes")) {
                    JsonObject n = e.getAsJsonObject();
                    if (kind.equals(str(n, "kind")) && str(n, "personId").equals(str(b, "userId"))) {
                        rows.add(noteInfo(n));
                    }
                }
                JsonObject r = new JsonObject();
                r.add("studyNoteList", rows);
                return r;
            }
            default:
                return fail(99, "不支持的消息 " + name);
        }
    }

    // ---- helpers ----

    static final int SIGN = 1, LEAVE = 2, START = 3, CANCEL = 4, END = 5, SIGN_UP = 6;

    /** Each person's count of 优秀, 合格, 基本合格 and 不合格 per item, over all ballots. */
    JsonObject voteResult(JsonObject b) {
        JsonObject v = find("votes", "id", str(b, "id"));
        if (v == null) {
            return fail(1, "评议不存在");
        }
        JsonObject r = pick(v, "id", "title", "time", "status");
        JsonArray people = new JsonArray();
        for (JsonElement p : v.getAsJsonArray("persons")) {
            JsonObject u = find("users", "userId", p.getAsString());
            JsonObject row = new JsonObject();
            row.add("id", p);
            row.add("name", u.get("nickName"));
            row.add("imgUrl", u.get("headImgUrl"));
            row.add("roleName", u.get("roleName"));
            JsonArray items = new JsonArray();
            for (JsonElement desc : v.getAsJsonArray("items")) {
                int[] cnt = new int[5];
                for (Map.Entry<String, JsonElement> ballot : v.getAsJsonObject("ballots").entrySet()) {
                    for (JsonElement person : ballot.getValue().getAsJsonArray()) {
                        if (p.getAsString().equals(str(person.getAsJsonObject(), "id"))) {
                            for (JsonElement item : person.getAsJsonObject().getAsJsonArray("submitVoteItemInfoList")) {
                                if (desc.getAsString().equals(str(item.getAsJsonObject(), "desc"))) {
                                    cnt[Math.max(1, Math.min(4, item.getAsJsonObject().get("score").getAsInt()))]++;
                                }
                            }
                        }
                    }
                }
                JsonObject item = new JsonObject();
                item.add("desc", desc);
                for (int i = 1; i <= 4; i++) {
                    item.addProperty("cnt" + i, cnt[i]);
                }
                items.add(item);
            }
            row.add("subVoteItemInfoList", items);
            people.add(row);
        }
        r.add("subVoteResultInfoList", people);
        return r;
    }

    /** The study items of one category whose key matches. */
    JsonObject studies(JsonObject b, String key, String value) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("studies")) {
            JsonObject st = e.getAsJsonObject();
            if (st.get("type").getAsInt() == b.get("type").getAsInt() && str(st, key).equals(value)) {
                rows.add(pick(st, "id", "name", "pName", "time"));
            }
        }
        JsonObject r = new JsonObject();
        r.add("studyInfoList", rows);
        return r;
    }

    JsonObject ofOrg(String field, String table, String org) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : db.getAsJsonArray(table)) {
            if (str(e.getAsJsonObject(), "orgId").equals(org)) {
                rows.add(e.deepCopy());
            }
        }
        JsonObject r = new JsonObject();
        r.add(field, rows);
        return r;
    }

    static boolean member(JsonObject t, String userId) {
        JsonArray people = t.getAsJsonArray(t.has("members") ? "members" : "signups");
        return people.contains(new com.google.gson.JsonPrimitive(userId));
    }

    static JsonObject pick(JsonObject item, String... fields) {
        JsonObject row = new JsonObject();
        for (String f : fields) {
            row.add(f, item.get(f));
        }
        return row;
    }

    /** The user's own attendance: 1 signed in, 2 on leave, 3 absent once it ended, 4 not signed in yet. */
    static int ownStatus(JsonObject t, String lifecycle, String userId) {
        JsonObject attend = t.getAsJsonObject("attend");
        if (attend.has(userId)) {
            return attend.get(userId).getAsInt();
        }
        return t.get(lifecycle).getAsInt() == 4 ? 3 : 4;
    }

    /** A meeting, class or activity as its user sees it. */
    JsonObject detailFor(JsonObject t, String lifecycle, String userId) {
        if (t == null) {
            return fail(1, "信息不存在");
        }
        JsonObject r = t.deepCopy();
        r.addProperty("status", ownStatus(t, lifecycle, userId));
        if (r.has("attachmentList")) {
            r.add("attachmentList", attachments(t.getAsJsonArray("attachmentList")));
            r.add("stuffList", attachments(t.getAsJsonArray("stuffList")));
        }
        if (r.has("signups")) {
            r.addProperty("flag", member(t, userId) ? 2 : 1);
        }
        return r;
    }

    /**
     * One user's operation on a meeting, class or activity (lifecycle 1 not started, 2 started,
     * 3 cancelled, 4 ended): members sign in while it runs and take leave before it ends; the host
     * starts, cancels and ends it; anyone signs up for an activity before it starts.
     */
    JsonObject act(JsonObject t, String lifecycle, String userId, int action) {
        if (t == null) {
            return fail(1, "信息不存在");
        }
        int state = t.get(lifecycle).getAsInt();
        boolean host = str(t, "cPersonId").equals(userId);
        JsonObject attend = t.getAsJsonObject("attend");
        if (action == SIGN_UP && state == 1 && !member(t, userId)) {
            t.getAsJsonArray("signups").add(userId);
        } else if ((action == SIGN || action == LEAVE) && member(t, userId) && !attend.has(userId)
                && (action == SIGN ? state == 2 : state <= 2)) {
            attend.addProperty(userId, action == SIGN ? 1 : 2);
        } else if (host && (action == START || action == CANCEL) && state == 1 || host && action == END && state == 2) {
            t.addProperty(lifecycle, action == START ? 2 : action == CANCEL ? 3 : 4);
        } else {
            return fail(3, "当前状态下不能进行此操作");
        }
        return new JsonObject();
    }

    /** The meeting (type 1), class (2) or activity (3) of an attendance, note or operation request. */
    JsonObject target(int type, String id) {
        return find(type == 1 ? "meetings" : type == 2 ? "classes" : "activities", "id", id);
    }

    /** Everyone expected: 1 signed in, 2 on leave, 3 absent (not signed in). */
    JsonObject attendance(JsonObject b) {
        JsonObject t = target(b.get("type").getAsInt(), str(b, "id"));
        JsonArray rows = new JsonArray();
        if (t != null) {
            JsonObject attend = t.getAsJsonObject("attend");
            for (JsonElement m : t.getAsJsonArray(t.has("members") ? "members" : "signups")) {
                JsonObject u = find("users", "userId", m.getAsString());
                JsonObject row = new JsonObject();
                row.addProperty("id", str(u, "loginName"));
                row.addProperty("name", str(u, "nickName"));
                row.addProperty("imgUrl", str(u, "headImgUrl"));
                row.addProperty("roleName", str(u, "roleName"));
                row.addProperty("status", attend.has(m.getAsString()) ? attend.get(m.getAsString()).getAsInt() : 3);
                rows.add(row);
            }
        }
        JsonObject r = new JsonObject();
        r.add("kqList", rows);
        return r;
    }

    JsonObject noteList(String field, String kind, String targetId) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("notes")) {
            JsonObject n = e.getAsJsonObject();
            if (kind.equals(str(n, "kind")) && targetId.equals(str(n, "targetId"))) {
                rows.add(noteInfo(n));
            }
        }
        JsonObject r = new JsonObject();
        r.add(field, rows);
        return r;
    }

    JsonObject noteInfo(JsonObject n) {
        JsonObject u = find("users", "userId", str(n, "personId"));
        JsonObject row = new JsonObject();
        for (String f : new String[]{"noteId", "title", "time", "personId"}) {
            row.add(f, n.get(f));
        }
        row.addProperty("personName", str(u, "nickName"));
        row.addProperty("roleName", str(u, "roleName"));
        return row;
    }

    /** Attachments with the size of the file served under each url. */
    JsonArray attachments(JsonArray list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            byte[] data = uploads.get(str(a, "url"));
            File f = new File(BASE, str(a, "url"));
            a.addProperty("size", data != null ? data.length : (int) f.length());
            out.add(a);
        }
        return out;
    }

    /** Stores a note or summary with its uploaded pictures as attachments; a second summary gets 22. */
    JsonObject submitNote(String kind, String what, JsonObject b, Map<String, byte[]> files) {
        if (kind.equals("summary")) {
            for (JsonElement e : db.getAsJsonArray("notes")) {
                if ("summary".equals(str(e.getAsJsonObject(), "kind")) && str(b, "id").equals(str(e.getAsJsonObject(), "targetId"))) {
                    return fail(22, "会议纪要已提交");
                }
            }
        }
        JsonObject user = find("users", "userId", str(b, "userId"));
        if (user == null) {
            return fail(1, "用户不存在");
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            uploads.put("/upload/" + f.getKey(), f.getValue());
            JsonObject a = new JsonObject();
            a.addProperty("url", "/upload/" + f.getKey());
            a.addProperty("name", f.getKey());
            list.add(a);
        }
        JsonObject n = new JsonObject();
        n.addProperty("noteId", "nt" + (db.getAsJsonArray("notes").size() + 1));
        n.addProperty("kind", kind);
        n.addProperty("targetId", str(b, "id"));
        n.addProperty("personId", str(b, "userId"));
        n.addProperty("title", str(user, "nickName") + "的" + what);
        n.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        n.addProperty("content", "<p>" + decode(str(b, "content")).replace("&", "&amp;").replace("<", "&lt;") + "</p>");
        n.add("attachmentList", list);
        db.getAsJsonArray("notes").add(n);
        return new JsonObject();
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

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
            String partName = head.replaceAll("(?s).*; name=\"([^\"]*)\".*", "$1");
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
