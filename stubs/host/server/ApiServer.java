// Stands in for the app's own server (hosts app.example and api.example): answers the app's
// /public/appapi/?service=User.<method> calls, its pictures and its /appcmf web pages from State.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static server.State.*;

public class ApiServer {
    private static final Gson G = new Gson();
    private final HttpServer http;
    private final State st;
    private final Random rnd = new Random();
    private Map<String, String> q;
    private byte[] file;

    public ApiServer(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this::handle);
        st = new State(base());
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String lastCode(String mobile) {
        return st.codes.get(mobile);
    }

    /** Unicom's carrier billing for the Unicom VIP order can't be had: like every billing stand-in, unpaid. */
    protected boolean unicomBilled(String mobile) {
        return false;
    }

    public static void main(String[] args) {
        ApiServer s = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8787);
        s.start();
        System.out.println("server at " + s.base());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), ct = ex.getRequestHeaders().getFirst("Content-Type");
        String type = "application/json; charset=utf-8";
        q = form(ex.getRequestURI().getRawQuery());
        file = null;
        byte[] in = ex.getRequestBody().readAllBytes(), out = null;
        int code = 200;
        try {
            if (ct != null && ct.startsWith("multipart/")) multipart(in, ct.substring(ct.indexOf("boundary=") + 9));
            if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) q.putAll(form(new String(in, UTF_8)));
            if (path.startsWith("/pics/")) {
                out = st.uploads.containsKey(path.substring(6)) ? st.uploads.get(path.substring(6)) : read("/server" + path);
                type = "image/png";
            } else if (path.endsWith("/appcmf/index.php")) {
                out = page().getBytes(UTF_8);
                type = "text/html; charset=utf-8";
            } else if (path.startsWith("/public/appapi")) {
                out = call(p("service").replaceFirst("^User\\.", "")).toString().getBytes(UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = e.toString().getBytes(UTF_8);
            code = 500;
        }
        if (out == null) {
            out = "not found".getBytes(UTF_8);
            code = 404;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null) for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            if (!kv.isEmpty()) m.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), UTF_8),
                    e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), UTF_8));
        }
        return m;
    }

    private void multipart(byte[] in, String boundary) {
        for (String part : new String(in, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (h < 0 || !m.find()) continue;
            String val = part.substring(h + 4, part.length() - 2);
            if (part.substring(0, h).contains("filename=")) file = val.getBytes(ISO_8859_1);
            else q.put(m.group(1), new String(val.getBytes(ISO_8859_1), UTF_8));
        }
    }

    private String p(String k) {
        return q.getOrDefault(k, "");
    }

    private int i(String k) {
        return Integer.parseInt(q.getOrDefault(k, "0"));
    }

    private static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], G.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonObject data(Object d) {
        return o("ret", 200, "data", d);
    }

    private static JsonObject ok(Object info) {
        return data(o("code", 0, "msg", "", "info", info));
    }

    private static JsonObject no(String msg) {
        return data(o("code", 1, "msg", msg, "info", msg));
    }

    private JsonArray users(Predicate<JsonObject> f) {
        return arr(st.all("users").filter(f).map(x -> st.bean(x, false)));
    }

    private JsonElement call(String m) {
        JsonObject u = st.user(p("uid")), me = st.me(p("token"), p("uid")), t;
        int uid = u == null ? 0 : n(u, "id"), left = u == null || !u.has("chestAt") ? 0
                : (int) (u.get("chestAt").getAsLong() - System.currentTimeMillis() / 1000);
        String mobile = p("mobile");
        switch (m) {
            case "getMessageCode":
                st.codes.put(mobile, String.valueOf(100000 + rnd.nextInt(900000)));
                return ok("");
            case "userLogin":
                if (!p("code").equals(st.codes.get(mobile))) return no("验证码错误");
                st.codes.remove(mobile);
                t = st.find("users", "mobile", mobile);
                return ok(st.bean(t == null ? st.newUser(mobile) : t, true));
            case "getMyUserInfo":
                return me == null ? no("请重新登录") : ok(st.bean(me, true));
            case "saveUserInfo":
                if (me == null) return no("请重新登录");
                me.addProperty("user_nicename", p("nicename"));
                me.addProperty("signature", p("signature"));
                return ok(st.bean(me, true));
            case "getUserHome":
                t = st.user(p("touid"));
                return t == null ? no("用户不存在") : ok(st.bean(t, false));
            case "getMaster":
                return ok(arr(st.all("users").map(x -> st.bean(x, false))
                        .sorted((a, b) -> n(b, "fansnum") - n(a, "fansnum"))));
            case "getAttentionList":
                return ok(users(x -> has(arr(u, "following"), n(x, "id"))));
            case "getFansList":
                return ok(users(x -> has(arr(x, "following"), uid)));
            case "searchUser":
                return ok(p("key").isEmpty() ? new JsonArray()
                        : users(x -> s(x, "user_nicename").contains(p("key")) || s(x, "id").equals(p("key"))));
            case "getDedicateList":
                return ok(arr(st.all("gifts").filter(g -> n(g, "touid") == uid)
                        .collect(Collectors.groupingBy(g -> s(g, "uid"), Collectors.summingInt(g -> n(g, "total"))))
                        .entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).map(e -> {
                            JsonObject b = st.bean(st.user(e.getKey()), false);
                            b.addProperty("total", String.valueOf(e.getValue()));
                            return b;
                        })));
            case "getBlackList":
                return me == null ? no("请重新登录") : ok(users(x -> has(arr(me, "blocked"), n(x, "id"))));
            case "delBlack":
                if (me == null) return no("请重新登录");
                arr(me, "blocked").remove(G.toJsonTree(i("touid")));
                return ok("1");
            case "getWithdraw":
                if (me == null) return no("请重新登录");
                if (n(me, "votes") <= 0) return no("没有可提现的收益");
                t = o("money", String.valueOf(n(me, "votes") / 10));
                me.addProperty("votes", "0");
                return ok(t);
            case "startLive":
                if (me == null) return no("请重新登录");
                me.addProperty("islive", 1);
                me.addProperty("liveAt", System.currentTimeMillis());
                me.addProperty("stream", p("stream"));
                me.addProperty("title", p("title"));
                return ok(st.bean(me, false));
            case "stopLive":
                if (me == null) return no("请重新登录");
                me.addProperty("islive", 0);
                return ok("1");
            case "getNewestUserList":
                return ok(arr(st.all("users").filter(x -> n(x, "islive") == 1)
                        .sorted(Comparator.comparingLong(x -> -x.get("liveAt").getAsLong())).map(x -> st.bean(x, false))));
            case "getAllLiveRecord":
                return ok(o("list", arr(st.all("replays").skip((i("p") - 1L) * i("size")).limit(i("size")).map(st::replay))));
            case "getisLiveRecordPay":
                t = st.find("replays", "id", p("liveid"));
                return data(t != null && n(t, "liveRecordCoin") > 0 && n(t, "uid") != uid
                        && !has(arr(t, "buyers"), uid) ? "2" : "1");
            case "getLiveRecordPay":
                t = st.find("replays", "id", p("liveid"));
                if (me == null || t == null) return data("2");
                if (n(t, "uid") == uid || has(arr(t, "buyers"), uid)) return data("1");
                if (n(me, "coin") < n(t, "liveRecordCoin")) return data("3");
                st.coin(me, -n(t, "liveRecordCoin"), "购买回放" + s(t, "title"));
                arr(t, "buyers").add(uid);
                return data("1");
            case "getHomePic":
                return data(o("list", st.db.get("homePics")));
            case "getAllTag":
                return ok(arr(arr(st.db, "tags").asList().stream().skip((i("p") - 1L) * i("size")).limit(i("size"))
                        .map(x -> o("tagName", x))));
            case "getDui":
                return ok(arr(st.all("products").filter(x -> i("type") == 0 || n(x, "typeid") == i("type"))
                        .skip((i("p") - 1L) * i("size")).limit(i("size"))));
            case "getSignMoney":
                if (u.has("redbag")) return data("0");
                u.addProperty("redbag", true);
                st.coin(u, n(st.db, "redbag"), "红包");
                return data(String.valueOf(n(st.db, "redbag")));
            case "getProductOrder":
                t = st.find("products", "id", p("pid"));
                if (u == null || t == null || i("num") < 1) return data("0");
                String id = String.valueOf(st.seq++);
                arr(st.db, "orders").add(o("orderID", id, "uid", uid, "typeid", n(t, "typeid"), "name", p("name"),
                        "address", p("address"), "phone", p("phone"), "remark", p("remark"),
                        "addTime", now("yyyy-MM-dd HH:mm:ss"), "status", 0, "total", i("num") * n(t, "money"),
                        "list", new Object[]{o("pic", s(t, "pic"), "name", s(t, "name"), "num", i("num"), "money", n(t, "money"))}));
                return data(id);
            case "getProductOrderPay":
                t = order(uid);
                if (t == null || n(t, "status") != 0) return data("0");
                if (n(u, "coin") < n(t, "total")) return data("-1");
                st.coin(u, -n(t, "total"), "兑换" + s(t.getAsJsonArray("list").get(0).getAsJsonObject(), "name"));
                t.addProperty("status", 1);
                return data("1");
            case "getProductDel":
                t = order(uid);
                return data(t != null && n(t, "status") == 0 && arr(st.db, "orders").remove(t) ? "1" : "0");
            case "getProductRecord":
                return data(rev(st.all("orders").filter(x -> n(x, "uid") == uid && (i("type") != 1 && i("type") != 2
                        || n(x, "typeid") == i("type")))));
            case "getPicList":
                return data(o("info", rev(st.all("photos").filter(x -> p("tagname").isEmpty()
                        || s(x, "tag").replace("#", "").equals(p("tagname").replace("#", ""))).map(st::photo))));
            case "getPicInfo":
                t = st.find("photos", "id", p("picid"));
                if (t == null) return no("图片不存在");
                JsonObject w = st.user(s(t, "uid")), info = st.photo(t);
                info.add("user", o("avatar", s(w, "avatar"), "user_nicename", s(w, "user_nicename"), "isVip", n(w, "isVip")));
                return data(o("info", info));
            case "delPicInfo":
                t = st.find("photos", "id", p("picid"));
                return data(t != null && n(t, "uid") == uid && arr(st.db, "photos").remove(t) ? "1" : "0");
            case "uploadPic":
                if (u == null || file == null) return no("上传失败");
                int pid = st.seq++;
                st.uploads.put("up" + pid + ".png", file);
                String c = p("content"), tag = c.matches("(?s)#[^#]+#.*") ? c.substring(0, c.indexOf('#', 1) + 1) : "";
                if (!tag.isEmpty() && !arr(st.db, "tags").contains(G.toJsonTree(tag))) arr(st.db, "tags").add(tag);
                t = o("id", pid, "uid", uid, "tag", tag, "content", c, "picture", base() + "/pics/up" + pid + ".png");
                arr(st.db, "photos").add(t);
                return ok(st.photo(t));
            case "getMemPic":
                return data(st.db.getAsJsonObject("pendants").get(p("authid")));
            case "getMemPicEdit":
                if (u == null) return data("0");
                u.addProperty("authPic", p("pic"));
                return data("1");
            case "getMoneyNotes":
                return data(rev(st.all("notes").filter(x -> n(x, "uid") == uid)));
            case "getTemoney":
                return data(o("money", st.db.getAsJsonObject("temoney").get(p("num"))));
            case "getCheckShow": {
                LocalDate day = LocalDate.now().minusDays(LocalDate.now().getDayOfWeek().getValue() - 1);
                JsonArray list = new JsonArray();
                int sum = 0;
                for (int d = 0; d < 7; d++, day = day.plusDays(1)) {
                    boolean signed = arr(u, "signs").contains(G.toJsonTree(day.toString()));
                    int money = st.db.getAsJsonArray("signMoney").get(d).getAsInt();
                    sum += signed ? money : 0;
                    list.add(o("time", day.toString(), "money", String.valueOf(money), "issign", signed ? "1" : "0"));
                }
                boolean today = arr(u, "signs").contains(G.toJsonTree(LocalDate.now().toString()));
                return data(o("dayissign", today ? "1" : "0", "countsignmoney", String.valueOf(sum), "list", list));
            }
            case "getCheck":
                if (arr(u, "signs").contains(G.toJsonTree(LocalDate.now().toString()))) return data(0);
                arr(u, "signs").add(LocalDate.now().toString());
                st.coin(u, st.db.getAsJsonArray("signMoney").get(LocalDate.now().getDayOfWeek().getValue() - 1).getAsInt(), "签到");
                return data(1);
            case "getCountDown":
                return data(left > 0 ? o("code", "0", "time", left) : o("code", "1"));
            case "getCheckTime":
                if (left > 0) return data(o("code", "0"));
                t = st.db.getAsJsonObject("chest");
                st.coin(u, n(t, "total"), "开宝箱");
                u.addProperty("chestAt", System.currentTimeMillis() / 1000 + n(t, "seconds"));
                return data(o("code", "1", "total", s(t, "total")));
            case "getClassificatioinUserBet":
                t = st.find("guesses", "ccid", p("ccid"));
                if (t == null || now("yyyy-MM-dd HH:mm:ss").compareTo(s(t, "endTime")) > 0) return data("0");
                if (st.all("bets").anyMatch(b -> n(b, "uid") == uid && s(b, "ccid").equals(p("ccid")))) return data("2");
                if (n(u, "coin") < i("money")) return data("3");
                st.coin(u, -i("money"), "竞猜投注");
                arr(st.db, "bets").add(o("uid", uid, "ccid", i("ccid"), "cdid", i("cdid"), "money", i("money"), "num", i("num")));
                return data("1");
            case "getIsUnicomPhone":
                if (me == null || s(me, "mobile").isEmpty()) return data(o("code", "0"));
                return data(o("code", n(me, "isunicom") == 1 ? "1" : "2", "list", o("isVip", s(me, "isVip"),
                        "mobile", s(me, "mobile"), "number", s(me, "number"), "isUnicomVip", s(me, "isUnicomVip"))));
            case "getVerificationCode":
                t = st.find("users", "mobile", mobile);
                if (t == null || n(t, "isunicom") != 1) return data(o("code", "0", "msg", "不是联通手机号"));
                if (p("type").equals("1")) {
                    if (!unicomBilled(mobile)) return data(o("code", "0", "msg", "联通计费不可用，订购失败"));
                    t.addProperty("isUnicomVip", "1");
                    return data(o("code", "1", "msg", "订购成功"));
                }
                if (!s(t, "isUnicomVip").equals("1")) return data(o("code", "0", "msg", "您还没有订购"));
                t.addProperty("isUnicomVip", "0");
                return data(o("code", "2", "msg", "退订成功"));
            case "getBindPhone":
                if (me == null) return data(o("code", "2", "msg", "请重新登录"));
                if (!s(me, "mobile").isEmpty()) return data(o("code", "3", "msg", "您已绑定过手机号"));
                if (st.find("users", "mobile", mobile) != null) return data(o("code", "4", "msg", "该手机号已被绑定"));
                if (!p("code").equals(st.codes.get(mobile))) return data(o("code", "2", "msg", "验证码错误"));
                st.codes.remove(mobile);
                bind(me, mobile);
                return data(o("code", "1", "msg", "绑定成功"));
            case "Jiebang":
                if (me == null) return no("请重新登录");
                if (s(me, "mobile").isEmpty()) return no("您还没有绑定手机号");
                bind(me, "");
                return ok("解除绑定成功");
            case "Toshenfen":
                if (me == null) return no("请重新登录");
                t = o("zhifubao", p("zhifubao"), "name", p("name"), "tele", p("tele"), "shenfen", p("shenfen"));
                if (t.entrySet().stream().anyMatch(e -> e.getValue().getAsString().isEmpty())) return no("请填写完整的身份信息");
                me.add("shenfen", t);
                return ok("身份添加成功");
            case "getTeOrder":
                if (me == null) return no("请重新登录");
                t = o("orderid", "te" + st.seq++, "uid", uid, "money", p("money"), "month", i("month"), "tequan", p("tequan"));
                arr(st.db, "teorders").add(t);
                return ok(o("orderid", s(t, "orderid"), "orderinfo", "out_trade_no=\"" + s(t, "orderid") + "\"&subject=\"会员"
                        + p("tequan") + "\"&total_fee=\"" + p("money") + "\"&months=\"" + i("month") + "\""));
            default:
                return no("未知接口");
        }
    }

    private JsonObject order(int uid) {
        JsonObject t = st.find("orders", "orderID", p("orderid"));
        return t != null && n(t, "uid") == uid ? t : null;
    }

    private String page() {
        JsonObject u = st.user(p("uid"));
        String b;
        switch (p("m") + "/" + p("a")) {
            case "level/index":
                int spent = st.all("notes").filter(x -> u != null && n(x, "uid") == n(u, "id") && n(x, "getorspend") == 1)
                        .mapToInt(x -> n(x, "total")).sum();
                b = u == null ? "<p>用户不存在</p>" : "<h2>" + s(u, "user_nicename") + "</h2><p>等级：Lv." + (1 + spent / 100)
                        + "</p><p>经验：" + spent + "（每消费100动币升一级）</p>";
                break;
            case "page/newslist":
                b = "<h2>意见反馈</h2>" + (u == null ? "" : "<p>" + s(u, "user_nicename") + "（ID:" + s(u, "id") + "）</p>")
                        + "<p>请把您的意见发送到客服邮箱，我们会尽快回复。</p>";
                break;
            case "Rz/auth":
                JsonObject a = u == null ? null : u.getAsJsonObject("shenfen");
                b = "<h2>申请认证</h2>" + (a == null ? "<p>尚未提交身份信息，请在收益页填写。</p>"
                        : "<p>已提交：" + s(a, "name") + "，支付宝 " + s(a, "zhifubao") + "，审核中。</p>");
                break;
            case "page/index":
                b = "<h2>投注规则</h2><p>每场竞猜每人限投一次，投注不能超过动币余额，截止后不能投注。</p><ul>"
                        + st.all("guesses").map(g -> "<li>" + s(g, "aName") + " VS " + s(g, "bName") + "，截止 "
                        + s(g, "endTime") + "</li>").collect(Collectors.joining()) + "</ul>";
                break;
            default:
                b = "<p>页面不存在</p>";
        }
        return "<html><head><meta charset=\"utf-8\"></head><body>" + b + "</body></html>";
    }
}
