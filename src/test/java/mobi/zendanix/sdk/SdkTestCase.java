package mobi.zendanix.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import adserver.AdServer;
import demo.AnimatedViewAnimator;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import mobi.zendanix.sdk.ad.ADSDK;

/**
 * Starts the stand-in server of stubs/ on a free port for each test, with a copy of the sample
 * data, and points the JVM's proxy and trust store at it. Clears the SDK's singletons between
 * tests, as each test has a new application. Graphics are native and
 * view animators animate, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AnimatedViewAnimator.class)
public abstract class SdkTestCase {

    /**
     * A fresh folder per test, removed afterwards, so files changed by writeData never reach
     * another test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    protected File data;

    protected AdServer server;

    @Before
    public void startServer() throws Exception {
        // The server works on a copy so tests can overwrite its files without touching stubs/data,
        // which is resolved against the working directory.
        data = temp.newFolder("data");
        Path from = Paths.get("stubs/data");
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk yields a directory before its contents, so each directory exists before
            // files are copied into it.
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = data.toPath().resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // Port 0 lets the system pick a free port.
        server = AdServer.start(0, data);
        // Routes the SDK's requests for the sample hosts to this server.
        server.useAsProxy();
        // These singletons would otherwise keep the previous test's application, which Robolectric
        // replaces for each test.
        for (String name : new String[] {"mobi.zendanix.sdk.ad.ADSDK", "mobi.zendanix.sdk.ZendaNixSDK",
                "mobi.zendanix.sdk.util.LocalStorage", "mobi.zendanix.sdk.ad.cache.ImageCacheManager",
                "mobi.zendanix.sdk.ad.download.DownloadManagerImpl"}) {
            setStatic(name, "instance", null);
        }
        // STATE is static too and would carry over the last test's state.
        setStatic("mobi.zendanix.sdk.ad.ADSDK", "STATE", ADSDK.State.NOT_INITIALIZED);
        // Turns restart at the first ad, so the expected ids in the turn tests hold.
        setStatic("mobi.zendanix.sdk.ad.coverscreen.CoverScreenLauncher", "currentIndex", 0);
        setStatic("mobi.zendanix.sdk.ad.exitad.ExitDialog", "currentIndex", 0);
    }

    protected Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the SDK as an app does and runs until it is ready and the given ad lists have loaded. */
    protected ADSDK startSdk(final Integer... types) throws Exception {
        // Type codes: 1 banners, 2 cover screens, 3 exit ads, any other the app wall. With no
        // types it waits only for INITIALIZED.
        final ADSDK sdk = ADSDK.getInstance(context());
        sdk.start(types);
        waitFor(() -> {
            boolean ready = sdk.getState() == ADSDK.State.INITIALIZED;
            for (int type : types) {
                ready &= (type == 1 ? sdk.getBanners() : type == 2 ? sdk.getCoverScreens()
                        : type == 3 ? sdk.getExitAds() : sdk.getAppWall()) != null;
            }
            return ready;
        });
        return sdk;
    }

    /** Writes a file of the server's data folder. */
    protected void writeData(String name, String content) throws Exception {
        // Overwrites the file; the tests expect the next request to see the new content.
        Files.write(new File(data, name).toPath(), content.getBytes("UTF-8"));
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /**
     * A renamed or missing field throws here and fails setup of every test.
     */
    protected static void setStatic(String className, String field, Object value) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // One last check after the deadline, failing with "timed out".
        assertTrue("timed out", condition.call());
    }

    /** The request bodies the server received for a protocol. */
    protected List<String> requests(int protocol) {
        List<String> found = new ArrayList<String>();
        // Locked because server threads append to this list while it is read.
        synchronized (server.requests) {
            for (String body : server.requests) {
                // The protocol must be followed by a comma or the closing brace. So 1000 does not
                // match "protocol":10000, since ":1000," is not in the body. This relies on JSON
                // without spaces.
                if (body.contains("\"protocol\":" + protocol + ",") || body.endsWith("\"protocol\":" + protocol + "}")) {
                    found.add(body);
                }
            }
        }
        return found;
    }
}
