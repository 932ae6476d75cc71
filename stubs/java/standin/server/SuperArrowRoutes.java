/*
 * Answers every request under /superarrow/ from static in-memory state: the handler parses the
 * query string and JSON body, then tries route, account and payment in turn under the class lock,
 * ending in a 404 reply if no route name matches. Only config, sign-up, sign-in, forgotten
 * password, campaign and push routes work without a session; all others need a user_token in the
 * query that matches an account. Every reply is a JSON map whose code field carries the status,
 * while the HTTP status itself is always 200.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in for the SuperArrow account and payment server, under /superarrow/. Accounts live in
 * memory: sign-up and sign-in (username and password, a provider's id, or the session token),
 * profile, username, passwords, phone with a verification code that it "sends" by printing it,
 * social links, the server and payment configs. Money is unpaid: no card is accepted, no receipt
 * verified and every wallet is empty unless a test's own call (addCard, acceptReceipt, credit) says so.
 */
public class SuperArrowRoutes {
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final int GUEST = 3;
    private static final Random RANDOM = new Random();

    private static final List<Account> accounts = new ArrayList<Account>();
    private static final Map<String, Long> cards = new HashMap<String, Long>();
    private static final Set<String> receipts = new HashSet<String>();
    private static final Map<String, String> pushTokens = new HashMap<String, String>();
    private static final Set<String> closedChannels = new HashSet<String>();
    private static List<Object> adItems = new ArrayList<Object>();
    private static boolean showVirtualHome = true;
    private static long nextId = 1000;

    static class Account {
        long id = nextId++;
        String token = "tk" + Long.toHexString(RANDOM.nextLong());
        String username;
        String password = "";
        String name = "";
        String email = "";
        String birthday = "";
        String identity = "";
        String phone = "";
        int gender = 3;
        boolean canUpdateUsername;
        Map<Integer, String> social = new HashMap<Integer, String>();
        String pendingPhone;
        String pendingCode;
        long balance;
    }

