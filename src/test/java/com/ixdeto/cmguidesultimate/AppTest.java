/*
 * Base for the Robolectric tests. It resets shared state between tests, writes sample media files
 * into the test's external storage, and starts screens the way a user reaches them from
 * MainActivity's menu. Its assertion helpers check view intents built through FileProvider and
 * wait for Glide's asynchronous image loads.
 */
package com.ixdeto.cmguidesultimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

/** Starts the app's screens as a user reaches them, over files made in external storage. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void forgetProviderRoots() throws Exception {
        // FileProvider keeps each authority's roots statically, while each test has its own storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so only reflection reaches it. Clearing it before each test makes
        // FileProvider resolve its roots again against this test's storage directory.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDownGlide() {
        // Glide is a process-wide singleton; tearing it down lets the next test build a fresh one
        // on its own application.
        Glide.tearDown();
    }

    /** Writes a small PNG (or, for other names, a few bytes) under WhatsApp/Media. */
    static File media(String path) throws IOException {
        File file = MainActivity.mediaFolder(path);
        // The path may name folders that don't exist yet, and an existing file is overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (path.endsWith(".png")) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                // Other files get 2048 zero bytes, enough for a non-zero size text.
                out.write(new byte[2048]);
            }
        }
        return file;
    }

    /** Starts MainActivity, picks a menu item and starts the screen that it asks for. */
    static <T extends Activity> T fromMenu(int item, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity starts with no extras, so it shows the images folder first. The menu click
        // only queues an intent, which getNextStartedActivity then takes off the queue.
        shadowOf(main).clickMenuItem(item);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The view that a screen set as its content. */
    @SuppressWarnings("unchecked")
    static <T extends View> T content(Activity activity) {
        return (T) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Checks that an intent shows a file, as a content URI that the viewer may read, with a type. */
    static void assertViews(Intent intent, File file, String type) {
        String authority = RuntimeEnvironment.getApplication().getPackageName() + ".provider";
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), authority, file), intent.getData());
        assertEquals(type, intent.getType());
        // Masking checks just the read grant, so other flags on the intent don't fail the test.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /** Waits (at most about 2 s) for Glide to show an image. */
    static void awaitImage(ImageView view) throws InterruptedException {
        // 100 rounds of 20 ms give the 2 s bound. Glide decodes off the main thread and posts the
        // result to the main looper, so each round idles that looper to let the result land.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(view.getDrawable());
    }
}
