/*
 * Checks StatusActivity's two grids over sample statuses: how files split between them, the play
 * badge, the tick count, the preview intent and the pager it opens, and the share chooser.
 */
package com.ixdeto.cmguidesultimate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.ixdeto.cmguidesultimate.model.StatusItem;
import com.ixdeto.com.ixdeto.cmguidesultimate.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

public class StatusActivityTest extends AppTest {

    private static GridView grid(StatusActivity activity, int id) {
        // Each fragment container holds one child, the GridView that StatusFragment returns.
        return (GridView) ((ViewGroup) activity.findViewById(id)).getChildAt(0);
    }

    private StatusActivity withThreeStatuses() throws Exception {
        // Two images and one video, so the grids should hold two cells and one.
        media(".Statuses/a.jpg");
        media(".Statuses/b.png");
        media(".Statuses/c.mp4");
        return fromMenu(R.id.statuses, StatusActivity.class);
    }

    @Test
    public void imagesAndVideosFillTheirOwnGrids() throws Exception {
        StatusActivity activity = withThreeStatuses();
        GridView images = grid(activity, R.id.images);
        GridView videos = grid(activity, R.id.videos);

        assertEquals(2, images.getChildCount());
        assertEquals(1, videos.getChildCount());
        // The play badge tells the grids apart: it is hidden on image cells and shown on video
        // cells.
        assertEquals(View.GONE, images.getChildAt(0).findViewById(R.id.play).getVisibility());
        assertEquals(View.VISIBLE, videos.getChildAt(0).findViewById(R.id.play).getVisibility());
    }

    @Test
    public void emptyStatusesFolderShowsTwoEmptyGrids() throws Exception {
        MainActivity.mediaFolder(".Statuses").mkdirs();
        StatusActivity activity = fromMenu(R.id.statuses, StatusActivity.class);

        // getCount asks the adapter, so an empty grid is checked without any laid-out children.
        assertEquals(0, grid(activity, R.id.images).getCount());
        assertEquals(0, grid(activity, R.id.videos).getCount());
    }

    @Test
    public void tickingACellCountsIt() throws Exception {
        StatusActivity activity = withThreeStatuses();
        grid(activity, R.id.videos).getChildAt(0).findViewById(R.id.checkbox).performClick();

        assertEquals("1 selected", activity.getTitle().toString());
    }

    @Test
    public void clickingACellPreviewsTheGridAtIt() throws Exception {
        StatusActivity activity = withThreeStatuses();
        grid(activity, R.id.images).getChildAt(1).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();

        assertEquals(PagerPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview opens at the tapped position and carries only the tapped grid's two items,
        // not the video.
        assertEquals(1, preview.getIntExtra("position", -1));
        // Image cells send an empty "statusdownload" extra and video cells send "download", as the
        // last check below shows.
        assertEquals("", preview.getStringExtra("statusdownload"));
        ArrayList<StatusItem> items = preview.getParcelableArrayListExtra("images");
        assertEquals(2, items.size());
        // Starting the preview from the same intent also checks that the StatusItems survive the
        // parcel round trip.
        ViewPager pager = content(Robolectric.buildActivity(PagerPreviewActivity.class, preview).setup().get());
        assertEquals(1, pager.getCurrentItem());

        grid(activity, R.id.videos).getChildAt(0).performClick();
        assertEquals("download", shadowOf(activity).getNextStartedActivity().getStringExtra("statusdownload"));
    }

    @Test
    public void shareButtonSendsTheVideoThroughTheProvider() throws Exception {
        StatusActivity activity = withThreeStatuses();
        grid(activity, R.id.videos).getChildAt(0).findViewById(R.id.shareIV).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the real send intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);

        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content URI from the app's provider, and the send intent must grant
        // read access to it.
        assertEquals(activity.getPackageName() + ".provider", stream.getAuthority());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
