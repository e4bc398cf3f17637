// Stand-in for the app's "dangjian" REST server, which can't be had: a small JDK HttpServer on
// 127.0.0.1 that does the API's work on data seeded from stubs/data/dangjian.json, kept in memory.
package stub.dangjian;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class Server {

    /** The seed data and the files the API points at. */
    public static final File DATA_DIR = new File("stubs/data");

    private final HttpServer http;
    private final Map<String, Module> modules = new HashMap<>();
    private final OssStore oss = new OssStore();
    /** While true, every API call answers 500, as a failing server does (tests of the app's error paths). */
    public volatile boolean down;

    private Server(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/dangjian/rest/", this::api);
        http.createContext("/dangjian/files/", this::file);
        http.createContext("/", this::oss);
        http.start();
    }

    /** (Re)loads the seed data: every module starts again from it. */
    public synchronized void reset() throws IOException {
        Data data = new Data(new File(DATA_DIR, "dangjian.json"));
        down = false;
        modules.clear();
        modules.put("user", new UserModule(data));
        modules.put("meeting", new MeetingModule(data));
        modules.put("activity", new ActivityModule(data));
        modules.put("message", new MessageModule(data));
        modules.put("partyday", new PartydayModule(data));
        modules.put("partyclass", new PartyclassModule(data));
        oss.clear();
        modules.put("appcms", new AppCmsModule(data));
        modules.put("trends", new TrendsModule(data));
        modules.put("honest", new HonestModule(data));
        modules.put("branch", new BranchModule(data));
        modules.put("assessment", new AssessmentModule(data));
        modules.put("deserves", new DeservesModule(data));
        modules.put("version", new VersionModule(data));
    }

    /** Starts a server on the port (0: any free port). */
    public static Server start(int port) throws IOException {
        return new Server(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address the app's Constants.BASE_URL takes (system property gthall.server). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/dangjian/";
    }

    @SuppressWarnings("unchecked")
    public <T extends Module> T module(String name) {
        return (T) modules.get(name);
    }

    /** The OSS stand-in (system property gthall.oss: http://127.0.0.1:PORT). */
    public OssStore oss() {
        return oss;
    }

    /** POST /dangjian/rest/<module>/<action>.cs with a JSON body (Tool.getParams). */
    private void api(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/dangjian/rest/".length());
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        int slash = path.indexOf('/');
        JsonObject res = new JsonObject();
        if (down) {
            send(ex, 500, "text/plain", "server error".getBytes(StandardCharsets.UTF_8));
            return;
        }
        synchronized (this) {
            Module module = slash < 0 || !path.endsWith(".cs") ? null : modules.get(path.substring(0, slash));
            if (module == null) {
                send(ex, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String action = path.substring(slash + 1, path.length() - ".cs".length());
            JsonObject req = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            try {
                Object result = module.handle(action, req);
                res.addProperty("ret", 1);
                res.addProperty("msg", "成功");
                res.add("data", new Gson().toJsonTree(result));
            } catch (Module.Refused e) {
                res.addProperty("ret", 0);
                res.addProperty("msg", e.getMessage());
            }
        }
        // "{base}" in the data (file urls) stands for this server's base url
        String json = res.toString().replace("{base}", baseUrl());
        send(ex, 200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** GET /dangjian/files/<name>: a file of stubs/data/files. */
    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/dangjian/files/".length());
        File f = new File(new File(DATA_DIR, "files"), name);
        if (name.contains("..") || !f.isFile()) {
            send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
    }

    /** Any other path: the OSS stand-in's /<bucket>/<key>, one request at a time like the API. */
    private void oss(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        synchronized (this) {
            oss.handle(ex, body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** For the README: serves on the given port (default 8080) until stopped. */
    public static void main(String[] args) throws IOException {
        Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server: " + server.baseUrl());
    }
}
