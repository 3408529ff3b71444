// Stand-in for the app's backend: uploadFile and the files it serves, OSS STS credentials and the OSS buckets (PutObject / GET).
package com.velteria.stub;

import com.velteria.stub.StubServer.Fail;
import com.velteria.stub.StubServer.Handler;
import com.velteria.stub.StubServer.Raw;
import com.velteria.stub.StubServer.Req;
import com.velteria.stub.Store.Blob;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static com.velteria.stub.StubServer.m;

final class Uploads {
    private static final Map<String, Blob> PLACEHOLDERS = new HashMap<>();

    static void routes(Map<String, Handler> r) {
        r.put("/common/uploadFile", Uploads::uploadFile);
        // Every call returns the same fixed key, secret and token, unlike Alibaba Cloud STS, which
        // issues new temporary credentials on each request; only the expiration, one hour ahead,
        // changes.
        r.put("/common/queryOssSts", q -> m("accessKeyId", "STS.stub", "accessKeySecret", "stub-secret", "securityToken", "stub-token",
                "expiration", Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString()));
    }

    /** Multipart part "file": stored, its URL on this server is the data. */
    static Object uploadFile(Req r) {
        if (r.file == null) throw new Fail("P0001", "缺少文件");
        String name = "u" + Store.db.nextId++ + ext(r.fileName);
        Store.db.files.put("/files/" + name, new Blob(type(name), r.file));
        return Store.BASE + "/files/" + name;
    }

    static Raw serve(Req r) {
        Blob b = Store.db.files.get(r.path);
        return b == null ? new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)) : new Raw(200, b.type, b.bytes);
    }

    /** Virtual-host style OSS: the Host header is "<bucket>.oss-...", the path is "/<objectKey>". */
    static Raw oss(Req r) {
        String key = "oss/" + r.host.substring(0, r.host.indexOf('.')) + r.path;
        if (r.method.equals("PUT")) {
            Store.db.files.put(key, new Blob(r.headers.getOrDefault("content-type", type(r.path)), r.body));
            Raw ok = new Raw(200, "application/xml", new byte[0]);
            // The ETag is a name-based UUID of the body, which usually differs from the uppercase
            // MD5 hex of the body that OSS returns as the ETag of a simple upload.
            ok.headers.put("ETag", "\"" + UUID.nameUUIDFromBytes(r.body).toString().replace("-", "").toUpperCase(Locale.ROOT) + "\"");
            ok.headers.put("x-oss-request-id", UUID.randomUUID().toString());
            return ok;
        }
        Blob b = Store.db.files.get(key);
        return b == null ? new Raw(404, "application/xml", "<Error><Code>NoSuchKey</Code></Error>".getBytes(StandardCharsets.UTF_8))
                : new Raw(200, b.type, b.bytes);
    }

    /** The stored file a URL of this server or of an OSS bucket names, or null. */
    static Blob at(String url) {
        java.net.URI u = java.net.URI.create(url);
        String host = u.getHost() == null ? "" : u.getHost();
        return Store.db.files.get(host.endsWith(".aliyuncs.com") ? "oss/" + host.substring(0, host.indexOf('.')) + u.getPath() : u.getPath());
    }

    private static String ext(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? ".jpg" : fileName.substring(dot).toLowerCase(Locale.ROOT);
    }

    private static String type(String name) {
        return name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
    }

    /** A plain coloured picture for the seeded image names (demo photos, gifts, avatars). */
    static synchronized Blob placeholder(String name) {
        return PLACEHOLDERS.computeIfAbsent(name, n -> {
            BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((n.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
            for (int x = 0; x < 160; x++) for (int y = 0; y < 120; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, n.endsWith(".png") ? "png" : "jpg", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return new Blob(type(n), out.toByteArray());
        });
    }
}
