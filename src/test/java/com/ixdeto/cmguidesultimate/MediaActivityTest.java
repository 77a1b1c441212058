/*
 * Checks MediaActivity for wallpapers and voice notes, reached through MainActivity's menu. It
 * covers the row count, the thumbnail or icon, the size text, the view intent a tap starts, the
 * toast when no viewer exists, and the title count after a tick.
 */
package com.ixdeto.cmguidesultimate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.format.Formatter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdeto.com.ixdeto.cmguidesultimate.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class MediaActivityTest extends AppTest {

    @Test
    public void wallpapersShowThumbnailsThatOpenAsImages() throws Exception {
        media("WallPaper/a.png");
        media("WallPaper/b.png");
        MediaActivity activity = fromMenu(R.id.wallpapers, MediaActivity.class);
        RecyclerView rows = content(activity);

        assertEquals(2, rows.getChildCount());
        ImageView thumbnail = rows.getChildAt(0).findViewById(R.id.imageView);
        awaitImage(thumbnail);
        thumbnail.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        // Row order follows listFiles and isn't fixed, so the expected file is rebuilt from the
        // URI's last segment rather than assumed to be a.png.
        assertViews(view, MainActivity.mediaFolder("WallPaper/" + view.getData().getLastPathSegment()), "image/*");
    }

    @Test
    public void voiceNotesShowIconNameAndSizeAndOpenAsAudio() throws Exception {
        File note = media("WhatsApp Voice Notes/a.opus");
        media("WhatsApp Voice Notes/b.opus");
        MediaActivity activity = fromMenu(R.id.voice_notes, MediaActivity.class);
        RecyclerView rows = content(activity);

        assertEquals(2, rows.getChildCount());
        // Picks the row by its name for the same reason: either note may come first.
        int row = ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString().equals("a.opus") ? 0 : 1;
        ImageView icon = rows.getChildAt(row).findViewById(R.id.imageView);
        // Voice notes show a fixed drawable, not a thumbnail, so the icon is checked by the
        // resource it came from.
        assertEquals(R.drawable.voice, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(Formatter.formatFileSize(activity, note.length()),
                ((TextView) rows.getChildAt(row).findViewById(R.id.size)).getText().toString());
        icon.performClick();
        assertViews(shadowOf(activity).getNextStartedActivity(), note, "audio/*");

        // From here only registered activities resolve, so the same tap finds no audio player.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        icon.performClick();
        assertEquals("No Apps in your device for view this type of file.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tickingARowCountsIt() throws Exception {
        media("WhatsApp Voice Notes/a.opus");
        MediaActivity activity = fromMenu(R.id.voice_notes, MediaActivity.class);
        ((RecyclerView) content(activity)).getChildAt(0).findViewById(R.id.checkbox).performClick();

        assertEquals("1 selected", activity.getTitle().toString());
    }
}
