// Stand-in for the app's backend (its servers can't be had here): the app API under
// /cloudPublishApp/, the share page under /count/ (port 80), the picture server /swallow/ (upload,
// show/) on port 8899 and the FTP token service on port 50090, all on the address of the
// taoping.host setting. State lives in memory, seeded from the files in stubs/server/data/ (one per area); every answer
// is computed from that state and the request, in the envelopes GsonResponseBodyConverter reads:
// {success,msg,object} and {result,note,data|token}.
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {

    /** A handler of one API path: request parameters and session in, envelope out. */
    interface Api {
        Object handle(Call call) throws Failure;
    }

    /** One request: form/query parameters and the session's user (null when not logged in). */
    static class Call {
        Map<String, String> params;
        Map<String, Object> user;
        String session;

        String get(String name) {
            return params.get(name);
        }

        Map<String, Object> needUser() throws Failure {
            if (user == null) throw new Failure(-3, "登录已过期,请重新登录");
            return user;
        }
    }

    /** A refused request: code 100 goes out as {success:false,msg}, others as {result,note}. */
    static class Failure extends Exception {
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }

        Failure(String msg) {
            this(100, msg);
        }
    }

    /** An answer in the {result,note,data} envelope (an API the app reads as BaseResponse). */
    static class Result extends LinkedHashMap<String, Object> {
    }

    final Gson gson = new Gson();
    final String host;
    final File root;
    /** Where this run keeps its files: pictures and FTP files (files/), FTP tokens, the XMPP server's data. */
    final File run;
    final File files;
    final List<Process> processes = new ArrayList<>();
    private Process xmppServer;
    final SecureRandom random = new SecureRandom();
    final Map<String, Api> apis = new HashMap<>();
    final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    final Map<String, String[]> smsCodes = new ConcurrentHashMap<>();
    final Map<String, String> passwordKeys = new ConcurrentHashMap<>();
    final Map<String, Object> data;
    final List<HttpServer> servers = new ArrayList<>();

    /** Gson reads every JSON number as a double: whole ones become longs again. */
    @SuppressWarnings("unchecked")
    static Object whole(Object o) {
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return ((Double) o).longValue();
        if (o instanceof Map) for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) e.setValue(whole(e.getValue()));
        if (o instanceof List) ((List<Object>) o).replaceAll(StandInServer::whole);
        return o;
    }

    @SuppressWarnings("unchecked")
    public StandInServer(String host, File root, File run) throws IOException {
        this.host = host;
        this.root = root;
        this.run = run;
        this.files = new File(run, "files");
        data = new LinkedHashMap<>();
        File[] files = new File(root, "data").listFiles((dir, name) -> name.endsWith(".json"));
        java.util.Arrays.sort(files);
        for (File f : files) {
            data.putAll((Map<String, Object>) whole(gson.fromJson(new String(Files.readAllBytes(f.toPath()),
                    StandardCharsets.UTF_8), new TypeToken<LinkedHashMap<String, Object>>() {}.getType())));
        }
        for (Object u : (List<?>) data.get("users")) {
            @SuppressWarnings("unchecked") Map<String, Object> user = (Map<String, Object>) u;
            users.put((String) user.get("phone"), user);
        }
        UserApis.register(this);
        GoodsApis.register(this);
        ThrowApis.register(this);
        MineApis.register(this);
        OrderApis.register(this);
        MessageApis.register(this);
        ShopApis.register(this);
        PosterApis.register(this);
    }

    /** Starts the HTTP servers here, and Debian's prosody (XMPP) and pyftpdlib (FTP) as processes. */
    public void start() throws IOException {
        files.mkdirs();
        for (File f : new File(root, "files").listFiles()) {
            Files.copy(f.toPath(), new File(files, f.getName()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        File tokens = new File(run, "ftp-tokens");
        Files.write(tokens.toPath(), new byte[0]);
        File xmpp = new File(run, "xmpp");
        xmpp.mkdirs();
        String cfg = new String(Files.readAllBytes(new File(root, "../xmpp/prosody.cfg.lua").toPath()), StandardCharsets.UTF_8);
        Files.write(new File(xmpp, "prosody.cfg.lua").toPath(), cfg.replace("HOST", host)
                .replace("DATA", xmpp.getAbsolutePath()).getBytes(StandardCharsets.UTF_8));
        xmppServer = process(xmpp, "prosody", "--config", new File(xmpp, "prosody.cfg.lua").getAbsolutePath());
        process(run, "/usr/bin/python3", new File(root, "../ftp_server.py").getAbsolutePath(), host, "5603",
                files.getAbsolutePath(), tokens.getAbsolutePath());
        HttpServer app = HttpServer.create(new InetSocketAddress(host, 80), 0);
        app.createContext("/cloudPublishApp/", this::api);
        app.createContext("/count/", this::share);
        HttpServer picture = HttpServer.create(new InetSocketAddress(host, 8899), 0);
        picture.createContext("/swallow/show/", this::show);
        picture.createContext("/swallow/qr", this::qr);
        picture.createContext("/swallow/upload", this::upload);
        HttpServer token = HttpServer.create(new InetSocketAddress(host, 50090), 0);
        token.createContext("/", ex -> {
            readAll(ex.getRequestBody());
            String t = UUID.randomUUID().toString().replace("-", "");
            Files.write(tokens.toPath(), (t + "\n").getBytes(StandardCharsets.UTF_8), java.nio.file.StandardOpenOption.APPEND);
            send(ex, 200, "application/json", ("{\"result\":0,\"token\":\"" + t + "\"}").getBytes(StandardCharsets.UTF_8));
        });
        for (HttpServer s : new HttpServer[]{app, picture, token}) {
            s.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
            s.start();
            servers.add(s);
        }
        log("stand-in server on " + host + " (80, 8899, 50090; XMPP 5222, FTP 5603)");
        Runtime.getRuntime().addShutdownHook(new Thread(this::stop));
    }

    private Process process(File dir, String... command) throws IOException {
        Process p = new ProcessBuilder(command).directory(dir).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new File(dir, new File(command[0]).getName() + ".out"))).start();
        processes.add(p);
        return p;
    }

    /** Stops the XMPP server (as a server going down: its clients' streams close); startXmpp starts it again, with its accounts. */
    public void stopXmpp() throws InterruptedException {
        xmppServer.destroy();
        xmppServer.waitFor();
        processes.remove(xmppServer);
    }

    public void startXmpp() throws IOException, InterruptedException {
        File xmpp = new File(run, "xmpp");
        xmppServer = process(xmpp, "prosody", "--config", new File(xmpp, "prosody.cfg.lua").getAbsolutePath());
        for (int i = 0; i < 100; i++) {
            try (java.net.Socket up = new java.net.Socket(host, 5222)) {
                return;
            } catch (IOException e) {
                Thread.sleep(50);
            }
        }
    }

    /** The user with this phone (null if none). */
    public Map<String, Object> user(String phone) {
        return users.get(phone);
    }

    /** The platform pushes a message (subject, body) to the user's XMPP account, from its own; see MessageApis. */
    public void push(Map<String, Object> user, String subject, String body) {
        MessageApis.push(this, user, subject, body);
    }

    /** A new message to the user (kind 0 official to all, 1 order, 2 discount; TPMessage's fields), kept and pushed. */
    public Map<String, Object> message(String phone, int kind, Map<String, Object> fields) {
        return MessageApis.message(this, users.get(phone), kind, fields);
    }

    /** Makes an account on the XMPP server. */
    void xmppAccount(String user, String password) throws IOException, InterruptedException {
        new ProcessBuilder("prosodyctl", "--config", new File(run, "xmpp/prosody.cfg.lua").getAbsolutePath(),
                "register", user, "127.0.0.1", password).inheritIO().start().waitFor();
    }

    public void stop() {
        for (HttpServer s : servers) s.stop(0);
        servers.clear();
        for (Process p : processes) p.destroy();
        processes.clear();
    }

    void log(String line) {
        System.out.println("[stand-in] " + line);
    }

    /** Ends this phone's sessions, as the server's session timeout does; its next call needing a login gets result -3. */
    public void expireSessions(String phone) {
        sessions.values().removeIf(phone::equals);
    }

    /** The last SMS code "sent" to this phone, as the log shows it. */
    public String smsCode(String phone) {
        return smsCodes.get(phone)[0];
    }

    String pictureUrl(String name) {
        return "http://" + host + ":8899/swallow/show/" + name;
    }

    String newCode(int digits) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < digits; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    void api(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/cloudPublishApp/".length());
        Call call = new Call();
        call.params = params(ex);
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";\\s*")) {
                if (part.startsWith("JSESSIONID=")) call.session = part.substring(11);
            }
        }
        String phone = call.session == null ? null : sessions.get(call.session);
        call.user = phone == null ? null : users.get(phone);
        Api api = apis.get(path);
        Map<String, Object> body = new LinkedHashMap<>();
        int status = 200;
        if (api == null) {
            status = 404;
            body.put("success", false);
            body.put("msg", "no such api: " + path);
        } else {
            try {
                Object object = api.handle(call);
                if (object instanceof Result) {
                    body.putAll((Result) object);
                } else {
                    body.put("success", true);
                    body.put("msg", "");
                    body.put("object", object);
                }
            } catch (Failure f) {
                if (f.code == 100) {
                    body.put("success", false);
                    body.put("msg", f.getMessage());
                } else {
                    body.put("result", f.code);
                    body.put("note", f.getMessage());
                }
            }
        }
        if (call.session != null && sessions.containsKey(call.session)) {
            ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + call.session + "; Path=/");
        }
        log(path + " " + call.params + " -> " + gson.toJson(body));
        send(ex, status, "application/json;charset=UTF-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** Starts a session for the given phone; the cookie goes out with the answer. */
    void login(Call call, String phone) {
        call.session = UUID.randomUUID().toString();
        sessions.put(call.session, phone);
        call.user = users.get(phone);
    }

    /** The address of a QR picture of this text, such as a customer shows for a card. */
    public String qrUrl(String text) throws IOException {
        return "http://" + host + ":8899/swallow/qr?text=" + java.net.URLEncoder.encode(text, "UTF-8");
    }

    /** /swallow/qr?text=...: a PNG of the QR code of the text. */
    void qr(HttpExchange ex) throws IOException {
        try {
            com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(params(ex).get("text"), com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(m.getWidth(), m.getHeight(),
                    java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) image.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", png);
            send(ex, 200, "image/png", png.toByteArray());
        } catch (com.google.zxing.WriterException | IllegalArgumentException e) {
            send(ex, 400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    void show(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/swallow/show/".length());
        File f = new File(files, name);
        if (!f.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".zip") ? "application/zip" : "image/jpeg";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    /** The picture server's upload: each file part of a multipart POST is kept under its file name. */
    void upload(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
        List<String> names = new ArrayList<>();
        for (String part : body.split(java.util.regex.Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"/\\\\]+)\"").matcher(part.substring(0, Math.max(head, 0)));
            if (head < 0 || !m.find() || m.group(1).startsWith(".")) continue;
            Files.write(new File(files, m.group(1)).toPath(), part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            names.add(m.group(1));
        }
        log("upload " + names);
        send(ex, names.isEmpty() ? 400 : 200, "application/json", ("{\"result\":" + (names.isEmpty() ? -1 : 0) + "}").getBytes(StandardCharsets.UTF_8));
    }

    void share(HttpExchange ex) throws IOException {
        send(ex, 200, "text/html;charset=UTF-8",
                ("<html><body>" + ex.getRequestURI() + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String form = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        for (String src : new String[]{query, form}) {
            if (src == null || src.isEmpty()) continue;
            for (String pair : src.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) continue;
                // a repeated name (a list field, e.g. goodsIdList) gives its values joined by commas
                map.merge(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"), (a, b) -> a + "," + b);
            }
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        String host = System.getProperty("taoping.host", "127.0.0.1");
        new StandInServer(host, new File("stubs/server"), new File("target/standin-" + host)).start();
    }
}
