// Part of the stand-in for the app's backend: one request, with its parameters read leniently.
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.*;

public final class Req {
    public static final class Part {
        public final String name, filename, contentType;
        public final byte[] bytes;

        Part(String name, String filename, String contentType, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String method, path;
    public final Map<String, String> headers;
    public final byte[] body;
    public final List<Part> files = new ArrayList<>();
    /** name/value pairs: query first, then the urlencoded body, then multipart text parts. */
    final List<String[]> query = new ArrayList<>(), form = new ArrayList<>(), texts = new ArrayList<>();

    // The app builds queries by concatenation, so a value may hold & = { } " : , and spaces.
    // A new parameter starts only at an & followed by a name and =.
    static final Pattern SPLIT = Pattern.compile("&(?=[A-Za-z_][A-Za-z0-9_.]*=)");

    Req(String method, String rawPath, String rawQuery, Map<String, String> headers, byte[] body) {
        this.method = method;
        this.path = decode(rawPath, false);
        this.headers = headers;
        this.body = body;
        pairs(rawQuery, query, false);
        String type = header("Content-Type") == null ? "" : header("Content-Type");
        if (type.toLowerCase().startsWith("application/x-www-form-urlencoded"))
            pairs(new String(body, StandardCharsets.ISO_8859_1), form, true);
        else if (type.toLowerCase().startsWith("multipart/"))
            multipart(type);
    }

    public String header(String name) { return headers.get(name); }

    public String param(String name) {
        List<String> all = params(name);
        return all.isEmpty() ? null : all.get(0);
    }

    public List<String> params(String name) {
        List<String> out = new ArrayList<>();
        for (List<String[]> source : List.of(query, form, texts))
            for (String[] p : source)
                if (p[0].equalsIgnoreCase(name)) out.add(p[1]);
        return out;
    }

    static void pairs(String raw, List<String[]> into, boolean plusIsSpace) {
        if (raw.isEmpty()) return;
        for (String piece : SPLIT.split(raw)) {
            int e = piece.indexOf('=');
            if (e < 0) into.add(new String[]{decode(piece, plusIsSpace), ""});
            else into.add(new String[]{decode(piece.substring(0, e), plusIsSpace), decode(piece.substring(e + 1), plusIsSpace)});
        }
    }

    /** %xx as UTF-8 bytes; a % not followed by two hex digits stays; + is a space only in form bodies. */
    static String decode(String s, boolean plusIsSpace) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
                b.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
                i += 2;
            } else if (c == '+' && plusIsSpace) {
                b.write(' ');
            } else {
                b.write(c); // the request line was read as ISO-8859-1: one char per byte
            }
        }
        return b.toString(StandardCharsets.UTF_8);
    }

    static int hex(char c) { return Character.digit(c, 16); }

    void multipart(String type) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE).matcher(type);
        if (!m.find()) return;
        String all = new String(body, StandardCharsets.ISO_8859_1), delim = "--" + m.group(1).trim();
        int at = all.indexOf(delim);
        while (at >= 0) {
            int start = at + delim.length();
            if (all.startsWith("--", start)) break;
            start = all.indexOf("\r\n", start) + 2;
            int next = all.indexOf("\r\n" + delim, start);
            if (start < 2 || next < 0) break;
            int headEnd = all.indexOf("\r\n\r\n", start);
            if (headEnd < 0 || headEnd > next) { at = next + 2; continue; }
            String head = all.substring(start, headEnd);
            byte[] value = Arrays.copyOfRange(body, headEnd + 4, next);
            String name = attr(head, "name"), filename = attr(head, "filename");
            Matcher ct = Pattern.compile("(?im)^content-type:\\s*(.+)$").matcher(head);
            if (filename != null)
                files.add(new Part(name, filename, ct.find() ? ct.group(1).trim() : "application/octet-stream", value));
            else if (name != null)
                texts.add(new String[]{name, new String(value, StandardCharsets.UTF_8)});
            at = next + 2;
        }
    }

    static String attr(String head, String key) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
    }
}
