// Part of the stand-in for the app's backend: the HTTP(S) server, routing and the shared seed data.
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import javax.net.ssl.*;

/*
 * The JDK's com.sun.net.httpserver answers 400 to a request line whose query holds a raw { or ",
 * which the app sends (the IT check sheet's model= is a raw JSON object), so this server reads
 * HTTP/1.1 itself from plain and TLS sockets.
 */
public final class Server {
    public interface Handler { Object handle(Req r) throws Exception; }

    static final Map<String, Handler> routes = new HashMap<>();
    static final Map<String, Handler> prefixes = new LinkedHashMap<>();
    public static Map<String, Object> data;
    static String dataFile;
    /** SMS outbox (mobile -> last OTP) and the last DeviceId that CheckMobileNo recorded. */
    static final Map<String, String> outbox = new HashMap<>(), devices = new HashMap<>();

    public static void route(String path, Handler h) { routes.put(path.toLowerCase(), h); }

    public static void routePrefix(String prefix, Handler h) { prefixes.put(prefix.toLowerCase(), h); }

    public static Map<String, Object> envelope(String status, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("Message", message);
        return m;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Object o) { return o == null ? new ArrayList<>() : (List<Map<String, Object>>) o; }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) { return o == null ? new LinkedHashMap<>() : (Map<String, Object>) o; }

    static String str(Object o) { return o == null ? "" : String.valueOf(o); }

    public static Map<String, Object> employee(String empCode) {
        if (empCode == null) return null;
        for (Map<String, Object> e : list(data.get("employees")))
            if (str(e.get("EmpCode")).equalsIgnoreCase(empCode.trim())) return e;
        return null;
    }

    public static Map<String, Object> employeeByMobile(String mobile) {
        String m = mobileKey(mobile);
        if (m.isEmpty()) return null;
        for (Map<String, Object> e : list(data.get("employees")))
            if (mobileKey(str(e.get("Mobile"))).equals(m)) return e;
        return null;
    }

    /** The last ten digits of a number typed as "+91 98765-43210" or "9876543210". */
    static String mobileKey(String mobile) {
        String d = mobile == null ? "" : mobile.replaceAll("\\D", "");
        return d.length() > 10 ? d.substring(d.length() - 10) : d;
    }

    static String displayName(String empCode) {
        Map<String, Object> e = employee(empCode);
        return e == null ? str(empCode) : str(e.get("DisplayName"));
    }

    @SuppressWarnings("unchecked")
    static void load() throws IOException {
        data = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
    }

    static void registerAll() {
        routes.clear();
        prefixes.clear();
        outbox.clear();
        devices.clear();
        Login.register();
        Dashboard.register();
        Breakdown.register();
        ItChecklist.register();
        ActionPlan.register();
        Bom.register();
        ProcessAbnormality.register();
        Hazard.register();
        HotWork.register();
    }

    public static void main(String[] args) throws Exception {
        int httpsPort = 8051, httpPort = 8050;
        String keystore = "target/stub-tls/server.p12", storepass = "changeit";
        dataFile = "stubs/server/seed.json";
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--https-port": httpsPort = Integer.parseInt(args[i + 1]); break;
                case "--http-port": httpPort = Integer.parseInt(args[i + 1]); break;
                case "--keystore": keystore = args[i + 1]; break;
                case "--storepass": storepass = args[i + 1]; break;
                case "--data": dataFile = args[i + 1]; break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        System.setProperty("java.awt.headless", "true");
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + httpPort + "/_stub/shutdown").openConnection(Proxy.NO_PROXY);
            c.setConnectTimeout(1000);
            c.setReadTimeout(2000);
            c.getResponseCode();
        } catch (IOException ignored) {
            // no earlier instance
        }
        load();
        registerAll();

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) { ks.load(in, storepass.toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, storepass.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        InetAddress lo = InetAddress.getByName("127.0.0.1");
        ServerSocket https = null, http = null;
        for (int i = 0; http == null; i++) {
            try {
                if (https == null) https = ssl.getServerSocketFactory().createServerSocket(httpsPort, 50, lo);
                http = new ServerSocket(httpPort, 50, lo);
            } catch (BindException e) {
                if (i == 50) throw e;
                Thread.sleep(200);
            }
        }
        System.out.println("backend stand-in: https 127.0.0.1:" + httpsPort + ", http 127.0.0.1:" + httpPort + ", data " + dataFile);
        final ServerSocket s1 = https;
        new Thread(() -> accept(s1)).start();
        accept(http);
    }

    static void accept(ServerSocket ss) {
        while (true) {
            try {
                Socket s = ss.accept();
                new Thread(() -> connection(s)).start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    static void connection(Socket s) {
        try (s) {
            s.setSoTimeout(60000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            while (true) {
                String line = readLine(in);
                if (line == null) return;
                if (line.isEmpty()) continue;
                // A raw space may sit in the target (one app call leaves a free text unescaped).
                int a = line.indexOf(' '), b = line.lastIndexOf(' ');
                if (a < 0 || b <= a) return;
                String method = line.substring(0, a), target = line.substring(a + 1, b), version = line.substring(b + 1);
                Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                    int c = h.indexOf(':');
                    if (c > 0) headers.put(h.substring(0, c).trim(), h.substring(c + 1).trim());
                }
                if ("100-continue".equalsIgnoreCase(headers.get("Expect"))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                }
                byte[] body = readBody(in, headers);
                boolean close = "close".equalsIgnoreCase(headers.get("Connection")) || version.equals("HTTP/1.0");
                respond(out, method, target, headers, body, close);
                if (close) return;
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') b.write(c);
        if (c == -1 && b.size() == 0) return null;
        String s = b.toString(StandardCharsets.ISO_8859_1);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("Transfer-Encoding"))) {
            for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in))
                b.write(in.readNBytes(n));
            for (String t = readLine(in); t != null && !t.isEmpty(); t = readLine(in)) { /* trailers */ }
        } else if (headers.containsKey("Content-Length")) {
            b.write(in.readNBytes(Integer.parseInt(headers.get("Content-Length"))));
        }
        return b.toByteArray();
    }

    static void respond(OutputStream out, String method, String target, Map<String, String> headers, byte[] body, boolean close) throws IOException {
        // Through the http proxy setting the target is absolute: keep only the path and the query.
        if (target.startsWith("http://") || target.startsWith("https://")) {
            int p = target.indexOf('/', target.indexOf("://") + 3);
            target = p < 0 ? "/" : target.substring(p);
        }
        int q = target.indexOf('?');
        String rawPath = q < 0 ? target : target.substring(0, q), rawQuery = q < 0 ? "" : target.substring(q + 1);
        int code = 200;
        Object result;
        boolean shutdown = false;
        synchronized (Server.class) {
            System.out.println(method + " " + rawPath + (rawQuery.isEmpty() ? "" : " ?" + rawQuery));
            try {
                Req r = new Req(method, rawPath, rawQuery, headers, body);
                String path = r.path.toLowerCase();
                Handler h = routes.get(path);
                if (h == null)
                    for (Map.Entry<String, Handler> e : prefixes.entrySet())
                        if (path.startsWith(e.getKey())) h = e.getValue();
                if (path.equals("/_stub/outbox")) {
                    result = stubEntry("OTP", outbox, r.param("Mobile"));
                } else if (path.equals("/_stub/devices")) {
                    result = stubEntry("DeviceId", devices, r.param("Mobile"));
                } else if (path.equals("/_stub/reset")) {
                    load();
                    registerAll();
                    result = envelope("Success", "Reset to " + dataFile);
                } else if (path.equals("/_stub/shutdown")) {
                    result = envelope("Success", "Shutting down");
                    shutdown = true;
                } else if (h != null) {
                    result = h.handle(r);
                } else {
                    code = 404;
                    result = envelope("failed", "Not found");
                }
            } catch (Exception e) {
                e.printStackTrace(System.out);
                code = 500;
                result = envelope("failed", String.valueOf(e));
            }
        }
        byte[] bytes;
        String type;
        if (result instanceof Raw) {
            bytes = ((Raw) result).bytes;
            type = ((Raw) result).contentType;
        } else {
            bytes = Json.write(result).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        String head = "HTTP/1.1 " + code + (code == 200 ? " OK" : code == 404 ? " Not Found" : " Internal Server Error")
                + "\r\nContent-Type: " + type + "\r\nContent-Length: " + bytes.length
                + "\r\nConnection: " + (close || shutdown ? "close" : "keep-alive") + "\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        if (!method.equals("HEAD")) out.write(bytes);
        out.flush();
        if (shutdown) {
            System.out.println("shutdown requested");
            System.exit(0);
        }
    }

    static Map<String, Object> stubEntry(String key, Map<String, String> store, String mobile) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Mobile", str(mobile));
        m.put(key, str(store.get(mobileKey(mobile))));
        return m;
    }
}
