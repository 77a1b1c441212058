/*
 * Lists one folder's files as MediaItems, each with its name, path and size already formatted as
 * text, and shows them through MediaAdapter. The adapter reports ticks back to this activity,
 * which puts the ticked count in the title.
 */
package com.ixdeto.cmguidesultimate;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdeto.cmguidesultimate.adapter.MediaAdapter;
import com.ixdeto.cmguidesultimate.model.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Wallpapers or voice notes: the files of the folder in the "folder" extra, shown by MediaAdapter
 * for the "type" extra.
 */
public class MediaActivity extends Activity implements MediaAdapter.SelectionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<MediaItem> items = new ArrayList<>();
        // The folder is read once, here. Rows come in listFiles' unspecified order, and a missing
        // folder gives an empty list.
        for (File file : MainActivity.filesIn(MainActivity.mediaFolder(getIntent().getStringExtra("folder")))) {
            items.add(new MediaItem(file.getName(), file.getPath(), Formatter.formatFileSize(this, file.length())));
        }
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new MediaAdapter(this, items, getIntent().getStringExtra("type"), this));
        setContentView(list);
    }

    @Override
    public void onItemChecked(View view, List<MediaItem> list) {
        // Recounts the whole list on every tick rather than keeping a running total. With none
        // ticked the title reads "0 selected".
        int checked = 0;
        for (MediaItem item : list) {
            if (item.isChecked()) checked++;
        }
        setTitle(checked + " selected");
    }
}
