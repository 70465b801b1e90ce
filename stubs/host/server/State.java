// Stands in for the app server's database: users, coins, orders, photos, codes, held in memory and
// seeded from /server/seed.json ("@/" there is the server's own address).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

class State {
    static final String[] BEAN = ("id user_nicename avatar sex signature city coin votes isVip vipEndTime authority authPic"
            + " isunicom isunicomzhibo islive stream title nums").split(" ");
    final String base;
    final JsonObject db;
    final Map<String, String> codes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    int seq = 1000;

    State(String base) {
        this.base = base;
        db = JsonParser.parseString(new String(read("/server/seed.json"), StandardCharsets.UTF_8).replace("@/", base + "/"))
                .getAsJsonObject();
    }

    static byte[] read(String res) {
        try (InputStream in = State.class.getResourceAsStream(res)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static int n(JsonObject o, String k) {
        return o.get(k).getAsInt();
    }

    static String s(JsonObject o, String k) {
        return o.get(k).getAsString();
    }

    static String now(String f) {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern(f));
    }

    static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k)) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    static boolean has(JsonArray a, int v) {
        for (JsonElement e : a) if (e.getAsInt() == v) return true;
        return false;
    }

    static JsonArray arr(Stream<? extends JsonElement> s) {
        JsonArray a = new JsonArray();
        s.forEach(a::add);
        return a;
    }

    static JsonArray rev(Stream<JsonObject> s) {
        List<JsonObject> l = s.collect(Collectors.toList());
        Collections.reverse(l);
        return arr(l.stream());
    }

    Stream<JsonObject> all(String k) {
        return arr(db, k).asList().stream().map(JsonElement::getAsJsonObject);
    }

    JsonObject find(String k, String field, String value) {
        return value.isEmpty() ? null : all(k).filter(x -> s(x, field).equals(value)).findFirst().orElse(null);
    }

    JsonObject user(String id) {
        return find("users", "id", id);
    }

    JsonObject me(String token, String uid) {
        JsonObject u = find("users", "token", token);
        return u == null || !uid.isEmpty() && !uid.equals(s(u, "id")) ? null : u;
    }

    JsonObject newUser(String mobile) {
        JsonObject u = db.getAsJsonObject("newUser").deepCopy();
        u.addProperty("id", seq++);
        u.addProperty("token", UUID.randomUUID().toString());
        u.addProperty("user_nicename", "手机用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        bind(u, mobile);
        arr(db, "users").add(u);
        return u;
    }

    static void bind(JsonObject u, String mobile) {
        u.addProperty("mobile", mobile);
        u.addProperty("isunicom", mobile.matches("1(3[0-2]|45|5[56]|66|7[56]|8[56])\\d{8}") ? 1 : 0);
        if (mobile.isEmpty()) u.addProperty("isUnicomVip", "0");
    }

    void coin(JsonObject u, int d, String remark) {
        u.addProperty("coin", String.valueOf(n(u, "coin") + d));
        JsonObject note = new JsonObject();
        note.addProperty("uid", n(u, "id"));
        note.addProperty("getorspend", d < 0 ? 1 : 0);
        note.addProperty("remarks", remark);
        note.addProperty("total", String.valueOf(Math.abs(d)));
        note.addProperty("addTime", now("yyyy-MM-dd"));
        note.addProperty("boxTime", now(" HH:mm:ss"));
        arr(db, "notes").add(note);
    }

    JsonObject bean(JsonObject u, boolean token) {
        JsonObject b = new JsonObject();
        for (String k : BEAN) b.add(k, u.get(k));
        if (token) b.add("token", u.get("token"));
        int id = n(u, "id");
        b.addProperty("attentionnum", arr(u, "following").size());
        b.addProperty("fansnum", all("users").filter(x -> has(arr(x, "following"), id)).count());
        b.addProperty("liverecordnum", all("replays").filter(r -> n(r, "uid") == id).count());
        b.addProperty("playurl", n(u, "islive") == 1 ? base + "/video/" + s(u, "stream") + ".mp4" : "");
        return b;
    }

    JsonObject replay(JsonObject r) {
        JsonObject b = bean(user(s(r, "uid")), false);
        for (String k : new String[]{"id", "stream", "title", "liveRecordCoin", "nums"}) b.add(k, r.get(k));
        b.addProperty("islive", 0);
        b.addProperty("playurl", base + "/video/" + s(r, "stream") + ".mp4");
        return b;
    }

    JsonObject photo(JsonObject p) {
        JsonObject u = user(s(p, "uid")), b = p.deepCopy();
        b.add("thumb", p.get("picture"));
        b.add("relation", p.get("content"));
        b.add("name", u.get("user_nicename"));
        b.add("avatar", u.get("avatar"));
        b.add("isVip", u.get("isVip"));
        return b;
    }
}
