// Stand-in for the app's server (Def.DOMAIN_API, and the log server Def.DOMAIN_LOG): a small HTTP
// server on 127.0.0.1 answering the index.php?c=..&m=.. calls of ZaxueService, the log pixel
// (/pv.gif), downloads (/files/NAME?size=N&delay=MS, Range supported) and "show_*" web pages, from
// backend-data.json. It computes its answers: carts, card discounts, score and balance
// deductions, pay results (WeChat and bank payments are not performed: they stay unpaid), follow
// state, play urls, interests and coupons. Tests: start() gives the base url;
// signIn(id) picks the signed-in user (null: nobody); requests() lists what reached it.
package com.valdelio.ebooksystem.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class BackendStub {
    static final String LOGIN = "/index.php?c=passportctrl&m=show_login_page&srcurl=&back_to_app=1&url_op=%7B%22tn%22%3A%22webview%22%2C%22is_show_head%22%3A%220%22%2C%22back_addr%22%3A%22pre_active%22%7D";
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private static final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    private static HttpServer server;
    private static String base;
    private static Data data;
    private static User user;
    private static int orderSeq;

    /** Starts the server once on a free port and resets its data; returns the base url. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            server.createContext("/", BackendStub::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stub");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        reset();
        return base;
    }

    public static synchronized void reset() {
        InputStream in = BackendStub.class.getResourceAsStream("/backend-data.json");
        data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        user = null;
        for (User u : data.users) if (u.signed_in && user == null) user = u;
        requests.clear();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static synchronized void signIn(String userId) {
        user = null;
        for (User u : data.users) if (u.id.equals(userId)) user = u;
        if (user == null && userId != null) throw new IllegalArgumentException("no user " + userId);
    }

    /** Every request received: its query and form parameters, and "_path". */
    public static List<Map<String, String>> requests() {
        return requests;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = params(ex);
            requests.add(p);
            String path = ex.getRequestURI().getPath(), m = p.containsKey("m") ? p.get("m") : "";
            if (path.startsWith("/files/")) {
                file(ex, p);
            } else if (path.endsWith(".gif")) {
                send(ex, 200, "image/gif", new byte[0]);
            } else if (m.startsWith("show_")) {
                String html = "<html><head><title>" + p.get("c") + "</title></head><body>" + m + "</body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                Object answer;
                synchronized (BackendStub.class) {
                    answer = answer(p.get("c") + "." + m, p);
                }
                byte[] body = gson.toJson(answer == null ? status("-1", "unknown call") : answer).getBytes(StandardCharsets.UTF_8);
                send(ex, answer == null ? 404 : 200, "application/json; charset=utf-8", body);
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Object answer(String call, Map<String, String> p) throws Exception {
        switch (call) {
            case "apps_update_ctrl.check_app_update":
                return map("link", base + "/index.php?c=apps_update_ctrl&m=get_update_info&appname=zaxue_android&channel=default");
            case "apps_update_ctrl.get_update_info":
                AppVersion v = data.app_version;
                return map("version_code", v.version_code, "version_name", v.version_name,
                        "version_desc", v.version_desc, "version_url", base + "/files/zaxue_android.apk?size=" + v.apk_size);
            case "personal_ctrl.get_user_center_info":
                if (user == null) return map("status", "1", "msg", "请先登录", "user_info_url", LOGIN, "user_info_url_op", op("webview", "0"));
                return map("status", "0", "user_type", user.user_type,
                        "user_info_url", "/index.php?c=passportctrl&m=show_userinfo_page&back_to_app=1", "user_info_url_op", op("webview", "1"));
            case "salectrl.get_expire_card_num":
                int expiring = 0;
                if (user != null) for (String id : user.cards) if (card(id).days_left >= 0 && card(id).days_left <= 7) expiring++;
                return map("status", user == null ? "1" : "0", "expire_card_num", expiring);
            case "discovery_ctrl.get_current_exam_info":
                Tag exam = data.tags.get(0);
                for (Tag t : data.tags) if (user != null && !user.focus_tags.isEmpty() && t.id.equals(user.focus_tags.get(0))) exam = t;
                return map("exam_name", exam.exam_name, "exam_headline", exam.exam_headline);
            case "discovery_ctrl.get_home_channels":
                if (user == null) return notSignedIn();
                List<Object> channels = new ArrayList<>();
                int focus = 0;
                for (Channel c : data.channels) {
                    if (user.focus_tags.isEmpty() || c.tag != null && !user.focus_tags.contains(c.tag)) continue;
                    if (c.id.equals(user.focus_channel)) focus = channels.size();
                    channels.add(map("title", c.title, "url", base + "/index.php?c=discovery_ctrl&m=show_channel&channel_id=" + c.id));
                }
                return map("status", "0", "focus_channel_id", focus, "channel_arr", channels);
            case "interest_ctrl.get_tags":
                List<Object> tags = new ArrayList<>();
                for (Tag t : data.tags) tags.add(map("tag_id", t.id, "tag_name", t.name, "is_selected", user != null && user.focus_tags.contains(t.id)));
                return map("status", "0", "tag_meta", tags);
            case "interest_ctrl.save_tags":
                if (user == null) return notSignedIn();
                List<String> chosen = new ArrayList<>();
                for (String id : split(p.get("tag_ids"))) for (Tag t : data.tags) if (t.id.equals(id)) chosen.add(id);
                if (chosen.isEmpty()) return status("1", "请至少选择一个兴趣");
                user.focus_tags = chosen;
                return status("0", "保存成功");
            case "salectrl.get_shopping_cart":
            case "salectrl.calc_pay_method":
                return cart(p.get("cart_val"), p.get("card_id"));
            case "salectrl.get_valid_cards":
                Object bill = bill(p.get("cart_val"), null);
                if (!(bill instanceof Bill)) return bill;
                List<Object> cards = new ArrayList<>();
                for (Card c : ((Bill) bill).valid) cards.add(map("card_id", c.id, "title", c.title, "card_fee", money(c.fee)));
                return map("status", "0", "card_arr", cards);
            case "salectrl.quick_pay":
                return pay(p);
            case "salectrl.verify_card":
                if (user == null) return notSignedIn();
                for (Card c : data.cards) {
                    if (c.code != null && c.code.equalsIgnoreCase(String.valueOf(p.get("code"))) && owner(c.id) == null) {
                        user.cards.add(c.id);
                        return status("0", "兑换成功：" + c.title);
                    }
                }
                return status("1", "兑换码无效或已使用");
            case "course_ctrl.get_course_detail":
                return detail(course(p.get("course_id")));
            case "collect_ctrl.add":
            case "collect_ctrl.del":
                if (user == null) return notSignedIn();
                if (course(p.get("course_id")) == null) return status("2", "课程不存在");
                user.collected.remove(p.get("course_id"));
                if (call.endsWith("add")) user.collected.add(p.get("course_id"));
                return status("0", call.endsWith("add") ? "关注成功" : "取消关注成功");
            case "video_ctrl.get_bridge_url":
                return bridge(course(p.get("course_id")), p.get("lesson_id"));
            case "learnorderctrl.insert_data":
                return user == null ? notSignedIn() : status("0", "");
            default:
                return null;
        }
    }

    private static Object detail(Course c) {
        if (c == null) return status("2", "课程不存在");
        String detailUrl = "/index.php?c=course_ctrl&m=get_course_detail&course_id=" + c.id;
        List<Object> sections = new ArrayList<>();
        for (Section s : c.sections) {
            List<Object> lessons = new ArrayList<>();
            int index = 0;
            for (Lesson l : s.lessons) {
                lessons.add(map("courseId", c.id, "courseUrl", detailUrl, "courseTitle", c.title, "lessonId", l.id,
                        "title", l.title, "lessonIndex", ++index, "duration", l.duration, "videoId", "v_" + l.id,
                        "videoUrl", "/index.php?c=video_ctrl&m=get_bridge_url&course_id=" + c.id + "&lesson_id=" + l.id,
                        "audioUrl", base + "/files/" + l.id + ".mp3", "imgSrc", base + "/files/" + c.id + ".png",
                        "type", l.type, "beginTimeDay", l.begin_time_day, "isVideoReady", l.ready, "isFree", l.free));
            }
            sections.add(map("section_id", s.id, "section_title", s.title, "lesson_list", lessons));
        }
        return map("course_basic_info", map("global_id", c.id, "title", c.title, "img_src", base + "/files/" + c.id + ".png",
                        "progress", c.progress, "is_free", c.is_free, "price", money(c.price)),
                "course_dynamic_info", map("viewNum", c.view_num),
                "user_info", map("is_collect", user != null && user.collected.contains(c.id) ? 1 : 0,
                        "is_login", user != null, "is_bought", bought(c)),
                "share_info", map("title", c.title, "des", c.progress, "img_src", base + "/files/" + c.id + ".png",
                        "url", base + "/index.php?c=course_ctrl&m=show_course_page&course_id=" + c.id),
                "collect_url", "/index.php?c=collect_ctrl&m=add&course_id=" + c.id,
                "del_collect_url", "/index.php?c=collect_ctrl&m=del&course_id=" + c.id,
                "kefu_group_id", c.kefu_group_id, "section_list", sections);
    }

    private static Object bridge(Course c, String lessonId) {
        Lesson lesson = null;
        for (Section s : c == null ? new ArrayList<Section>() : c.sections) for (Lesson l : s.lessons) if (l.id.equals(lessonId)) lesson = l;
        if (lesson == null) return status("2", "视频不存在");
        if (user == null) return notSignedIn();
        if (!lesson.ready) return status("4", "视频暂未上线");
        if (!lesson.free && !c.is_free && !bought(c)) return status("3", "请先购买");
        List<String> urls = new ArrayList<>();
        for (String v : lesson.videos) urls.add(v.startsWith("/") ? base + v : v);
        return map("status", "0", "urls", urls);
    }

    /** The order for these courses: total, the chosen card's discount, then score, then money. */
    private static Object bill(String cartVal, String cardId) {
        if (user == null) return notSignedIn();
        Bill b = new Bill();
        for (String id : split(cartVal)) if (course(id) != null) b.courses.add(course(id));
        if (b.courses.isEmpty()) return status("2", "请选择课程");
        for (Course c : b.courses) b.total = b.total.add(c.price);
        for (String id : user.cards) {
            Card c = card(id);
            if (c.days_left >= 0 && b.total.compareTo(c.min_total) >= 0) b.valid.add(c);
        }
        for (Card c : b.valid) if (c.id.equals(cardId)) b.card = c;
        b.cardFee = b.card == null ? BigDecimal.ZERO : b.card.fee.min(b.total);
        b.scoreFee = user.score.min(b.total.subtract(b.cardFee));
        b.money = b.total.subtract(b.cardFee).subtract(b.scoreFee);
        return b;
    }

    private static Object cart(String cartVal, String cardId) {
        Object bill = bill(cartVal, cardId);
        if (!(bill instanceof Bill)) return bill;
        Bill b = (Bill) bill;
        List<Object> rows = new ArrayList<>();
        for (Course c : b.courses) rows.add(map("title", c.title, "img_src", base + "/files/" + c.id + ".png",
                "price", money(c.price), "origin_price", money(c.origin_price)));
        return map("status", "0", "valid_card_num", b.valid.size(), "total_fee", money(b.total),
                "card_fee", b.cardFee.doubleValue(), "card_feeStr", money(b.cardFee),
                "surplus_score_fee", b.scoreFee.doubleValue(), "surplus_score_feeStr", money(b.scoreFee),
                "money_fee", money(b.money), "select_url", "/index.php?c=salectrl&m=get_valid_cards",
                "select_url_op", op("async", "1"), "quick_pay_async_url", "/index.php?c=salectrl&m=quick_pay", "res_arr", rows);
    }

    /** Paid from the balance when it covers the money due; otherwise an unpaid bank ("-4") or WeChat ("-5", pay_type "2") order. */
    private static Object pay(Map<String, String> p) throws Exception {
        Object bill = bill(p.get("order_fee"), p.get("card_id"));
        if (!(bill instanceof Bill)) return bill;
        Bill b = (Bill) bill;
        String orderId = "ZX" + (100000 + ++orderSeq);
        if (user.balance.compareTo(b.money) >= 0) {
            user.balance = user.balance.subtract(b.money);
            user.score = user.score.subtract(b.scoreFee);
            if (b.card != null) user.cards.remove(b.card.id);
            for (Course c : b.courses) if (!user.bought.contains(c.id)) user.bought.add(c.id);
            return map("status", "0", "msg", "支付成功", "order_id", orderId);
        }
        if ("2".equals(p.get("pay_type"))) {
            String nonce = Long.toHexString(System.nanoTime()), time = String.valueOf(System.currentTimeMillis() / 1000);
            String prepay = "wx" + orderId;
            String sign = md5("appid=" + data.wx_app_id + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                    + data.wx_partner_id + "&prepayid=" + prepay + "&timestamp=" + time);
            return map("status", "-5", "msg", "请在微信中完成支付", "order_id", orderId, "weixinPayBean",
                    map("appID", data.wx_app_id, "partnerid", data.wx_partner_id, "prepayid", prepay,
                            "package1", "Sign=WXPay", "noncestr", nonce, "timestamp", time, "sign", sign));
        }
        String request = "ORDERID=" + orderId + "&PAYMENT=" + money(b.money) + "&CURCODE=01";
        return map("status", "-4", "msg", "请完成银行支付", "order_id", orderId, "request_str", request + "&MAC=" + md5(request));
    }

    private static void file(HttpExchange ex, Map<String, String> p) throws Exception {
        if (p.containsKey("status")) {
            send(ex, Integer.parseInt(p.get("status")), "text/plain", new byte[0]);
            return;
        }
        int size = p.containsKey("size") ? Integer.parseInt(p.get("size")) : 65536;
        long delay = p.containsKey("delay") ? Long.parseLong(p.get("delay")) : 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = range != null && range.matches("bytes=\\d+-") ? Math.min(size, Integer.parseInt(range.replaceAll("\\D", ""))) : 0;
        if (from > 0) ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (size - 1) + "/" + size);
        ex.getResponseHeaders().add("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(from > 0 ? 206 : 200, size > from ? size - from : -1);
        OutputStream out = ex.getResponseBody();
        byte[] chunk = new byte[8192];
        for (int at = from; at < size; at += chunk.length) {
            int n = Math.min(chunk.length, size - at);
            for (int i = 0; i < n; i++) chunk[i] = (byte) ((at + i) % 251);
            out.write(chunk, 0, n);
            out.flush();
            if (delay > 0) Thread.sleep(delay);
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("_path", ex.getRequestURI().getPath());
        decode(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        decode(body.toString("UTF-8"), p);
        return p;
    }

    private static void decode(String query, Map<String, String> p) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    /** Course ids as the app sends them: a JSON array of comma-joined ids, e.g. ["c1,c2"]. */
    private static List<String> split(String value) {
        List<String> ids = new ArrayList<>();
        if (value == null) return ids;
        List<String> parts = new ArrayList<>();
        try {
            for (JsonElement e : new JsonParser().parse(value).getAsJsonArray()) parts.add(e.getAsString());
        } catch (RuntimeException notJson) {
            parts.add(value);
        }
        for (String part : parts) for (String id : part.split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        return ids;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> status(String status, String msg) {
        return map("status", status, "msg", msg);
    }

    private static Map<String, Object> notSignedIn() {
        return map("status", "1", "msg", "请先登录", "redirect_url", LOGIN, "redirect_op", op("webview", "0"));
    }

    private static Map<String, Object> op(String tn, String showHead) {
        return map("tn", tn, "is_show_head", showHead);
    }

    private static String money(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02X", b));
        return hex.toString();
    }

    private static boolean bought(Course c) {
        return user != null && user.bought.contains(c.id);
    }

    private static Course course(String id) {
        for (Course c : data.courses) if (c.id.equals(id)) return c;
        return null;
    }

    private static Card card(String id) {
        for (Card c : data.cards) if (c.id.equals(id)) return c;
        throw new IllegalStateException("no card " + id);
    }

    private static User owner(String cardId) {
        for (User u : data.users) if (u.cards.contains(cardId)) return u;
        return null;
    }

    static class Bill {
        List<Course> courses = new ArrayList<>();
        List<Card> valid = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO, cardFee, scoreFee, money;
        Card card;
    }

    static class Data {
        String wx_app_id, wx_partner_id;
        AppVersion app_version;
        List<User> users;
        List<Tag> tags;
        List<Channel> channels;
        List<Course> courses;
        List<Card> cards;
    }

    static class AppVersion {
        int version_code, apk_size;
        String version_name, version_desc;
    }

    static class User {
        String id, focus_channel;
        boolean signed_in;
        int user_type;
        BigDecimal balance, score;
        List<String> focus_tags, cards, bought, collected;
    }

    static class Tag {
        String id, name, exam_name, exam_headline;
    }

    static class Channel {
        String id, title, tag;
    }

    static class Course {
        String id, title, progress, kefu_group_id;
        BigDecimal price, origin_price;
        boolean is_free;
        int view_num;
        List<Section> sections;
    }

    static class Section {
        int id;
        String title;
        List<Lesson> lessons;
    }

    static class Lesson {
        String id, title, duration, type, begin_time_day;
        boolean free, ready;
        List<String> videos;
    }

    static class Card {
        String id, title, code;
        BigDecimal fee, min_total;
        int days_left;
    }
}
