/*
 * Builds one square grid cell per status item, with a Glide-loaded thumbnail, a play marker when
 * the path's name-based MIME guess is video, and a checkbox. The checkbox writes its state back
 * into the shared items list and passes that whole list to the selection listener, so the caller
 * sees selections without copying anything. Tapping a cell opens PagerPreviewActivity with the
 * full list and the tapped position, under request code 10. Cell size comes from the screen width,
 * read once when the adapter is built.
 */
package com.ixdeto.cmguidesultimate.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.ixdeto.cmguidesultimate.PagerPreviewActivity;
import com.ixdeto.cmguidesultimate.model.StatusItem;
import com.ixdeto.com.ixdeto.cmguidesultimate.R;
import com.safedk.android.utils.Logger;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    List<StatusItem> items;
    int screenWidth;
    LayoutInflater inflater;
    Fragment fragment;
    public ImageSelectionListener selectionListener;
    public interface ImageSelectionListener {
        void onSelectionChanged(View v, List<StatusItem> items);
    }
    public ImageGridAdapter(Fragment fragment, List<StatusItem> items, ImageSelectionListener selectionListener) {
        this.fragment = fragment;
        this.items = items;
        // The fragment must already be attached, because getActivity() returns null before that
        // and the inflater comes from its activity.
        inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        DisplayMetrics displayMetrics = fragment.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        this.selectionListener = selectionListener;
    }

    // Logs the call before starting the activity for a result; a null intent is ignored.
    private static void safeStartActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Only the name's extension is checked; a null guess, as for a name with an unknown or missing
     * extension, counts as not a video.
     */
    public boolean isVideoFile(final String path) {
        final String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("MyAdapter", "onActivityResult");
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position itself, not the StatusItem, so callers that need the item must index
     * items.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call and convertView is not reused; no parent is given,
        // so the XML root's size is not applied, and the size is set by hand below.
        View grid = inflater.inflate(R.layout.ins_row_status, null);
        ImageView imgPlay = grid.findViewById(R.id.play);
        if (isVideoFile(items.get(position).getPath())) {
            imgPlay.setVisibility(View.VISIBLE);
        } else
            imgPlay.setVisibility(View.GONE);
        // Scales a 460 px cell meant for a 1080 px wide screen; on a 720 px screen this is 460 *
        // 720 / 1080 = 306 after integer division.
        grid.setLayoutParams(new AbsListView.LayoutParams((460 * screenWidth) / 1080, (460 * screenWidth) / 1080));
        ImageView imageView = grid.findViewById(R.id.gridImage);

        Glide.with(fragment.getActivity()).load(items.get(position).getPath()).into(imageView);

        CheckBox checkBox = grid.findViewById(R.id.checkbox);
        // The listener is attached before the initial setChecked below, so binding a selected item
        // to an unchecked box fires it once, storing the same value and notifying the listener.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                items.get(position).setSelected(b);
                if (selectionListener != null)
                    selectionListener.onSelectionChanged(compoundButton, items);
            }
        });
        if (items.get(position).isSelected()) {
            checkBox.setChecked(true);
        } else
            checkBox.setChecked(false);

        grid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("click", "click");
                Intent intent = new Intent(fragment.getActivity(), PagerPreviewActivity.class);
                // The cast needs items to be an ArrayList with Parcelable elements; any other List
                // type throws ClassCastException here.
                intent.putParcelableArrayListExtra("images", (ArrayList<? extends Parcelable>) items);
                intent.putExtra("position", position);
                intent.putExtra("statusdownload", "");

                safeStartActivityForResult(fragment, intent, 10);
            }
        });
        return grid;
    }
}
