/*
 * StubServer: a small stand-in for the remote server of the 到家 app (com.quadavel.daojiaapp), for tests
 * and local runs. It is NOT the real server: it answers every call the app makes
 * from in-memory data loaded from a JSON seed (stubs/server/data.json), following the server's rules,
 * serves one blank PNG for every /images/... path and prints SMS codes instead of sending them.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.FileInputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;

public class StubServer {
    private static final String SEC = "Security/BaseInfoWeb.svc/", JBI = "Job/BaseInfoWeb.svc/",
            JBILL = "Job/BillWeb.svc/", GLB = "Global/BaseInfoWeb.svc/";
    private static final Map<String, String> STATES =
            Map.of("2", "待付款", "3", "待商家确认", "4", "待服务", "5", "服务中", "6", "待评价", "99", "已完成");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final int wantedPort;
    private final String seedPath;
    private final byte[] png;
    private HttpServer server;
    private JsonObject db;
    private JsonArray orders;
    private Set<String> favorites;
    private Map<String, String> sms;
    private int seq;

    private record Req(List<String> seg, Map<String, String> kv, JsonObject body) {
        String k(String key) { return kv.getOrDefault(key, ""); }
        String seg(int i) { return i < seg.size() ? seg.get(i) : ""; }
    }

    public StubServer(int port, String seedPath) {
        this.wantedPort = port;
        this.seedPath = seedPath;
        try {
            png = Files.readAllBytes(new File(new File(seedPath).getAbsoluteFile().getParentFile(), "blank.png").toPath());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        load();
        routes();
    }

    public static void main(String[] args) {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, "stubs/server/data.json");
        s.start();
        System.out.println("StubServer on http://127.0.0.1:" + s.port());
    }

    public synchronized void start() {
        // Each start reloads the seed, so orders, favorites and SMS codes of an earlier run are
        // dropped.
        load();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", wantedPort), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    /**
     * With no SMS sent, tests read the code the stub printed from here.
     */
    public synchronized String lastSms(String phone) { return sms.get(phone); }

    private synchronized void load() {
        try (Reader r = new InputStreamReader(new FileInputStream(seedPath), StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        if (!db.has("orders")) db.add("orders", new JsonArray());
        orders = db.getAsJsonArray("orders");
        favorites = new HashSet<>();
        sms = new HashMap<>();
        seq = orders.size();
    }

    // ---- HTTP -------------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String raw = ex.getRequestURI().getRawPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (raw.startsWith("/images/")) {
                send(ex, 200, "image/png", png);
                return;
            }
            String[] p = raw.split("/", -1);
            Function<Req, Object> h = p.length > 3 ? routes.get(p[1] + "/" + p[2] + "/" + p[3]) : null;
            if (h == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            List<String> seg = new ArrayList<>();
            Map<String, String> kv = new HashMap<>();
            for (int i = 4; i < p.length; i++) seg.add(dec(p[i]));
            if (p.length > 4) {
                for (String pair : p[4].split(";")) {
                    int i = pair.indexOf('=');
                    if (i > 0) kv.put(dec(pair.substring(0, i)), dec(pair.substring(i + 1)));
                }
            }
            String text = new String(body, StandardCharsets.UTF_8).trim();
            JsonObject json = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
            Object res;
            synchronized (this) {
                res = h.apply(new Req(seg, kv, json));
            }
            if (res instanceof String) send(ex, 200, "text/plain; charset=utf-8", ((String) res).getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json; charset=utf-8", gson.toJson((JsonElement) res).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
    }

    private static String dec(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    // ---- helpers ----------------------------------------------------------------------------------------

    private static String s(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static double num(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double v) { return String.format("%.2f", v); }

    private static JsonObject r(int code, String name, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", code);
        o.addProperty("Name", name);
        o.addProperty("Description", desc);
        return o;
    }

    private static JsonObject r(int code, String name) { return r(code, name, ""); }

    private JsonArray list(String name) { return db.getAsJsonArray(name); }

    private JsonObject find(String name, String key, String value) {
        for (JsonElement e : list(name)) if (s(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject find(String name, String code) { return find(name, "Code", code); }

    private JsonObject auth(String code, String password) {
        JsonObject m = find("members", code);
        return m != null && !code.isEmpty() && s(m, "Password").equals(password) ? m : null;
    }

    private boolean fav(String user, String cls, String code) { return favorites.contains(user + "|" + cls + "|" + code); }

    private JsonObject withFav(JsonObject row, String user, String cls) {
        JsonObject o = row.deepCopy();
        o.addProperty("IsFavorite", fav(user, cls, s(row, "Code")));
        return o;
    }

    private JsonObject item(JsonObject row, String user) {
        JsonObject o = withFav(row, user, "1");
        JsonObject c = find("objectClasses", s(row, "ObjectClass"));
        o.addProperty("ObjectClassName", c == null ? "" : s(c, "Name"));
        return o;
    }

    private static boolean isBuilderSide(JsonObject m, JsonObject o) {
        return s(m, "BillType").equals("02") || s(o, "BuildUser").equals(s(m, "Code"));
    }

    private static boolean sees(JsonObject m, JsonObject o) {
        switch (s(m, "BillType")) {
            case "02": return true;
            case "03": return s(o, "SalesUser").equals(s(m, "SalesUser"));
            case "04": return s(o, "SalesCompanyCode").equals(s(m, "Company"));
            default: return s(o, "BuildUser").equals(s(m, "Code"));
        }
    }

    private static void state(JsonObject o, String st) {
        o.addProperty("WFState", st);
        o.addProperty("WFStateName", STATES.get(st));
    }

    private static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0].trim()) * 60 + (p.length > 1 ? Integer.parseInt(p[1].trim()) : 0);
    }

    /** A booking occupies [start, end) or the one hour slot at start when end is empty or not after it. */
    private static int end(String start, String end) {
        int s = minutes(start);
        return end.isEmpty() || minutes(end) <= s ? s + 60 : minutes(end);
    }

    private boolean taken(String salesUser, String date, String start, String endTime) {
        int a1 = minutes(start), b1 = end(start, endTime);
        for (JsonElement e : orders) {
            JsonObject o = e.getAsJsonObject();
            if (!s(o, "SalesUser").equals(salesUser) || !s(o, "DeliveryDate").equals(date)
                    || !Set.of("2", "3", "4", "5").contains(s(o, "WFState"))) continue;
            int a2 = minutes(s(o, "DeliveryTime")), b2 = end(s(o, "DeliveryTime"), s(o, "DeliveryTimeEnd"));
            if (a1 < b2 && a2 < b1) return true;
        }
        return false;
    }

    private JsonObject order(String billNum) { return find("orders", "BillNum", billNum); }

    private JsonObject withOrder(int fail, String user, String password, String billNum,
                                 BiFunction<JsonObject, JsonObject, JsonObject> f) {
        JsonObject m = auth(user, password);
        if (m == null) return r(fail, "手机号或密码不正确。");
        JsonObject o = order(billNum);
        if (o == null || !sees(m, o)) return r(fail, "订单不存在。");
        return f.apply(m, o);
    }

    private static JsonObject payLine(String name, String payWay, double amount, String keyCode) {
        JsonObject o = new JsonObject();
        o.addProperty("Name", name);
        o.addProperty("PayWay", payWay);
        o.addProperty("Amount", money(amount));
        o.addProperty("KeyCode", keyCode);
        return o;
    }

    private static JsonObject userInfo(JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("IsLogin", m != null);
        for (String k : List.of("Code", "Name", "ClientName", "ClientNameKey", "Password", "Addr", "Addr1", "CardID", "BillType"))
            o.addProperty(k, m == null ? "" : s(m, k));
        o.addProperty("CardAmt", m == null ? 0 : num(s(m, "CardAmt")));
        return o;
    }

    // ---- endpoints --------------------------------------------------------------------------------------

    private void routes() {
        routes.put(SEC + "GetAppClientInitInfo", q -> db.getAsJsonObject("config"));
        routes.put(SEC + "UpdateUserKeHuByAppJSON", q -> {
            JsonObject m = auth(s(q.body, "Code"), s(q.body, "Password"));
            if (m == null) return r(1, "手机号或密码不正确。");
            for (String k : List.of("ClientName", "ClientNameKey", "Addr", "Addr1"))
                if (q.body.has(k)) m.addProperty(k, s(q.body, k));
            return r(0, "保存成功。");
        });
        routes.put(SEC + "InsertUserKeHuByAppJSON", q -> {
            String code = s(q.body, "Code");
            if (code.isEmpty() || s(q.body, "Password").isEmpty()) return r(1, "请输入手机号和密码。");
            if (find("members", code) != null) return r(1, "该手机号已注册。");
            JsonObject m = new JsonObject();
            for (String k : List.of("Code", "Name", "Password")) m.addProperty(k, s(q.body, k));
            for (String k : List.of("PasswordZhiFu", "Addr", "Addr1", "CardID", "ClientName", "ClientNameKey")) m.addProperty(k, "");
            m.addProperty("BillType", "01");
            m.addProperty("CardAmt", 0);
            list("members").add(m);
            return r(0, "注册成功。");
        });
        routes.put(SEC + "GetUserKeHuByApp", q -> userInfo(auth(q.seg(0), q.seg(1))));
        routes.put(SEC + "BindingCardID", q -> {
            JsonObject m = auth(q.k("usercode"), q.k("password"));
            if (m == null) return r(1, "手机号或密码不正确。");
            String cardId = q.k("cardid");
            JsonObject card = find("cards", "CardID", cardId);
            if (q.k("runcode").equals("1")) {
                if (!s(m, "CardID").isEmpty()) return r(1, "您已绑定会员卡。");
                if (card == null) return r(1, "会员卡号不存在。");
                if (card.get("Bound").getAsBoolean()) return r(1, "该会员卡已被绑定。");
                card.addProperty("Bound", true);
                m.addProperty("CardID", cardId);
                m.addProperty("CardAmt", num(s(card, "Amount")));
                return r(0, "会员卡绑定成功。");
            }
            if (q.k("runcode").equals("2") && card != null && s(m, "CardID").equals(cardId)) {
                card.addProperty("Bound", false);
                card.addProperty("Amount", money(num(s(m, "CardAmt"))));
                m.addProperty("CardID", "");
                m.addProperty("CardAmt", 0);
                return r(0, "会员卡已解绑。");
            }
            return r(1, "会员卡号不正确。");
        });
        routes.put(SEC + "SendSMSResetPasswordZhiFu", q -> {
            String phone = q.k("phonenum");
            if (find("members", phone) == null) return r(1, "该手机号未注册。");
            String code = String.format("%06d", random.nextInt(1000000));
            sms.put(phone, code);
            System.out.println("SMS " + phone + ": " + code);
            return r(0, "验证码已发送。");
        });
        routes.put(SEC + "ValidateSMSResetPasswordZhiFu", q -> {
            String phone = q.k("phonenum"), code = q.k("validatecode");
            JsonObject m = find("members", phone);
            if (m == null || code.isEmpty() || !code.equals(sms.get(phone))) return r(1, "验证码不正确。");
            m.addProperty("PasswordZhiFu", code);
            return r(0, "支付密码已重置为短信验证码。");
        });
        routes.put(JBI + "GetGuangGao", q -> list("guangGao"));
        routes.put(JBI + "GetObjectsUsedSimpleForApp", q -> {
            String user = q.k("usercode"), flow = q.k("flowclass"), cls = q.k("objectclass"), company = q.k("company");
            boolean favOnly = q.k("runcode").equals("favorite");
            JsonArray a = new JsonArray();
            for (JsonElement e : list("objects")) {
                JsonObject o = e.getAsJsonObject();
                if (favOnly ? !fav(user, "1", s(o, "Code"))
                        : !flow.isEmpty() && !s(o, "FlowClass").equals(flow) || !cls.isEmpty() && !s(o, "ObjectClass").equals(cls)
                        || !company.isEmpty() && !s(o, "Company").isEmpty() && !s(o, "Company").equals(company)) continue;
                a.add(item(o, user));
            }
            return a;
        });
        routes.put(JBI + "GetObjectModelForApp", q -> {
            JsonArray a = new JsonArray();
            JsonObject o = find("objects", q.k("code"));
            if (o != null) a.add(item(o, q.k("usercode")));
            return a;
        });
        routes.put(JBI + "GetSalesUserUsedForApp", q -> {
            String one = q.k("salesuser"), company = q.k("companycode");
            JsonArray a = new JsonArray();
            for (JsonElement e : list("salesUsers")) {
                JsonObject o = e.getAsJsonObject();
                if (!one.isEmpty() ? s(o, "Code").equals(one) : company.isEmpty() || s(o, "Company").equals(company))
                    a.add(withFav(o, q.k("usercode"), "2"));
            }
            return a;
        });
        routes.put(JBI + "AddFavorite", q -> favorite(q, true));
        routes.put(JBI + "DeleteFavorite", q -> favorite(q, false));
        routes.put(GLB + "GetCompanyUsedForApp", q -> {
            String user = q.k("usercode");
            boolean favOnly = q.k("runcode").equals("favorite");
            JsonArray a = new JsonArray();
            for (JsonElement e : list("companies"))
                if (!favOnly || fav(user, "3", s(e.getAsJsonObject(), "Code"))) a.add(withFav(e.getAsJsonObject(), user, "3"));
            return a;
        });
        routes.put(GLB + "GetDateAndTimeSelector", q -> {
            JsonArray a = new JsonArray();
            LocalDateTime now = LocalDateTime.now();
            for (int d = 0; d < 3; d++) {
                LocalDate date = now.toLocalDate().plusDays(d);
                for (int h = 9; h <= 20; h++) {
                    String t = String.format("%02d:00", h);
                    JsonObject o = new JsonObject();
                    o.addProperty("TheDate", date.toString());
                    o.addProperty("TheDateTitle", date.getMonthValue() + "月" + date.getDayOfMonth() + "日");
                    o.addProperty("TheTime", t);
                    o.addProperty("TheTimeTitle", t);
                    o.addProperty("DateTimeTitle", date + " " + t);
                    o.addProperty("IsEnabled", !LocalDateTime.of(date, LocalTime.of(h, 0)).isBefore(now)
                            && !taken(q.k("salesuser"), date.toString(), t, ""));
                    a.add(o);
                }
            }
            return a;
        });
        routes.put(GLB + "GetSelectorForRemark", q -> {
            List<String> items = new ArrayList<>();
            for (JsonElement e : list("remarks")) items.add(e.getAsString());
            return String.join(",", items);
        });
        routes.put(JBI + "GetObjectClassUsedForApp", q -> {
            String group = q.k("groupclass");
            JsonArray a = new JsonArray();
            for (JsonElement e : list("objectClasses")) {
                JsonObject o = e.getAsJsonObject();
                if ((group.isEmpty() || s(o, "GroupClass").equals(group)) && !o.get("IsStopped").getAsBoolean()) a.add(o);
            }
            return a;
        });
        routes.put(JBILL + "OrderSInsert", this::insertOrder);
        routes.put(JBILL + "OrderSSelect", q -> {
            JsonArray a = new JsonArray();
            JsonObject m = auth(q.k("usercode"), q.k("password"));
            if (m == null) return a;
            boolean isList = q.kv.containsKey("orderstate") || q.kv.containsKey("selecttype");
            Set<String> states = switch (q.k("orderstate")) {
                case "jinxing" -> Set.of("2", "3", "4", "5");
                case "pingjia" -> Set.of("6");
                default -> Set.of("99");
            };
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject o = orders.get(i).getAsJsonObject();
                if (sees(m, o) && (isList ? states.contains(s(o, "WFState")) : s(o, "BillNum").equals(q.k("filtercode")))) a.add(o);
            }
            return a;
        });
        routes.put(JBILL + "OrderSDelete", q -> withOrder(1, q.k("usercode"), q.k("password"), q.k("billnum"), (m, o) -> {
            String st = s(o, "WFState");
            if (!isBuilderSide(m, o)) return r(1, "您无权删除该订单。");
            if (!(st.equals("2") || st.equals("99") || st.equals("5") && s(o, "TradeType").equals("02")))
                return r(1, "该订单当前状态不能删除。");
            orders.remove(o);
            for (JsonElement e : list("diYong"))
                if (s(e.getAsJsonObject(), "BillNum").equals(s(o, "BillNum"))) e.getAsJsonObject().addProperty("BillNum", "");
            return r(0, st.equals("2") ? "订单已取消。" : st.equals("5") ? "预约已取消。" : "订单已删除。");
        }));
        routes.put(JBILL + "OrderSShangJiaQueRen", q -> withOrder(1, q.k("usercode"), q.k("password"), q.k("billnum"), (m, o) -> {
            if (!s(m, "BillType").equals("04")) return r(1, "只有该订单的商家可以确认。");
            if (!s(o, "WFState").equals("3")) return r(1, "该订单不是待商家确认状态。");
            state(o, "4");
            return r(0, "商家已确认。");
        }));
        routes.put(JBILL + "OrderSBeginFuWu", q -> withOrder(1, q.k("usercode"), q.k("password"), q.k("billnum"), (m, o) -> {
            if (!isBuilderSide(m, o)) return r(1, "您无权开始该服务。");
            if (!s(o, "WFState").equals("4")) return r(1, "该订单不是待服务状态。");
            state(o, "5");
            return r(0, "服务已开始。");
        }));
        routes.put(JBILL + "OrderSEndFuWu", q -> withOrder(1, q.k("usercode"), q.k("password"), q.k("billnum"), (m, o) -> {
            if (!s(m, "BillType").equals("03")) return r(1, "只有该订单的美容师可以结束服务。");
            if (!s(o, "WFState").equals("5")) return r(1, "该订单不是服务中状态。");
            state(o, "6");
            return r(0, "服务已结束。");
        }));
        routes.put(JBILL + "OrderSPingJiaBack", q -> withOrder(1, q.k("usercode"), q.k("password"), q.k("billnum"), (m, o) -> {
            if (!isBuilderSide(m, o)) return r(1, "您无权重新评价该订单。");
            if (!s(o, "WFState").equals("99")) return r(1, "该订单不是已完成状态。");
            if (o.get("IsPingJiaEnd").getAsBoolean()) return r(1, "该订单只能重新评价一次。");
            state(o, "6");
            o.addProperty("IsPingJiaEnd", true);
            return r(0, "请重新评价。");
        }));
        routes.put(JBILL + "GetOrderSWillPayList", q -> {
            JsonArray a = new JsonArray();
            JsonObject m = auth(q.k("usercode"), q.k("password")), o = order(q.k("sonum"));
            if (m == null || o == null || !sees(m, o)) return a;
            double total = num(s(o, "Amount"));
            a.add(payLine(s(o, "ObjectName").isEmpty() ? "到店预约" : s(o, "ObjectName"), "00", total, ""));
            for (JsonElement e : list("diYong")) {
                JsonObject v = e.getAsJsonObject();
                if (!s(v, "BillNum").equals(s(o, "BillNum"))) continue;
                a.add(payLine("抵用券" + s(v, "DiYongNum"), "99", -num(s(v, "Amount")), s(v, "DiYongNum")));
                total -= num(s(v, "Amount"));
            }
            a.add(payLine("total", "", Math.max(0, total), ""));
            return a;
        });
        routes.put(JBILL + "OrderSPayListDelete", q -> withOrder(1, q.k("usercode"), q.k("password"), q.k("billnum"), (m, o) -> {
            JsonObject v = find("diYong", "DiYongNum", q.k("keycode"));
            if (!isBuilderSide(m, o) || !s(o, "WFState").equals("2")) return r(1, "该订单不能修改付款。");
            if (v == null || !s(v, "BillNum").equals(s(o, "BillNum"))) return r(1, "该抵用券不在此订单上。");
            v.addProperty("BillNum", "");
            return r(0, "抵用券已取消。");
        }));
        routes.put(JBILL + "OrderSPay", q -> withOrder(2, q.k("usercode"), q.k("password"), q.k("billnum"), (m, o) -> {
            if (!isBuilderSide(m, o)) return r(2, "您无权支付该订单。");
            if (!s(o, "WFState").equals("2")) return r(2, "该订单不是待付款状态。");
            double amt = num(q.k("payamt"));
            String name;
            if (q.k("paytype").equals("02")) name = "支付宝";
            else if (!q.k("paytype").equals("01")) return r(2, "付款方式不正确。");
            else if (amt <= 0) name = "结算";
            else {
                if (s(m, "CardID").isEmpty()) return r(2, "请先绑定会员卡。");
                if (s(m, "PasswordZhiFu").isEmpty() || !s(m, "PasswordZhiFu").equals(q.k("passwordzhifu")))
                    return r(2, "支付密码不正确。");
                if (num(s(m, "CardAmt")) < amt - 0.005) return r(2, "会员卡余额不足。");
                m.addProperty("CardAmt", Math.round((num(s(m, "CardAmt")) - amt) * 100) / 100.0);
                name = "会员卡";
            }
            o.addProperty("PayType", q.k("paytype"));
            o.addProperty("PayTypeName", name);
            state(o, "3");
            return r(0, "付款成功。");
        }));
        routes.put(JBILL + "OrderSPingJia", q -> withOrder(1, s(q.body, "UserCode"), s(q.body, "Password"), s(q.body, "BillNum"), (m, o) -> {
            if (!isBuilderSide(m, o)) return r(1, "您无权评价该订单。");
            if (!s(o, "WFState").equals("6")) return r(1, "该订单不是待评价状态。");
            for (String k : List.of("PingJiaValue", "PingJiaValue1", "PingJiaContent")) o.addProperty(k, s(q.body, k));
            o.addProperty("PingJiaCount", String.valueOf((int) num(s(o, "PingJiaCount")) + 1));
            state(o, "99");
            return r(0, "评价成功，谢谢！");
        }));
        routes.put(JBILL + "GetDiYongList", q -> {
            JsonArray a = new JsonArray();
            JsonObject m = auth(q.k("usercode"), q.k("password"));
            if (m == null) return a;
            for (JsonElement e : list("diYong")) {
                JsonObject v = e.getAsJsonObject();
                if (s(v, "Member").equals(s(m, "Code")) && s(v, "BillNum").isEmpty()
                        && s(v, "DaoQiDate").compareTo(LocalDate.now().toString()) >= 0) a.add(v);
            }
            return a;
        });
        routes.put(JBILL + "OrderSPayListInsert", q -> withOrder(1, s(q.body, "UserCode"), s(q.body, "Password"), s(q.body, "BillNum"), (m, o) -> {
            JsonObject v = find("diYong", "DiYongNum", s(q.body, "DiYongNum"));
            if (!isBuilderSide(m, o) || !s(o, "WFState").equals("2")) return r(1, "只有待付款的订单可以使用抵用券。");
            if (v == null || !s(v, "Member").equals(s(m, "Code"))) return r(1, "抵用券不存在。");
            if (!s(v, "BillNum").isEmpty()) return r(1, "该抵用券已使用。");
            if (s(v, "DaoQiDate").compareTo(LocalDate.now().toString()) < 0) return r(1, "该抵用券已过期。");
            v.addProperty("BillNum", s(o, "BillNum"));
            return r(0, "抵用券已使用。");
        }));
        // Alipay notify URL (written into the order text; nothing in the app calls it)
        routes.put(JBILL + "ZhiFuBaoNotify", q -> "success");
    }

    private Object favorite(Req q, boolean add) {
        String user = q.seg(0), cls = q.seg(2), code = q.seg(3);
        if (auth(user, q.seg(1)) == null || !Set.of("1", "2", "3").contains(cls) || code.isEmpty()) return "false";
        if (add) favorites.add(user + "|" + cls + "|" + code);
        else favorites.remove(user + "|" + cls + "|" + code);
        return "true";
    }

    private JsonObject insertOrder(Req q) {
        JsonObject b = q.body, m = auth(s(b, "UserCode"), s(b, "Password"));
        if (m == null) return r(1, "手机号或密码不正确。");
        boolean toStore = s(b, "BillType").equals("02");
        JsonObject staff = find("salesUsers", s(b, "SalesUser")), item = find("objects", s(b, "ObjectCode"));
        if (staff == null) return r(1, "请选择美容师。");
        if (!toStore && item == null) return r(1, "服务项目不存在。");
        String date = s(b, "DeliveryDate"), time = s(b, "DeliveryTime"), timeEnd = s(b, "DeliveryTimeEnd");
        if (date.isEmpty() || time.isEmpty()) return r(1, "请选择服务时间。");
        if (taken(s(staff, "Code"), date, time, timeEnd)) return r(1, "该时间已被预约。");
        double qty = b.has("Quantity") ? num(s(b, "Quantity")) : 1;
        double price = item == null ? 0 : num(s(item, "Price"));
        String billNum = "SO" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", ++seq);
        JsonObject o = new JsonObject();
        for (String k : List.of("ContractNum", "ContractName", "BillType", "SalesAddr", "SalesAddr1", "SalesUser",
                "DeliveryDate", "DeliveryTime", "DeliveryTimeEnd", "ObjectCode", "UserCode", "Remark", "BuildUser"))
            o.addProperty(k, s(b, k));
        o.addProperty("BillNum", billNum);
        o.addProperty("CustCode", s(b, "CustCode").isEmpty() ? s(m, "Code") : s(b, "CustCode"));
        o.addProperty("CustName", s(m, "Name"));
        o.addProperty("BuildName", s(m, "Name"));
        if (s(b, "BuildUser").isEmpty()) o.addProperty("BuildUser", s(m, "Code"));
        o.addProperty("BuildDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        o.addProperty("DeliveryDatetime", date + " " + time + (toStore && !timeEnd.isEmpty() && !timeEnd.equals(time) ? "至" + timeEnd : ""));
        o.addProperty("ObjectName", item == null ? "到店预约" : s(item, "Name"));
        o.addProperty("TradeType", s(b, "BillType"));
        o.addProperty("TradeTypeName", toStore ? "到店预约" : "上门服务");
        o.addProperty("SalesUserName", s(staff, "Name"));
        o.addProperty("SalesUserTel", s(staff, "Tel"));
        o.addProperty("SalesCompanyCode", s(b, "SalesCompanyCode").isEmpty() ? s(staff, "Company") : s(b, "SalesCompanyCode"));
        o.addProperty("Price", money(toStore ? 0 : price));
        o.addProperty("Quantity", qty == Math.floor(qty) ? String.valueOf((long) qty) : String.valueOf(qty));
        o.addProperty("Amount", money(toStore ? 0 : price * qty));
        o.addProperty("TotalAmt", s(o, "Amount"));
        for (String k : List.of("ClassMoney", "ClassMoneyName", "TaxClass", "TaxClassName", "PayType", "PayTypeName",
                "PingJiaValue", "PingJiaValue1", "PingJiaContent", "Password"))
            o.addProperty(k, "");
        o.addProperty("PingJiaCount", "0");
        o.addProperty("IsPingJiaEnd", false);
        state(o, toStore ? "5" : "2");
        orders.add(o);
        return r(0, toStore ? "预约成功。" : "下单成功。", billNum);
    }
}
