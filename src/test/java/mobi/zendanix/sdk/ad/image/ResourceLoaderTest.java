/*
 * Checks the SDK's built-in images. Every image its views ask for loads by name, is opaque at a
 * sample point, and the images look distinct from one another. An unknown name gives null, and the
 * close, install and cancel buttons all get a background.
 */
package mobi.zendanix.sdk.ad.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import mobi.zendanix.sdk.SdkTestCase;
import mobi.zendanix.sdk.ad.coverscreen.CloseButton;
import mobi.zendanix.sdk.ad.ui.DetailView;

public class ResourceLoaderTest extends SdkTestCase {

    @Test
    public void eachBuiltInImageTheViewsAskForShows() throws Exception {
        Set<Integer> colours = new HashSet<Integer>();
        for (String name : new String[] {"close.png", "default_icon.png", "zendanix_tuijian_bg.png",
                "zendanix_tuijian_title_bg.png", "zendanix_tuijian_yijian2.png", "install2.png", "cancel.png",
                "title_bg.png", "mid_title.png"}) {
            Bitmap bitmap = ResourceLoader.loadBitmap(name);
            assertNotNull(name, bitmap);
            // Samples the pixel at the middle column, a quarter of the way down; an alpha of 0xFF
            // there means the image is not transparent at that point.
            assertEquals(name, 0xFF, Color.alpha(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 4)));
            colours.add(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 4));
        }
        // Nine names must give at least eight sampled colours, so at most one pair may share a
        // colour and the names can't all be resolving to one image.
        assertTrue(colours.size() >= 8);
        assertNull(ResourceLoader.getBitmapDrawable("missing.png"));
        // NinePatchDrawable is not a BitmapDrawable, so for title_bg.png getNinePatchDrawable
        // hands back a plain bitmap drawable.
        assertTrue(ResourceLoader.getNinePatchDrawable("title_bg.png") instanceof BitmapDrawable);

        assertNotNull(new CloseButton(context()).getBackground());
        DetailView detail = new DetailView(context());
        assertNotEquals(detail.getInstallButton().getBackground(), null);
        assertNotNull(detail.getCancelButton().getBackground());
    }
}
