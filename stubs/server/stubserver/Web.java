package stubserver;

import com.androidquery.callback.AjaxCallback;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpParams;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The outside web APIs that the app calls at fixed URLs (maps, YouTube, site icons, linked pages),
 * answered by the stub server as the phone's network would route them, like a hosts file. Each
 * area registers the host names it answers with register(host, site); their http and https URLs
 * reach the stub server, where site answers the path. Routing, once per JVM: java.net URLs
 * through a URLStreamHandlerFactory; android-query's HTTP client through its https socket factory,
 * after the JVM's hosts file (stubs/server/hosts, -Djdk.net.hosts.file) has named the host.
 */
public class Web {

    /** One site: answers a request for a path (and query) of that host. */
    public interface Site {
        void answer(HttpExchange exchange, String path, String query) throws IOException;
    }

    private static final Map<String, Site> SITES = new ConcurrentHashMap<String, Site>();

    public static void register(String host, Site site) {
        SITES.put(host, site);
        String hosts = System.getProperty("stubserver.web.hosts", "");
        if (!Arrays.asList(hosts.split(",")).contains(host)) {
            System.setProperty("stubserver.web.hosts", hosts + "," + host);
        }
    }

    /** Serves the registered sites at /web/<host>/<path> and at any path asked with their Host. */
    static void install(HttpServer http) throws IOException {
        http.createContext("/", Web::answer);
        System.setProperty("stubserver.web", "http://localhost:" + http.getAddress().getPort() + "/web/");
        AjaxCallback.setSSF(new RoutedSocketFactory(http.getAddress().getPort()));
        final URL usualHttp = new URL("http://localhost/");
        final URL usualHttps = new URL("https://localhost/");
        try {
            URL.setURLStreamHandlerFactory(protocol -> protocol.equals("http") || protocol.equals("https")
                    ? new Routed(protocol.equals("http") ? usualHttp : usualHttps) : null);
        } catch (Error alreadySet) {
            // another copy of this class (another Robolectric sandbox) routes this JVM already
        }
    }

    static boolean routed(String host) {
        return Arrays.asList(System.getProperty("stubserver.web.hosts", "").split(",")).contains(host);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String host;
        if (path.startsWith("/web/")) {
            host = path.substring(5, path.indexOf('/', 5) < 0 ? path.length() : path.indexOf('/', 5));
            path = path.substring(5 + host.length());
        } else {
            host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        }
        Site site = SITES.get(host);
        if (site == null) {
            send(exchange, 404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
        } else {
            site.answer(exchange, path, exchange.getRequestURI().getRawQuery());
        }
    }

    public static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** java.net: the routed hosts' URLs open on the stub server, the others as usual. */
    private static class Routed extends URLStreamHandler {
        private final URL usual;

        Routed(URL usual) {
            this.usual = usual;
        }

        private URL target(URL u) throws IOException {
            return routed(u.getHost())
                    ? new URL(System.getProperty("stubserver.web") + u.getHost() + u.getFile())
                    : new URL(usual, u.toExternalForm());
        }

        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            return target(u).openConnection();
        }

        @Override
        protected URLConnection openConnection(URL u, Proxy proxy) throws IOException {
            return target(u).openConnection(proxy);
        }

        @Override
        protected int getDefaultPort() {
            return usual.getDefaultPort();
        }
    }

    /** android-query's https: the routed hosts connect to the stub server in plain HTTP. */
    private static class RoutedSocketFactory implements SocketFactory {
        private final int port;

        RoutedSocketFactory(int port) {
            this.port = port;
        }

        @Override
        public Socket createSocket() throws IOException {
            return new Socket();
        }

        @Override
        public Socket connectSocket(Socket socket, String host, int port, InetAddress local, int localPort, HttpParams params)
                throws IOException {
            return routed(host)
                    ? PlainSocketFactory.getSocketFactory().connectSocket(socket, "localhost", this.port, local, localPort, params)
                    : SSLSocketFactory.getSocketFactory().connectSocket(socket, host, port, local, localPort, params);
        }

        @Override
        public boolean isSecure(Socket socket) {
            return false;
        }
    }
}
