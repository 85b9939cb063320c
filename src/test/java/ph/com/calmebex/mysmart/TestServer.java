package ph.com.calmebex.mysmart;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Properties;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubApiServer;

/**
 * The replacement API server (stubs/server) for the tests: started once per test JVM on the port
 * of the API base in the app's own settings asset, and reset to its seed before each test.
 */
public final class TestServer {
    private static StubApiServer server;
    private static String base;

    private TestServer() {
    }

    public static void reset() {
        if (server == null) {
            base = apiBase();
            File seed = new File("../stubs/server/seed.json");
            server = StubApiServer.start(URI.create(base).getPort(), (seed.exists() ? seed : new File("stubs/server/seed.json")).getPath());
        }
        call("/_test/reset");
    }

    private static String apiBase() {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("srt/sooper.sekrit")) {
            Properties settings = new Properties();
            settings.load(in);
            return settings.getProperty("a");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls a test-only endpoint of the server and returns its JSON answer's result. */
    public static JSONObject call(String pathAndQuery) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(base + pathAndQuery).openConnection();
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
                JSONObject body = new JSONObject(scanner.useDelimiter("\\A").next());
                return body.optJSONObject("result");
            }
        } catch (IOException | org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last code the server sent by SMS (or e-mail) to the given number or address. */
    public static String smsCode(String to) {
        return call("/_test/sms?to=" + to).optString("smsCode");
    }

    /** Runs the main looper until the condition holds: the app's answers arrive there from the network. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
