package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the platform server of com.renvanex.platform (routes under /platform/): players
 * and orders are kept in memory; orders stay unpaid. It has no private key for the public key
 * embedded in the SDK, so order answers go unsigned and fail the SDK's check.
 */
final class PlatformRoutes {
    private static final Map<String, String> pids = new HashMap<String, String>();
    private static final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
    private static int nextId = 100000;

    static void register(HttpServer server) {
        server.createContext("/platform/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath().substring("/platform/".length());
                JSONObject answer;
                try {
                    answer = route(path, new JSONObject(StandInServer.readBody(exchange)));
                } catch (JSONException e) {
                    answer = error(400, "bad request: " + e.getMessage());
                }
                StandInServer.answer(exchange, answer.toString());
            }
        });
    }

    private static synchronized JSONObject route(String path, JSONObject request) throws JSONException {
        if ("login".equals(path)) {
            return login(request);
        } else if ("pay".equals(path)) {
            return pay(request);
        } else if ("pay/orderQuery".equals(path)) {
            return orderQuery(request);
        } else if ("plugin/status".equals(path) || "plugin/group_status".equals(path)) {
            return pluginStatus(request);
        }
        return error(404, "no route " + path);
    }

    // the channel user in data.uid gets one pid per channel, and a new session each login
    private static JSONObject login(JSONObject request) throws JSONException {
        JSONObject user = request.optJSONObject("data");
        String uid = user == null ? "" : user.optString("uid");
        if (uid.isEmpty()) {
            return error(1001, "no channel user");
        }
        String channel = request.optString("channel");
        String pid = pids.get(channel + ":" + uid);
        if (pid == null) {
            pid = String.valueOf(nextId++);
            pids.put(channel + ":" + uid, pid);
        }
        return ok(new JSONObject().put("pid", pid).put("gid", channel).put("uid", uid).put("uname", uid)
                .put("session", UUID.randomUUID().toString()), request.optString("ext"));
    }

    private static JSONObject pay(JSONObject request) throws JSONException {
        if (!pids.containsValue(request.optString("pid"))) {
            return error(2001, "unknown player");
        }
        JSONObject data = request.getJSONObject("data");
        String tradeCode = "T" + nextId++;
        orders.put(tradeCode, new JSONObject().put("order_id", tradeCode).put("cp_order_id", data.optString("order_id"))
                .put("product_price", data.optString("product_price")).put("status", "1"));
        return ok(new JSONObject().put("trade_code", tradeCode).put("client_callback", "")
                .put("platform_callback", "").put("platform_notify_url", ""), "");
    }

    private static JSONObject orderQuery(JSONObject request) throws JSONException {
        JSONObject order = orders.get(request.optString("order_id"));
        if (order == null) {
            return error(3001, "unknown order");
        }
        return ok(new JSONObject(order.toString()).put("sign", ""), "");
    }

    // every plugin asked about is answered open, without params
    private static JSONObject pluginStatus(JSONObject request) throws JSONException {
        JSONArray names = request.getJSONObject("data").getJSONArray("plgs");
        JSONArray cfgs = new JSONArray();
        for (int i = 0; i < names.length(); i++) {
            cfgs.put(new JSONObject().put("name", names.getString(i)).put("status", 1).put("params", ""));
        }
        return ok(new JSONObject().put("cfgs", cfgs), "");
    }

    private static JSONObject ok(JSONObject data, String ext) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", "success").put("data", data).put("ext", ext);
    }

    private static JSONObject error(int code, String msg) {
        Map<String, Object> answer = new HashMap<String, Object>();
        answer.put("code", code);
        answer.put("msg", msg);
        return new JSONObject(answer);
    }
}
