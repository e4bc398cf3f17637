// Part of the stand-in "dangjian" server (see Server): the Aliyun OSS object store the app uploads photos to, which can't be had.
package stub.dangjian;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Path-style OSS as the SDK calls it with an IP endpoint (gthall.oss): PUT /<bucket>/<key> stores the body
 * (the request must be signed: "Authorization: OSS <id>:<signature>"; the signature is not checked),
 * GET /<bucket>/<key> serves it, with no signature (the bucket is public-read). Errors are OSS's XML
 * errors. Its one bucket is "sample-bucket". Objects are kept in memory until Server.reset().
 */
public class OssStore {

    static final String BUCKET = "sample-bucket";

    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();

    /** The object's bytes, or null. */
    public byte[] object(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    void clear() {
        objects.clear();
        types.clear();
    }

    void handle(HttpExchange ex, byte[] body) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        int slash = path.indexOf('/');
        String bucket = slash < 0 ? path : path.substring(0, slash);
        String key = slash < 0 ? "" : path.substring(slash + 1);
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
        if (!BUCKET.equals(bucket)) {
            error(ex, 404, "NoSuchBucket", "The specified bucket does not exist.");
        } else if (key.isEmpty()) {
            error(ex, 400, "InvalidObjectName", "The specified object is not valid.");
        } else if (ex.getRequestMethod().equals("PUT")) {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.matches("OSS [^:\\s]+:\\S+")) {
                error(ex, 403, "AccessDenied", "The request is not signed.");
                return;
            }
            objects.put(bucket + "/" + key, body);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            types.put(bucket + "/" + key, type == null ? "application/octet-stream" : type);
            ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
            Server.send(ex, 200, "text/plain", new byte[0]);
        } else if (ex.getRequestMethod().equals("GET")) {
            byte[] object = objects.get(bucket + "/" + key);
            if (object == null) {
                error(ex, 404, "NoSuchKey", "The specified key does not exist.");
            } else {
                // Unlike OSS, a GET here answers without ETag or Last-Modified headers, only the
                // stored Content-Type.
                Server.send(ex, 200, types.get(bucket + "/" + key), object);
            }
        } else {
            // OSS also takes HEAD and DELETE on objects; this stub answers every method but PUT
            // and GET with 405.
            error(ex, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
        }
    }

    private static void error(HttpExchange ex, int status, String code, String message) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + ex.getResponseHeaders().getFirst("x-oss-request-id")
                + "</RequestId><HostId>127.0.0.1</HostId></Error>";
        Server.send(ex, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] body) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
