/*
 * The host's part of the demo start: Robolectric stands in for the Android device and can only be
 * driven through JUnit. Starts the stand-in ad server with the sample data of stubs/data, launches
 * the demo's main activity with the JVM's proxy settings pointing at that server, runs the main
 * looper for some seconds, writes target/demo.png, prints the requests the server received and
 * stops it. Not part of the test run: `mvn test -Dtest=DemoHost` runs it.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import adserver.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import mobi.zendanix.sdk.UpdateSDK_Demo.MainActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AnimatedViewAnimator.class)
public class DemoHost {

    @Test
    public void run() throws Exception {
        AdServer server = AdServer.start(0, new File("stubs/data"));
        server.useAsProxy();
        try {
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            for (int i = 0; i < 160; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/demo.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/demo.png");
            System.out.println("requests received: " + server.requests.size());
        } finally {
            server.stop();
        }
    }
}
