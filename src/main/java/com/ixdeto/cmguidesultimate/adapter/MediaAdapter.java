/*
 * Shows a list of media files in a RecyclerView, as image thumbnails or as audio rows depending on
 * one media type string, each row with a checkbox for selection. Binding copies each item's
 * checked flag into its box, and toggling a box writes the flag back to the shared item list and
 * hands the whole list to the SelectionListener. Tapping a thumbnail opens the file in another app
 * through a FileProvider content URI with a read grant. The item list is stored by reference, so
 * the caller and the adapter see the same checked flags.
 */
package com.ixdeto.cmguidesultimate.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixdeto.com.ixdeto.cmguidesultimate.R;
import com.ixdeto.cmguidesultimate.model.MediaItem;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.util.List;

public class MediaAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Overwritten on every bind with the file of the item being bound; only the image branch reads
     * it, right after it is set.
     */
    File currentFile;
    /**
     * View-type ids returned by getItemViewType and read back in onCreateViewHolder to choose a
     * layout.
     */
    int TYPE_AUDIO = 1;

    Activity activity;
    int TYPE_IMAGE = 2;
    List<MediaItem> items;
    /**
     * May be null; every call site checks it first.
     */
    public SelectionListener listener;
    /**
     * Fixed for the adapter's life, so every row gets the same view type.
     */
    String mediaType;

    public MediaAdapter(Activity activity, List<MediaItem>
            items, String mediaType, SelectionListener selectionListener) {
        this.items = items;
        this.activity = activity;
        this.mediaType = mediaType;
        this.listener = selectionListener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    // Only the "wallpaper" media type is shown as images; every other type is shown as audio.
    @Override
    public int getItemViewType(int i) {
        String type = this.mediaType;
        // 65535 marks no recognised type; it stays so for any string other than the two matched
        // below, and such strings also fall through to audio.
        char c = 65535;
        int hashCode =
                type.hashCode();
        // Each hash comparison is backed by equals, so only the exact strings match; for example
        // "status" sets c to 1, which is not 2, so it also gets TYPE_AUDIO.
        if (hashCode != -892481550) {
            if (hashCode == 1474694658 && type.equals("wallpaper")) {
                c = 2;
            }
        } else if (type.equals("status")) {
            c = 1;
        }
        return c != 2 ? this.TYPE_AUDIO :
                this.TYPE_IMAGE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final MediaItem item = this.items.get(i);
        this.currentFile = new File(item.getPath());
        if (getItemViewType(i) == this.TYPE_AUDIO) {
            AudioViewHolder audioHolder = (AudioViewHolder)
                    viewHolder;
            audioHolder.thumbnail.setImageResource(R.drawable.voice);
            audioHolder.nameView.setText(item.getName());
            audioHolder.sizeView.setText(item.getSize());
            // Attaching this position's listener before calling setChecked stops a recycled
            // holder's previous listener from writing this box's state into a different item; the
            // setChecked call below may still fire the new listener with the item's own value.
            audioHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Uses the position captured at bind time, and reports the whole list rather
                    // than the one changed item.
                    MediaAdapter.this.items.get(i).setChecked(isChecked);
                    if (MediaAdapter.this.listener != null) {
                        MediaAdapter.this.listener.onItemChecked(compoundButton, MediaAdapter.this.items);
                    }
                }
            });
            if (item.isChecked()) {
                audioHolder.checkBox.setChecked(true);
                return;
            } else {
                audioHolder.checkBox.setChecked(false);
                return;
            }
        } else {
            ImageViewHolder imageHolder = (ImageViewHolder)
                    viewHolder;
            // Glide loads the file asynchronously into the thumbnail, so the image may appear
            // after binding returns.
            Glide.with(this.activity).load(this.currentFile).into(imageHolder.thumbnail);
            imageHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    MediaAdapter.this.items.get(i).setChecked(isChecked);
                    if (MediaAdapter.this.listener != null) {
                        MediaAdapter.this.listener.onItemChecked(compoundButton, MediaAdapter.this.items);
                    }
                }
            });
            if (item.isChecked()) {
                imageHolder.checkBox.setChecked(true);
                return;
            } else {
                imageHolder.checkBox.setChecked(false);
                return;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Any type other than TYPE_IMAGE gets the audio row layout.
        if (i == this.TYPE_IMAGE) {
            return new ImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cleaner_item, viewGroup, false));
        }
        return new AudioViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cleaner_audio_item, viewGroup, false));
    }

    public interface SelectionListener {
        /**
         * Receives the toggled checkbox view and the adapter's full item list with updated flags.
         */
        void onItemChecked(View view, List<MediaItem> list);
    }

    public class ImageViewHolder
            extends RecyclerView.ViewHolder implements View.OnClickListener {
        CheckBox checkBox;
        ImageView thumbnail;

        public ImageViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.imageView);
            this.thumbnail.setOnClickListener(this);
            this.checkBox = view.findViewById(R.id.checkbox);
        }

        /**
         * Writes a debug log line before launching; a null intent is skipped, and
         * ActivityNotFoundException propagates to onClick.
         */
        public void startActivityLogged(Activity activity, Intent intent) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
            if (intent == null) {
                return;
            }
            activity.startActivity(intent);
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The position is read at click time, not bind time; the authority is the package name
            // plus ".provider", which must match a FileProvider configured for the app or
            // getUriForFile throws IllegalArgumentException.
            intent.setDataAndType(FileProvider.getUriForFile(MediaAdapter.this.activity, MediaAdapter.this.activity.getApplicationContext().getPackageName() + ".provider", new File(MediaAdapter.this.items.get(getAdapterPosition()).getPath())), "image/*");
            // Lets the receiving app read the content URI without holding storage permission
            // itself.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivityLogged(MediaAdapter.this.activity, intent);
            } catch (ActivityNotFoundException unused) {
                // Shown when no installed app handles ACTION_VIEW for this MIME type.
                Toast.makeText(MediaAdapter.this.activity, "No Apps in your device for view this type of file.", Toast.LENGTH_LONG).show();
            }
        }

    }

    public class AudioViewHolder
            extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CheckBox checkBox;
        public TextView nameView;
        public TextView sizeView;
        public ImageView thumbnail;

        public AudioViewHolder(View view) {
            super(view);
            // The audio layout supplies a name and size text that the image layout lacks.
            this.nameView = view.findViewById(R.id.name);
            this.sizeView = view.findViewById(R.id.size);
            this.checkBox = view.findViewById(R.id.checkbox);
            this.thumbnail = view.findViewById(R.id.imageView);
            this.thumbnail.setOnClickListener(this);
        }

        public void startActivityLogged(Activity activity, Intent intent) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
            if (intent == null) {
                return;
            }
            activity.startActivity(intent);
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(FileProvider.getUriForFile(MediaAdapter.this.activity, MediaAdapter.this.activity.getApplicationContext().getPackageName() + ".provider", new File(MediaAdapter.this.items.get(getAdapterPosition()).getPath())), "audio/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivityLogged(MediaAdapter.this.activity, intent);
            } catch (ActivityNotFoundException unused) {
                Toast.makeText(MediaAdapter.this.activity, "No Apps in your device for view this type of file.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
