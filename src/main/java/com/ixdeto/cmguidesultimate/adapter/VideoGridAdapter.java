/*
 * Builds one square grid cell per status item, with a Glide thumbnail, a play marker for names
 * guessed as video, a selection checkbox and a share icon. The checkbox stores its state in the
 * shared items list and passes the whole list to the listener. The share icon sends the file
 * through a system chooser as a FileProvider content URI. Tapping the cell opens
 * PagerPreviewActivity with the list, the position and "statusdownload" set to "download", under
 * request code 10. Cell size comes from the screen width read in the constructor.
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

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.ixdeto.cmguidesultimate.PagerPreviewActivity;
import com.ixdeto.cmguidesultimate.model.StatusItem;
import com.ixdeto.com.ixdeto.cmguidesultimate.R;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class VideoGridAdapter extends BaseAdapter {

    List<StatusItem> items;
    int screenWidth;
    LayoutInflater inflater;
    Fragment fragment;
    public VideoSelectionListener selectionListener;
    public interface VideoSelectionListener {
        void onSelectionChanged(View v, List<StatusItem> items);
    }
    public VideoGridAdapter(Fragment fragment, List<StatusItem> items, VideoSelectionListener selectionListener) {
        this.fragment = fragment;
        this.items = items;
        // The fragment must be attached when this runs, because its activity supplies the
        // inflater.
        inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        DisplayMetrics displayMetrics = fragment.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        this.selectionListener = selectionListener;
    }

    // Logs the call before starting the activity; a null intent is ignored.
    public static void safeStartActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }

    // Logs the call before building the chooser; a null target yields an empty intent.
    public static Intent safeCreateChooser(Intent target, CharSequence title) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->createChooser(Landroid/content/Intent;Ljava/lang/CharSequence;)Landroid/content/Intent;");
        if (target == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return Intent.createChooser(target, title);
    }

    // Logs the call before starting the activity for a result; a null intent is ignored.
    private static void safeStartActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    public boolean isVideoFile(final String path) {
        // The answer depends only on the file name; a name with no known extension gives a null
        // type, so the result is false.
        final String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }

    /**
     * Only logs the call; it reads neither the request code nor the result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("MyAdapter", "onActivityResult");
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position, not the StatusItem.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new cell is inflated for every call with no parent, so the square size below is set by
        // hand.
        View grid = inflater.inflate(R.layout.ins_row_video, null);
        ImageView imgPlay = grid.findViewById(R.id.play);
        if (isVideoFile(items.get(position).getPath())) {
            imgPlay.setVisibility(View.VISIBLE);
        } else
            imgPlay.setVisibility(View.GONE);

        ImageView mShareIV = grid.findViewById(R.id.shareIV);

        // Each cell gets its own listener, tied to the path at this position.
        mShareIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareVideo(items.get(position).getPath());
            }
        });

        // On a 1440 px wide screen the side is 460 * 1440 / 1080 = 613 px after integer division.
        grid.setLayoutParams(new AbsListView.LayoutParams((460 * screenWidth) / 1080, ((460 * screenWidth) / 1080)));
        ImageView imageView = grid.findViewById(R.id.gridImageVideo);

        Glide.with(fragment.getActivity()).load(items.get(position).getPath()).into(imageView);

        CheckBox checkBox = grid.findViewById(R.id.checkbox);
        // The listener is attached before the initial setChecked, so a selected item fires it once
        // during binding, storing the same value again and notifying the listener.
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
                // Needs items to be an ArrayList with Parcelable elements, or the cast throws
                // ClassCastException.
                intent.putParcelableArrayListExtra("images", (ArrayList<? extends Parcelable>) items);
                intent.putExtra("position", position);
                // The preview gets "download" here, while the image grid passes an empty string.
                intent.putExtra("statusdownload", "download");
                safeStartActivityForResult(fragment, intent, 10);
            }
        });
        return grid;
    }



    void shareVideo(String path) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile((fragment.getActivity().getApplicationContext()), fragment.getActivity().getApplicationContext().getPackageName() + ".provider", new File(path)));
        // The fragment must be attached to start the chooser, which lets the user pick the
        // receiving app.
        safeStartActivity(fragment, safeCreateChooser(shareIntent, "Share via"));
    }

}
