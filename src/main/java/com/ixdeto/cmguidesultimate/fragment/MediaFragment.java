/*
 * One pager page: lists the files of the folder whose path is in the "subtitle" argument and shows
 * them with MediaListAdapter for the media type in "title". The adapter reports ticks back, and
 * the fragment writes the count into its activity's title.
 */
package com.ixdeto.cmguidesultimate.fragment;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdeto.cmguidesultimate.MainActivity;
import com.ixdeto.cmguidesultimate.adapter.MediaListAdapter;
import com.ixdeto.cmguidesultimate.model.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One pager page: the files of the folder in "subtitle", shown as the media type in "title".
 */
public class MediaFragment extends Fragment implements MediaListAdapter.OnItemCheckListener {

    /**
     * Values go into the arguments bundle, which the fragment manager keeps across recreation, so
     * onCreateView finds them again.
     */
    public static MediaFragment newInstance(String title, String subtitle) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("subtitle", subtitle);
        MediaFragment fragment = new MediaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<FileItem> items = new ArrayList<>();
        // The folder is read each time the view is made. A page rebuilt by the pager shows the
        // folder as it is then, with every tick cleared.
        for (File file : MainActivity.filesIn(new File(getArguments().getString("subtitle")))) {
            items.add(new FileItem(file.getName(), file.getPath(), Formatter.formatFileSize(getActivity(), file.length())));
        }
        RecyclerView list = new RecyclerView(getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(new MediaListAdapter(getActivity(), items, getArguments().getString("title"), this));
        return list;
    }

    @Override
    public void onSelectionChanged(View view, List<FileItem> items) {
        // Counts only this page's list, yet both pages write the same title. After two ticks on
        // page 0 and one on page 1, it reads "1 selected".
        int selected = 0;
        for (FileItem item : items) {
            if (item.isSelected()) selected++;
        }
        getActivity().setTitle(selected + " selected");
    }
}
