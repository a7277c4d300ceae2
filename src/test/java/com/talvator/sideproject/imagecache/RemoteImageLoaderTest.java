/*
 * Saves a 7 by 5 PNG on the test backend and asks RemoteImageLoader to show it in an ImageView
 * inside a real activity. The result arrives asynchronously, so the test keeps idling the main
 * looper and sleeping until the view's tag_image tag is TRUE. It then checks that the view holds a
 * bitmap of the same width and height. Different sides for width and height catch a swapped pair.
 */
package com.talvator.sideproject.imagecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.talvator.sideproject.R;
import com.talvator.sideproject.testsupport.TestBackend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URI;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** A picture URL of the server shows in the list's ImageView, as the adapters call displayImage. */
@RunWith(RobolectricTestRunner.class)
public class RemoteImageLoaderTest {

    @Test
    public void displayImageShowsTheServersPicture() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Runs on the JVM, so the PNG is built with ImageIO. The image is black, but only its size
        // is checked.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        String saved = TestBackend.server().saveFile(png.toByteArray(), "head.png");
        // The app's URLs name the picture host; only the path is the server's.
        String url = "http://cdn.example" + URI.create(saved).getRawPath();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        activity.setContentView(view);
        new RemoteImageLoader(activity).displayImage(view, url);

        Drawable shown = null;
        // Up to 250 rounds of 20 ms, about 5 s, before the asserts below fail.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shown = view.getDrawable();
            // The drawable is read before this check, so the one asserted is the one present when
            // loading was marked done.
            if (Boolean.TRUE.equals(view.getTag(R.id.tag_image))) {
                break;
            }
            Thread.sleep(20);
        }
        assertTrue(shown instanceof BitmapDrawable);
        assertEquals(7, ((BitmapDrawable) shown).getBitmap().getWidth());
        assertEquals(5, ((BitmapDrawable) shown).getBitmap().getHeight());
    }
}
