// Stand-in for the app's API server, the live SDK's API servers and its MQTT signalling broker, all on loopback.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * One HTTP server on 127.0.0.1 answers every host the app and the SDK are given: the app's API
 * (Api.java's constants under the host given to Latte.withApiHost), App.url's paths, and the live
 * SDK's API. Paths are matched on their tail (see Routes), so any host prefix works, e.g.
 * url() + "/gsvipStu/index". Beside it runs a MQTT broker (moquette) on another loopback port.
 *
 * <pre>
 *   LocalServer s = LocalServer.start(0);      // free ports; startForApp(0) also sets the app's setting
 *   s.url();                                   // "http://127.0.0.1:PORT"
 *   s.state().smsCode("13800000001");          // read or change the state the replies come from
 *   s.publish("topic", "{...}");               // a signal into the broker, as the teacher side sends it
 *   s.stop();
 * </pre>
 *
 * Standalone: java -cp ... server.LocalServer [port] (the README's start command also starts it).
 */
public final class LocalServer {

    /** The setting through which the app finds this server: its base address, e.g. http://127.0.0.1:PORT. */
    public static final String SETTING = "gsstuone.server";

    /** Every area's endpoints. An area adds its own class here, one line. */
    static List<Endpoints> endpoints() {
        return Arrays.asList(
                new StartHandlers(),
                new LoginHandlers(),
                new HomeHandlers(),
                new MeHandlers(),
                new CourseOrderHandlers(),
                new PlaybackHandlers(),
                new ShopHandlers(),
                new ListeningHandlers(),
                new ClassHandlers(),
                new LiveSkinHandlers(),
                new LiveHandlers(),
                new SdkLiveHandlers(),
                new CloudEnjoyHandlers());
    }

    /** The servers this JVM runs, by url(): tests read the state of the one the app's setting names. */
    private static final java.util.Map<String, LocalServer> RUNNING = new java.util.concurrent.ConcurrentHashMap<>();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Server broker;
    private final int mqttPort;
    private final Routes routes = new Routes();
    private final State state;

    private LocalServer(int port, String seedPath) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        state = new State(State.readSeed(seedPath), url());
        routes.on("/static/*", r -> r.path.matches(".*\\.(png|jpe?g|gif|webp)") ? placeholderImage(r.path) : Reply.notFound(r.path));
        for (Endpoints e : endpoints()) {
            e.register(routes);
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);

        Properties p = new Properties();
        p.setProperty("host", loopback.getHostAddress());
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        p.setProperty("use_bugsnag", "false");
        p.setProperty("use_metrics", "false");
        broker = startBroker(p);
        mqttPort = Integer.parseInt(p.getProperty("port"));
        http.start();
        RUNNING.put(url(), this);
    }

    /** The server started in this JVM at the url, or null. */
    public static LocalServer at(String url) {
        return RUNNING.get(url);
    }

    /** Starts on the port (0 = a free one), seeded from the default seed file. */
    public static LocalServer start(int port) throws IOException {
        return new LocalServer(port, null);
    }

    /** Starts on the port, seeded from the given file. */
    public static LocalServer start(int port, String seedPath) throws IOException {
        return new LocalServer(port, seedPath);
    }

    /** Starts, then points the app's setting (system property SETTING) at this server. */
    public static LocalServer startForApp(int port) throws IOException {
        LocalServer s = start(port);
        System.setProperty(SETTING, s.url());
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT", without a trailing slash. */
    public String url() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + port();
    }

    public String mqttHost() {
        return InetAddress.getLoopbackAddress().getHostAddress();
    }

    public int mqttPort() {
        return mqttPort;
    }

    /** "tcp://127.0.0.1:PORT", as paho's MqttClient takes it. */
    public String mqttUrl() {
        return "tcp://" + mqttHost() + ":" + mqttPort;
    }

    public State state() {
        return state;
    }

    /** Publishes a message to every client subscribed to the topic, as the signalling server would. */
    public void publish(String topic, String payload) {
        broker.internalPublish(MqttMessageBuilders.publish()
                .topicName(topic)
                .qos(MqttQoS.AT_LEAST_ONCE)
                .retained(false)
                .payload(Unpooled.copiedBuffer(payload.getBytes(StandardCharsets.UTF_8)))
                .build(), "local-server");
    }

    public void stop() {
        RUNNING.remove(url());
        http.stop(0);
        pool.shutdownNow();
        broker.stopServer();
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getRawPath();
            Request req = new Request(this, ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders(), body);
            Routes.Handler h = routes.find(path);
            if (h != null) {
                synchronized (state) {
                    reply = h.handle(req);
                }
            } else {
                reply = Reply.notFound(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.text(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** Images the seed names under /static/: one solid colour each, told apart by name. */
    private static Reply placeholderImage(String path) throws IOException {
        BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, c.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Reply.bytes(200, "image/png", out.toByteArray());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Starts an MQTT broker with these settings on a free port, which it sets as p's "port". */
    public static Server startBroker(Properties p) throws IOException {
        for (int attempt = 1; ; attempt++) {
            p.setProperty("port", String.valueOf(freePort()));
            Server broker = new Server();
            try {
                broker.startServer(new MemoryConfig(p));
                return broker;
            } catch (RuntimeException e) {
                // another process's socket took the free port before the broker bound it
                if (attempt == 5) {
                    throw e;
                }
            }
        }
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }

    /** Runs the server until the process ends: args[0] = port (default 0, a free one). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        LocalServer s = startForApp(port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("local server " + s.url() + "  mqtt " + s.mqttUrl());
        Thread.currentThread().join();
    }
}
