/*
 * Runs an in-memory HTTP server on localhost that answers each request with a JSON map holding a
 * code, a message and sometimes data, and keeps per-user sharing flags, friend sets, pending
 * friend requests and queued pushes. The constructor reads users.txt: each line holds a name, a
 * sharing flag and friends that are linked both ways, and lines with fewer than two fields or
 * starting with # are skipped. start must run before stop. Handling is synchronized: a
 * friendUserName that is not the caller's friend gets code 105 before the path is dispatched, and
 * takePushes hands over queued pushes and clears them.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's own backend server: in memory, seeded from users.txt; any caller (header
 * userName) is a registered user. The pushes it would send are kept per user as {type, JSON}.
 */
public class BackendServer {
    /** The port of base_url in the app's res/values/strings.xml. */
    public static final int PORT = 8089;
    private final Gson gson = new Gson();
    private final Map<String, Boolean> shared = new HashMap<>();
    private final Map<String, Set<String>> friends = new HashMap<>();
    private final Map<Long, String[]> requests = new HashMap<>();
    private final Map<String, List<String[]>> pushes = new HashMap<>();
    private long nextRequestId = 1;
    private HttpServer server;

    public BackendServer() throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/backend/users.txt"))) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length < 2 || line.startsWith("#")) {
                continue;
            }
            shared.put(fields[0], fields[1].equals("1"));
            for (int i = 2; i < fields.length; i++) {
                friendsOf(fields[0]).add(fields[i]);
                shared.putIfAbsent(fields[i], true);
                friendsOf(fields[i]).add(fields[0]);
            }
        }
    }

    public BackendServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Returns the pushes kept for the user and forgets them. */
    public synchronized List<String[]> takePushes(String userName) {
        List<String[]> taken = pushes.remove(userName);
        return taken == null ? Collections.emptyList() : taken;
    }

    public synchronized boolean areFriends(String userName, String other) {
        return friendsOf(userName).contains(other);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        JsonObject body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        byte[] answer = gson.toJson(answer(exchange.getRequestURI().getPath(),
                exchange.getRequestHeaders().getFirst("userName"), body)).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    private Map<String, Object> answer(String path, String caller, JsonObject body) {
        shared.putIfAbsent(caller, true);
        String friend = body.has("friendUserName") ? body.get("friendUserName").getAsString() : null;
        if (friend != null && !friendsOf(caller).contains(friend)) {
            return fail(105, "对方不是您的好友");
        }
        switch (path) {
            case "/friend/list": {
                List<Map<String, Object>> all = new ArrayList<>();
                for (String name : friendsOf(caller)) {
                    all.add(map("userName", name));
                }
                int size = body.get("pageSize").getAsInt();
                int from = Math.min(body.get("pageIndex").getAsInt() * size, all.size());
                return ok(map("totalPages", (all.size() + size - 1) / size,
                        "content", all.subList(from, Math.min(from + size, all.size()))));
            }
            case "/friend/isNotFriend":
                return canAdd(caller, body.get("otherUserName").getAsString());
            case "/friend/request": {
                String other = body.get("otherUserName").getAsString();
                Map<String, Object> check = canAdd(caller, other);
                if (!check.get("code").equals(0)) {
                    return check;
                }
                long id = nextRequestId++;
                requests.put(id, new String[]{caller, other});
                push(other, "friend_request", map("id", id, "userName", caller, "otherUserName", other));
                return ok(id);
            }
            case "/friend/process": {
                long id = body.get("id").getAsLong();
                String[] request = requests.get(id);
                if (request == null || !request[1].equals(caller)) {
                    return fail(104, "好友请求不存在");
                }
                requests.remove(id);
                boolean agree = body.get("agree").getAsBoolean();
                if (agree) {
                    friendsOf(request[0]).add(caller);
                    friendsOf(caller).add(request[0]);
                }
                push(request[0], "friend_reply", map("id", id, "userName", request[0], "otherUserName", caller,
                        "requestStatus", agree ? "ACCEPT" : "DENIED"));
                return ok(null);
            }
            case "/friend/delete":
                friendsOf(caller).remove(friend);
                friendsOf(friend).remove(caller);
                push(friend, "friend_deleted", map("deletedUser", caller));
                return ok(null);
            case "/location/isShared": {
                Boolean isShared = shared.get(body.get("userName").getAsString());
                return isShared == null ? fail(101, "对方还未安装本软件") : ok(isShared);
            }
            case "/location/request":
            case "/location/reply":
                if (path.equals("/location/request")) {
                    push(friend, "location_request", map("friendUserName", caller, "requestCode", body.get("requestCode").getAsInt()));
                } else {
                    push(friend, "location_reply", map("friendUserName", caller, "agreement", body.get("agreement").getAsBoolean()));
                }
                return ok(null);
            default:
                return fail(404, "接口不存在");
        }
    }

    private Map<String, Object> canAdd(String caller, String other) {
        if (other.equals(caller)) {
            return fail(103, "不能添加自己为好友");
        }
        if (!shared.containsKey(other)) {
            return fail(101, "对方还未安装本软件");
        }
        if (friendsOf(caller).contains(other)) {
            return fail(102, "对方已经是您的好友");
        }
        return ok(null);
    }

    private Set<String> friendsOf(String userName) {
        return friends.computeIfAbsent(userName, k -> new LinkedHashSet<>());
    }

    private void push(String userName, String type, Map<String, Object> message) {
        pushes.computeIfAbsent(userName, k -> new ArrayList<>()).add(new String[]{type, gson.toJson(message)});
    }

    private static Map<String, Object> ok(Object data) {
        return map("code", 0, "message", "成功", "data", data);
    }

    private static Map<String, Object> fail(int code, String message) {
        return map("code", code, "message", message);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
