// Stand-in for the app's backend: state seeded from stubs/backend-seed.json, the JSON answer of each path the app posts to, the order pages, Qiniu's upload store.
package net.velvovik.wed.stub;

import com.google.gson.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;

import javax.imageio.ImageIO;

final class Backend {

    /** An answer other than success: result 0 (refused) or 3 (no signed-in user). */
    static final class Fail extends RuntimeException {
        final int code;
        final JsonElement data;

        Fail(int code, String msg, JsonElement data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    private static final String[] IMAGES = {"headImg", "backImg", "activityImg", "materialImg", "materialPreviewImg", "img", "storyImg", "showImg", "idFront", "idBack", "jobImg"};
    private static final String[] PUBLIC = {"id", "type", "mobile", "nickname", "gender", "headImg", "backImg", "personalSign", "cityId", "citycn",
            "createTime", "lastLoginTime", "modifiedTime", "openGps", "openPush", "openShow", "referralId", "showIndex", "showOrder"};
    private static final String[] STATUS = {"已拒绝", "待确认", "待付款", "待服务", "待评价", "已完成", "退款中", "已退款"};
    private static final Object NONE = new Object();
    private static final JsonObject NEW_USER = o("gender", "0", "openGps", "1", "openPush", "1", "openShow", "1", "showIndex", "1", "showOrder", "99", "money", "0.00");

    private final JsonObject seed;
    private final Map<String, List<JsonObject>> db = new HashMap<>();
    private final Map<String, Integer> seq = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> verified = new HashSet<>(), tokens = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private Map<String, String> p;
    private String msg;

    Backend(JsonObject seed) {
        this.seed = seed;
        io.rong.imlib.RongIMClient.clearBlacklists(); // the seed's blacklists are empty
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            for (JsonElement x : e.getValue().isJsonArray() ? e.getValue().getAsJsonArray() : new JsonArray()) {
                JsonObject o = x.getAsJsonObject().deepCopy();
                for (String f : IMAGES) if (o.has(f)) o.addProperty(f, url(s(o, f)));
                if (e.getKey().equals("users")) for (String k : NEW_USER.keySet()) if (!o.has(k)) o.add(k, NEW_USER.get(k));
                add(e.getKey(), o);
            }
        }
    }

    /** The answer {"result","msg","data"} of an API path, or null when there is no such path. */
    String api(String path, Map<String, String> params) {
        p = params;
        msg = "成功";
        JsonObject env = new JsonObject();
        JsonElement data;
        try {
            Object r = call(path);
            if (r == NONE) return null;
            env.addProperty("result", 1);
            data = r instanceof JsonElement ? (JsonElement) r : r == null ? null : new JsonPrimitive(r.toString());
        } catch (Fail f) {
            env.addProperty("result", f.code);
            msg = f.getMessage();
            data = f.data;
        }
        env.addProperty("msg", msg);
        env.add("data", data == null ? JsonNull.INSTANCE : data);
        return env.toString();
    }

    // ---------------------------------------------------------------- helpers

    private String q(String k) {
        String v = p.get(k);
        return v == null || v.trim().isEmpty() || v.equals("null") ? null : v.trim();
    }

    private String need(String k) {
        if (q(k) == null) throw fail("缺少参数" + k);
        return q(k);
    }

    private Object done(String m) {
        msg = m;
        return null;
    }

    private static Fail fail(String m) {
        return new Fail(0, m, null);
    }

    static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? null : o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : o.get(k).toString();
    }

    private static String id(JsonObject o) {
        return s(o, "id");
    }

    private static String str(String v) {
        return v == null ? "" : v;
    }

    private static boolean has(JsonArray a, String v) {
        for (JsonElement e : a) if (e.getAsString().equals(v)) return true;
        return false;
    }

    private static int num(String v, int def) {
        return v != null && v.trim().matches("-?\\d{1,9}") ? Integer.parseInt(v.trim()) : def;
    }

    private static double dbl(String v) {
        return v != null && v.trim().matches("-?\\d+(\\.\\d*)?") ? Double.parseDouble(v.trim()) : 0;
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** An object of key/value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v != null) o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    private static JsonObject copy(JsonObject r, JsonObject from, String... keys) {
        for (String k : keys) if (from.has(k)) r.add(k, from.get(k));
        return r;
    }

    private static JsonArray arr(Iterable<JsonObject> l, Function<JsonObject, JsonElement> f) {
        JsonArray a = new JsonArray();
        for (JsonObject x : l) {
            JsonElement e = f == null ? x : f.apply(x);
            if (e != null) a.add(e);
        }
        return a;
    }

    private List<JsonObject> t(String n) {
        if (!db.containsKey(n)) db.put(n, new ArrayList<JsonObject>());
        return db.get(n);
    }

    private JsonObject add(String n, JsonObject o) {
        int last = seq.containsKey(n) ? seq.get(n) : 0, id = o.has("id") ? num(id(o), 0) : last + 1;
        seq.put(n, Math.max(id, last));
        o.addProperty("id", String.valueOf(id));
        t(n).add(o);
        return o;
    }

