/*
 * Lists the .Statuses media folder into one of two grids. The video grid keeps the files that
 * VideoGridAdapter.isVideoFile accepts; the other grid keeps the rest and shows them with
 * ImageGridAdapter. The fragment is both adapters' listener and writes the ticked count into its
 * activity's title.
 */
package com.ixdeto.cmguidesultimate.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.ixdeto.cmguidesultimate.MainActivity;
import com.ixdeto.cmguidesultimate.adapter.ImageGridAdapter;
import com.ixdeto.cmguidesultimate.adapter.VideoGridAdapter;
import com.ixdeto.cmguidesultimate.model.StatusItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A two-column grid of the statuses' videos, or of the rest of them.
 */
public class StatusFragment extends Fragment
        implements ImageGridAdapter.ImageSelectionListener, VideoGridAdapter.VideoSelectionListener {

    public static StatusFragment newInstance(boolean video) {
        Bundle args = new Bundle();
        args.putBoolean("video", video);
        StatusFragment fragment = new StatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean video = getArguments().getBoolean("video");
        ArrayList<StatusItem> items = new ArrayList<>();
        // Made in both cases, since its isVideoFile decides the split; the image grid just doesn't
        // display it.
        VideoGridAdapter videos = new VideoGridAdapter(this, items, this);
        for (File file : MainActivity.filesIn(MainActivity.mediaFolder(".Statuses"))) {
            // With a.jpg, b.png and c.mp4, the image grid gets two items and the video grid one.
            // Each of the two fragments reads the folder on its own.
            if (videos.isVideoFile(file.getPath()) == video) items.add(new StatusItem(file.getPath()));
        }
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(2);
        grid.setAdapter(video ? videos : new ImageGridAdapter(this, items, this));
        return grid;
    }

    @Override
    public void onSelectionChanged(View v, List<StatusItem> items) {
        // Counts only this grid's items, so the shared title shows the count of whichever grid was
        // ticked last.
        int selected = 0;
        for (StatusItem item : items) {
            if (item.isSelected()) selected++;
        }
        getActivity().setTitle(selected + " selected");
    }
}
