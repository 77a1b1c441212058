/*
 * Checks MainActivity's pages, its menu, row contents, ticks, and the intents that tapping rows
 * starts. Media files are written before each screen is created, since the lists are read only
 * when the views are made.
 */
package com.ixdeto.cmguidesultimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.text.format.Formatter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdeto.com.ixdeto.cmguidesultimate.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class MainActivityTest extends AppTest {

    private static RecyclerView page(MainActivity activity, int i) {
        // Page fragments carry the tags the ViewPager's fragment adapter gives them:
        // "android:switcher:" plus the pager id and the position. The view returned is
        // MediaFragment's RecyclerView.
        return (RecyclerView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + i).getView();
    }

    @Test
    public void startShowsReceivedImagesOnPageZeroAndSentOnesOnPageOne() throws Exception {
        media("WhatsApp Images/a.png");
        media("WhatsApp Images/b.png");
        // filesIn skips the Sent subfolder, so page 0 has two rows, not three.
        media("WhatsApp Images/Sent/c.png");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("WhatsApp Images", activity.getTitle().toString());
        // Robolectric doesn't grant the permission, so the activity is expected to ask for it on
        // first start.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(2, page(activity, 0).getChildCount());
        assertEquals(1, page(activity, 1).getChildCount());
        awaitImage(page(activity, 0).getChildAt(0).findViewById(R.id.imageView));
    }

    @Test
    public void menuOpensEachMediaTypeWithItsFolder() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] items = {R.id.images, R.id.videos, R.id.audio, R.id.documents, R.id.gifs};
        String[] types = {"image", "video", "audio", "document", "gif"};
        String[] folders = {"WhatsApp Images", "WhatsApp Video", "WhatsApp Audio", "WhatsApp Documents",
                "WhatsApp Animated Gifs"};
        // One activity serves every click. getNextStartedActivity takes each intent off the queue,
        // so each round checks only its own item's intent.
        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(types[i], intent.getStringExtra("type"));
            assertEquals(folders[i], intent.getStringExtra("folder"));
        }
    }

    @Test
    public void documentRowsShowNameAndSizeAndTickingOneCountsIt() throws Exception {
        File report = media("WhatsApp Documents/report.pdf");
        MainActivity activity = fromMenu(R.id.documents, MainActivity.class);
        RecyclerView rows = page(activity, 0);

        assertEquals("WhatsApp Documents", activity.getTitle().toString());
        assertEquals("report.pdf", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // The expected size is formatted the same way as the code does it, so the test doesn't
        // depend on locale or unit rules.
        assertEquals(Formatter.formatFileSize(activity, report.length()),
                ((TextView) rows.getChildAt(0).findViewById(R.id.size)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.checkbox).performClick();
        assertEquals("1 selected", activity.getTitle().toString());
    }

    @Test
    public void tappingRowsOpensTheirFiles() throws Exception {
        File image = media("WhatsApp Images/a.png");
        MainActivity images = Robolectric.buildActivity(MainActivity.class).setup().get();
        page(images, 0).getChildAt(0).findViewById(R.id.imageView).performClick();
        assertViews(shadowOf(images).getNextStartedActivity(), image, "image/*");

        File video = media("WhatsApp Video/a.mp4");
        MainActivity videos = fromMenu(R.id.videos, MainActivity.class);
        page(videos, 0).getChildAt(0).findViewById(R.id.imageView).performClick();
        assertViews(shadowOf(videos).getNextStartedActivity(), video, "video/*");

        File song = media("WhatsApp Audio/a.mp3");
        MainActivity audio = fromMenu(R.id.audio, MainActivity.class);
        page(audio, 0).getChildAt(0).findViewById(R.id.imageView).performClick();
        assertViews(shadowOf(audio).getNextStartedActivity(), song, "audio/*");

        File report = media("WhatsApp Documents/report.pdf");
        // A file with no extension in Sent gives page 1 one row, and tapping it starts nothing.
        media("WhatsApp Documents/Sent/notes");
        MainActivity documents = fromMenu(R.id.documents, MainActivity.class);
        page(documents, 0).getChildAt(0).findViewById(R.id.imageView).performClick();
        assertViews(shadowOf(documents).getNextStartedActivity(), report, "application/pdf");

        // Empties the queue so that the null below comes from this tap alone.
        shadowOf(documents).clearNextStartedActivities();
        page(documents, 1).getChildAt(0).findViewById(R.id.imageView).performClick();
        assertNull(shadowOf(documents).getNextStartedActivity());

        // From here Robolectric resolves only registered activities, so no viewer exists for the
        // pdf, and the test expects a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        page(documents, 0).getChildAt(0).findViewById(R.id.imageView).performClick();
        assertEquals("No Apps in your device for view this type of file.", ShadowToast.getTextOfLatestToast());
    }
}
