package backend;

/*
 * Stand-in for the app's backend: the remote HTTP API behind UrlConstants.BASE_URL (accounts, SMS gateway,
 * logins and tokens, user settings, classes). It runs on 127.0.0.1 with in-memory state seeded from
 * /backend-seed.json (stubs/data). Requests: POST with a JSON body, auth by header "token"; answers the
 * envelope {"success","code","message","data"}. Unknown paths answer HTTP 404.
 */

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renratra.pnlclass.pnlclass_student.other.constants.AppConfigConstants;
import com.renratra.pnlclass.pnlclass_student.other.constants.UrlConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class BackendServer {

    private static final byte[] LOGO = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAIAAAD8GO2jAAAAKklEQVR42mMwTjtDU8QwasGoBaMWjFowasGoBaMWjFowasGoBaMWDBULAONQlEzhp+MxAAAAAElFTkSuQmCC");

    private static final Set<String> AUTH_PATHS = new HashSet<>(Arrays.asList("login/setUserPwd", "user/getUserAcePrentIdAndToken",
            "user/logout", "user/userSetting", "user/userCenter", "user/settingScore", "user/set-cancelclass-open",
            "msg-push-db/updatePushStatus", "home/get-student-class-list", "classSummary/getFinishClassListV2",
            "course/class-net", "course/class-line", "home/student-detail", "home/classStudentIn"));

    private HttpServer server;
    private JSONObject seed;
    private final Map<String, JSONObject> parents = new LinkedHashMap<>();  // parentId -> parent
    private final Map<String, JSONObject> students = new LinkedHashMap<>(); // uid -> UserBean fields + "state"
    private final Map<String, JSONObject> classes = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();     // user token -> uid
    private final Map<String, String> latest = new HashMap<>();     // uid -> token of its latest login
    private final Map<String, String> aceTokens = new HashMap<>();  // parent token -> parentId
    private final Map<String, String> smsCodes = new HashMap<>();   // phone -> code sent
    private final Map<String, String> guestUuids = new HashMap<>(); // device model -> chat uuid
    private final JSONArray sdkLog = new JSONArray();
    private final Random random = new Random();

    public static BackendServer start() {
        BackendServer b = new BackendServer();
        try {
            b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        b.seed();
        b.server.createContext("/", b::exchange);
        b.server.start();
        UrlConstants.BASE_URL = b.url();
        AppConfigConstants.NET_IP_URL = b.url() + "net/ip";
        log("started at " + b.url());
        return b;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    private static void log(String s) {
        System.out.println("[backend] " + s);
    }

    private void seed() {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend-seed.json")) {
            seed = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (Object o : seed.getJSONArray("parents")) {
            parents.put(((JSONObject) o).getString("parentId"), (JSONObject) o);
        }
        for (Object o : seed.getJSONArray("students")) {
            JSONObject s = (JSONObject) o;
            JSONObject organ = s.getJSONObject("organInfo");
            if (organ != null) organ.put("organLogo", url() + organ.getString("organLogo"));
            addStudent(s);
        }
        for (Object o : seed.getJSONArray("classes")) {
            JSONObject c = (JSONObject) o;
            LocalDate day = LocalDate.now().plusDays(c.getIntValue("dayOffset"));
            c.put("startTime", day + " " + c.getString("time"));
            classes.put(c.getString("classId"), c);
        }
    }

    private void addStudent(JSONObject s) {
        String uid = s.getString("uid");
        s.put("userSig", "sig-" + AppConfigConstants.LITEAV_Student_prefix + uid);
        s.put("helpPhone", seed.getString("helpPhone"));
        s.put("isNewUser", 0);
        s.put("state", JSON.parseObject("{\"disturb\":{\"isOpen\":0,\"startTime\":\"22:00\",\"endTime\":\"07:00\"},"
                + "\"isCancelClassAhaOpen\":0,\"isOpenPointBuy\":0,\"maxPointBuyCount\":\"0\",\"isBind\":0,\"wechatName\":\"\",\"scores\":{}}"));
        students.put(uid, s);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.equals("net/ip")) {
                send(ex, 200, "text/plain", ex.getRemoteAddress().getAddress().getHostAddress().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("static/logo.png")) {
                send(ex, 200, "image/png", LOGO);
            } else {
                String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                JSONObject body = text.trim().isEmpty() ? new JSONObject() : JSON.parseObject(text);
                JSONObject answer;
                synchronized (this) {
                    answer = route(path, body, ex.getRequestHeaders().getFirst("token"));
                }
                if (answer == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject ok(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("success", true);
        o.put("code", 200);
        o.put("message", "成功");
        o.put("data", data);
        return o;
    }

    private static JSONObject fail(int code, String message) {
        JSONObject o = new JSONObject(true);
        o.put("success", false);
        o.put("code", code);
        o.put("message", message);
        return o;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private JSONObject parentByPhone(String phone, String areaCode) {
        for (JSONObject p : parents.values()) {
            if (p.getString("phone").equals(phone) && (empty(areaCode) || areaCode.equals(p.getString("areaCode")))) return p;
        }
        return null;
    }

    private JSONObject parentOf(String uid) {
        for (JSONObject p : parents.values()) {
            if (p.getJSONArray("children").contains(uid)) return p;
        }
        return null;
    }

    private boolean codeOk(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone));
    }

    private static boolean validPassword(String pw) {
        return pw != null && pw.matches("(?=.*[A-Za-z])(?=.*[0-9])[A-Za-z0-9]{6,16}");
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The UserBean JSON of a student, without server-only state. */
    private static JSONObject userBean(JSONObject s) {
        JSONObject o = new JSONObject(new LinkedHashMap<>(s));
        o.remove("state");
        return o;
    }

    private JSONObject login(JSONObject s) {
        String token = newToken();
        tokens.put(token, s.getString("uid"));
        latest.put(s.getString("uid"), token);
        JSONObject o = userBean(s);
        o.put("token", token);
        log("login " + s.getString("uid"));
        return o;
    }

    private JSONObject classOf(JSONObject b, String uid) {
        JSONObject c = classes.get(b.getString("classId"));
        return c != null && c.getJSONArray("students").contains(uid) ? c : null;
    }

    private JSONObject classRow(JSONObject c) {
        JSONObject o = new JSONObject(true);
        o.put("classId", c.getString("classId"));
        o.put("className", c.getString("className"));
        o.put("classType", c.getIntValue("classType"));
        o.put("startTime", c.getString("startTime"));
        JSONObject t = seed.getJSONObject("teachers").getJSONObject(c.getString("teacherId"));
        o.put("teacherName", t == null ? "" : t.getString("name"));
        return o;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private JSONObject route(String path, JSONObject b, String token) {
        String uid = token == null ? null : tokens.get(token);
        JSONObject me = uid == null ? null : students.get(uid);
        String phone = b.getString("phone");
        switch (path) {
            case "login/phone-code": {
                JSONObject p = parentByPhone(phone, b.getString("areaCode"));
                if (b.getIntValue("type") == 1 && p != null) return fail(1015, "该手机号已注册");
                if (b.getIntValue("type") != 1 && p == null) return fail(1014, "该手机号未注册");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                log("SMS code for " + phone + ": " + code);
                return ok(null);
            }
            case "login/validate":
                return codeOk(b.getString("mobile"), b.getString("verifyCode")) ? ok(true) : fail(1003, "验证码错误");
            case "login/login": {
                JSONObject p = parentByPhone(phone, b.getString("areaCode"));
                if (p == null) return fail(1014, "该手机号未注册");
                int type = b.getIntValue("loginType");
                if (type == 2) {
                    if (p.getString("password") == null) return fail(1001, "该账号未设置密码，请用验证码登录");
                    if (!p.getString("password").equals(b.getString("password"))) return fail(1002, "账号或密码错误");
                } else if (!codeOk(phone, b.getString("code"))) {
                    return fail(1003, "验证码错误");
                }
                String newPassword = b.getString("newPassword");
                if (!empty(newPassword)) {
                    if (!validPassword(newPassword)) return fail(1004, "密码须为6-16位字母和数字");
                    p.put("password", newPassword);
                    p.put("defaultPassword", false);
                } else if (p.getBooleanValue("defaultPassword")) {
                    return fail(1095, "当前为默认密码，请设置新密码");
                }
                if (type != 2) smsCodes.remove(phone);
                JSONObject s = students.get(p.getJSONArray("children").getString(0));
                s.put("isNewUser", p.getString("password") == null ? 1 : 0);
                return ok(login(s));
            }
            case "login/register": {
                String mobile = b.getString("mobile");
                if (parentByPhone(mobile, null) != null) return fail(1015, "该手机号已注册");
                if (!codeOk(mobile, b.getString("verifyCode"))) return fail(1003, "验证码错误");
                if (!validPassword(b.getString("password"))) return fail(1004, "密码须为6-16位字母和数字");
                smsCodes.remove(mobile);
                int max = 0;
                for (String id : students.keySet()) max = Math.max(max, Integer.parseInt(id));
                String newUid = String.valueOf(max + 1);
                JSONObject p = new JSONObject();
                p.put("parentId", "p" + (parents.size() + 1));
                p.put("phone", mobile);
                p.put("areaCode", empty(b.getString("areaCode")) ? "+86" : b.getString("areaCode"));
                p.put("password", b.getString("password"));
                p.put("children", new JSONArray().fluentAdd(newUid));
                parents.put(p.getString("parentId"), p);
                JSONObject s = new JSONObject(true);
                s.put("uid", newUid);
                s.put("nickName", "学员" + newUid);
                s.put("lang", "zh");
                s.put("isFirstPassword", "0");
                addStudent(s);
                return ok(login(s));
            }
            case "login/forgot": {
                JSONObject p = parentByPhone(phone, b.getString("areaCode"));
                if (p == null) return fail(1014, "该手机号未注册");
                if (!codeOk(phone, b.getString("code"))) return fail(1003, "验证码错误");
                if (!validPassword(b.getString("password"))) return fail(1004, "密码须为6-16位字母和数字");
                smsCodes.remove(phone);
                p.put("password", b.getString("password"));
                p.put("defaultPassword", false);
                return ok(null);
            }
            case "login/aceLogin": {
                JSONObject p;
                if (!empty(b.getString("parentId"))) {
                    p = parents.get(b.getString("parentId"));
                    if (p == null || !b.getString("parentId").equals(aceTokens.get(b.getString("aceToken")))) return fail(1005, "登录已失效，请重新登录");
                } else {
                    p = parentByPhone(phone, null);
                    if (p == null) return fail(1014, "该手机号未注册");
                    if (p.getString("password") == null) return fail(1001, "该账号未设置密码，请用验证码登录");
                    if (!p.getString("password").equals(b.getString("password"))) return fail(1002, "账号或密码错误");
                    if (p.getBooleanValue("defaultPassword")) return fail(1095, "当前为默认密码，请设置新密码");
                }
                String ace = newToken();
                aceTokens.put(ace, p.getString("parentId"));
                JSONArray list = new JSONArray();
                for (Object id : p.getJSONArray("children")) {
                    JSONObject s = students.get(id), c = new JSONObject(true);
                    c.put("uid", s.getString("uid"));
                    c.put("nickName", s.getString("nickName"));
                    c.put("headIcon", s.getString("headIcon"));
                    list.add(c);
                }
                return ok(new JSONObject(true).fluentPut("parentId", p.getString("parentId")).fluentPut("aceToken", ace).fluentPut("list", list));
            }
            case "login/childenLogin": {
                JSONObject p = parents.get(aceTokens.get(b.getString("aceToken")));
                if (p == null) return fail(1005, "登录已失效，请重新登录");
                if (!p.getJSONArray("children").contains(b.getString("uid"))) return fail(1006, "没有该学员");
                return ok(login(students.get(b.getString("uid"))));
            }
            case "login/country-code":
                return ok(new JSONObject().fluentPut("list", seed.getJSONArray("areaCodes")));
            case "login/version": {
                JSONObject v = seed.getJSONObject("appVersion");
                String mine = b.getString("versionName");
                JSONObject o = new JSONObject(true).fluentPut("versionName", v.getString("versionName")).fluentPut("url", v.getString("url"));
                return ok(o.fluentPut("needUpdate", empty(mine) || compareVersions(mine, v.getString("versionName")) < 0));
            }
            case "function/isJWTExpired":
                return ok(uid == null);
            case "user/is-login":
                return ok(new JSONObject().fluentPut("status", uid == null ? 2 : token.equals(latest.get(uid)) ? 1 : 3));
            case "user/update-user-device":
                if (me != null) me.getJSONObject("state").put("device", b);
                return ok(null);
            case "netease/logSdkError":
                sdkLog.add(b.fluentPut("uid", uid));
                log("sdk " + b);
                return ok(null);
            case "message/get-user-uuid": {
                String uuid;
                if (me != null) {
                    if (empty(me.getString("uuid"))) me.put("uuid", "u-" + newToken());
                    uuid = me.getString("uuid");
                } else {
                    uuid = guestUuids.computeIfAbsent(String.valueOf(b.getString("deviceModel")), k -> "g-" + newToken());
                }
                return ok(new JSONObject().fluentPut("uuid", uuid));
            }
        }
        if (path.equals("msg-push-db/updatePushStatus") && b.getIntValue("type") == 2) {
            // logout report: the token is already ended, so the client id alone unbinds it
            for (JSONObject s : students.values()) s.getJSONObject("state").remove("push", b.getString("clientId"));
            return ok(null);
        }
        if (!AUTH_PATHS.contains(path)) return null;
        if (me == null) return fail(401, "登录已失效，请重新登录");
        JSONObject state = me.getJSONObject("state");
        switch (path) {
            case "login/setUserPwd":
                if (!validPassword(b.getString("password"))) return fail(1004, "密码须为6-16位字母和数字");
                parentOf(uid).fluentPut("password", b.getString("password")).put("defaultPassword", false);
                me.put("isNewUser", 0);
                return ok(null);
            case "user/getUserAcePrentIdAndToken": {
                JSONObject p = parentOf(uid);
                String ace = newToken();
                aceTokens.put(ace, p.getString("parentId"));
                return ok(new JSONObject().fluentPut("parentId", p.getString("parentId")).fluentPut("aceToken", ace));
            }
            case "user/logout":
                tokens.remove(token);
                return ok(new JSONObject().fluentPut("jwtStr", "guest-" + newToken()));
            case "user/userSetting": {
                JSONObject o = new JSONObject(true);
                for (String k : new String[]{"disturb", "isCancelClassAhaOpen", "isOpenPointBuy", "maxPointBuyCount", "isBind", "wechatName"}) o.put(k, state.get(k));
                o.put("organInfo", me.get("organInfo"));
                o.put("myMoreMenus", seed.getJSONArray("menus"));
                return ok(o);
            }
            case "user/userCenter": {
                JSONArray red = new JSONArray();
                for (Object g : seed.getJSONArray("menus")) {
                    for (Object m : ((JSONObject) g).getJSONArray("menuList")) {
                        if (((JSONObject) m).getBooleanValue("red")) red.add(((JSONObject) m).getString("referUrl"));
                    }
                }
                JSONObject o = userBean(me);
                o.put("redMenuList", red.toJSONString());
                o.put("userCenterUrl", url() + seed.getString("userCenterUrl") + "?uid=" + uid);
                return ok(o);
            }
            case "user/settingScore": {
                int stage = b.getIntValue("stage");
                if (stage < 1) return fail(1008, "阶段错误");
                if (empty(b.getString("code"))) return fail(1007, "请选择分数");
                state.getJSONObject("scores").put(String.valueOf(stage), b.getString("code"));
                return ok(state.getJSONObject("scores").toJSONString());
            }
            case "user/set-cancelclass-open": {
                int v = b.getIntValue("isPad");
                if (v != 0 && v != 1) return fail(1009, "参数错误");
                state.put("isCancelClassAhaOpen", v);
                return ok(String.valueOf(v));
            }
            case "msg-push-db/updatePushStatus":
                state.put("push", b.getString("clientId"));
                return ok(null);
            case "home/get-student-class-list": {
                JSONArray list = new JSONArray();
                for (JSONObject c : classes.values()) {
                    if (c.getJSONArray("students").contains(uid) && c.getString("startTime").startsWith(b.getString("selectedTime") + " ")) list.add(classRow(c));
                }
                return ok(list);
            }
            case "classSummary/getFinishClassListV2": {
                JSONArray list = new JSONArray();
                for (JSONObject c : classes.values()) {
                    if (c.getJSONArray("students").contains(uid) && c.getBooleanValue("finished")) list.add(classRow(c));
                }
                return ok(list);
            }
            case "course/class-net":
            case "course/class-line": {
                JSONObject c = classOf(b, uid);
                if (c == null) return fail(1010, "课程不存在");
                if (state.getJSONArray("lines") == null) state.put("lines", new JSONArray());
                state.getJSONArray("lines").add(c.getString("classId"));
                return ok(null);
            }
            case "home/student-detail": {
                JSONObject c = classOf(b, uid);
                if (c == null) return fail(1010, "课程不存在");
                JSONObject o = classRow(c);
                o.remove("classType");
                o.remove("startTime");
                o.put("teacherId", c.getString("teacherId"));
                for (String k : new String[]{"yunxinSmallOpen", "justalkSmallOpen", "agoraSmallOpen", "liteavSmallOpen"}) o.put(k, c.getIntValue(k));
                return ok(o);
            }
            case "home/classStudentIn": {
                JSONObject c = classOf(b, uid);
                if (c == null) return fail(1010, "课程不存在");
                JSONArray list = new JSONArray();
                JSONObject t = seed.getJSONObject("teachers").getJSONObject(c.getString("teacherId"));
                if (t != null) list.add(new JSONObject(true).fluentPut("studentId", t.getIntValue("no")).fluentPut("studentName", t.getString("name")));
                for (Object id : c.getJSONArray("students")) {
                    list.add(new JSONObject(true).fluentPut("studentId", Integer.parseInt((String) id)).fluentPut("studentName", students.get(id).getString("nickName")));
                }
                return ok(new JSONObject(true).fluentPut("classId", c.getString("classId")).fluentPut("studentList", list));
            }
        }
        return null;
    }
}
