// Stand-in server (test code): the wire helpers of the app's protocol. AES as the app's AESUtil does it
// (AES/CBC/NoPadding, key and text zero-padded to 16 bytes, IV "0987654321acbdef", Base64 with a line break
// every 76 chars), form, multipart and JSON request bodies, and tolerant reads of request fields.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Wire {
    static final byte[] IV = "0987654321acbdef".getBytes(StandardCharsets.US_ASCII);
    static final SecureRandom RANDOM = new SecureRandom();

    private Wire() {
    }

    static byte[] pad(byte[] b) {
        int n = (b.length + 15) / 16 * 16;
        byte[] out = new byte[Math.max(n, 16)];
        System.arraycopy(b, 0, out, 0, b.length);
        return out;
    }

    static String encrypt(String text, String key) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(pad(key.getBytes(StandardCharsets.UTF_8)), "AES"), new IvParameterSpec(IV));
            byte[] out = c.doFinal(pad(text.getBytes(StandardCharsets.UTF_8)));
            return Base64.getMimeEncoder(76, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(out).trim();
        } catch (Exception e) {
            throw new IllegalStateException("AES encrypt failed", e);
        }
    }

    /** Returns null when the text is not AES of this key. Trailing NULs (the zero padding) are stripped. */
    static String decrypt(String base64, String key) {
        if (base64 == null || key == null || key.isEmpty()) {
            return null;
        }
        try {
            byte[] in = Base64.getMimeDecoder().decode(base64.trim());
            if (in.length == 0 || in.length % 16 != 0) {
                return null;
            }
            Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(pad(key.getBytes(StandardCharsets.UTF_8)), "AES"), new IvParameterSpec(IV));
            byte[] out = c.doFinal(in);
            int n = out.length;
            while (n > 0 && (out[n - 1] == 0 || (out[n - 1] & 0xff) <= 16)) {
                n--;
            }
            return new String(out, 0, n, StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            return null;
        }
    }

    static String randomString(int len, String alphabet) {
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    static String randomKey() {
        return randomString(16, "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789");
    }

    static String randomHex(int len) {
        return randomString(len, "0123456789abcdef");
    }

    static long nowSec() {
        return System.currentTimeMillis() / 1000L;
    }

    static JSONObject parseObject(String text) {
        if (text == null) {
            return null;
        }
        String t = text.trim();
        if (!t.startsWith("{")) {
            return null;
        }
        try {
            return JSON.parseObject(t);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- request bodies

    /** One multipart part: a form field (filename null) or a file. */
    static final class Part {
        String name;
        String filename;
        String contentType;
        byte[] bytes;

        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    /** application/x-www-form-urlencoded; for a name sent twice the first non-empty value wins. */
    static void parseForm(String body, Map<String, String> out) {
        if (body == null || body.isEmpty()) {
            return;
        }
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            String old = out.get(k);
            if (old == null || old.isEmpty() || "null".equals(old)) {
                out.put(k, v);
            }
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static List<Part> parseMultipart(byte[] body, String contentType) {
        List<Part> parts = new ArrayList<>();
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.startsWith("boundary=")) {
                boundary = piece.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return parts;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start = skipCrlf(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd >= 0 && headerEnd < end) {
                Part p = new Part();
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                for (String line : headers.split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        p.name = headerParam(line, "name");
                        p.filename = headerParam(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        p.contentType = line.substring(line.indexOf(':') + 1).trim();
                    }
                }
                int dataStart = headerEnd + 4;
                p.bytes = new byte[Math.max(0, end - dataStart)];
                System.arraycopy(body, dataStart, p.bytes, 0, p.bytes.length);
                parts.add(p);
            }
            pos = next;
        }
        return parts;
    }

    private static String headerParam(String line, String name) {
        String[] bits = line.split(";");
        for (String b : bits) {
            b = b.trim();
            if (b.startsWith(name + "=")) {
                String v = b.substring(name.length() + 1).trim();
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int skipCrlf(byte[] b, int i) {
        if (i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n') {
            return i + 2;
        }
        return i;
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] concat(Collection<byte[]> chunks) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] c : chunks) {
            if (c != null) {
                out.write(c, 0, c.length);
            }
        }
        return out.toByteArray();
    }

    // ---- tolerant field reads (the app's beans name some fields in more than one way)

    static String str(JSONObject p, String... keys) {
        for (String k : keys) {
            Object v = get(p, k);
            if (v != null) {
                String s = v instanceof String ? (String) v : JSON.toJSONString(v);
                if (!s.isEmpty() && !"null".equals(s)) {
                    return s;
                }
            }
        }
        return null;
    }

    static String str0(JSONObject p, String... keys) {
        String s = str(p, keys);
        return s == null ? "" : s;
    }

    static int num(JSONObject p, String... keys) {
        return (int) lng(p, keys);
    }

    static long lng(JSONObject p, String... keys) {
        for (String k : keys) {
            Object v = get(p, k);
            if (v == null) {
                continue;
            }
            if (v instanceof Number) {
                return ((Number) v).longValue();
            }
            if (v instanceof Boolean) {
                return ((Boolean) v) ? 1 : 0;
            }
            String s = v.toString().trim();
            if ("true".equalsIgnoreCase(s)) {
                return 1;
            }
            if ("false".equalsIgnoreCase(s)) {
                return 0;
            }
            try {
                return (long) Double.parseDouble(s);
            } catch (NumberFormatException ignored) {
                // try the next name
            }
        }
        return 0;
    }

    static boolean has(JSONObject p, String key) {
        return get(p, key) != null;
    }

    /** Case-insensitive lookup. */
    static Object get(JSONObject p, String key) {
        if (p == null) {
            return null;
        }
        Object v = p.get(key);
        if (v != null) {
            return v;
        }
        for (Map.Entry<String, Object> e : p.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key)) {
                return e.getValue();
            }
        }
        return null;
    }

    /** A list of ints from a JSON array, a JSON array text, "1,2,3", or a single number. */
    static List<Integer> ints(Object v) {
        List<Integer> out = new ArrayList<>();
        if (v == null) {
            return out;
        }
        if (v instanceof JSONArray || v instanceof List) {
            for (Object o : (List<?>) v) {
                out.addAll(ints(o));
            }
            return out;
        }
        if (v instanceof Number) {
            out.add(((Number) v).intValue());
            return out;
        }
        String s = v.toString().trim();
        if (s.startsWith("[")) {
            try {
                return ints(JSON.parseArray(s));
            } catch (Exception ignored) {
                // fall through to the plain split
            }
        }
        for (String bit : s.replace("[", "").replace("]", "").replace("\"", "").split("[,;\\s]+")) {
            if (!bit.isEmpty()) {
                try {
                    out.add(Integer.parseInt(bit));
                } catch (NumberFormatException ignored) {
                    // not a number: skipped
                }
            }
        }
        return out;
    }

    static List<String> strings(Object v) {
        List<String> out = new ArrayList<>();
        if (v == null) {
            return out;
        }
        if (v instanceof List) {
            for (Object o : (List<?>) v) {
                if (o != null) {
                    out.add(o.toString());
                }
            }
            return out;
        }
        String s = v.toString().trim();
        if (s.startsWith("[")) {
            try {
                return strings(JSON.parseArray(s));
            } catch (Exception ignored) {
                // fall through
            }
        }
        for (String bit : s.split(",")) {
            if (!bit.trim().isEmpty()) {
                out.add(bit.trim());
            }
        }
        return out;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(new LinkedHashMap<String, Object>());
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** Digits only; a leading country code written into the same field is kept as is. */
    static String phone(String s) {
        if (s == null) {
            return "";
        }
        return s.replaceAll("[^0-9]", "");
    }
}
