// Stand-in for the app's HTTP APIs and web pages, which cannot be reached from here. One server
// answers every host the code names, as "/HOST/PATH" (see HostSetting in the app); the hosts of one
// service share one backend. It starts from data.json beside this file and keeps its state in
// memory: logins check the stored accounts, writes change what the next read returns.
package nortabex.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Each request runs under the one lock that reset, fail and data also take, so a test's look at
 * the data never sees a write half done. handle splits the path into a host and a rest, and strips
 * a leading "api/" or "food/api/" from the rest. Host "files" serves a stored base64 image, and
 * the page hosts get a small HTML page; neither is touched by the failing mode that fail sets.
 * Every other host is routed by name to the pedagang, bungkus or nusakita handler, whose reply
 * goes out as JSON with nulls kept; any RuntimeException becomes a 200 reply whose code is "500".
 * Parameters are the query string merged with the body, read as JSON or as a form, the body
 * winning on a shared key. Apart from check_login, a Nusakita call needs an x-api-key header from
 * a login made since the last reset.
 */
public class StandInServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final String[][] DAYS = {{"monday", "Senin"}, {"tuesday", "Selasa"}, {"wednesday", "Rabu"},
            {"thursday", "Kamis"}, {"friday", "Jumat"}, {"saturday", "Sabtu"}, {"sunday", "Minggu"}};
    private static final Map<String, String> PAGES = new HashMap<>();

    static {
        PAGES.put("support.example", "Bantuan Pasar");
        PAGES.put("merchant-help.example", "Bantuan Bungkus");
        PAGES.put("register.merchant.example", "Daftar Merchant Bungkus");
        PAGES.put("marketplace.example", "Hubungi Kami");
        PAGES.put("shop.example", "Hubungi Kami");
        PAGES.put("wrap.shop.example", "Merchant Bungkus");
    }

    private final HttpServer http;
    private JsonObject data;
    /** The API keys handed out at Nusakita logins, with the user each belongs to. */
    private final Map<String, JsonObject> apiKeys = new HashMap<>();
    /** How API calls fail, as a broken server or network does: 0 not at all, an HTTP status, or -1 unanswered. */
    private int failing;

    public StandInServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        server.start();
        System.out.println("Stand-in server at " + server.url());
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Back to the starting data. */
    public synchronized void reset() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/data.json")) {
            data = new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        apiKeys.clear();
        failing = 0;
    }

    /** From now on every API call is answered with this HTTP status and an error body (for 200, a reply without the expected fields), or for -1 left unanswered; 0 ends it. */
    public synchronized void fail(int status) {
        failing = status;
    }

    /** The stored state, for a look from outside (tests). */
    public synchronized JsonObject data() {
        return data;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().replaceFirst("^/", "").split("/", 2);
        String host = parts[0];
        String path = parts.length > 1 ? parts[1].replaceFirst("^(food/)?api/", "") : "";
        try {
            if (host.equals("files")) {
                String image = str(data.getAsJsonObject("images"), path);
                send(exchange, image == null ? 404 : 200, "image/png", image == null ? new byte[0] : Base64.getMimeDecoder().decode(image));
            } else if (PAGES.containsKey(host)) {
                String title = PAGES.get(host);
                send(exchange, 200, "text/html; charset=utf-8", ("<html><head><title>" + title + "</title></head><body><h1>" + title
                        + "</h1><p>Nortabex Merchant: " + host + "/" + path + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (failing < 0) {
                exchange.close();
            } else if (failing > 0) {
                send(exchange, failing, "application/json", GSON.toJson(obj("code", String.valueOf(failing), "status", String.valueOf(failing),
                        "message", "Server error")).getBytes(StandardCharsets.UTF_8));
            } else {
                Map<String, String> in = params(exchange);
                Object reply;
                if (host.equals("api.nusakita.example")) {
                    reply = nusakita(path, in, exchange.getRequestHeaders().getFirst("x-api-key"));
                } else if (host.startsWith("merchant") || host.equals("api.shop.example")) {
                    reply = pedagang(path, in, base(exchange));
                } else {
                    reply = bungkus(path, in, base(exchange));
                }
                send(exchange, 200, "application/json", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 200, "application/json", GSON.toJson(obj("code", "500", "status", "500", "message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- Pedagang (market stall)

    private Object pedagang(String path, Map<String, String> in, String base) {
        JsonObject p = data.getAsJsonObject("pedagang");
        switch (path) {
            case "auth": {
                JsonObject m = find(p.getAsJsonArray("merchants"), "no_telp", in.get("no_telp"));
                if (m == null || !str(m, "password").equals(in.get("password"))) {
                    return obj("code", "400");
                }
                return obj("code", "200", "id", str(m, "id"), "no_telp", str(m, "no_telp"), "name", str(m, "name"),
                        "email", str(m, "email"), "pasar_id", str(m, "pasar_id"), "merchant_id", str(m, "merchant_id"));
            }
            case "orders": {
                JsonArray rows = new JsonArray();
                for (JsonElement e : p.getAsJsonArray("orders")) {
                    JsonObject o = e.getAsJsonObject();
                    if (str(o, "merchant_id").equals(in.get("merchant_id")) && str(o, "order_status").equals(in.get("status"))) {
                        int total = 0;
                        int count = 0;
                        for (JsonElement l : o.getAsJsonArray("items")) {
                            total += num(l, "price") * num(l, "quantity");
                            count += num(l, "quantity");
                        }
                        JsonObject row = new JsonObject();
                        for (String k : new String[]{"order_no", "tgl_pesan", "customer_name", "customer_phone_no", "customer_address", "order_status", "order_status_name"}) {
                            row.add(k, o.get(k));
                        }
                        row.addProperty("total", String.valueOf(total));
                        row.addProperty("jml_pesanan", String.valueOf(count));
                        rows.add(row);
                    }
                }
                return obj("code", rows.size() == 0 ? "400" : "200", "status", "success", "data", rows);
            }
            case "order_detail": {
                JsonObject o = find(p.getAsJsonArray("orders"), "order_no", in.get("order_no"));
                if (o == null || !str(o, "merchant_id").equals(in.get("merchant_id"))) {
                    return obj("code", "400", "status", "failure", "data", new JsonArray(), "items", new JsonArray());
                }
                JsonArray lines = new JsonArray();
                int i = 0;
                for (JsonElement e : o.getAsJsonArray("items")) {
                    JsonObject l = e.getAsJsonObject();
                    String sub = String.valueOf(num(l, "price") * num(l, "quantity"));
                    lines.add(obj("id", String.valueOf(++i), "pasar_id", in.get("pasar_id"), "order_no", str(o, "order_no"), "merchant_id", str(o, "merchant_id"),
                            "merchant_name", "", "item_id", String.valueOf(i), "item_name", str(l, "item_name"), "quantity", str(l, "quantity"),
                            "unit", str(l, "unit"), "subtotal", sub, "total", sub, "item_barcode", JsonNull.INSTANCE, "is_packing", "0",
                            "packing_at", JsonNull.INSTANCE, "created_at", str(o, "tgl_pesan")));
                }
                JsonArray driver = new JsonArray();
                driver.add(obj("driver_name", o.get("driver_name"), "driver_phone_no", o.get("driver_phone_no")));
                return obj("code", "200", "status", str(o, "order_status_name"), "data", driver, "items", lines);
            }
            case "items": {
                JsonArray rows = new JsonArray();
                for (JsonElement e : p.getAsJsonArray("items")) {
                    JsonObject it = e.getAsJsonObject();
                    if (str(it, "merchant_id").equals(in.get("merchant_id"))) {
                        // The list names the category and says "Ya"/"Tidak" for shown, as the edit screen reads them.
                        JsonObject cat = find(p.getAsJsonArray("categories"), "id", str(it, "category"));
                        rows.add(obj("item_id", str(it, "item_id"), "name", str(it, "name"), "price", str(it, "price"),
                                "category", cat == null ? "" : str(cat, "name"), "image", base + "/files/" + str(it, "image"),
                                "status", "publish".equals(str(it, "status")) ? "Ya" : "Tidak"));
                    }
                }
                return obj("code", "200", "data", rows);
            }
            case "categories":
                return obj("data", p.getAsJsonArray("categories"));
            case "item_add":
            case "item_edit": {
                JsonObject it = path.equals("item_add") ? new JsonObject() : find(p.getAsJsonArray("items"), "item_id", in.get("item_id"));
                if (it == null || in.get("name") == null || in.get("price") == null) {
                    return obj("code", "400");
                }
                if (path.equals("item_add")) {
                    it.addProperty("item_id", newId(p.getAsJsonArray("items"), "item_id", 1000));
                    it.addProperty("merchant_id", in.get("merchant_id"));
                    p.getAsJsonArray("items").add(it);
                }
                for (String k : new String[]{"name", "price", "category", "status"}) {
                    it.addProperty(k, in.get(k));
                }
                if (in.get("image") != null) {
                    it.addProperty("image", storeImage(in.get("image")));
                }
                return obj("code", "200");
            }
            case "item_delete": {
                JsonObject it = find(p.getAsJsonArray("items"), "item_id", in.get("item_id"));
                return obj("code", it != null && p.getAsJsonArray("items").remove(it) ? "200" : "400");
            }
            case "bank_list": {
                JsonObject m = find(p.getAsJsonArray("merchants"), "merchant_id", in.get("merchant_id"));
                JsonObject bank = m.getAsJsonObject("bank").deepCopy();
                bank.addProperty("bank_text", str(find(p.getAsJsonArray("banks"), "bank_name", str(bank, "bank_name")), "bank_text"));
                return obj("code", "200", "data", bank, "banks", p.getAsJsonArray("banks"));
            }
            case "bank_update": {
                JsonObject m = find(p.getAsJsonArray("merchants"), "merchant_id", in.get("merchant_id"));
                if (m == null || find(p.getAsJsonArray("banks"), "bank_name", in.get("bank_code")) == null) {
                    return obj("code", "400");
                }
                m.add("bank", obj("bank_name", in.get("bank_code"), "bank_account_no", in.get("bank_account_no"), "bank_account_name", in.get("bank_account_name")));
                return obj("code", "200");
            }
            case "password_update": {
                JsonObject m = find(p.getAsJsonArray("merchants"), "id", in.get("user_id"));
                if (m == null || !str(m, "password").equals(in.get("password_old")) || in.get("password_new") == null) {
                    return obj("code", "400");
                }
                m.addProperty("password", in.get("password_new"));
                return obj("code", "200");
            }
            default:
                return obj("code", "404", "message", "Tidak ada: " + path);
        }
    }

    // ---------------------------------------------------------------- Bungkus (food outlet)

    private Object bungkus(String path, Map<String, String> in, String base) {
        JsonObject b = data.getAsJsonObject("bungkus");
        String rid = in.get("restaurant_id");
        switch (path) {
            case "login": {
                JsonObject o = find(b.getAsJsonArray("outlets"), "identity", in.get("identity"));
                if (o == null) {
                    o = find(b.getAsJsonArray("outlets"), "username", in.get("identity"));
                }
                if (o == null || !str(o, "password").equals(in.get("password"))) {
                    return obj("status", "400");
                }
                return obj("status", "200", "data", obj("identity", str(o, "identity"), "username", str(o, "username"), "email", str(o, "email"),
                        "user_id", str(o, "user_id"), "restaurant_id", str(o, "restaurant_id"), "restaurant_name", str(o, "restaurant_name")));
            }
            case "forgot_password":
                return obj("code", find(b.getAsJsonArray("outlets"), "email", in.get("email")) == null ? "600" : "200");
            case "update_token": {
                JsonObject o = find(b.getAsJsonArray("outlets"), "restaurant_id", in.get("id"));
                if (o == null) {
                    return obj("code", "400");
                }
                o.addProperty("token_android", in.get("token_android"));
                return obj("code", "200");
            }
            case "order/list": {
                JsonArray rows = new JsonArray();
                for (JsonElement e : b.getAsJsonArray("orders")) {
                    JsonObject o = e.getAsJsonObject();
                    if (str(o, "restaurant_id").equals(rid)) {
                        JsonObject row = o.deepCopy();
                        row.remove("lines");
                        row.remove("restaurant_id");
                        int total = 0;
                        for (JsonElement l : o.getAsJsonArray("lines")) {
                            total += num(l, "price") * num(l, "quantity");
                        }
                        row.addProperty("subtotal", String.valueOf(total));
                        row.addProperty("total", String.valueOf(total));
                        rows.add(row);
                    }
                }
                return obj("status", "200", "data", rows);
            }
            case "order/list_detail": {
                JsonObject o = find(b.getAsJsonArray("orders"), "id", in.get("order_id"));
                JsonArray rows = new JsonArray();
                if (o != null && str(o, "restaurant_id").equals(rid)) {
                    for (JsonElement e : o.getAsJsonArray("lines")) {
                        JsonObject row = e.getAsJsonObject().deepCopy();
                        String sub = String.valueOf(num(e, "price") * num(e, "quantity"));
                        row.addProperty("subtotal", sub);
                        row.addProperty("total", sub);
                        row.addProperty("order_id", str(o, "id"));
                        rows.add(row);
                    }
                }
                return obj("code", o == null ? "400" : "200", "data", rows);
            }
            case "item_list": {
                if (find(b.getAsJsonArray("outlets"), "restaurant_id", rid) == null) {
                    return obj("item", obj("status", "failure", "data", new JsonArray()));
                }
                JsonArray rows = new JsonArray();
                for (JsonElement e : b.getAsJsonArray("items")) {
                    JsonObject it = e.getAsJsonObject();
                    if (str(it, "merchant_id").equals(rid)) {
                        JsonObject row = it.deepCopy();
                        row.addProperty("photo", base + "/files/" + str(it, "photo"));
                        JsonObject cat = find(b.getAsJsonArray("categories"), "cat_id", str(it, "category"));
                        row.addProperty("category_name", cat == null ? "" : str(cat, "category_name"));
                        rows.add(row);
                    }
                }
                return obj("item", obj("status", "success", "data", rows));
            }
            case "item_add":
            case "item_edit": {
                boolean add = path.equals("item_add");
                JsonObject it = add ? new JsonObject() : find(b.getAsJsonArray("items"), "item_id", in.get("item_id"));
                if (it == null || in.get("name") == null || in.get("price") == null) {
                    return obj("status", add ? "failure" : "400");
                }
                if (add) {
                    it.addProperty("item_id", newId(b.getAsJsonArray("items"), "item_id", 2000));
                    it.addProperty("merchant_id", rid);
                    it.addProperty("not_available", "2");
                    b.getAsJsonArray("items").add(it);
                }
                it.addProperty("item_name", in.get("name"));
                it.addProperty("price", in.get("price"));
                it.addProperty("item_description", in.get("description"));
                it.addProperty("category", in.get("category_id"));
                it.addProperty("status", "1".equals(in.get("status")) ? "publish" : "draft");
                if (in.get("image_item") != null) {
                    it.addProperty("photo", storeImage(in.get("image_item")));
                } else if (add) {
                    it.addProperty("photo", "nasi-goreng.png");
                }
                return obj("status", add ? "success" : "200");
            }
            case "item_del": {
                JsonObject it = find(b.getAsJsonArray("items"), "item_id", in.get("item_id"));
                return obj("status", it != null && b.getAsJsonArray("items").remove(it) ? "success" : "failure");
            }
            case "category_list": {
                JsonArray rows = new JsonArray();
                for (JsonElement e : b.getAsJsonArray("categories")) {
                    if (str(e.getAsJsonObject(), "merchant_id").equals(rid)) {
                        rows.add(e);
                    }
                }
                return obj("category", obj("status", rows.size() == 0 && find(b.getAsJsonArray("outlets"), "restaurant_id", rid) == null ? "failure" : "success", "data", rows));
            }
            case "category_add":
            case "category_edit": {
                boolean add = path.equals("category_add");
                JsonObject c = add ? new JsonObject() : find(b.getAsJsonArray("categories"), "cat_id", in.get("category_id"));
                if (c == null || in.get("name") == null || in.get("name").trim().isEmpty()) {
                    return obj("status", "400");
                }
                if (add) {
                    c.addProperty("cat_id", newId(b.getAsJsonArray("categories"), "cat_id", 100));
                    c.addProperty("merchant_id", rid);
                    c.addProperty("category_description", "");
                    b.getAsJsonArray("categories").add(c);
                }
                c.addProperty("category_name", in.get("name"));
                c.addProperty("status", "1".equals(in.get("status")) ? "publish" : "draft");
                return obj("status", "200");
            }
            case "category_del": {
                JsonObject c = find(b.getAsJsonArray("categories"), "cat_id", in.get("category_id"));
                return obj("status", c != null && b.getAsJsonArray("categories").remove(c) ? "success" : "failure");
            }
            case "openclose_list": {
                JsonObject hours = b.getAsJsonObject("hours").getAsJsonObject(rid);
                if (hours == null) {
                    return obj("status", "400", "data", new JsonArray());
                }
                JsonArray rows = new JsonArray();
                for (String[] day : DAYS) {
                    JsonArray h = hours.getAsJsonArray(day[0]);
                    rows.add(obj("day", day[1], "open", h.get(0).getAsString(), "close", h.get(1).getAsString()));
                }
                return obj("status", "200", "data", rows);
            }
            case "openclose_edit": {
                JsonObject hours = b.getAsJsonObject("hours").getAsJsonObject(rid);
                JsonArray h = hours == null || in.get("day") == null ? null : hours.getAsJsonArray(in.get("day"));
                if (h == null) {
                    return obj("status", "400");
                }
                // Both times are required: two empty ones close the day.
                if (in.get("time_open") == null || in.get("time_close") == null) {
                    return obj("status", "400");
                }
                h.set(0, GSON.toJsonTree(in.get("time_open")));
                h.set(1, GSON.toJsonTree(in.get("time_close")));
                return obj("status", "200");
            }
            case "item_availability": {
                JsonObject it = find(b.getAsJsonArray("items"), "item_id", in.get("item_id"));
                if (it == null || !str(it, "merchant_id").equals(rid)) {
                    return obj("status", "400");
                }
                it.addProperty("not_available", in.get("available"));
                return obj("status", "200");
            }
            case "change_pass": {
                JsonObject o = find(b.getAsJsonArray("outlets"), "identity", in.get("identity"));
                if (o == null || !str(o, "password").equals(in.get("old")) || in.get("new") == null || in.get("new").isEmpty()) {
                    return obj("status", "400", "msg", "Kata sandi lama salah");
                }
                o.addProperty("password", in.get("new"));
                return obj("status", "200", "msg", "Kata sandi diganti");
            }
            default:
                return obj("status", "404", "code", "404", "message", "Tidak ada: " + path);
        }
    }

    // ---------------------------------------------------------------- Nusakita (driver coordinator)

    private Object nusakita(String path, Map<String, String> in, String apiKey) {
        JsonObject n = data.getAsJsonObject("nusakita");
        if (path.equals("auth/v1/check_login")) {
            JsonObject u = find(n.getAsJsonArray("users"), "username", in.get("username"));
            if (u == null || !str(u, "password").equals(in.get("password")) || !"nuskit".equals(in.get("apps"))) {
                return meta("401", "No telepon atau sandi salah");
            }
            String token = UUID.randomUUID().toString();
            apiKeys.put(token, u);
            JsonObject reply = meta("200", "Success Login");
            reply.add("data", obj("idx", str(u, "idx"), "uss", str(u, "uss"), "ustyp", str(u, "ustyp"), "fullname", str(u, "fullname"),
                    "kabname", str(u, "kabname"), "kabid", str(u, "kabid")));
            reply.addProperty("token", token);
            return reply;
        }
        if (apiKey == null || !apiKeys.containsKey(apiKey)) {
            return meta("401", "API key tidak valid");
        }
        JsonArray drivers = n.getAsJsonArray("drivers");
        JsonObject driver = find(drivers, "driverid", in.get("driver_id"));
        switch (path) {
            case "nuskit/v1/list_drivers": {
                JsonArray match = new JsonArray();
                String search = in.getOrDefault("search", "").toLowerCase();
                for (JsonElement e : drivers) {
                    JsonObject d = e.getAsJsonObject();
                    if (str(d, "status").equals(in.get("status")) && str(d, "driver_name").toLowerCase().contains(search)) {
                        match.add(row(d));
                    }
                }
                if (match.size() == 0) {
                    return meta("400", "Data tidak ditemukan");
                }
                int perPage = Integer.parseInt(in.get("perpage"));
                int page = Integer.parseInt(in.get("page"));
                int pages = (match.size() + perPage - 1) / perPage;
                JsonArray rows = new JsonArray();
                for (int i = page * perPage; i < Math.min(match.size(), (page + 1) * perPage); i++) {
                    rows.add(match.get(i));
                }
                JsonObject reply = meta("200", "OK");
                reply.add("data", obj("listdrivers", rows, "pagination", obj("current", String.valueOf(page), "perPage", String.valueOf(perPage),
                        "totalRecord", String.valueOf(match.size()), "pages", String.valueOf(pages),
                        "next", String.valueOf(Math.min(page + 1, pages - 1)), "previous", String.valueOf(Math.max(page - 1, 0)))));
                return reply;
            }
            case "nuskit/v1/search_driver": {
                JsonArray rows = new JsonArray();
                String phone = in.getOrDefault("phone_number", "").replaceFirst("^0", "");
                for (JsonElement e : drivers) {
                    if (!phone.isEmpty() && str(e.getAsJsonObject(), "phone_num").contains(phone)) {
                        rows.add(row(e.getAsJsonObject()));
                    }
                }
                if (rows.size() == 0) {
                    return meta("400", "Driver tidak ditemukan");
                }
                JsonObject reply = meta("200", "OK");
                reply.add("data", rows);
                return reply;
            }
            default:
                break;
        }
        if (driver == null) {
            return meta("404", "Driver tidak ditemukan");
        }
        switch (path) {
            case "nuskit/v1/detail_driver": {
                JsonObject photos = n.getAsJsonObject("photos");
                JsonObject detail = obj("img_ktp", str(photos, "ktp"), "img_sim", str(photos, "sim"), "img_stnk", str(photos, "stnk"),
                        "img_profile", str(photos, "profile"), "img_selfie", str(photos, "selfie"));
                for (String k : new String[]{"ispaid", "driver_sttus", "is_attributed", "verifyby"}) {
                    detail.add(k, driver.get(k));
                }
                for (String k : new String[]{"name", "nik", "ktp", "sim", "stnk", "profile", "selfie", "address"}) {
                    detail.addProperty(k + "_verify", driver.has(k + "_verify") ? str(driver, k + "_verify") : "3");
                }
                JsonArray rows = new JsonArray();
                rows.add(detail);
                JsonObject reply = meta("200", "OK");
                reply.add("data", rows);
                return reply;
            }
            case "nuskit/v1/takein_driver":
                driver.addProperty("driver_sttus", "2");
                return meta("200", "Driver diambil");
            case "nuskit/v1/takeout_driver":
                driver.addProperty("driver_sttus", "1");
                driver.addProperty("verifyby", "0");
                driver.addProperty("status", "baru");
                return meta("200", "Driver dilepas");
            case "nuskit/v1/driver_take_attribute":
                driver.addProperty("is_attributed", "2");
                return meta("200", "Atribut diserahkan");
            case "nuskit/v1/verify_driver": {
                boolean all = true;
                for (String k : new String[]{"name", "nik", "ktp", "sim", "stnk", "profile", "selfie", "address"}) {
                    String v = in.get(k + "_verify");
                    driver.addProperty(k + "_verify", v);
                    all &= "6".equals(v);
                }
                driver.addProperty("verifyby", "1");
                driver.addProperty("driver_sttus", all ? "6" : "3");
                driver.addProperty("status", all ? "setujui" : "masalah");
                return meta("200", all ? "Driver disetujui" : "Driver perlu perbaikan");
            }
            default:
                return meta("404", "Tidak ada: " + path);
        }
    }

    private static JsonObject row(JsonObject driver) {
        JsonObject row = driver.deepCopy();
        row.remove("status");
        for (String k : new String[]{"name", "nik", "ktp", "sim", "stnk", "profile", "selfie", "address"}) {
            row.remove(k + "_verify");
        }
        return row;
    }

    private static JsonObject meta(String code, String message) {
        return obj("meta", obj("code", code, "message", message));
    }

    // ---------------------------------------------------------------- plumbing

    private String storeImage(String base64) {
        String name = "upload-" + UUID.randomUUID() + ".jpg";
        data.getAsJsonObject("images").addProperty(name, base64);
        return name;
    }

    private static String base(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host");
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> out = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            decodeForm(query, out);
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("json")) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(body).getAsJsonObject().entrySet()) {
                out.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
            }
        } else if (!body.isEmpty()) {
            decodeForm(body, out);
        }
        return out;
    }

    private static void decodeForm(String form, Map<String, String> out) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A new id for a row of the array: the base plus its size, counted on past any that a stored row holds. */
    private static String newId(JsonArray rows, String key, int base) {
        int id = base + rows.size();
        while (find(rows, key, String.valueOf(id)) != null) {
            id++;
        }
        return String.valueOf(id);
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().has(key) && !e.getAsJsonObject().get(key).isJsonNull() && e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }

    private static int num(JsonElement o, String key) {
        return Integer.parseInt(o.getAsJsonObject().get(key).getAsString());
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE : GSON.toJsonTree(v));
        }
        return o;
    }
}
