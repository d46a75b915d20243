/*
 * Checks the image loader's cache path. A first load of an uncached URL calls back later with the
 * downloaded bitmap and leaves the URL cached. A second load calls back before loadDrawable
 * returns. A prefetch caches a URL without any callback.
 */
package mobi.zendanix.sdk.ad.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;

import org.junit.Test;

import mobi.zendanix.sdk.SdkTestCase;
import mobi.zendanix.sdk.ad.cache.ImageCacheManager;

public class ImageLoaderTest extends SdkTestCase {

    @Test
    public void aMissDownloadsOnceAndKeepsItAHitCallsBackAtOnce() throws Exception {
        String url = "http://ad.adsdk.example/files/icon1.png";
        assertFalse(ImageLoader.isCached(context(), url));
        final Drawable[] loaded = {null};
        ImageLoader.loadDrawable(context(), url, drawable -> loaded[0] = drawable);
        // The callback has not run yet when loadDrawable returns, so a miss is served
        // asynchronously.
        assertNull(loaded[0]);
        waitFor(() -> loaded[0] != null);
        assertEquals(0xFFF9A825, ((BitmapDrawable) loaded[0]).getBitmap().getPixel(10, 10));
        assertTrue(ImageLoader.isCached(context(), url));

        // Removing icon1.png from the data folder and resetting ImageCacheManager's static
        // instance leaves only what the loader itself stored. The callback that runs before
        // loadDrawable returns is therefore a hit, read back through a fresh cache manager.
        assertTrue(new File(data, "files/icon1.png").delete());
        setStatic(ImageCacheManager.class.getName(), "instance", null);
        loaded[0] = null;
        ImageLoader.loadDrawable(context(), url, drawable -> loaded[0] = drawable);
        assertNotNull(loaded[0]);

        String other = "http://ad.adsdk.example/files/icon2.png";
        ImageLoader.prefetch(context(), other);
        waitFor(() -> ImageLoader.isCached(context(), other));
    }
}
