/*
 * Shows file items that all belong to one media kind, chosen by the mediaType string given at
 * construction. That string alone fixes the view type, so every row uses the same layout and
 * holder. Images, videos and gifs get Glide thumbnails, and documents, audio and status entries
 * get name and size text with an icon. Each checkbox stores its state in the item's selected flag
 * and hands the whole shared list to the selection listener. Tapping a row's image opens the file
 * in another app through an ACTION_VIEW intent that carries a FileProvider content URI, whose
 * authority is the package name plus ".provider".
 */
package com.ixdeto.cmguidesultimate.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixdeto.cmguidesultimate.model.FileItem;
import com.ixdeto.com.ixdeto.cmguidesultimate.R;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.util.List;

public class MediaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Every bind overwrites this field, and only that same bind call reads it, so a later call
     * can't rely on its value.
     */
    private File currentFile;
    Activity activity;
    List<FileItem> items;
    public OnItemCheckListener selectionListener;
    String mediaType;
    /**
     * The six type numbers must stay distinct and equal to the literal case labels in the second
     * switch of getItemViewType, which maps them back.
     */
    int audioViewType = 3;
    int statusViewType = 6;
    int gifViewType = 5;
    int imageViewType = 1;
    int videoViewType = 2;
    int documentViewType = 4;

    public interface OnItemCheckListener {
        void onSelectionChanged(View view, List<FileItem> items);
    }
    public MediaListAdapter(FragmentActivity activity, List<FileItem> items,
                            String mediaType, OnItemCheckListener selectionListener) {
        this.items = items;
        // Used for Glide loads and as the context of every FileProvider URI that the holders
        // build.
        this.activity = activity;
        this.mediaType = mediaType;
        this.selectionListener = selectionListener;
    }

    /**
     * Returns the lowercased text after the last dot, or null when the last name has no dot. The
     * query string is cut first, then anything from a '%' onward. For example, "Clip.MP4?x=1"
     * gives "mp4" and "dir.v2/file" gives null.
     */
    private String extractExtension(String path) {

        // path must be non-null; when it has no '?', this step changes nothing.
        if (path.indexOf("?") > -1) {
            path = path.substring(0, path.indexOf("?"));
        }

        // A dot that comes before the last slash belongs to a directory name, so the file counts
        // as having no extension.
        if (path.lastIndexOf(".") == -1 || path.lastIndexOf(".") < path.lastIndexOf("/")) {
            return null;
        }

        String ext = path.substring(path.lastIndexOf(".") + 1);
        if (ext.indexOf("%") > -1) {
            ext = ext.substring(0, ext.indexOf("%"));
        }

        if (ext.indexOf("/") > -1) {
            ext = ext.substring(0, ext.indexOf("/"));
        }

        return ext.toLowerCase();
    }

    // Logs the call before starting the activity; a null intent is ignored.
    public static void safeStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    public void openFile(Activity activity, String path) {
        // Nothing happens when the path has no extension, so tapping such a document opens
        // nothing.
        String ext = extractExtension(path);
        if(ext != null) {
            // The MIME type comes from Android's extension table, which returns null for an
            // extension it doesn't know; the intent then has no type.
            MimeTypeMap mime = MimeTypeMap.getSingleton();

            Intent newIntent = new Intent(Intent.ACTION_VIEW);

            // getUriForFile throws IllegalArgumentException when the file lies outside the paths
            // configured for this provider, and this method doesn't catch it.
            newIntent.setDataAndType(
                    FileProvider.getUriForFile(this.activity, this.activity.getApplicationContext().getPackageName() + ".provider", new File(path)),
                    mime.getMimeTypeFromExtension(ext));


            // The viewer is started in its own task, with read access to the content URI.
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Only a missing handler app is caught, and it is reported with a toast.
            try {
                safeStartActivity(activity, newIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "No Apps in your device for view this type of file.", Toast.LENGTH_LONG).show();
            }
        }
    }


    // Status entries use the audio layout with a voice icon; documents use the document layout.
    @Override
    public int getItemViewType(int position) {
        // The position is ignored; the result depends only on mediaType, so all rows share one
        // view type.
        int type=-1;
        // A null mediaType throws NullPointerException here, and a string that matches no case
        // leaves type at -1.
        switch(mediaType)
        {
            case "audio":
                type = audioViewType;
                break;
            case "image":
                type = imageViewType;
                break;
            case "video":
                type = videoViewType;
                break;
            case "document":
                type = documentViewType;
                break;
            case "status":
                type = statusViewType;
                break;
            case "gif":
                type = gifViewType;
                break;
        }


        // A -1 type, as for a mediaType of "pdf", falls through to the default, so those rows show
        // as images.
        switch (type) {
            case 1:
                return imageViewType;
            case 2:
                return videoViewType;
            case 3:
                return audioViewType;
            case 4:
                return documentViewType;
            case 5:
                return gifViewType;
            case 6:
                return statusViewType;
            default:
                return imageViewType;
        }
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * The holder casts below hold because onCreateViewHolder built each holder for the same view
     * type that getItemViewType returns here.
     */
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        FileItem item = items.get(position);
        currentFile = new File(item.getPath());


        if (getItemViewType(position) == imageViewType) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            Glide.with(activity).load(currentFile).into(imageViewHolder.thumbnail);

            // The new listener replaces the one a recycled holder kept from its previous item
            // before setChecked runs, so restoring the box never writes into that other item; the
            // listener keeps the position given to this bind.
            imageViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    items.get(position).setSelected(b);
                    if (selectionListener != null)
                        selectionListener.onSelectionChanged(compoundButton, items);
                }
            });
            if (item.isSelected()) {
                imageViewHolder.checkBox.setChecked(true);
            } else
                imageViewHolder.checkBox.setChecked(false);
        } else if (getItemViewType(position) == videoViewType
                || getItemViewType(position) == gifViewType) {
            // Gif rows share the video holder and its layout.
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            Glide.with(activity).load(currentFile).into(videoViewHolder.thumbnail);
            videoViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    items.get(position).setSelected(b);
                    if (selectionListener != null)
                        selectionListener.onSelectionChanged(compoundButton, items);
                }
            });
            if (item.isSelected()) {
                videoViewHolder.checkBox.setChecked(true);
            } else
                videoViewHolder.checkBox.setChecked(false);
        }else if (getItemViewType(position) == documentViewType) {
            DocumentViewHolder documentViewHolder = (DocumentViewHolder) holder;
            documentViewHolder.nameView.setText(item.getName());
            documentViewHolder.sizeView.setText(item.getSize());

            documentViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    items.get(position).setSelected(b);
                    if (selectionListener != null)
                        selectionListener.onSelectionChanged(compoundButton, items);
                }
            });
            if (item.isSelected()) {
                documentViewHolder.checkBox.setChecked(true);
            } else
                documentViewHolder.checkBox.setChecked(false);
        } else if (getItemViewType(position) == audioViewType ||
                getItemViewType(position) == statusViewType) {
            AudioViewHolder audioViewHolder = (AudioViewHolder) holder;
            if(getItemViewType(position) == audioViewType){
                audioViewHolder.imageView.setImageResource(R.drawable.audio);
            }else
                audioViewHolder.imageView.setImageResource(R.drawable.voice);
            audioViewHolder.nameView.setText(item.getName());
            audioViewHolder.sizeView.setText(item.getSize());

            audioViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    items.get(position).setSelected(b);
                    if (selectionListener != null)
                        selectionListener.onSelectionChanged(compoundButton, items);
                }
            });
            if (item.isSelected()) {
                audioViewHolder.checkBox.setChecked(true);
            } else
                audioViewHolder.checkBox.setChecked(false);
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Types 3 and 6, and any other value not matched here, get the audio holder.
        if (viewType == imageViewType) {
            // Inflating with the parent but without attaching keeps the row XML's layout params.
            return new ImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cleaner_item, viewGroup, false));
        }
        if (viewType == videoViewType
                || viewType == gifViewType) {
            return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cleaner_video_item, viewGroup, false));
        } else if (viewType == documentViewType) {
            return new DocumentViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cleaner_doc_item, viewGroup, false));
        } else
            return new AudioViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cleaner_audio_item, viewGroup, false));
    }

    /**
     * Only the icon gets the click listener; the checkbox handles selection on its own.
     */
    public class AudioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CheckBox checkBox;
        public TextView nameView, sizeView;

        public ImageView imageView;


        public AudioViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.name);
            sizeView = view.findViewById(R.id.size);

            checkBox = view.findViewById(R.id.checkbox);
            imageView = view.findViewById(R.id.imageView);
            imageView.setOnClickListener(this);

        }

        /**
         * Reads the position at click time through getAdapterPosition, so it follows rows that
         * moved since binding; the value is -1 while the holder has no adapter position, and
         * items.get rejects that.
         */
        @Override
        public void onClick(View view) {
            Intent newIntent = new Intent();
            newIntent.setAction(Intent.ACTION_VIEW);

            // The stored path is opened as a FileProvider content URI that the player may read.
            newIntent.setDataAndType(FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", new File(items.get(getAdapterPosition()).getPath())), "audio/*");
            newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {

                safeStartActivity(activity, newIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "No Apps in your device for view this type of file.", Toast.LENGTH_LONG).show();
            }
        }
    }

    public class DocumentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CheckBox checkBox;
        public TextView nameView;
        public TextView sizeView;

        /**
         * Kept only to receive taps; the layout decides what it shows.
         */
        private ImageView imageView;

        public DocumentViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.name);
            sizeView = itemView.findViewById(R.id.size);

            checkBox = itemView.findViewById(R.id.checkbox);
            imageView = itemView.findViewById(R.id.imageView);
            imageView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Documents open through openFile, which takes the type from the extension, unlike
            // the other holders.
            openFile(activity,items.get(getAdapterPosition()).getPath());
        }
    }

    /**
     * Used only for image rows; the thumbnail is both the preview and the tap target.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CheckBox checkBox;
        public ImageView thumbnail;

        public ImageViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.imageView);
            thumbnail.setOnClickListener(this);
            checkBox = view.findViewById(R.id.checkbox);
        }

        @Override
        public void onClick(View view) {

            Intent newIntent = new Intent();
            newIntent.setAction(Intent.ACTION_VIEW);

            newIntent.setDataAndType(FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", new File(items.get(getAdapterPosition()).getPath())), "image/*");
            newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                safeStartActivity(activity, newIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "No Apps in your device for view this type of file.", Toast.LENGTH_LONG).show();
            }
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CheckBox checkBox;

        public ImageView thumbnail;


        public VideoViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.imageView);
            thumbnail.setOnClickListener(this);
            checkBox = view.findViewById(R.id.checkbox);
        }

        @Override
        public void onClick(View view) {
            Intent newIntent = new Intent();
            newIntent.setAction(Intent.ACTION_VIEW);

            newIntent.setDataAndType(FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", new File(items.get(getAdapterPosition()).getPath())), "video/*");
            newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                safeStartActivity(activity, newIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "No Apps in your device for view this type of file.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
