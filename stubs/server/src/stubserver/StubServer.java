/*
 * Stand-in for the app's backend (the HTTP API under Constants.APIHTTP and the room websocket at
 * Constants.WEB_SOCKET_ADDRESS), for running the app on this machine. Contract: the routes and fields of the
 * app's Retrofit *Request interfaces and the frames of util/websocket/WebSocketUtils, as set out below.
 *
 * - HTTP (com.sun.net.httpserver) on 127.0.0.1:PORT. Every API call is a POST whose form carries
 *   `token` and `param` = BASE64(JSON) + MD5(token) + SIGN (util/HttpSignHelper); the JSON is decoded,
 *   the hashes are not checked. Routes are matched case-insensitively. Answers are
 *   {"status":1|0|-1, "info":"...", "data":...}; status -1 ends the session (unknown token).
 *   GET serves the WebView pages, placeholder pictures (/img/NAME.png) and uploaded files (/upload/...).
 * - OSS storage on the same port: with an IP endpoint the OSS SDK PUTs an object at /KEY (no bucket in the
 *   address); its bytes are kept in memory under that path and a GET of the same path serves them.
 *   -Dybxq.oss.endpoint=http://127.0.0.1:PORT -Dybxq.oss.files=http://127.0.0.1:PORT/ (and ybxq.oss.media): the
 *   public addresses under which the app shows what it uploaded.
 * - Websocket (org.java-websocket) on 127.0.0.1:WSPORT (any path). A client names itself by a
 *   `token` query parameter or by `token` in any frame, plain JSON or the {"param","token"} wrapper
 *   of HttpSignHelper.buildSecretJSONObject. Frames in: {"type":"joinGroup"|"leaveGroup"|"jc"|
 *   "giveDiamonds"|"luckDraw"|..., "room_id"|"id":R, "user_id":U, "token":T}. Frames out:
 *   {"type":T, "message":{...}, "room_id":R} to the sockets joined to room R.
 * - State (users, tokens, rooms, seats, follows, gifts, balances, dynamics, comments...) is kept in
 *   memory (Store); static catalogues come from stubs/server/data/catalog.json.
 * - Billing is not rebuilt: recharge orders are recorded and stay UNPAID; nothing grants a purchase.
 * - No SMS exists here: a requested login code is printed as a log line and readable by
 *   {@link #smsCode(String)} (for tests); it never goes into an HTTP answer.
 *
 * Pointing the app at it (system properties that Constants reads, defaulting to its own values):
 *   -Dybxq.api=http://127.0.0.1:PORT/     -Dybxq.ws=ws://127.0.0.1:WSPORT/
 * In-process: StubServer s = new StubServer(); int port = s.start(0); s.wsPort(); ... s.stop();
 * Standalone: java stubserver.StubServer [PORT [WSPORT]]   (defaults 8089 and PORT+1)
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class StubServer {

    private HttpServer http;
    private Sockets ws;
    private ExecutorService pool;
    private Store store;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        int wsPort = args.length > 1 ? Integer.parseInt(args[1]) : port + 1;
        StubServer server = new StubServer();
        server.start(port, wsPort);
        log("listening: -Dybxq.api=" + server.apiUrl() + " -Dybxq.ws=" + server.wsUrl());
    }

    /** Starts HTTP on the port (0 = any free one) and the websocket on a free port; returns the HTTP port. */
    public int start(int port) throws IOException {
        return start(port, 0);
    }

    public synchronized int start(int port, int wsPort) throws IOException {
        store = new Store(Catalog.load(), this::broadcast);
        ws = new Sockets(new InetSocketAddress("127.0.0.1", wsPort));
        ws.setReuseAddr(true);
        ws.start();
        try {
            if (!ws.started.await(10, TimeUnit.SECONDS)) throw new IOException("websocket did not start");
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 64);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
        store.base = apiUrl();
        return port();
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        try {
            if (ws != null) ws.stop(1000);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
        http = null;
        ws = null;
    }

    public int port() { return http.getAddress().getPort(); }
    public int wsPort() { return ws.getPort(); }
    public String apiUrl() { return "http://127.0.0.1:" + port() + "/"; }
    public String wsUrl() { return "ws://127.0.0.1:" + wsPort() + "/"; }
    /** OSS endpoint: this server. */
    public String ossEndpoint() { return "http://127.0.0.1:" + port(); }

    /** Test-only look-up of the last code sent to a phone (there is no SMS on this machine). */
    public String smsCode(String mobile) {
        synchronized (store) {
            return store.smsCodes.get(mobile);
        }
    }

    /** Test-only look-up of the recharge orders the server holds, as JSON (none is ever paid here). */
    public String orders() {
        synchronized (store) {
            return JSON.toJSONString(store.orders);
        }
    }

    /** Test-only look-up of the reports the server holds, as JSON (the app has no route that lists them). */
    public String reports() {
        synchronized (store) {
            return JSON.toJSONString(store.reports);
        }
    }

    /** Operator action for tests (the app has no route for it): drops gifts into a room for pick-up. */
    public void dropGifts(int roomId, int count) throws Store.Fail {
        synchronized (store) {
            WalletRoutes.dropGifts(store, store.room(roomId), count);
        }
    }

    /** Operator action for tests (the app has no route that settles): settles a room's turnover, which its owner may exchange. */
    public void settleTurnover(int roomId) throws Store.Fail {
        synchronized (store) {
            WalletRoutes.settleTurnover(store, store.room(roomId));
        }
    }

    /** Operator action for tests (the app has no route for it): a red-packet rain worth `diamonds` in a room. */
    public void redPacketRain(int roomId, long diamonds) throws Store.Fail {
        synchronized (store) {
            WalletRoutes.redPacketRain(store, store.room(roomId), diamonds);
        }
    }

    /** Operator action for tests (the app has no route that invites): `fromUserId` invites `toUserId` to follow them. */
    public void inviteFollow(int fromUserId, int toUserId) throws Store.Fail {
        synchronized (store) {
            Store.User from = store.user(fromUserId);
            store.out.send(0, store.user(toUserId).id, Store.o("type", "InvitationFollow",
                    "message", Store.o("user_id", String.valueOf(from.id), "nickname", from.nickname, "head_picture", store.pic(from.head))));
        }
    }

    // Operator actions for tests: events that only the real server sends (no screen or route of the app makes them).
    // Those about a user go to the room the user is in.

    /** `userId` opens nobility `rank` (1-6, config "nobility"): its effect and a chat line in the room, a headline to all. */
    public void nobility(int userId, int rank) throws Store.Fail {
        synchronized (store) {
            Store.User u = store.user(userId);
            Store.Room room = store.room(u.inRoom);
            JSONObject message = Store.o("nobility_id", rank, "message", Store.o("user_id", String.valueOf(u.id), "nickname", u.nickname,
                    "head_picture", store.pic(u.head), "nobility_id", rank, "nobility_name", store.config().getJSONArray("nobility").getString(rank - 1),
                    "nobility_medal", store.pic("img/nobility_" + rank + ".png")));
            store.toRoom(room, "nobility1", message);
            store.toRoom(room, "nobility2", message);
            store.out.send(0, 0, store.frame("nobility3", room, message));
        }
    }

    /** `userId` opens a lucky bag and gets a catalogue gift: a chat line in the room (luckyBag1), a headline to all (luckyBag2). */
    public void luckyBag(int userId) throws Store.Fail {
        synchronized (store) {
            Store.User u = store.user(userId);
            Store.Room room = store.room(u.inRoom);
            JSONObject gift = anyGift();
            JSONObject message = Store.o("message", Store.o("nickname", u.nickname, "gift_name", "福袋", "name", gift.getString("name"),
                    "picture", gift.getString("picture"), "number", "1"));
            store.toRoom(room, "luckyBag1", message);
            store.out.send(0, 0, store.frame("luckyBag2", room, message));
        }
    }

    /** `userId` draws a catalogue gift: told to every socket (luckDraw_all). */
    public void luckDrawAll(int userId) throws Store.Fail {
        synchronized (store) {
            JSONObject gift = anyGift();
            store.out.send(0, 0, Store.o("type", "luckDraw_all", "message", Store.o("nickname", store.user(userId).nickname,
                    "identifier", "draw" + store.id(), "gift", new JSONArray(Collections.singletonList(Store.o("prize_title", gift.getString("name"),
                            "number", 1, "picture", gift.getString("picture"), "price", gift.getIntValue("price")))))));
        }
    }

    private JSONObject anyGift() {
        JSONArray gifts = store.catalog("gifts");
        return gifts.getJSONObject(store.random.nextInt(gifts.size()));
    }

    /** `userId` gives `number` of catalogue gift `giftId` to everyone else in the room (giveGiftRoom). */
    public void giveGiftRoom(int userId, int giftId, int number) throws Store.Fail {
        synchronized (store) {
            Store.User u = store.user(userId);
            Store.Room room = store.room(u.inRoom);
            JSONObject gift = store.catalogItem("gifts", "id", giftId);
            JSONArray to = new JSONArray();
            for (int id : room.online) if (id != u.id) to.add(store.imUser(store.users.get(id), room));
            if (to.isEmpty()) throw Store.fail("房间里没有别人");
            store.toRoom(room, "giveGiftRoom", Store.o("picture", gift.getString("picture"), "special", gift.getString("special"),
                    "number", number, "price", gift.getIntValue("price"), "type", gift.getIntValue("type"), "room_name", room.name,
                    "room_info", Store.o("id", String.valueOf(room.id)), "from_user", new JSONArray(Collections.singletonList(store.imUser(u, room))),
                    "to_user", to));
        }
    }

    /** `userId`, on a seat, throws the dice: a face 1-6 shows on that seat (tricky). */
    public void tricky(int userId) throws Store.Fail {
        synchronized (store) {
            Store.User u = store.user(userId);
            Store.Room room = store.room(u.inRoom);
            Store.Pit p = room.pitOf(u.id);
            if (p == null) throw Store.fail("该用户不在麦上");
            store.toRoom(room, "tricky", Store.o("user_id", String.valueOf(u.id), "pit", p.number,
                    "face_spectial", store.pic("img/dice_" + (1 + store.random.nextInt(6)) + ".png")));
        }
    }

    /** `userId` draws a line of `count` catalogue gifts `giftId` across the screen (drawGifts, in 1080x1920 pixels). */
    public void drawGifts(int userId, int giftId, int count) throws Store.Fail {
        synchronized (store) {
            Store.User u = store.user(userId);
            Store.Room room = store.room(u.inRoom);
            JSONArray points = new JSONArray();
            for (int i = 0; i < count; i++) points.add(Store.o("x", 140 + 800 * i / Math.max(1, count - 1), "y", 960));
            JSONObject frame = store.frame("drawGifts", room, "");
            frame.putAll(Store.o("user_id", String.valueOf(u.id), "screen_width", 1080, "screen_height", 1920,
                    "gift_pic", store.catalogItem("gifts", "id", giftId).getString("picture"), "points", points));
            store.out.send(room.id, 0, frame);
        }
    }

    /**
     * The room's own events (delAllUser, 禁封房间, setCardiac, clearRoomCardiac): after delAllUser everyone is out of the
     * room; clearRoomCardiac first clears every seat's heart value.
     */
    public void roomEvent(int roomId, String type) throws Store.Fail {
        synchronized (store) {
            Store.Room room = store.room(roomId);
            if (type.equals("clearRoomCardiac")) for (Store.Pit p : room.pits) p.xinDong = 0;
            store.toRoom(room, type, Store.o("room_id", String.valueOf(room.id)));
            if (type.equals("delAllUser")) for (int id : new ArrayList<>(room.online)) store.leave(store.users.get(id));
        }
    }

    /** A notice to the room (notification): type 1 scrolls the room's name, 2 and -1 show `text` in a dialog, -2 toasts it. */
    public void notification(int roomId, int type, String text) throws Store.Fail {
        synchronized (store) {
            Store.Room room = store.room(roomId);
            store.toRoom(room, "notification", Store.o("type", type, "data", Store.o("room_id", String.valueOf(room.id),
                    "room_name", room.name, "info", text)));
        }
    }

    /** Asks `userId`'s app for its device record (getAndroidInfo); it answers on androidRecordLog ({@link #devices()}). */
    public void getAndroidInfo(int userId) throws Store.Fail {
        synchronized (store) {
            store.out.send(0, store.user(userId).id, Store.o("type", "getAndroidInfo"));
        }
    }

    /** Test-only look-up of the device records the server holds (androidRecordLog), as JSON. */
    public String devices() {
        synchronized (store) {
            return JSON.toJSONString(store.devices);
        }
    }

    static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    // ------------------------------------------------------------------ HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            // the raw target: the app's page URLs hold a double slash ("http://host//Api/..."), which URI reads as an authority
            String path = ex.getRequestURI().toString().split("\\?")[0].replaceAll("/+", "/");
            if (path.startsWith("/")) path = path.substring(1);
            if ("GET".equals(ex.getRequestMethod())) {
                get(ex, path);
                return;
            }
            if ("PUT".equals(ex.getRequestMethod())) {
                Store.Upload up = new Store.Upload();
                up.type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                up.bytes = readAll(ex.getRequestBody());
                synchronized (store) {
                    store.objects.put(path, up);
                }
                log("PUT " + path + " (" + up.bytes.length + " bytes)");
                ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(up.bytes)) + "\"");
                ex.getResponseHeaders().set("x-oss-request-id", Integer.toHexString(path.hashCode()));
                send(ex, 200, "application/xml", new byte[0]);
                return;
            }
            Req req = parse(ex, path);
            Map<String, Object> reply;
            synchronized (store) {
                reply = store.call(req);
            }
            byte[] body = JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8);
            log("POST " + path + " " + req.p + " -> " + (body.length > 600 ? new String(body, 0, 600, StandardCharsets.UTF_8) + "..." : new String(body, StandardCharsets.UTF_8)));
            send(ex, 200, "application/json; charset=utf-8", body);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void get(HttpExchange ex, String path) throws IOException {
        String lower = path.toLowerCase();
        if (lower.startsWith("img/")) {
            send(ex, 200, "image/png", png(path));
            return;
        }
        if (lower.startsWith("sound/")) {
            send(ex, 200, "audio/wav", silence());
            return;
        }
        if (lower.startsWith("upload/")) {
            Store.Upload up;
            synchronized (store) {
                up = store.uploads.get(Integer.parseInt(path.split("/")[1]));
            }
            if (up == null) send(ex, 404, "text/plain", new byte[0]);
            else send(ex, 200, up.type, up.bytes);
            return;
        }
        String html;
        Store.Upload object;
        synchronized (store) {
            object = store.objects.get(path);
            html = store.webPage(lower, ex.getRequestURI().getQuery());
        }
        if (object != null) {
            send(ex, 200, object.type, object.bytes);
            return;
        }
        if (html == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Decodes a POST: a urlencoded or multipart form whose `param` holds the signed JSON. */
    private static Req parse(HttpExchange ex, String path) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Req req = new Req(path);
        if (type.startsWith("multipart/form-data")) {
            multipart(req, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                req.form.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        // unsigned calls (keep, bindingMobile) send their keys as plain fields; `param` overrides them
        req.p.putAll(req.form);
        req.p.remove("param");
        String param = req.form.get("param");
        if (param != null) req.p.putAll(decodeParam(param));
        return req;
    }

    /** BASE64(JSON) followed by two 32-char MD5 hex strings (the last may be "null" if signing failed). */
    static JSONObject decodeParam(String param) {
        if (param.isEmpty()) return new JSONObject();
        int[] cuts = {param.length() - 64, param.length() - 36, param.length()};
        for (int cut : cuts) {
            if (cut <= 0) continue;
            try {
                String json = new String(Base64.getMimeDecoder().decode(param.substring(0, cut)), StandardCharsets.UTF_8);
                return JSON.parseObject(json);
            } catch (RuntimeException ignored) {
                // try the next cut
            }
        }
        log("undecodable param: " + param);
        return new JSONObject();
    }

    private static void multipart(Req req, byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (name == null) continue;
            if (fileName != null) {
                req.fileName = fileName;
                req.file = content.getBytes(StandardCharsets.ISO_8859_1);
                int ct = head.toLowerCase().indexOf("content-type:");
                req.fileType = ct < 0 ? "application/octet-stream" : head.substring(ct + 13).trim().split("\r\n")[0];
            } else {
                req.form.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** One decoded API call: the JSON of `param` merged over the plain form fields. */
    static final class Req {
        final String path;
        final Map<String, String> form = new LinkedHashMap<>();
        final JSONObject p = new JSONObject();
        byte[] file;
        String fileName;
        String fileType;

        Req(String path) {
            this.path = path;
        }

        String s(String key) {
            Object v = p.get(key);
            return v == null ? "" : String.valueOf(v).trim();
        }

        int i(String key, int def) {
            try {
                return s(key).isEmpty() ? def : (int) Double.parseDouble(s(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean has(String key) {
            return !s(key).isEmpty();
        }
    }

    // ------------------------------------------------------------------ placeholder pictures

    /** A small PNG of one solid square; the colour comes from the name, so different things look different. */
    static byte[] png(String name) {
        int size = 64;
        int rgb = name.hashCode() & 0xFFFFFF | 0x404040;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, o = 0; y < size; y++) {
            raw[o++] = 0;
            for (int x = 0; x < size; x++) {
                raw[o++] = (byte) (rgb >> 16);
                raw[o++] = (byte) (rgb >> 8);
                raw[o++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}, 0, 8);
        byte[] ihdr = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    /** A tenth of a second of silence (8 kHz, 8-bit mono WAV) for the catalogue's sound effects. */
    static byte[] silence() {
        int n = 800;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) 128);
        return b.array();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c}, 0, 4);
    }

    // ------------------------------------------------------------------ websocket

    /** Sends one frame to every socket joined to the room (roomId > 0), to one user (userId > 0), or to all. */
    void broadcast(int roomId, int userId, JSONObject frame) {
        Sockets s = ws;
        if (s == null) return;
        String text = frame.toJSONString();
        int n = 0;
        for (WebSocket conn : s.getConnections()) {
            Conn c = conn.getAttachment();
            if (c == null || !conn.isOpen()) continue;
            if (roomId > 0 && c.roomId != roomId) continue;
            if (userId > 0 && c.userId != userId) continue;
            conn.send(text);
            n++;
        }
        log("ws out (" + n + " sockets) " + (text.length() > 300 ? text.substring(0, 300) + "..." : text));
    }

    /** Who a socket belongs to and which room it joined. */
    static final class Conn {
        int userId;
        String token = "";
        int roomId;
    }

    private final class Sockets extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Sockets(InetSocketAddress address) {
            super(address);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            Conn c = new Conn();
            conn.setAttachment(c);
            String query = handshake.getResourceDescriptor();
            int q = query.indexOf("token=");
            if (q >= 0) {
                String token = query.substring(q + 6).split("&")[0];
                synchronized (store) {
                    store.identify(c, token);
                }
            }
            log("ws open " + handshake.getResourceDescriptor() + " user " + c.userId);
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            log("ws in " + message);
            JSONObject frame;
            try {
                frame = JSON.parseObject(message);
            } catch (RuntimeException e) {
                return;
            }
            if (frame == null) return;
            if (frame.containsKey("param")) {
                String token = frame.getString("token");
                frame = decodeParam(frame.getString("param"));
                if (token != null && !frame.containsKey("token")) frame.put("token", token);
            }
            synchronized (store) {
                store.socketFrame(conn.getAttachment(), frame);
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            Conn c = conn.getAttachment();
            log("ws close user " + (c == null ? 0 : c.userId));
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            log("ws error " + ex);
        }
    }

    /** The static catalogues (gifts, room types, shop, emoji, banners, topics, texts, prices). */
    static final class Catalog {
        static JSONObject load() throws IOException {
            String prop = System.getProperty("stubserver.catalog");
            File file = prop != null ? new File(prop) : null;
            for (File dir = new File("").getAbsoluteFile(); file == null && dir != null; dir = dir.getParentFile()) {
                File f = new File(dir, "stubs/server/data/catalog.json");
                if (f.isFile()) file = f;
            }
            if (file == null) throw new IOException("stubs/server/data/catalog.json not found (set -Dstubserver.catalog)");
            return JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
    }
}