    /** The rows of table n whose fields equal the given field/value pairs. */
    private List<JsonObject> where(String n, String... kv) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : t(n)) {
            boolean ok = true;
            for (int i = 0; i < kv.length; i += 2) ok &= kv[i + 1] != null && kv[i + 1].equals(s(o, kv[i]));
            if (ok) r.add(o);
        }
        return r;
    }

    private JsonObject one(String n, String... kv) {
        List<JsonObject> l = where(n, kv);
        return l.isEmpty() ? null : l.get(0);
    }

    private JsonObject get(String n, String id) {
        return one(n, "id", id);
    }

    private Object remove(String n, String id, String m) {
        if (!t(n).remove(get(n, id))) throw fail("内容不存在");
        return done(m);
    }

    /** Copies the given parameters that were sent into o. */
    private void set(JsonObject o, String... keys) {
        for (String k : keys) if (q(k) != null) o.addProperty(k, q(k));
    }

    private static <T> List<T> page(List<T> l, String pageNum, int size) {
        int from = (Math.max(1, num(pageNum, 1)) - 1) * size;
        return new ArrayList<>(l.subList(Math.min(from, l.size()), Math.min(l.size(), from + size)));
    }

    private static List<JsonObject> sort(List<JsonObject> l, ToDoubleFunction<JsonObject> k, boolean desc) {
        l.sort(desc ? Comparator.comparingDouble(k).reversed() : Comparator.comparingDouble(k));
        return l;
    }

    /** The download address of a Qiniu key (seed images are keys too). */
    private String url(String key) {
        return key == null || key.startsWith("http") ? key : seed.get("imageBase").getAsString() + key;
    }

    private static byte[] digest(String alg, byte[] v) {
        try {
            return MessageDigest.getInstance(alg).digest(v);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String v) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest("MD5", v.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    // ---------------------------------------------------------------- users and how they are shown

    private JsonObject user(String id) {
        return get("users", id);
    }

    /** The signed-in user that parameter k names; without one the answer is result 3. */
    private JsonObject me(String k) {
        JsonObject u = user(q(k));
        if (u == null) throw new Fail(3, "请先登录", null);
        return u;
    }

    private JsonObject me() {
        return me("appUserId");
    }

    private static boolean isBc(JsonObject u) {
        return "2".equals(s(u, "type"));
    }

    private JsonObject pub(JsonObject u) {
        return u == null ? null : copy(o("city", s(u, "citycn")), u, PUBLIC);
    }

    /** The user as its owner sees it: with the session token and the chat token (the user id). */
    private JsonObject self(JsonObject u) {
        JsonObject r = pub(u);
        r.addProperty("token", s(u, "token"));
        r.addProperty("rongToken", id(u));
        return r;
    }

    private int collectNum(JsonObject u) {
        return where("collects", "collectType", isBc(u) ? "1" : "2", "collectedId", id(u)).size();
    }

    private int grades(JsonObject u, boolean good) {
        int n = 0;
        for (JsonObject a : where("appraises", "bcuserid", id(u))) if (num(s(a, "grade"), 0) >= 3 == good) n++;
        return n;
    }

    /** The viewer's collect of a user (type 1 BC, 2 CC; source 0) or of an image (type 3; source 1 BC photo, 2 CC show, 3 material). */
    private JsonObject collect(JsonObject viewer, String type, String src, String id) {
        JsonObject c = viewer == null ? null : one("collects", "appUserId", id(viewer), "collectType", type, "collectSource", src, "collectedId", id);
        return c == null ? null : copy(o("appuserId", s(c, "appUserId")), c, "id", "appUserId", "collectType", "collectSource", "collectedId");
    }

    /** A job with its properties; with sel, only the chosen values and the properties that have one. */
    private JsonObject job(String jobId, JsonArray sel) {
        JsonObject j = get("jobs", jobId);
        if (j == null) return null;
        JsonArray props = new JsonArray();
        for (JsonElement pe : j.getAsJsonArray("properties")) {
            JsonObject pr = pe.getAsJsonObject();
            JsonArray vals = new JsonArray();
            for (JsonElement v : pr.getAsJsonArray("values")) {
                if (sel == null || has(sel, id(v.getAsJsonObject()))) vals.add(copy(o("jobPropertyId", id(pr)), v.getAsJsonObject(), "id", "jobPropertyValue"));
            }
            if (sel == null || vals.size() > 0) props.add(copy(o("jobId", jobId, "jobPropertyValueList", vals), pr, "id", "jobProperty", "ismulti"));
        }
        return copy(o("jobPropertyList", props), j, "id", "jobName", "jobImg");
    }

    private JsonObject job(JsonObject u) {
        return job(s(u, "jobId"), u.has("jobValues") ? u.getAsJsonArray("jobValues") : new JsonArray());
    }

    /** A user's BC or CC property record, "collected" holding the viewer's collect id ("0" for none). */
    private JsonObject prop(JsonObject u, JsonObject v) {
        JsonObject c = collect(v, isBc(u) ? "1" : "2", "0", id(u));
        JsonObject r = o("id", id(u), "appUserId", id(u), "collectNum", collectNum(u), "collected", c == null ? "0" : id(c), "appUser", pub(u));
        if (!isBc(u)) return copy(r, u, "realname", "marryDate", "loverNickname");
        copy(r, u, "jobId", "bornYear", "workYear", "serviceDoor", "serviceRemote", "other").add("job", job(u));
        r.addProperty("praiseNum", grades(u, true));
        r.addProperty("badReviewNum", grades(u, false));
        r.addProperty("hasContentNum", where("appraises", "bcuserid", id(u)).size());
        return r;
    }

    /** One row of the home page, the collections and the search results. */
    private JsonObject entry(JsonObject u, JsonObject v) {
        JsonObject e = prop(u, v);
        e.add("bcProperty", isBc(u) ? prop(u, v) : null);
        e.add("collect", collect(v, isBc(u) ? "1" : "2", "0", id(u)));
        return e;
    }

    private JsonObject friend(JsonObject a, JsonObject b) {
        JsonObject f = a == null || b == null || a == b ? null : one("friends", "userid", id(a), "friendUserid", id(b));
        return f != null || a == null || b == null || a == b ? f : one("friends", "userid", id(b), "friendUserid", id(a));
    }

    private JsonObject friends(JsonObject v, JsonObject u) {
        return friend(v, u) == null ? null : o("status", s(friend(v, u), "status"));
    }

    private String authStatus(JsonObject u) {
        JsonObject a = one("auths", "appUserId", id(u));
        return a == null ? "1" : s(a, "authStatus");
    }

    private static double distance(JsonObject u, double lat, double lon) {
        if (s(u, "lat") == null) return 9999;
        double la = Math.toRadians(dbl(s(u, "lat"))), lb = Math.toRadians(lat), dl = Math.toRadians(lon - dbl(s(u, "lon")));
        return 2 * 6371 * Math.asin(Math.sqrt(Math.pow(Math.sin((lb - la) / 2), 2) + Math.cos(la) * Math.cos(lb) * Math.pow(Math.sin(dl / 2), 2)));
    }

    /** Moves money into (or, negative, out of) a user's balance and writes the statement line. */
    private void pay(JsonObject u, double amount, String orderid, String text) {
        u.addProperty("money", money(dbl(s(u, "money")) + amount));
        add("statements", o("userid", id(u), "orderid", orderid, "type", amount >= 0 ? "1" : "2", "money", money(Math.abs(amount)), "dates", now(), "abstracts", text));
    }

    // ---------------------------------------------------------------- API paths

    private Object call(String path) {
        JsonObject u, x;
        List<JsonObject> l;
        switch (path) {
            // start, home, ads
            case "/adv/advList": return arr(where("ads", "place", "home"), null);
            case "/adv/ccAdvList": return o("holdImg", url(s(seed, "ccHoldImg")), "advList", arr(where("ads", "place", "cc"), null));
            case "/adv/loginAdv":
                if ((x = one("ads", "place", "login")) == null) throw fail("暂无广告");
                return x;
            case "/adv/jumpAdv": {
                if ((x = get("ads", need("id"))) == null) throw fail("活动不存在");
                JsonArray users = new JsonArray();
                for (JsonElement e : x.has("bcIds") ? x.getAsJsonArray("bcIds") : new JsonArray()) if (user(e.getAsString()) != null) users.add(pub(user(e.getAsString())));
                return o("bcId", users.size() > 0 ? id(users.get(0).getAsJsonObject()) : null, "appUserList", users, "todayActivity", x);
            }
            case "/firstMaterial/firstMaterialList": return arr(t("materials1"), null);
            case "/index/getCcBcShow": {
                JsonArray bc = new JsonArray(), cc = new JsonArray();
                for (JsonObject y : sort(where("users", "showIndex", "1"), y -> num(s(y, "showOrder"), 99), false)) (isBc(y) ? bc : cc).add(entry(y, null));
                return o("ccShowListImg", url(s(seed, "ccShowListImg")), "bcShowList", bc, "ccShowList", cc);
            }
            case "/appUser/getCcShowList": {
                double lat = dbl(q("nowUserLat")), lon = dbl(q("nowUserLon"));
                String by = str(q("orderType"));
                l = sort(where("users", "type", "1", "openShow", "1"), y -> by.equals("2") ? collectNum(y) : by.equals("3") ? dbl(s(y, "modifiedTime")) : distance(y, lat, lon), !by.equals("1"));
                return arr(page(l, q("pageNum"), num(q("numPerPage"), 8)), y -> copy(o("collectNum", collectNum(y), "distance", String.format("%.1f", distance(y, lat, lon))),
                        y, "id", "nickname", "headImg", "personalSign", "modifiedTime"));
            }
            case "/userPosition/save": set(me(), "lat", "lon"); return null;
            // sign in, register, passwords
            case "/identifyCode/pushIdentifyCode":
                if ("1".equals(q("source")) == (one("users", "mobile", need("mobile")) != null)) throw fail("1".equals(q("source")) ? "该手机号已注册" : "该手机号未注册");
                codes.put(q("mobile"), String.format("%06d", new Random().nextInt(1000000)));
                return done("验证码已发送");
            case "/identifyCode/checkIdentifyCode":
                checkCode();
                verified.add(q("mobile"));
                return done("验证成功");
            case "/appUser/register":
                if (one("users", "mobile", need("mobile")) != null) throw fail("该手机号已注册");
                if (!verified.remove(q("mobile"))) throw fail("请先验证手机号");
                if (!need("type").matches("[12]")) throw fail("请选择注册身份");
                add("users", copy(o("password", need("password"), "nickname", need("nickname"), "referralId", q("referral"), "createTime", now(), "modifiedTime", now(),
                        "jobValues", new JsonArray(), "mobile", q("mobile"), "type", q("type")), NEW_USER, NEW_USER.keySet().toArray(new String[0])));
                return done("注册成功");
            case "/appUser/login":
                if ((u = one("users", "mobile", need("mobile"))) == null || !s(u, "password").equals(q("password"))) throw fail("手机号或密码错误");
                u.addProperty("token", UUID.randomUUID().toString());
                u.addProperty("lastLoginTime", now());
                msg = "登录成功";
                return o("appUser", self(u));
            case "/appUser/forgetPwd":
                if ((u = one("users", "mobile", need("mobile"))) == null) throw fail("该手机号未注册");
                checkCode();
                u.addProperty("password", need("newPwd"));
                return done("密码已重置");
            case "/appUser/updatePwd":
                if (!s(u = me(), "password").equals(q("orginalPwd"))) throw fail("原密码错误");
                u.addProperty("password", need("newPwd"));
                return done("密码修改成功");
            // profile, mine page, certification, upload token
            case "/appUser/setUp":
                set(u = me(), "openShow", "openPush", "openGps");
                for (String k : new String[] {"headImg", "backImg"}) if (q(k) != null) u.addProperty(k, url(q(k)));
                u.addProperty("modifiedTime", now());
                msg = "修改成功";
                return o("appUser", self(u));
            case "/appUser/personalInfo":
                x = user(q("appUserId"));
                if ((u = q("userId") == null ? me() : user(q("userId"))) == null) throw fail("用户不存在");
                return isBc(u) ? o("serviceLanguage", s(u, "serviceLanguage"), "bcProperty", prop(u, x), "friends", friends(x, u)) : o("ccProperty", prop(u, x), "friends", friends(x, u));
            case "/appUser/updatePersonalInfo": return updateInfo(me());
            case "/appUser/getMyInfo":
                if ((u = user(need("userid"))) == null) throw fail("用户不存在");
                return o("appUser", pub(u));
            case "/appUser/clickMy": return mine(me());
            case "/authentication/findAuthentication": return o("authentication", one("auths", "appUserId", id(me())));
            case "/authentication/save":
                if ((x = one("auths", "appUserId", id(me()))) == null) x = add("auths", o("appUserId", id(me())));
                x.addProperty("realname", need("realname"));
                x.addProperty("idNumber", need("idNumber"));
                x.addProperty("authStatus", "1");
                for (String k : new String[] {"idFront", "idBack"}) if (q(k) != null) x.addProperty(k, url(q(k)));
                return done("提交成功，等待审核");
            case "/common/getUptoken": {
                // Qiniu upload tokens are an access key, an HMAC-SHA1 signature and a Base64 put
                // policy joined by colons, and Qiniu checks them by that signature. This stub's
                // token is a random hex string, a colon and the bucket name as sent. upload
                // accepts a token only by finding it in the set issued here, and checks no policy,
                // scope or expiry.
                String token = UUID.randomUUID().toString().replace("-", "") + ":" + str(q("bucketName"));
                tokens.add(token);
                return o("uptoken", token);
            }
            // materials and collections
            case "/firstMaterial/clickFirstMaterial": {
                List<JsonObject> second = where("materials2", "firstMaterialId", need("firstMaterialId"));
                l = new ArrayList<>();
                for (JsonObject m : second) l.addAll(where("materials3", "secondMaterialId", id(m)));
                return o("secondMaterialList", arr(second, null), "thirdMaterialList", thirds(l));
            }
            case "/secondMaterial/getThirdMaterialBySecondMaterial": return o("thirdMaterialList", thirds(where("materials3", "secondMaterialId", need("secondMaterialId"))));
            case "/collect/confirmCollect": {
                String type = need("collectType"), src = q("collectSource") == null ? "0" : q("collectSource"), cid = need("collectedId");
                if (get(type.equals("3") ? table(src) : "users", cid) == null) throw fail("收藏的内容不存在");
                if (collect(u = me(), type, src, cid) == null) add("collects", o("appUserId", id(u), "collectType", type, "collectSource", src, "collectedId", cid));
                msg = "收藏成功";
                return o("collect", collect(u, type, src, cid));
            }
            case "/collect/cancelCollect": return remove("collects", need("id"), "取消收藏成功");
            case "/collect/collectList": {
                JsonObject me = me();
                l = where("collects", "appUserId", id(me), "collectType", need("type"));
                Collections.reverse(l);
                return arr(page(l, q("pageNum"), num(q("pageSize"), 10)), c -> {
                    String src = s(c, "collectSource");
                    JsonObject y = get(s(c, "collectType").equals("3") ? table(src) : "users", s(c, "collectedId"));
                    if (y == null || !s(c, "collectType").equals("3")) return y == null ? null : entry(y, me);
                    return o("pic", s(y, src.equals("1") ? "img" : src.equals("2") ? "showImg" : "materialImg"), "materialPreviewImg", s(y, "materialPreviewImg"),
                            "collect", collect(me, "3", src, id(y)));
                });
            }
            // search and jobs
            case "/job/list": return o("jobList", arr(t("jobs"), j -> copy(new JsonObject(), j, "id", "jobName", "jobImg")));
            case "/job/selectJob":
                if ("0".equals(q("jobId"))) return new JsonArray(); // the first-level group has no properties
                if ((x = job(need("jobId"), null)) == null) throw fail("职业不存在");
                return x.get("jobPropertyList");
            case "/appUser/searchAppUser": return search();
            // BC show: photo sets and stories
            case "/bcShow/getBcShow":
            case "/bcShow/getBcShowByShare": {
                JsonObject v = user(q("appUserId"));
                if ((u = user(target("bcid", "bcId", "userId", "id"))) == null || !isBc(u)) throw fail("婚礼人不存在");
                return o("appUser", pub(u), "authStatus", authStatus(u), "bcProperty", prop(u, v), "job", job(u), "bcShowStoryList", stories("stories", "storyImg", u),
                        "bcShowImgsList", arr(where("photoSets", "appUserId", id(u)), y -> photoSet(y, v)),
                        "personalinfo", o("serviceLanguage", s(u, "serviceLanguage"), "bcProperty", prop(u, v), "friends", friends(v, u)));
            }
            case "/bcShow/getBcShowImgs":
                if ((x = get("photoSets", need("bcShowImgsId"))) == null) throw fail("相册不存在");
                return photoSet(x, user(q("appUserId")));
            case "/bcShow/saveBcShowImgs": return savePhotos(add("photoSets", o("appUserId", id(me()), "createTime", now())));
            case "/bcShow/editBcShowImgs":
                if ((x = one("photoSets", "id", need("bcShowImgsId"), "appUserId", id(me()))) == null) throw fail("相册不存在");
                return savePhotos(x);
            case "/bcShow/deleteImg": return remove("photos", need("id"), "删除成功");
            case "/bcShow/delete":
                t("photos").removeAll(where("photos", "setId", need("bcShowImgsId")));
                return remove("photoSets", q("bcShowImgsId"), "删除成功");
            case "/bcShow/saveOneStory": return saveStory("stories", "storyImg");
            case "/bcShow/deleteMyStory": return remove("stories", need("myStoryId"), "删除成功");
            // CC show and UGC works
            case "/ccShow/find": return o("ccShowList", stories("ccShows", "showImg", me()));
            case "/ccShow/getStoryList": return stories("ccShows", "showImg", me());
            case "/ccShow/saveOneStory": return saveStory("ccShows", "showImg");
            case "/ccShow/save":
                u = me();
                for (String k : need("keys").split(",")) add("ccShows", o("appUserId", id(u), "showImg", url(k.trim()), "description", "", "uplodaTime", now()));
                return done("保存成功");
            case "/ccShow/delete": return remove("ccShows", need("id"), "删除成功");
            case "/ccShow/getUgc":
            case "/ccShow/getUgcByCCShare": return ugc();
            // chat friends and blacklist
            case "/rongCloud/findUserForAdd":
                l = new ArrayList<>();
                u = me();
                for (JsonObject y : t("users")) if (q("condition") != null && y != u && friend(u, y) == null && (str(s(y, "nickname")).contains(q("condition")) || q("condition").equals(s(y, "mobile")))) l.add(y);
                return arr(page(l, q("pageNum"), 10), this::pub);
            case "/rongCloud/addFriends":
                if ((x = user(need("friendUserid"))) == null || x == me()) throw fail("用户不存在");
                if (one("blacks", "userid", id(x), "blackUserid", id(me())) != null || one("blacks", "userid", id(me()), "blackUserid", id(x)) != null) throw fail("黑名单中的用户不能加为好友");
                if ((u = friend(me(), x)) != null && "1".equals(s(u, "status"))) throw fail("你们已经是好友了");
                if (u == null) add("friends", o("userid", id(me()), "friendUserid", id(x), "status", "0"));
                else if (id(x).equals(s(u, "userid"))) u.addProperty("status", "1");
                return done(u == null || s(u, "status").equals("0") ? "好友请求已发送，等待验证" : "已添加好友");
            case "/rongCloud/reRequest": return o("friendsList", arr(where("friends", "friendUserid", id(me()), "status", "0"), y -> pub(user(s(y, "userid")))));
            case "/rongCloud/friendsList": {
                String me = id(me());
                return o("friendsList", arr(where("friends", "status", "1"), y -> pub(user(me.equals(s(y, "userid")) ? s(y, "friendUserid") : me.equals(s(y, "friendUserid")) ? s(y, "userid") : null))),
                        "newFriendsCount", where("friends", "friendUserid", me, "status", "0").size());
            }
            case "/rongCloud/delFriend":
                if (!t("friends").remove(friend(me(), user(need("friendUserid"))))) throw fail("你们还不是好友");
                return done("删除好友成功");
            case "/rongCloud/blackList": return arr(where("blacks", "userid", id(me())), y -> pub(user(s(y, "blackUserid"))));
            case "/rongCloud/addBlack":
                if (user(need("blackUserid")) == null || user(q("blackUserid")) == me()) throw fail("用户不存在");
                if (one("blacks", "userid", id(me()), "blackUserid", q("blackUserid")) == null) add("blacks", o("userid", id(me()), "blackUserid", q("blackUserid")));
                io.rong.imlib.RongIMClient.setInBlacklist(id(me()), q("blackUserid"), true);
                return done("已加入黑名单");
            case "/rongCloud/delBlack":
                t("blacks").removeAll(where("blacks", "userid", id(me()), "blackUserid", need("blackUserid")));
                io.rong.imlib.RongIMClient.setInBlacklist(id(me()), q("blackUserid"), false);
                return done("已移出黑名单");
            // wallet
            case "/appUser/myCurCash":
                l = where("cash", "appUserId", id(u = me("userid")));
                return o("money", money(dbl(s(u, "money"))), "status", l.isEmpty() ? "0" : s(l.get(l.size() - 1), "status"),
                        "lockeds", dbl(s(u, "lockUntil")) > System.currentTimeMillis() ? new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date((long) dbl(s(u, "lockUntil")))) : "");
            case "/appUser/selMyalipayorPwd":
                u = me("userid");
                return o("paypwd", str(s(u, "paypwd")), "names", str(s(u, "names")), "alipay", str(s(u, "alipay")));
            case "/appUser/setMyalipayorPwd":
                if (q("paypwd") != null) me("userid").addProperty("paypwd", md5(q("paypwd")));
                set(me("userid"), "names", "alipay");
                return done("设置成功");
            case "/appUser/auditMyalipayorPwd": {
                if (dbl(s(u = me("userid"), "lockUntil")) > System.currentTimeMillis()) throw new Fail(0, "支付密码已锁定，2小时后解锁", o("num", "5"));
                int n = md5(str(q("paypwd"))).equals(s(u, "paypwd")) ? 0 : num(s(u, "payFails"), 0) + 1;
                u.addProperty("payFails", String.valueOf(n % 5));
                if (n >= 5) u.addProperty("lockUntil", String.valueOf(System.currentTimeMillis() + 2 * 3600 * 1000L));
                if (n > 0) throw new Fail(0, "支付密码错误", o("num", String.valueOf(n)));
                return o("num", "0");
            }
            case "/appUser/myApplyCash": {
                double m = dbl(need("money"));
                if (m <= 0 || m > dbl(s(u = me("app_user_id"), "money"))) throw fail("提现金额超过您的余额");
                if (one("cash", "appUserId", id(u), "status", "1") != null) throw fail("已有提现申请在处理中");
                add("cash", o("appUserId", id(u), "money", money(m), "status", "1", "dates", now(), "alipay", s(u, "alipay")));
                pay(u, -m, null, "提现申请");
                return done("提现申请已提交");
            }
            case "/appUser/myPaymentDetailList":
                Collections.reverse(l = where("statements", "userid", id(me("userid"))));
                return arr(l, null);
            // orders and pay
            case "/orders/orderSave":
                if ((x = user(need("bcuserid"))) == null || !isBc(x) || x == me()) throw fail("婚礼人不存在");
                add("orders", o("ccuserid", id(me()), "bcuserid", id(x), "servicedate", need("servicedate"), "servicetime", need("servicetime"), "address", str(q("address")),
                        "money", "", "memo", "", "status", "1", "createTime", now()));
                msg = "预约成功，等待婚礼人确认";
                return pub(x);
            case "/orders/editOrderByBC": return editOrder(order("bcuserid", me(), "1"), false);
            case "/orders/insertOrderService":
                x = order("bcuserid", user(s(get("orders", need("orderid")), "bcuserid")), "1");
                return new JsonPrimitive(num(id(add("services", o("orderid", id(x), "content", need("content"), "remark", str(q("remark")), "number", num(q("number"), 1)))), 0));
            case "/orders/deleteOrderService": return remove("services", need("id"), "删除成功");
            case "/orders/saveEditOrderByBC":
                x = order("bcuserid", user(s(get("orders", need("orderid")), "bcuserid")), "1");
                if (dbl(need("money")) < 0.01) throw fail("请输入总金额");
                x.addProperty("money", money(dbl(q("money"))));
                x.addProperty("memo", str(q("remark")));
                x.addProperty("status", "2");
                return done("订单已确认，等待新人付款");
            case "/orders/paymentDetail": return o("orderres", editOrder(order("ccuserid", u = me(), null), true), "cashmap", o("money", money(dbl(s(u, "money")))));
            case "/orders/fullPayOrderBycc": {
                double m = dbl(s(x = order("ccuserid", u = me(), "2"), "money"));
                if (dbl(need("money")) + 0.005 < m || dbl(s(u, "money")) + 0.005 < m) throw fail("余额不足");
                pay(u, -m, id(x), "支付订单");
                x.addProperty("status", "3");
                return done("支付成功");
            }
            case "/securityAlipay/aliSecurePay": {
                p.put("orderid", need("orderNo"));
                String info = "partner=\"stub\"&out_trade_no=\"" + id(order("ccuserid", me(), "2")) + "\"&subject=\"" + str(q("productName")) + "\"&total_fee=\""
                        + money(dbl(need("money"))) + "\"&notify_url=\"http://api.weddingsvc.example/securityAlipay/notify\"";
                // Alipay's MD5 signature hashes the parameter string together with the merchant's
                // secret key. This stub signs with the MD5 of the info string alone, and sends the
                // literal "stub" as the partner.
                return info + "&sign=\"" + md5(info) + "\"&sign_type=\"MD5\"";
            }
            default: return NONE;
        }
    }

    private void checkCode() {
        if (!str(codes.get(need("mobile"))).equals(q("identifyCode"))) throw fail("验证码错误");
        codes.remove(q("mobile"));
    }

    /** The last SMS code sent to a mobile: what the phone would receive. */
    synchronized String code(String mobile) {
        return codes.get(mobile);
    }

    private String target(String... keys) {
        for (String k : keys) if (q(k) != null) return q(k);
        return q("appUserId");
    }

    private static String table(String src) {
        return "1".equals(src) ? "photos" : "2".equals(src) ? "ccShows" : "materials3";
    }

    private JsonObject updateInfo(JsonObject u) {
        set(u, "nickname", "gender", "personalSign", "cityId");
        if (seed.getAsJsonObject("cities").has(str(q("cityId")))) u.addProperty("citycn", s(seed.getAsJsonObject("cities"), q("cityId")));
        if (isBc(u)) {
            if (q("jobId") != null && !q("jobId").equals(s(u, "jobId"))) u.add("jobValues", new JsonArray());
            set(u, "jobId", "workYear", "bornYear", "serviceLanguage", "serviceDoor", "serviceRemote", "other");
            if (q("jobPropertyAndValues") != null) u.add("jobValues", valueIds(q("jobPropertyAndValues"), null));
        } else {
            for (String k : new String[] {"realname", "loverNickname", "marryDate"}) if (p.containsKey(k)) u.addProperty(k, p.get(k).trim());
        }
        u.addProperty("modifiedTime", now());
        msg = "已保存";
        return o("appUser", self(u));
    }

    /** The value ids in jobPropertyAndValues ([{propertyId, valuesIds:[{valuesId}]}]), all of them or those of one property. */
    private static JsonArray valueIds(String json, JsonElement property) {
        JsonArray r = new JsonArray();
        for (JsonElement pe : property != null ? Collections.singletonList(property) : JsonParser.parseString(json).getAsJsonArray())
            for (JsonElement v : pe.getAsJsonObject().getAsJsonArray("valuesIds")) r.add(s(v.getAsJsonObject(), "valuesId"));
        return r;
    }

    private JsonObject mine(JsonObject u) {
        int[] n = new int[10];
        for (JsonObject ord : t("orders")) if (id(u).equals(s(ord, "ccuserid")) || id(u).equals(s(ord, "bcuserid"))) n[num(s(ord, "status"), 9)]++;
        return o("waitConfirmNum", n[1], "waitPayNum", n[2], "waitServiceNum", n[3], "waitCommentNum", n[4], "shouhouNum", n[6], "loverNickname", s(u, "loverNickname"),
                "authStatus", num(authStatus(u), 1), "bcNum", where("collects", "appUserId", id(u), "collectType", "1").size(),
                "ccNum", where("collects", "appUserId", id(u), "collectType", "2").size(), "picNum", where("collects", "appUserId", id(u), "collectType", "3").size());
    }

    /** Third-level materials sorted by "sort" (favCount or uploadTime), 12 a page, with the viewer's collects. */
    private JsonArray thirds(List<JsonObject> l) {
        JsonObject v = user(q("appUserId"));
        boolean byFav = !"uploadTime".equals(q("sort"));
        return arr(page(sort(l, m -> byFav ? favCount(m) : dbl(s(m, "uploadTime")), true), q("pageNum"), 12), m -> {
            JsonObject r = m.deepCopy();
            r.addProperty("favCount", String.valueOf(favCount(m)));
            r.add("collect", collect(v, "3", "3", id(m)));
            r.add("secondMaterial", get("materials2", s(m, "secondMaterialId")));
            return r;
        });
    }

    private int favCount(JsonObject m) {
        return num(s(m, "fav"), 0) + where("collects", "collectType", "3", "collectSource", "3", "collectedId", id(m)).size();
    }

    private JsonObject search() {
        JsonObject v = user(q("appUserId"));
        double lat = dbl(q("lat")), lon = dbl(q("lon"));
        int year = Calendar.getInstance().get(Calendar.YEAR);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject u : where("users", "openShow", "1")) {
            boolean ok = q("nickname") == null || str(s(u, "nickname")).contains(q("nickname"));
            // jobId 0 is the first-level group, every job
            for (String k : new String[] {"cityId", "jobId", "gender", "serviceDoor", "serviceRemote"}) ok &= q(k) == null || q(k).equals(s(u, k)) || k.equals("jobId") && q(k).equals("0");
            ok &= q("serviceLanguage") == null || str(s(u, "serviceLanguage")).contains(q("serviceLanguage"));
            ok &= within(year - num(s(u, "bornYear"), -999), "ageStart", "ageEnd") && within(year - num(s(u, "workYear"), -999), "workTimeStart", "workTimeEnd");
            for (JsonElement pe : q("jobPropertyAndValues") == null ? new JsonArray() : JsonParser.parseString(q("jobPropertyAndValues")).getAsJsonArray()) {
                boolean any = false;
                for (JsonElement id : valueIds(null, pe)) any |= u.has("jobValues") && has(u.getAsJsonArray("jobValues"), id.getAsString());
                ok &= any;
            }
            if (ok) l.add(u);
        }
        String by = str(q("sort"));
        if (by.equals("4")) Collections.shuffle(l, new Random(7));
        else sort(l, u -> by.equals("1") ? collectNum(u) : by.equals("2") ? grades(u, true) : distance(u, lat, lon), !"1".equals(q("sequence")));
        return o("userList", arr(page(l, q("pageNum"), 10), u -> {
            JsonObject r = prop(u, v);
            r.addProperty("distance", String.format("%.1f", distance(u, lat, lon)));
            return r;
        }));
    }

    private boolean within(int value, String from, String to) {
        return (q(from) == null || value >= num(q(from), 0)) && (q(to) == null || value <= num(q(to), 999));
    }

    private JsonObject photoSet(JsonObject set, JsonObject v) {
        JsonObject cover = one("photos", "setId", id(set), "cover", "1");
        return copy(o("bcShowImg", cover == null ? null : copy(new JsonObject(), cover, "id", "img"), "bcShowImgList", arr(where("photos", "setId", id(set), "cover", "0"),
                ph -> copy(o("collect", collect(v, "3", "1", id(ph))), ph, "id", "img"))), set, "id", "name", "imgsDescription");
    }

    /** imgs/ids pair new keys with the photos they replace (an unknown id adds a photo); coverImg replaces the cover. */
    private Object savePhotos(JsonObject set) {
        set.addProperty("name", str(q("name")));
        String[] keys = q("imgs") == null ? new String[0] : q("imgs").split(","), ids = str(q("ids")).split(",");
        for (int i = 0; i < keys.length; i++) {
            JsonObject ph = i < ids.length ? one("photos", "id", ids[i].trim(), "setId", id(set)) : null;
            (ph == null ? add("photos", o("setId", id(set), "cover", "0")) : ph).addProperty("img", url(keys[i].trim()));
        }
        if (q("coverImg") != null) {
            t("photos").removeAll(where("photos", "setId", id(set), "cover", "1"));
            add("photos", o("setId", id(set), "cover", "1", "img", url(q("coverImg"))));
        }
        return done("保存成功");
    }

    private JsonArray stories(String table, String img, JsonObject u) {
        return arr(where(table, "appUserId", id(u)), x -> copy(new JsonObject(), x, "id", img, "description"));
    }

    /** Adds a story (at most 8) or, with storyId, changes its image and text; answers the user's stories. */
    private JsonArray saveStory(String table, String img) {
        JsonObject u = me(), st = q("storyId") == null ? null : one(table, "id", q("storyId"), "appUserId", id(u));
        if (st == null && (q("storyId") != null || where(table, "appUserId", id(u)).size() >= 8)) throw fail(q("storyId") != null ? "故事不存在" : "最多8个故事");
        if (st == null) st = add(table, o("appUserId", id(u), "uplodaTime", now()));
        if (q("img") != null) st.addProperty(img, url(q("img")));
        st.addProperty("description", str(q("description")));
        msg = "保存成功";
        return stories(table, img, u);
    }

    private JsonObject ugc() {
        JsonObject v = user(q("appUserId")), u = user(target("ccid", "ccId", "userId", "id"));
        if (u == null) throw fail("用户不存在");
        JsonArray orders = new JsonArray();
        for (JsonObject ord : where("orders", "ccuserid", id(u))) {
            List<JsonObject> ap = where("appraises", "orderid", id(ord));
            JsonObject bc = user(s(ord, "bcuserid"));
            if (!ap.isEmpty()) orders.add(o("orderid", num(id(ord), 0), "bcuserid", num(id(bc), 0), "headImg", s(bc, "headImg"), "openShow", s(bc, "openShow"), "bcRealName", s(bc, "nickname"),
                    "bcJobName", s(job(bc), "jobName"), "orderAppraises", arr(ap, a -> o("content", s(a, "content"), "grade", num(s(a, "grade"), 0),
                            "datesStr", new SimpleDateFormat("yyyy-MM-dd").format(new Date((long) dbl(s(a, "dates"))))))));
        }
        return o("appUser", pub(u), "loverNickname", s(u, "loverNickname"), "orders", orders, "ccShowList", arr(where("ccShows", "appUserId", id(u)),
                x -> copy(o("user", s(u, "nickname"), "collect", collect(v, "3", "2", id(x))), x, "id", "appUserId", "showImg", "description", "uplodaTime")));
    }

    /** The order "orderid" on the user's side (ccuserid or bcuserid), in the given status if one is given. */
    private JsonObject order(String side, JsonObject u, String status) {
        JsonObject ord = u == null ? null : one("orders", "id", need("orderid"), side, id(u));
        if (ord == null) throw fail("订单不存在");
        if (status != null && !status.equals(s(ord, "status"))) throw fail("订单状态已改变");
        return ord;
    }

    /** An order as its edit (BC) or pay (CC) screen shows it: "order" carries the other side's name and head image. */
    private JsonObject editOrder(JsonObject ord, boolean ccView) {
        JsonObject bc = user(s(ord, "bcuserid")), other = ccView ? bc : user(s(ord, "ccuserid"));
        JsonArray appraise = new JsonArray(), refuse = new JsonArray();
        for (JsonObject a : where("appraises", "orderid", id(ord))) appraise.add(s(a, "content"));
        if (s(ord, "refundReply") != null) refuse.add(s(ord, "refundReply"));
        return o("order", copy(o("nickname", s(other, "nickname"), "head_img", s(other, "headImg")), ord, "id", "servicedate", "servicetime", "address", "money", "memo", "status"),
                "orderAppraise", appraise, "orderRefuse", refuse, "orderService", arr(where("services", "orderid", id(ord)), null), "refund", str(s(ord, "refundReason")),
                "user", o("mobile", s(bc, "mobile"), "nickname", s(bc, "nickname"), "bcproperty", job(bc) == null ? s(bc, "nickname") : s(job(bc), "jobName")));
    }

    // ---------------------------------------------------------------- Qiniu: form upload and stored images

    /** A form upload (fields key and token, the file's bytes): {HTTP status, JSON body}. Tokens are those getUptoken issued. */
    Object[] upload(Map<String, String> form, byte[] file) {
        if (!tokens.contains(form.get("token"))) return new Object[] {401, o("error", "bad token").toString()};
        if (file == null) return new Object[] {400, o("error", "file is empty").toString()};
        String key = form.containsKey("key") ? form.get("key") : etag(file);
        files.put(key, file);
        return new Object[] {200, o("key", key, "hash", etag(file)).toString()};
    }

    /** Qiniu's hash: 0x16 and the SHA-1 of data up to 4 MB, else 0x96 and the SHA-1 of its 4 MB blocks' SHA-1s; URL-safe Base64. */
    static String etag(byte[] data) {
        int block = 4 << 20;
        byte[] sha = digest("SHA-1", data), r = new byte[21];
        if (data.length > block) {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (int i = 0; i < data.length; i += block) all.write(digest("SHA-1", Arrays.copyOfRange(data, i, Math.min(data.length, i + block))), 0, 20);
            sha = digest("SHA-1", all.toByteArray());
        }
        r[0] = (byte) (data.length > block ? 0x96 : 0x16);
        System.arraycopy(sha, 0, r, 1, 20);
        return Base64.getUrlEncoder().encodeToString(r);
    }

    /** A stored image by key (a missing "_small" copy falls back to the original); a seed key gets a plain one-colour placeholder. */
    byte[] image(String key) throws Exception {
        byte[] b = files.containsKey(key) ? files.get(key) : files.get(key.replaceFirst("_small$", ""));
        // Qiniu answers a key it does not hold with HTTP 404. Here a missing key gives null,
        // except a seed/ key, which gets a generated 160 by 160 one-colour PNG. That PNG is stored
        // under the key, so later requests return the same bytes.
        if (b == null && key.startsWith("seed/")) {
            BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
            int rgb = java.awt.Color.HSBtoRGB((key.replace("_small", "").hashCode() & 0xff) / 255f, 0.45f, 0.85f);
            for (int i = 0; i < 160 * 160; i++) img.setRGB(i % 160, i / 160, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            files.put(key, b = out.toByteArray());
        }
        return b;
    }

    // ---------------------------------------------------------------- web pages: protocols, H5, orders

    private static String esc(String v) {
        return str(v).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    private static String a(String href, String text) {
        return "<a href=\"" + esc(href) + "\">" + esc(text) + "</a> ";
    }

    private static String form(String action, String fields, String button, String... hidden) {
        StringBuilder sb = new StringBuilder("<form method=\"post\" action=\"/orders/" + action + "\">");
        for (int i = 0; i < hidden.length; i += 2) sb.append("<input type=\"hidden\" name=\"").append(hidden[i]).append("\" value=\"").append(esc(hidden[i + 1])).append("\">");
        return sb.append(fields).append("<button>").append(esc(button)).append("</button></form>").toString();
    }

    /** The HTML page of a path, or null when it is no page. */
    String page(String path, Map<String, String> params) {
        p = params;
        StringBuilder sb = new StringBuilder();
        JsonArray text = seed.getAsJsonObject("pages").getAsJsonArray(path);
        if (text != null) {
            for (int i = 1; i < text.size(); i++) sb.append("<p>").append(esc(text.get(i).getAsString())).append("</p>");
            return html(text.get(0).getAsString(), sb.toString());
        }
        if (path.equals("/H5/job")) {
            for (JsonObject j : t("jobs")) {
                sb.append("<h4>").append(esc(s(j, "jobName"))).append("</h4>");
                for (JsonElement pr : j.getAsJsonArray("properties")) {
                    sb.append("<p>").append(esc(s(pr.getAsJsonObject(), "jobProperty"))).append("：");
                    for (JsonElement v : pr.getAsJsonObject().getAsJsonArray("values")) sb.append(esc(s(v.getAsJsonObject(), "jobPropertyValue"))).append(" ");
                }
            }
            return html("职业介绍", sb.toString());
        }
        JsonObject ad = path.equals("/H5/activity") ? get("ads", q("id")) : null;
        if (ad != null) return html(s(ad, "activityName"), "<img src=\"" + esc(s(ad, "activityImg")) + "\" width=\"100%\">");
        String name = path.replaceFirst("^/orders/", "");
        if (!name.matches("jumporderinfoList|orderRefundList(Bybc)?|orderDetail|commentPage|refundPage|refundDetail|refuseOrder|confirmService|saveComment|applyRefund|handleRefund")) return null;
        JsonObject u = user(q("userid"));
        try {
            if (u == null) throw fail("请先登录");
            return orderPage(name, u, isBc(u), id(u));
        } catch (Fail f) {
            return html(f.getMessage(), "");
        }
    }

    /** Order pages: their links are in the app's "type:" scheme; their forms post the changes that the app leaves to the page. */
    private String orderPage(String name, JsonObject u, boolean bc, String uid) {
        String list = "/orders/jumporderinfoList?usertype=" + (bc ? "bc" : "cc") + "&orderstatus=0&userid=" + uid;
        StringBuilder sb = new StringBuilder();
        if (name.matches("jump.*|orderRefund.*")) {
            boolean refunds = name.startsWith("orderRefund");
            for (int i = 0; !bc && !refunds && i <= 4; i++) sb.append(a("type:ccddlb" + list.replace("=0", "=" + i), i == 0 ? "全部" : STATUS[i]));
            List<JsonObject> l = where("orders", bc ? "bcuserid" : "ccuserid", uid);
            Collections.reverse(l);
            for (JsonObject ord : l) {
                if (refunds ? ord.has("refundReason") : num(q("orderstatus"), 0) == 0 || q("orderstatus").equals(s(ord, "status"))) sb.append(orderRow(ord, u, refunds ? 1 : 0));
            }
            return html(refunds ? "售后服务" : "我的订单", sb.toString());
        }
        JsonObject ord = order(bc ? "bcuserid" : "ccuserid", u, null), other = user(s(ord, bc ? "ccuserid" : "bcuserid"));
        String oid = id(ord), q = "?orderid=" + oid + "&userid=" + uid;
        String[] hidden = {"orderid", oid, "userid", uid};
        switch (bc + name + s(ord, "status")) {
            case "truerefuseOrder1":
                ord.addProperty("status", "0");
                return html("已拒绝订单", a("type:bcddjj" + q, "返回"));
            case "falseconfirmService3":
                ord.addProperty("status", "4");
                pay(other, dbl(s(ord, "money")), oid, "订单收入");
                return html("服务已确认", a("type:ccpj/orders/commentPage" + q, "去评价") + a("type:ccqdfw", "待评价订单"));
            case "falsesaveComment4":
                add("appraises", o("orderid", oid, "ccuserid", uid, "bcuserid", id(other), "grade", String.valueOf(Math.max(1, Math.min(5, num(q("grade"), 5)))),
                        "content", str(q("content")), "dates", now()));
                ord.addProperty("status", "5");
                return html("评价成功", a("type:ccddlb" + list, "我的订单"));
            case "falseapplyRefund3":
                ord.addProperty("status", "6");
                ord.addProperty("refundReason", q("reason") == null ? "申请退款" : q("reason"));
                return html("退款申请已提交", a("type:cctklb/orders/orderRefundList?userid=" + uid, "退款列表"));
            case "truehandleRefund6":
                ord.addProperty("status", "1".equals(q("agree")) ? "7" : "3");
                ord.addProperty("refundReply", "1".equals(q("agree")) ? "同意退款" : "拒绝退款");
                if ("1".equals(q("agree"))) pay(other, dbl(s(ord, "money")), oid, "订单退款");
                return html(s(ord, "refundReply"), a("type:bctklb", "返回"));
            case "falsecommentPage4":
                sb.append(form("saveComment", "<select name=\"grade\"><option>5</option><option>4</option><option>3</option><option>2</option><option>1</option></select>"
                        + "<textarea name=\"content\"></textarea>", "提交评价", hidden));
                break;
            case "falserefundPage3":
                sb.append(form("applyRefund", "<textarea name=\"reason\"></textarea>", "申请退款", hidden));
                break;
            case "truerefundDetail6":
                sb.append(form("handleRefund", "<input type=\"hidden\" name=\"agree\" value=\"1\">", "同意退款", hidden)).append(form("handleRefund", "", "拒绝退款", hidden));
                break;
            case "trueorderDetail1":
                sb.append(form("refuseOrder", "", "拒绝订单", hidden));
                break;
            case "falseorderDetail3":
                sb.append(form("confirmService", "", "确定服务", hidden));
                break;
            default:
                if (!name.matches("orderDetail|commentPage|refundPage|refundDetail")) throw fail("订单状态已改变");
        }
        StringBuilder d = new StringBuilder(orderRow(ord, u, name.equals("orderDetail") ? 2 : 3)).append("<p>电话：").append(esc(s(other, "mobile"))).append("</p>");
        for (JsonObject sv : where("services", "orderid", oid)) d.append("<p>").append(esc(s(sv, "content") + " ×" + s(sv, "number") + " " + s(sv, "remark"))).append("</p>");
        for (JsonObject ap : where("appraises", "orderid", oid)) d.append("<p>评价：").append(esc(s(ap, "grade") + "星 " + s(ap, "content"))).append("</p>");
        if (ord.has("refundReason")) d.append("<p>退款：").append(esc(s(ord, "refundReason") + " " + str(s(ord, "refundReply")))).append("</p>");
        d.append(sb).append(a("type:fwxy", "服务合同")).append(name.equals("orderDetail") && !bc ? a("type:ccscdd", "订单列表") : "");
        if (name.equals("refundDetail")) d.append(a(bc ? "type:bctklb" : "/orders/orderRefundList?userid=" + uid, "返回"));
        return html(name.equals("commentPage") ? "订单评价" : name.equals("refundPage") ? "申请退款" : "订单详情", d.toString());
    }

    /** One order with the links its state allows: mode 0 in a list, 1 in a refund list, 2 on its detail page, 3 none. */
    private String orderRow(JsonObject ord, JsonObject u, int mode) {
        boolean bc = isBc(u);
        String oid = id(ord), q = "?orderid=" + oid + "&userid=" + id(u);
        JsonObject other = user(s(ord, bc ? "ccuserid" : "bcuserid"));
        int st = num(s(ord, "status"), 0);
        StringBuilder sb = new StringBuilder("<div><p>订单" + oid + " · " + esc(s(other, "nickname")) + " · " + STATUS[Math.min(st, 7)] + "</p><p>"
                + esc(s(ord, "servicedate") + " " + s(ord, "servicetime") + " · " + s(ord, "address") + (str(s(ord, "money")).isEmpty() ? "" : " · ￥" + s(ord, "money"))) + "</p>");
        if (mode == 1) sb.append(a((bc ? "type:bctkxq" : "type:cctkxq") + "/orders/refundDetail" + q, "售后详情"));
        else if (mode < 3 && bc) {
            if (mode == 0) sb.append(a("type:bcxq:" + id(other) + ":/orders/orderDetail" + q, "订单详情"));
            if (st == 1) sb.append(a("type:bcjsdd&orderid&" + oid + "&userid&" + id(u), "接受订单"));
            if (st == 5) sb.append(a((mode == 0 ? "type:bcpjfk" : "type:bcfk") + "/orders/orderDetail" + q, "评价反馈"));
        } else if (mode < 3) {
            if (mode == 0) sb.append(a("type:ccxq:" + id(other) + ":/orders/orderDetail" + q, "订单详情"));
            sb.append(a("type:ccsj" + id(other), "联系商家"));
            sb.append(st == 2 ? a("type:cczf/orders/paymentDetail" + q, "付款") : st == 3 ? a("type:cctk/orders/refundPage" + q, "申请退款") : st == 4 ? a("type:ccpj/orders/commentPage" + q, "评价") : "");
        }
        return sb.append("</div>").toString();
    }
}
