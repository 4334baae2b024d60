// Stand-in server (test code): uploads and the file store. Multipart uploads to the app's upload routes
// (avatar, voice, images, files, videos, chunked files and videos assembled in chunk order) answer in msg or
// data as the app reads them; stored files are served at GET /files/<path> with Last-Modified,
// If-Modified-Since and Range. Missing chat backgrounds (/background/...) are made as plain PNGs.
package server;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import server.StandInServer.Reply;
import server.StandInServer.Req;

import static server.StandInServer.fail;
import static server.StandInServer.raw;

final class Files {
    private final StandInServer server;
    private final Store db;
    /** Chunked uploads in progress: key -> chunk index -> bytes (plus the first chunk's fields). */
    private final Map<String, TreeMap<Integer, byte[]>> chunks = new LinkedHashMap<>();
    private final Map<String, JSONObject> chunkInfo = new LinkedHashMap<>();

    Files(StandInServer server) {
        this.server = server;
        this.db = server.db;
        server.route("app/Upload/updateAvatar", true, this::avatar);
        server.route("app/Upload/sendVoice", true, this::voice);
        server.route("app/Upload/sendSourceImage3", true, q -> image(q, "/img/"));
        server.route("app/UploadToJubao/uploadImg", true, q -> image(q, "/report/"));
        server.route("app/UploadToGG/uploadImg", true, q -> image(q, "/notice/"));
        server.route("app/Upload/uploadAllFileNotype", true, q -> file(q, "/file/"));
        server.route("app/UploadToGG/uploadFile", true, q -> file(q, "/notice/"));
        server.route("app/Upload/uploadFileByChuck", true, q -> chunk(q, false));
        server.route("app/Upload/sendChuckVideo", true, q -> chunk(q, true));
        server.route("app/Upload/sendVideoWithInfo", true, this::video);
        server.route("app/Upload/sendVideo", true, this::video);
    }

    // ---- the store

    static String norm(String path) {
        String p = path == null ? "" : path;
        int q = p.indexOf('?');
        if (q >= 0) {
            p = p.substring(0, q);
        }
        int files = p.indexOf("/files/");
        if (p.startsWith("http") && files >= 0) {
            p = p.substring(files + 6);
        }
        p = Wire.decode(p).replaceAll("/+", "/");
        return p.startsWith("/") ? p : "/" + p;
    }

    static String extension(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    static String contentType(String name, String given) {
        if (given != null && !given.isEmpty() && !given.startsWith("application/octet-stream")) {
            return given;
        }
        switch (extension(name)) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "mp4":
                return "video/mp4";
            case "amr":
                return "audio/amr";
            case "aac":
            case "m4a":
                return "audio/aac";
            case "mp3":
                return "audio/mpeg";
            case "pdf":
                return "application/pdf";
            case "txt":
                return "text/plain";
            case "doc":
            case "docx":
                return "application/msword";
            case "xls":
            case "xlsx":
                return "application/vnd.ms-excel";
            case "apk":
                return "application/vnd.android.package-archive";
            default:
                return "application/octet-stream";
        }
    }

    Store.StoredFile store(String path, String name, byte[] bytes, String contentType, int owner) {
        Store.StoredFile f = new Store.StoredFile();
        f.path = norm(path);
        f.fileId = "f" + (db.nextFile++);
        f.name = name != null ? name : f.path.substring(f.path.lastIndexOf('/') + 1);
        f.bytes = bytes;
        f.contentType = contentType(f.name, contentType);
        f.owner = owner;
        int[] dims = imageSize(bytes);
        f.width = dims[0];
        f.height = dims[1];
        db.files.put(f.path, f);
        db.filesById.put(f.fileId, f);
        return f;
    }

    /** A stored file by path, absolute URL of this server, or file id. */
    Store.StoredFile byUrl(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        Store.StoredFile f = db.filesById.get(url);
        return f != null ? f : db.files.get(norm(url));
    }

    private String uniqueName(String dir, String name) {
        String safe = name == null || name.isEmpty() ? "file" : name.replaceAll("[\\\\/:*?\"<>|\\s]+", "_");
        return dir + db.nextFile + "_" + System.currentTimeMillis() + "/" + safe;
    }

