package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.wang.cookbook.until.Const;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * 后端替身. A stand-in for the app's own backend server, which cannot be had. It answers the same
 * api/... paths the app calls, with replies shaped {"code":1,"msg":"...","data":...}. All state
 * (users, recipes, collections, history, money logs, policies, classify trees, reports) is kept
 * in memory for the life of the process, seeded from the classpath resource /backend/seed.json.
 * It also serves GET /img/name.png as a plain one-colour placeholder picture.
 */
public class BackendServer {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Object LOCK = new Object();
    private static HttpServer server;

    private static final Map<String, JSONObject> users = new LinkedHashMap<>();
    private static final List<JSONObject> recipes = new ArrayList<>();
    private static final Map<String, Set<String>> collects = new HashMap<>();
    /** user id → (recipe id → time viewed), oldest first. */
    private static final Map<String, LinkedHashMap<String, Long>> history = new HashMap<>();
    private static final Map<String, List<JSONObject>> logs = new HashMap<>();
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, String> wxUsers = new HashMap<>();
    private static final List<JSONObject> reports = new ArrayList<>();
    private static JSONObject policies, classify, newUser;
    private static int nextUserId;

    /** A refused request: its message goes back with code 0 (or 100 for a missing login). */
    private static class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static synchronized void start() {
        if (server != null) return;
        System.setProperty("java.awt.headless", "true");
        try {
            load();
            HttpServer s = HttpServer.create(new InetSocketAddress(Const.HOST, Const.PORT), 0);
            s.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "backend-stub");
                t.setDaemon(true);
                return t;
            }));
            s.createContext("/", BackendServer::handle);
            // The server's dispatcher thread takes its daemon flag from the thread that starts it.
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
        } catch (Exception e) {
            throw new IllegalStateException("后端替身启动失败: " + e, e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println(Const.BASE_URL);
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- seed

    private static void load() throws Exception {
        JSONObject seed;
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) throw new IllegalStateException("/backend/seed.json not on the classpath");
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        for (Object o : seed.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            users.put(u.getString("id"), u);
            nextUserId = Math.max(nextUserId, Integer.parseInt(u.getString("id")));
        }
        for (Object o : seed.getJSONArray("recipes")) recipes.add((JSONObject) o);
        JSONObject c = seed.getJSONObject("collects");
        for (String uid : c.keySet()) collects.put(uid, new LinkedHashSet<>(c.getJSONArray(uid).toJavaList(String.class)));
        JSONObject h = seed.getJSONObject("history");
        for (String uid : h.keySet()) {
            List<String> ids = h.getJSONArray(uid).toJavaList(String.class); // newest first
            LinkedHashMap<String, Long> m = new LinkedHashMap<>();
            for (int i = ids.size() - 1; i >= 0; i--) m.put(ids.get(i), System.currentTimeMillis() - i * 60000L);
            history.put(uid, m);
        }
        JSONObject l = seed.getJSONObject("logs");
        for (String uid : l.keySet()) {
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : l.getJSONArray(uid)) {
                JSONObject s = (JSONObject) o;
                String date = LocalDate.now().minusDays(s.getIntValue("days_ago")).toString();
                rows.add(logRow(s.getString("info"), s.getString("cate"), s.getIntValue("status"),
                        money(s.getString("num")), money(s.getString("balance")), date + " " + s.getString("time")));
            }
            logs.put(uid, rows);
        }
        policies = seed.getJSONObject("policies");
        classify = seed.getJSONObject("classify");
        newUser = seed.getJSONObject("new_user");
    }

    // ---------------------------------------------------------------- plumbing

    private static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && path.matches("/img/[\\w-]+\\.png")) {
                send(ex, 200, "image/png", placeholder(path));
                return;
            }
            JSONObject p = params(ex);
            int status = 200;
            JSONObject reply = new JSONObject(true);
            synchronized (LOCK) {
                try {
                    Object data = route(path.startsWith("/") ? path.substring(1) : path, p, ex.getRequestHeaders().getFirst("authorization"));
                    reply.put("code", 1);
                    reply.put("msg", "成功");
                    reply.put("data", data);
                } catch (Refusal r) {
                    if (r.code == 404) status = 404;
                    reply.put("code", r.code == 404 ? 0 : r.code);
                    reply.put("msg", r.getMessage());
                    reply.put("data", null);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply.put("code", 0);
                    reply.put("msg", "服务器内部错误");
                    reply.put("data", null);
                }
            }
            byte[] body = JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue,
                    SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
            send(ex, status, "application/json; charset=utf-8", body);
        } catch (Exception e) {
            e.printStackTrace();
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** Query string parameters, then (overriding them) the fields of a JSON object body. */
    private static JSONObject params(HttpExchange ex) throws Exception {
        JSONObject p = new JSONObject();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
                p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            try {
                p.putAll(JSON.parseObject(body));
            } catch (Exception ignored) {
                // a broken body counts as no parameters
            }
        }
        return p;
    }

    private static String str(JSONObject p, String key) {
        String s = p.getString(key);
        return s == null ? "" : s.trim();
    }

    private static int num(JSONObject p, String key, int def) {
        try {
            return (int) Double.parseDouble(str(p, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static BigDecimal money(Object o) {
        return new BigDecimal(String.valueOf(o)).setScale(2, RoundingMode.HALF_UP);
    }

    private static Refusal no(String msg) {
        return new Refusal(0, msg);
    }

    private static JSONObject login(String token) {
        if (token != null && token.startsWith("Bearer ")) token = token.substring(7);
        String uid = token == null ? null : tokens.get(token.trim());
        if (uid == null || !users.containsKey(uid)) throw new Refusal(100, "请先登录");
        return users.get(uid);
    }

    private static String abs(String path) {
        return path == null || path.startsWith("http") ? path : Const.BASE_URL + path;
    }

    private static JSONObject page(List<JSONObject> all, int page, int size) {
        int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
        JSONObject d = new JSONObject();
        d.put("total", all.size());
        d.put("data", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        return d;
    }

    private static String newToken(String uid) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, uid);
        return t;
    }

    // ---------------------------------------------------------------- endpoints

    private static Object route(String path, JSONObject p, String token) {
        switch (path) {
            case "api/Login/wxLogin": return wxLogin(p);
            case "api/Login/accountLogin": return accountLogin(p);
            case "api/User/getUserInfo": return userInfo(login(token));
            case "api/Config/getPolicy": return policy(p);
            case "api/login/getRecipeList": return recipeList(p);
            case "api/login/getRecipeInfo": return recipeInfo(p);
            case "api/login/collect": return collect(p);
            case "api/login/log_del": return logDel(p);
            case "api/login/getClassifyArr": return classifyArr(p);
            case "api/Member_credit_logs/setMoneyConversion": return conversion(login(token));
            case "api/member_apply_cash/setApply": return apply(login(token), p);
            case "api/MemberCreditLogs/getMoneyLogList": return moneyLogs(login(token), p);
            case "api/User/cancelAccount": return cancel(login(token));
            case "api/Config/report": return report(p, token);
            default: throw new Refusal(404, "接口不存在: " + path);
        }
    }

    /** Stand-in for WeChat sign-in: each distinct code is one WeChat account, made on first sight. */
    private static Object wxLogin(JSONObject p) {
        String code = str(p, "code");
        if (code.isEmpty()) throw no("缺少微信授权码");
        String uid = wxUsers.get(code);
        if (uid == null || !users.containsKey(uid)) {
            uid = String.valueOf(++nextUserId);
            JSONObject u = new JSONObject(new LinkedHashMap<>(newUser));
            u.put("id", uid);
            u.put("name", "微信用户" + uid);
            u.put("avatar", "img/a" + uid + ".png");
            if (!str(p, "company_id").isEmpty()) u.put("company_id", str(p, "company_id"));
            users.put(uid, u);
            wxUsers.put(code, uid);
        }
        return Collections.singletonMap("token", newToken(uid));
    }

    private static Object accountLogin(JSONObject p) {
        String name = str(p, "name"), password = str(p, "password");
        if (name.isEmpty() || password.isEmpty()) throw no("请输入账号和密码");
        for (JSONObject u : users.values()) {
            if (name.equals(u.getString("account")) && password.equals(u.getString("password"))) {
                return Collections.singletonMap("token", newToken(u.getString("id")));
            }
        }
        throw no("账号或密码错误");
    }

    private static Object userInfo(JSONObject u) {
        JSONObject d = new JSONObject(true);
        d.put("id", u.getString("id"));
        d.put("name", u.getString("name"));
        d.put("avatar", abs(u.getString("avatar")));
        d.put("company_id", u.getString("company_id"));
        d.put("look_num", u.getIntValue("look_num"));
        d.put("balance", money(u.get("balance")).toPlainString());
        d.put("gold", u.getIntValue("gold"));
        d.put("convert_b", u.getIntValue("convert_b"));
        d.put("download", Const.BASE_URL + "download");
        d.put("config", Collections.singletonMap("help_wx", u.getString("help_wx")));
        return d;
    }

    private static Object policy(JSONObject p) {
        String content = policies.getString(str(p, "type"));
        if (content == null) throw no("未知的协议类型");
        return Collections.singletonMap("content", content);
    }

    private static JSONObject row(JSONObject r, String uid) {
        JSONObject d = new JSONObject(true);
        d.put("id", r.getString("id"));
        d.put("title", r.getString("title"));
        d.put("msg", r.getString("msg"));
        d.put("msg2", r.getString("msg2"));
        d.put("img", abs(r.getString("image")));
        List<String> imgs = new ArrayList<>();
        for (Object o : r.getJSONArray("images")) imgs.add(abs(String.valueOf(o)));
        d.put("imgs", imgs);
        d.put("is_s", collects.getOrDefault(uid, Collections.emptySet()).contains(r.getString("id")) ? "1" : "0");
        return d;
    }

    private static JSONObject recipe(String id) {
        for (JSONObject r : recipes) if (r.getString("id").equals(id)) return r;
        return null;
    }

    private static Object recipeList(JSONObject p) {
        String uid = str(p, "user_id"), title = str(p, "title").toLowerCase();
        List<JSONObject> source = recipes;
        if (num(p, "is_log", 0) == 1) {
            List<String> ids = new ArrayList<>(history.getOrDefault(uid, new LinkedHashMap<>()).keySet());
            Collections.reverse(ids);
            source = new ArrayList<>();
            for (String id : ids) if (recipe(id) != null) source.add(recipe(id));
        }
        boolean onlyCollected = num(p, "is_s", 0) == 1;
        Set<String> mine = collects.getOrDefault(uid, Collections.emptySet());
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : source) {
            if (!r.getString("title").toLowerCase().contains(title)) continue;
            if (onlyCollected && !mine.contains(r.getString("id"))) continue;
            rows.add(row(r, uid));
        }
        return page(rows, Math.max(1, num(p, "page", 1)), Math.max(1, num(p, "size", 10)));
    }

    private static Object recipeInfo(JSONObject p) {
        JSONObject r = recipe(str(p, "id"));
        if (r == null) throw no("菜谱不存在");
        String uid = str(p, "user_id");
        if (users.containsKey(uid)) {
            LinkedHashMap<String, Long> h = history.computeIfAbsent(uid, k -> new LinkedHashMap<>());
            h.remove(r.getString("id"));
            h.put(r.getString("id"), System.currentTimeMillis());
        }
        return row(r, uid);
    }

    private static Object collect(JSONObject p) {
        String id = str(p, "id"), uid = str(p, "user_id");
        if (recipe(id) == null) throw no("菜谱不存在");
        if (!users.containsKey(uid)) throw no("用户不存在");
        Set<String> mine = collects.computeIfAbsent(uid, k -> new LinkedHashSet<>());
        boolean now = !mine.remove(id);
        if (now) mine.add(id);
        return Collections.singletonMap("is_s", now ? "1" : "0");
    }

    private static Object logDel(JSONObject p) {
        String id = str(p, "id");
        if (id.isEmpty()) throw no("缺少菜谱id");
        LinkedHashMap<String, Long> h = history.get(str(p, "user_id"));
        if (h != null) h.remove(id);
        return new JSONObject();
    }

    private static Object classifyArr(JSONObject p) {
        JSONArray tree = classify.getJSONArray(str(p, "type"));
        if (tree == null) throw no("未知的分类类型");
        List<JSONObject> items = new ArrayList<>();
        for (Object o : tree) {
            JSONObject c = (JSONObject) o;
            JSONObject item = new JSONObject(true);
            item.put("id", c.get("id"));
            item.put("name", c.getString("name"));
            item.put("son", Collections.singletonMap("son", c.getJSONArray("son")));
            items.add(item);
        }
        return items;
    }

    private static JSONObject logRow(String info, String cate, int status, BigDecimal num, BigDecimal balance, String time) {
        JSONObject d = new JSONObject(true);
        d.put("info", info);
        d.put("cate", cate);
        d.put("status", status);
        d.put("num", num.toPlainString());
        d.put("create_time", time);
        d.put("balance", balance.toPlainString());
        return d;
    }

    private static void addLog(JSONObject u, String info, String cate, int status, BigDecimal num) {
        logs.computeIfAbsent(u.getString("id"), k -> new ArrayList<>()).add(logRow(info, cate, status, num,
                money(u.get("balance")), LocalDateTime.now().format(TIME)));
    }

    private static Object conversion(JSONObject u) {
        int gold = u.getIntValue("gold"), rate = u.getIntValue("convert_b");
        if (rate <= 0 || gold < rate) throw no("金币不足");
        int yuan = gold / rate;
        u.put("gold", gold - yuan * rate);
        u.put("balance", money(u.get("balance")).add(BigDecimal.valueOf(yuan)));
        addLog(u, "金币兑换", "conversion", 1, money(yuan));
        return new JSONObject();
    }

    private static Object apply(JSONObject u, JSONObject p) {
        BigDecimal num;
        try {
            num = money(str(p, "num"));
        } catch (NumberFormatException e) {
            throw no("请输入提现金额");
        }
        if (num.signum() <= 0) throw no("提现金额必须大于0");
        BigDecimal balance = money(u.get("balance"));
        if (num.compareTo(balance) > 0) throw no("余额不足");
        if (num(p, "pay_type", 0) == 1 && (str(p, "name").isEmpty() || str(p, "code").isEmpty())) {
            throw no("请填写姓名和收款账号");
        }
        u.put("balance", balance.subtract(num));
        addLog(u, "提现", "setApply", 0, num);
        return new JSONObject();
    }

    private static Object moneyLogs(JSONObject u, JSONObject p) {
        String from = str(p, "start_time"), to = str(p, "over_time");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : logs.getOrDefault(u.getString("id"), Collections.emptyList())) {
            String day = r.getString("create_time").substring(0, 10);
            if ((from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) rows.add(r);
        }
        Collections.reverse(rows); // so rows of the same second stay newest first
        rows.sort((a, b) -> b.getString("create_time").compareTo(a.getString("create_time")));
        return page(rows, Math.max(1, num(p, "page", 1)), Math.max(1, num(p, "size", 15)));
    }

    private static Object cancel(JSONObject u) {
        String uid = u.getString("id");
        users.remove(uid);
        collects.remove(uid);
        history.remove(uid);
        logs.remove(uid);
        tokens.values().removeIf(uid::equals);
        wxUsers.values().removeIf(uid::equals);
        return new JSONObject();
    }

    private static Object report(JSONObject p, String token) {
        JSONObject r = new JSONObject(new LinkedHashMap<>(p));
        try {
            r.put("_user_id", login(token).getString("id"));
        } catch (Refusal ignored) {
            // a report without a login is still taken
        }
        r.put("_time", LocalDateTime.now().format(TIME));
        reports.add(r);
        return new JSONObject();
    }

    // ---------------------------------------------------------------- images

    /** A 120x90 picture in one colour picked from the file name, so different names differ. */
    private static byte[] placeholder(String path) throws Exception {
        int h = path.hashCode();
        Color c = Color.getHSBColor((h & 0xffff) / 65535f, 0.35f + ((h >>> 16) & 0xff) / 255f * 0.3f, 0.85f);
        BufferedImage img = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 120, 90);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