    static void register(HttpServer server) {
        server.createContext("/superarrow/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String route = exchange.getRequestURI().getPath().substring("/superarrow/".length());
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                String text = StandInServer.readBody(exchange);
                Map<String, Object> body = text.trim().isEmpty() ? new HashMap<String, Object>() : JSON.readValue(text, Map.class);
                Map<String, Object> reply;
                synchronized (SuperArrowRoutes.class) {
                    reply = route(route, query, body);
                }
                StandInServer.answer(exchange, JSON.writeValueAsString(reply));
            }
        });
    }

    /** A scratch card of a carrier that the card route accepts once, for value in VND. */
    public static synchronized void addCard(String carrier, String series, String code, long value) {
        cards.put(carrier + "/" + series + "/" + code, value);
    }

    /** What the server config says: the floating button, and the login ads as image URL, link pairs. */
    public static synchronized void serverConfig(boolean floatingButton, String... adImageAndLink) {
        showVirtualHome = floatingButton;
        adItems = new ArrayList<Object>();
        for (int i = 0; i < adImageAndLink.length; i += 2) {
            adItems.add(map("image_url", adImageAndLink[i], "url", adImageAndLink[i + 1]));
        }
    }

    /** Payment config keys (c_items, ss_pa, iap_items, ws) left out of the payment config. */
    public static synchronized void closeChannels(String... keys) {
        closedChannels.clear();
        closedChannels.addAll(Arrays.asList(keys));
    }

    /** Gives the account named username a verified phone. */
    public static synchronized void setPhone(String username, String phone) {
        byName(username).phone = phone;
    }

    /** Whether some device has registered this push token. */
    public static synchronized boolean hasPushToken(String token) {
        return pushTokens.containsValue(token);
    }

    /** A store receipt that the in-app purchase route verifies. */
    public static synchronized void acceptReceipt(String receiptData) {
        receipts.add(receiptData);
    }

    /** Puts amount into the wallet of the account named username. */
    public static synchronized void credit(String username, long amount) {
        byName(username).balance += amount;
    }

    private static Map<String, Object> route(String route, Map<String, String> q, Map<String, Object> b) {
        if (route.equals("config/server")) {
            return ok("", "show_virtual_home", showVirtualHome, "forget_pass_text", "MK [username]:8069",
                    "support_phone", "1900 0000", "change_phone_text", "Gọi tổng đài 1900 0000 để đổi số điện thoại.",
                    "ad_items", adItems);
        }
        if (route.equals("user/signup")) {
            return signup(str(b, "username"), str(b, "password"), ((Number) b.get("provider")).intValue(), b);
        }
        if (route.equals("user/signin")) {
            Account a = b.containsKey("user_token") ? byToken(str(b, "user_token")) : byName(str(b, "username"));
            if (a == null || (!b.containsKey("user_token") && (a.password.isEmpty() || !a.password.equals(str(b, "password"))))) {
                return fail(401, "Sai tên tài khoản hoặc mật khẩu.");
            }
            return users(a, 0);
        }
        if (route.equals("user/password/forget")) {
            Account a = byName(str(b, "username"));
            return a == null || a.phone.isEmpty() ? fail(404, "Tài khoản chưa đăng ký số điện thoại.")
                    : ok("Hướng dẫn lấy lại mật khẩu đã được gửi tới " + a.phone + ".");
        }
        if (route.equals("campaign/acknowledge")) {
            return byToken(str(b, "user_token")) == null ? fail(401, "Phiên đăng nhập không hợp lệ.") : ok("");
        }
        if (route.equals("config/payment")) {
            Map<String, Object> config = ok("", "iap_items", list(map("store_id", "zenrovex.gold.100", "name", "100 vàng", "price", "22.000 đ")),
                    "c_items", list(map("name", "Viettel", "spl", list(map("price", 10000, "gold", "100 vàng")))),
                    "ss_pa", list(map("name", "Viettel", "ssl", list(map("price", 10000, "gold", "100 vàng",
                            "phone", "8069", "message", "NAP [username]")))),
                    "ws", "http://127.0.0.1:" + StandInServer.PORT + "/superarrow/web/pay?user_token=");
            config.keySet().removeAll(closedChannels);
            return config;
        }
        if (route.equals("push/register")) {
            pushTokens.put(str(b, "device_id"), str(b, "token"));
            return ok("");
        }
        if (route.equals("push/unregister")) {
            pushTokens.remove(str(b, "device_id"));
            return ok("");
        }
        Account a = byToken(q.get("user_token"));
        if (a == null) {
            return fail(401, "Phiên đăng nhập không hợp lệ.");
        }
        return account(route, a, q, b);
    }

    private static Map<String, Object> account(String route, Account a, Map<String, String> q, Map<String, Object> b) {
        if (route.equals("user/profile")) {
            return ok("", "user", profile(a));
        }
        if (route.equals("user/profile/update")) {
            a.name = b.containsKey("name") ? str(b, "name") : a.name;
            a.birthday = b.containsKey("birthday") ? str(b, "birthday") : a.birthday;
            a.identity = b.containsKey("personal_identity") ? str(b, "personal_identity") : a.identity;
            a.email = b.containsKey("email") ? str(b, "email") : a.email;
            a.gender = b.containsKey("gender") ? ((Number) b.get("gender")).intValue() : a.gender;
            return ok("Cập nhật thông tin thành công.");
        }
        if (route.equals("user/email/update")) {
            a.email = str(b, "email");
            return ok("Cập nhật email thành công.");
        }
        if (route.equals("user/username/update")) {
            if (!a.canUpdateUsername) {
                return fail(403, "Tên tài khoản chỉ được đổi một lần.");
            }
            if (str(b, "username").isEmpty() || byName(str(b, "username")) != null) {
                return fail(409, "Tên tài khoản đã tồn tại.");
            }
            a.username = str(b, "username");
            a.canUpdateUsername = false;
            return ok("Đổi tên tài khoản thành công.");
        }
        if (route.equals("user/password/update")) {
            if (a.password.isEmpty() || !md5(a.password).equals(str(b, "old_password"))) {
                return fail(403, "Mật khẩu hiện tại không đúng.");
            }
            a.password = str(b, "new_password");
            return ok("Đổi mật khẩu thành công.");
        }
        if (route.equals("user/password/init")) {
            if (!a.password.isEmpty()) {
                return fail(403, "Tài khoản đã có mật khẩu.");
            }
            a.password = str(b, "password");
            return ok("Tạo mật khẩu thành công.");
        }
        if (route.equals("user/password/verify")) {
            return !a.password.isEmpty() && md5(a.password).equals(q.get("password")) ? ok("") : fail(403, "Mật khẩu không đúng.");
        }
        if (route.equals("user/phone/update")) {
            if (!String.valueOf(b.get("phone")).matches("\\+?[0-9]{9,12}")) {
                return fail(400, "Số điện thoại không hợp lệ.");
            }
            a.pendingPhone = str(b, "phone");
            return sendCode(a);
        }
        if (route.equals("user/phone/resend")) {
            return a.pendingPhone == null ? fail(400, "Chưa có số điện thoại cần xác nhận.") : sendCode(a);
        }
        if (route.equals("user/phone/verify")) {
            if (a.pendingCode == null || !a.pendingCode.equals(q.get("code")) || !a.pendingPhone.equals(q.get("phone"))) {
                return fail(400, "Mã xác nhận không đúng.");
            }
            a.phone = a.pendingPhone;
            a.pendingPhone = null;
            a.pendingCode = null;
            return ok("Xác nhận số điện thoại thành công.");
        }
        if (route.equals("user/social/connect")) {
            int provider = ((Number) b.get("provider")).intValue();
            String socialId = str(b, provider == GUEST ? "password" : "username");
            if (socialId.isEmpty() || bySocial(provider, socialId) != null) {
                return fail(409, "Tài khoản này đã được liên kết.");
            }
            a.social.put(provider, socialId);
            return ok("Liên kết thành công.");
        }
        if (route.equals("user/social/unlink")) {
            return a.social.remove(((Number) b.get("provider")).intValue()) == null ? fail(404, "Chưa liên kết.") : ok("Đã xóa liên kết.");
        }
        if (route.equals("user/advertising")) {
            return ok("");
        }
        return payment(route, a, b);
    }

    private static Map<String, Object> payment(String route, Account a, Map<String, Object> b) {
        if (route.equals("payment/balance")) {
            return ok("", "vxu", a.balance);
        }
        if (route.equals("payment/card")) {
            Long value = cards.remove(str(b, "type") + "/" + str(b, "series") + "/" + str(b, "code"));
            if (value == null) {
                return fail(402, "Thẻ không hợp lệ hoặc đã được sử dụng.");
            }
            a.balance += value / 100;
            return ok("Nạp thẻ thành công " + value + " VND cho " + str(b, "character_id") + " ở " + str(b, "server_id") + ".");
        }
        if (route.equals("payment/iap")) {
            return receipts.remove(str(b, "receipt_data")) ? ok("Giao dịch thành công.") : fail(402, "Giao dịch không được xác nhận.");
        }
        if (route.equals("payment/request")) {
            String[] parts = str(b, "item_id").split("\\.");
            long price = Long.parseLong(parts[parts.length - 1]) / 100;
            if (a.balance < price) {
                return fail(402, "Số dư không đủ.");
            }
            a.balance -= price;
            return ok("Mua vật phẩm thành công.");
        }
        return fail(404, "Không tìm thấy " + route);
    }

    private static Map<String, Object> signup(String username, String password, int provider, Map<String, Object> b) {
        if (provider == 0) {
            if (username.isEmpty() || password.isEmpty()) {
                return fail(400, "Thiếu tên tài khoản hoặc mật khẩu.");
            }
            if (byName(username) != null) {
                return fail(409, "Tên tài khoản đã tồn tại.");
            }
        } else if (username.isEmpty()) {
            return fail(400, "Thiếu mã tài khoản liên kết.");
        } else if (bySocial(provider, username) != null) {
            return users(bySocial(provider, username), 0);
        }
        Account a = new Account();
        a.username = provider == 0 ? username : (provider == GUEST ? "dv_" : "fb_") + username;
        a.password = provider == 0 ? password : "";
        a.canUpdateUsername = provider != 0;
        a.name = str(b, "name");
        a.email = str(b, "email");
        if (provider != 0) {
            a.social.put(provider, username);
        }
        accounts.add(a);
        return users(a, 1);
    }

    private static Map<String, Object> sendCode(Account a) {
        a.pendingCode = String.format("%06d", RANDOM.nextInt(1000000));
        System.out.println("superarrow: verification code for " + a.pendingPhone + " is " + a.pendingCode);
        return ok("Mã xác nhận đã được gửi tới " + a.pendingPhone + ".");
    }

    private static Map<String, Object> users(Account a, int isNew) {
        Map<String, Object> user = profile(a);
        user.putAll(map("id", a.id, "is_new", isNew, "user_token", a.token, "show_tel", a.phone.isEmpty() ? "1" : "0",
                "avatar_url", "", "code", "", "allow_update_login", a.canUpdateUsername, "last_signin_time", System.currentTimeMillis()));
        return ok("", "users", list(user));
    }

    private static Map<String, Object> profile(Account a) {
        return map("username", a.username, "name", a.name, "gender", a.gender, "email", a.email, "birthday", a.birthday,
                "personal_identity", a.identity, "phone", a.phone, "can_update_username", a.canUpdateUsername,
                "require_init_password", a.password.isEmpty(), "connect", new ArrayList<Integer>(a.social.keySet()));
    }

    private static Account byToken(String token) {
        for (Account a : accounts) {
            if (a.token.equals(token)) {
                return a;
            }
        }
        return null;
    }

    private static Account byName(String username) {
        for (Account a : accounts) {
            if (a.username.equals(username)) {
                return a;
            }
        }
        return null;
    }

    private static Account bySocial(int provider, String id) {
        for (Account a : accounts) {
            if (id.equals(a.social.get(provider))) {
                return a;
            }
        }
        return null;
    }

    private static Map<String, Object> ok(String message, Object... fields) {
        Map<String, Object> reply = map("code", 200, "message", message);
        reply.putAll(map(fields));
        return reply;
    }

    private static Map<String, Object> fail(int code, String message) {
        return map("code", code, "message", message);
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    private static List<Object> list(Object... items) {
        return new ArrayList<Object>(Arrays.asList(items));
    }

    private static String str(Map<String, Object> body, String key) {
        Object value = body.get(key);
        return value == null ? "" : value.toString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<String, String>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return q;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