    MockResponse serve(RecordedRequest r, String rawPath) {
        String path = norm(rawPath.substring("/files".length()));
        Store.StoredFile f = db.files.get(path);
        if (f == null && path.startsWith("/background/")) {
            f = store(path, null, solidPng(360, 640, backgroundColour(path)), "image/png", 0);
        }
        if (f == null) {
            return new MockResponse().setResponseCode(404).setBody("not found");
        }
        String lastModified = httpDate(f.modified);
        String since = r.getHeader("If-Modified-Since");
        if (since != null) {
            try {
                if (parseHttpDate(since) >= f.modified) {
                    return new MockResponse().setResponseCode(304).setHeader("Last-Modified", lastModified);
                }
            } catch (Exception ignored) {
                // a date we cannot read: send the file
            }
        }
        MockResponse resp = new MockResponse().setHeader("Content-Type", f.contentType)
                .setHeader("Last-Modified", lastModified).setHeader("Accept-Ranges", "bytes");
        String range = r.getHeader("Range");
        int len = f.bytes.length;
        if (range != null && range.startsWith("bytes=")) {
            String[] ab = range.substring(6).split(",")[0].trim().split("-", -1);
            long start;
            long end;
            if (ab[0].isEmpty()) {
                start = Math.max(0, len - Long.parseLong(ab[1]));
                end = len - 1;
            } else {
                start = Long.parseLong(ab[0]);
                end = ab.length < 2 || ab[1].isEmpty() ? len - 1 : Math.min(len - 1, Long.parseLong(ab[1]));
            }
            if (start >= len || start > end) {
                return new MockResponse().setResponseCode(416).setHeader("Content-Range", "bytes */" + len);
            }
            byte[] part = new byte[(int) (end - start + 1)];
            System.arraycopy(f.bytes, (int) start, part, 0, part.length);
            return resp.setResponseCode(206).setHeader("Content-Range", "bytes " + start + "-" + end + "/" + len)
                    .setBody(StandInServer.buffer(part));
        }
        return resp.setResponseCode(200).setBody(StandInServer.buffer(f.bytes));
    }

    private static int backgroundColour(String path) {
        int h = path.hashCode();
        return 0x404040 | (h & 0x7f7f7f) | 0x202020;
    }

    static String httpDate(long millis) {
        SimpleDateFormat fmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        return fmt.format(new Date(millis));
    }

    static long parseHttpDate(String text) throws java.text.ParseException {
        SimpleDateFormat fmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        return fmt.parse(text.trim()).getTime();
    }

    // ---- uploads

    private static JSONObject body(int state, Object msg) {
        return Wire.obj("state", state, "msg", msg, "data", "");
    }

    private Wire.Part part(Req q, String... names) {
        for (String n : names) {
            Wire.Part p = q.files.get(n);
            if (p != null) {
                return p;
            }
        }
        return q.files.isEmpty() ? null : q.files.values().iterator().next();
    }

    private Reply avatar(Req q) {
        Wire.Part p = part(q, "photo");
        if (p == null || p.bytes.length == 0) {
            return raw(body(1, "No image received"));
        }
        Store.StoredFile f = store("/avatar/u" + q.user.uid + "_" + System.currentTimeMillis() + ".jpg", p.filename,
                p.bytes, "image/jpeg", q.user.uid);
        q.user.avatar = f.path;
        JSONObject b = body(0, "Avatar saved");
        b.put("data", Wire.obj("avatar", f.path).toJSONString());
        return raw(b);
    }

    private Reply voice(Req q) {
        Wire.Part p = part(q, "voice");
        if (p == null || p.bytes.length == 0) {
            return raw(body(1, "No voice received"));
        }
        Store.StoredFile f = store(uniqueName("/voice/", p.filename), p.filename, p.bytes, p.contentType, q.user.uid);
        f.time = q.intValue("length");
        return raw(body(0, Wire.obj("url", f.path, "fileType", extension(f.name), "fileSize", f.bytes.length,
                "fileID", f.fileId)));
    }

    private Reply image(Req q, String dir) {
        Wire.Part p = part(q, "source");
        if (p == null || p.bytes.length == 0) {
            return raw(body(1, "No image received"));
        }
        Store.StoredFile f = store(uniqueName(dir, p.filename), p.filename, p.bytes, p.contentType, q.user.uid);
        return raw(body(0, Wire.obj("url", f.path, "fileID", f.fileId, "filename", f.name,
                "fileType", extension(f.name), "width", f.width, "height", f.height, "hassource", 1,
                "fileSize", f.bytes.length)));
    }

    private Reply file(Req q, String dir) {
        Wire.Part p = part(q, "source");
        if (p == null || p.bytes.length == 0) {
            return raw(body(1, "No file received"));
        }
        Store.StoredFile f = store(uniqueName(dir, p.filename), p.filename, p.bytes, p.contentType, q.user.uid);
        return raw(body(0, fileJson(f)));
    }

    private static JSONObject fileJson(Store.StoredFile f) {
        return Wire.obj("url", f.path, "fileID", f.fileId, "filename", f.name, "fileType", extension(f.name),
                "fileAppli", f.contentType, "fileSize", f.bytes.length);
    }

