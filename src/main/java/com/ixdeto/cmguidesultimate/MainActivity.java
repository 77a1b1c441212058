/*
 * Shows one folder of WhatsApp/Media in a ViewPager. MediaPagerAdapter gets three things: the
 * media type, the folder's path for the received files, and that path plus "/Sent" for the sent
 * ones. The "type" and "folder" extras pick the folder, and without them the screen opens on
 * images. The options menu reopens this screen for other media types, or it starts StatusActivity
 * or MediaActivity. The other screens and fragments list their folders through mediaFolder and
 * filesIn.
 */
package com.ixdeto.cmguidesultimate;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixdeto.cmguidesultimate.adapter.MediaPagerAdapter;
import com.ixdeto.com.ixdeto.cmguidesultimate.R;

import java.io.File;

/**
 * The start: one media folder's received files on page 0 and its sent ones on page 1.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The permission is asked for only on first creation, not again after a configuration
        // change. The pages are built at once without waiting for the answer, and an unreadable
        // folder just lists as empty through filesIn.
        if (savedInstanceState == null && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
        String type = getIntent().getStringExtra("type");
        String folder = getIntent().getStringExtra("folder");
        if (type == null) type = "image";
        if (folder == null) folder = "WhatsApp Images";
        setTitle(folder);
        String path = mediaFolder(folder).getPath();
        ViewPager pager = new ViewPager(this);
        // The pager needs an id before its adapter adds fragments. MainActivityTest finds the
        // pages by tags built from it: "android:switcher:" plus this id plus the page index.
        pager.setId(R.id.pager);
        pager.setAdapter(new MediaPagerAdapter(getSupportFragmentManager(), type, path, path + "/Sent"));
        setContentView(pager);
    }

    /** A folder under WhatsApp/Media in external storage. */
    public static File mediaFolder(String name) {
        return new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/" + name);
    }

    /** The files (not folders) in a folder; none when it is missing. */
    public static File[] filesIn(File folder) {
        // listFiles gives null when the folder is missing or can't be read, and its order is
        // unspecified. The filter drops subfolders, so "Sent" never appears as a row of page 0.
        File[] files = folder.listFiles(File::isFile);
        return files != null ? files : new File[0];
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.images:
                return open(MainActivity.class, "image", "WhatsApp Images");
            case R.id.videos:
                return open(MainActivity.class, "video", "WhatsApp Video");
            case R.id.audio:
                return open(MainActivity.class, "audio", "WhatsApp Audio");
            case R.id.documents:
                return open(MainActivity.class, "document", "WhatsApp Documents");
            case R.id.gifs:
                return open(MainActivity.class, "gif", "WhatsApp Animated Gifs");
            case R.id.statuses:
                startActivity(new Intent(this, StatusActivity.class));
                return true;
            case R.id.wallpapers:
                return open(MediaActivity.class, "wallpaper", "WallPaper");
            // Voice notes go with type "status", which MediaActivity hands to MediaAdapter as it
            // is.
            case R.id.voice_notes:
                return open(MediaActivity.class, "status", "WhatsApp Voice Notes");
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean open(Class<? extends Activity> screen, String type, String folder) {
        startActivity(new Intent(this, screen).putExtra("type", type).putExtra("folder", folder));
        return true;
    }
}