    private Reply chunk(Req q, boolean video) {
        Wire.Part p = part(q, "source");
        int index = q.intValue("chunk");
        int count = Math.max(1, q.intValue("chunks"));
        String name = q.stringOrEmpty("fileName", "filename");
        if (p == null) {
            return raw(body(1, "No data received"));
        }
        if (index < 0 || index >= count) {
            return raw(body(1, "Bad chunk index " + index));
        }
        String key = q.user.uid + "|" + (video ? "v" : "f") + "|" + name + "|" + count;
        TreeMap<Integer, byte[]> got = chunks.computeIfAbsent(key, k -> new TreeMap<>());
        got.put(index, p.bytes);
        if (index == 0 || !chunkInfo.containsKey(key)) {
            JSONObject info = chunkInfo.computeIfAbsent(key, k -> new JSONObject());
            for (String k : new String[]{"width", "height", "time", "cover", "fileSize", "collect"}) {
                if (q.has(k)) {
                    info.put(k, q.fields.get(k));
                }
            }
        }
        if (got.size() < count) {
            JSONObject b = body(0, "success");
            b.put("data", Wire.obj("finish", false, "chunk", index, "chunks", count));
            return raw(b);
        }
        chunks.remove(key);
        JSONObject info = chunkInfo.remove(key);
        byte[] all = Wire.concat(got.values());
        long declared = Wire.lng(info, "fileSize");
        if (declared > 0 && declared != all.length) {
            return raw(body(1, "The file arrived incomplete (" + all.length + " of " + declared + " bytes)"));
        }
        Store.StoredFile f = store(uniqueName(video ? "/video/" : "/file/", name), name, all, null, q.user.uid);
        JSONObject data;
        if (video) {
            videoInfo(f, info);
            data = Wire.obj("finish", true, "url", f.path, "width", f.width, "height", f.height, "time", f.time,
                    "cover", f.cover == null ? "" : f.cover, "fileID", f.fileId, "fileSize", f.bytes.length);
        } else {
            data = fileJson(f);
            data.put("finish", true);
        }
        JSONObject b = body(0, "success");
        b.put("data", data);
        return raw(b);
    }

    private void videoInfo(Store.StoredFile f, JSONObject fields) {
        f.width = Wire.num(fields, "width");
        f.height = Wire.num(fields, "height");
        f.time = Wire.num(fields, "time", "length");
        String cover = Wire.str(fields, "cover");
        if (cover != null) {
            try {
                byte[] jpeg = Base64.getMimeDecoder().decode(cover.substring(cover.indexOf(',') + 1));
                if (jpeg.length > 0) {
                    f.cover = store(f.path + "_cover.jpg", null, jpeg, "image/jpeg", f.owner).path;
                }
            } catch (IllegalArgumentException ignored) {
                // no cover
            }
        }
    }

    private Reply video(Req q) {
        Wire.Part p = part(q, "video");
        if (p == null || p.bytes.length == 0) {
            return raw(body(1, "No video received"));
        }
        if (p.bytes.length > 100L * 1024 * 1024) {
            return raw(body(1, "The video is larger than 100 MB"));
        }
        Store.StoredFile f = store(uniqueName("/video/", p.filename), p.filename, p.bytes, p.contentType, q.user.uid);
        videoInfo(f, q.fields);
        JSONObject b = body(0, "success");
        b.put("data", Wire.obj("url", f.path, "width", f.width, "height", f.height, "time", f.time,
                "cover", f.cover == null ? "" : f.cover, "fileID", f.fileId));
        return raw(b);
    }

    // ---- images

    /** Width and height of a PNG, GIF or JPEG; zeros for anything else. */
    static int[] imageSize(byte[] b) {
        try {
            if (b.length > 24 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
                return new int[]{be32(b, 16), be32(b, 20)};
            }
            if (b.length > 10 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
                return new int[]{(b[6] & 0xff) | (b[7] & 0xff) << 8, (b[8] & 0xff) | (b[9] & 0xff) << 8};
            }
            if (b.length > 4 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
                int i = 2;
                while (i + 9 < b.length) {
                    if ((b[i] & 0xff) != 0xff) {
                        i++;
                        continue;
                    }
                    int marker = b[i + 1] & 0xff;
                    int segLen = (b[i + 2] & 0xff) << 8 | (b[i + 3] & 0xff);
                    if (marker >= 0xc0 && marker <= 0xcf && marker != 0xc4 && marker != 0xc8 && marker != 0xcc) {
                        return new int[]{(b[i + 7] & 0xff) << 8 | (b[i + 8] & 0xff), (b[i + 5] & 0xff) << 8 | (b[i + 6] & 0xff)};
                    }
                    i += 2 + segLen;
                }
            }
        } catch (RuntimeException ignored) {
            // not an image we can read
        }
        return new int[]{0, 0};
    }

    private static int be32(byte[] b, int i) {
        return (b[i] & 0xff) << 24 | (b[i + 1] & 0xff) << 16 | (b[i + 2] & 0xff) << 8 | (b[i + 3] & 0xff);
    }

    /** A PNG of one colour (stickers, chat backgrounds). */
    static byte[] solidPng(int w, int h, int rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(0x89);
        png.write('P');
        png.write('N');
        png.write('G');
        png.write(0x0d);
        png.write(0x0a);
        png.write(0x1a);
        png.write(0x0a);
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, w);
        writeInt(ihdr, h);
        ihdr.write(8);
        ihdr.write(2);
        ihdr.write(0);
        ihdr.write(0);
        ihdr.write(0);
        chunk(png, "IHDR", ihdr.toByteArray());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24 & 0xff);
        out.write(v >>> 16 & 0xff);
        out.write(v >>> 8 & 0xff);
        out.write(v & 0xff);
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    static Reply noFile() {
        return fail("No file received");
    }
}
