/*
 * Media is loaded on every onResume: a background thread runs queryMedia against MediaStore, then
 * the UI thread replaces mMedia, leaves select mode, and shows the empty placeholder when nothing
 * came back. mMedia is the one list behind MediaAdapter, and each MediaBean's selected flag holds
 * the selection state. setSelectMode, onItemClicked and deleteSelected change that state and
 * notify the adapter. queryMedia is static and takes a Context, so it can run without an activity
 * instance.
 */
package com.branerex.panocamera.ui;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branerex.pano.R;
import com.branerex.panocamera.progress.AVLoadingIndicatorView;
import com.branerex.panocamera.view.StateImageView;

import java.util.ArrayList;
import java.util.Iterator;

import app.photo.ImageLoader;
import app.photo.MediaBean;
import app.photo.MediaStoreOutput;
import butterknife.ButterKnife;

/**
 * Grid of the app's photos and videos, newest first. Select mode marks items for deletion; a tap on
 * a photo outside it opens PreviewActivity at that photo.
 */
public class GalleryActivity extends AppCompatActivity {

    public LinearLayout mNothing;
    public TextView mTvSelect;
    public RecyclerView mRecyclerView;
    public StateImageView mIvBack;
    public StateImageView mIvDelete;
    public AVLoadingIndicatorView mProgressBar;

    /**
     * Touched only on the UI thread. The loader thread builds its own list and hands it over
     * inside runOnUiThread.
     */
    public final ArrayList<MediaBean> mMedia = new ArrayList<>();
    public final MediaAdapter mAdapter = new MediaAdapter();
    /**
     * While true, taps toggle an item's selection instead of opening the preview.
     */
    public boolean mSelectMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ButterKnife.bind(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, as the preview may have added or deleted photos.
        loadMedia();
    }

    /**
     * Reads MediaStore off the main thread while the progress bar shows.
     */
    public void loadMedia() {
        // Each call starts a new thread. If calls overlap, each one replaces mMedia when it
        // finishes, and the last to finish wins.
        mProgressBar.show();
        new Thread(() -> {
            ArrayList<MediaBean> media = queryMedia(this, false);
            // The swap runs on the UI thread because the adapter reads mMedia during layout and
            // binding.
            runOnUiThread(() -> {
                mProgressBar.hide();
                mMedia.clear();
                mMedia.addAll(media);
                // Resetting select mode clears any stale selection and calls notifyDataSetChanged,
                // which is what redraws the grid with the new list.
                setSelectMode(false);
                mNothing.setVisibility(mMedia.isEmpty() ? View.VISIBLE : View.GONE);
            });
        }).start();
    }

    /**
     * The app's photos (and videos unless photosOnly) in MediaStore, newest first.
     */
    public static ArrayList<MediaBean> queryMedia(Context context, boolean photosOnly) {
        ArrayList<MediaBean> list = new ArrayList<>();
        // The loop below reads these columns by index 0..7, so a new column must go at the end, or
        // the getters' indexes must shift with it.
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATE_ADDED,
                MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.DURATION};
        // Either prefix may match. The trailing % in args also catches subfolders, and it catches
        // sibling folders whose names start the same, such as Pictures/WideCameraOld/.
        String selection = MediaStore.MediaColumns.RELATIVE_PATH + " LIKE ? OR "
                + MediaStore.MediaColumns.RELATIVE_PATH + " LIKE ?";
        String[] args = {Environment.DIRECTORY_PICTURES + "/" + MediaStoreOutput.FOLDER + "%",
                Environment.DIRECTORY_MOVIES + "/" + MediaStoreOutput.FOLDER + "%"};
        // _ID breaks ties between rows added in the same second, since DATE_ADDED counts in
        // seconds.
        String order = MediaStore.MediaColumns.DATE_ADDED + " DESC, " + MediaStore.MediaColumns._ID + " DESC";
        // The Files collection holds images and videos together, so one query returns both,
        // already sorted into a single order.
        try (Cursor c = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                projection, selection, args, order)) {
            // A null cursor yields an empty list; try-with-resources accepts a null resource and
            // skips closing it.
            while (c != null && c.moveToNext()) {
                String mime = c.getString(2);
                boolean isVideo = mime != null && mime.startsWith("video/");
                if (photosOnly && isVideo) {
                    continue;
                }
                MediaBean bean = new MediaBean();
                // The Uri is rebuilt against the Video or Images collection rather than Files, so
                // the same _ID is addressed through the type-specific collection.
                bean.uri = ContentUris.withAppendedId(isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
                bean.path = c.getString(1);
                // DATE_ADDED is in seconds since the epoch, and multiplying by 1000 gives the
                // milliseconds that DateFormat expects.
                bean.date = DateFormat.format("yyyy-MM-dd HH:mm", c.getLong(3) * 1000).toString();
                bean.size = Formatter.formatFileSize(context, c.getLong(4));
                bean.width = c.getInt(5);
                bean.height = c.getInt(6);
                // DURATION is in milliseconds; the adapter converts it to seconds for display.
                bean.duration = c.getInt(7);
                bean.isVideo = isVideo;
                list.add(bean);
            }
        }
        return list;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_select:
                setSelectMode(!mSelectMode);
                break;
            case R.id.iv_delete:
                deleteSelected();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Leaving select mode clears the selection.
     */
    public void setSelectMode(boolean selectMode) {
        mSelectMode = selectMode;
        if (!selectMode) {
            for (MediaBean bean : mMedia) {
                bean.selected = false;
            }
        }
        mTvSelect.setText(selectMode ? R.string.gallery_cancel : R.string.gallery_select);
        mIvDelete.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // A full refresh, because every check mark may have changed.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Deletes the selected items from MediaStore and the grid.
     */
    public void deleteSelected() {
        // Removing through the Iterator lets items drop out of the list while it is being walked.
        Iterator<MediaBean> it = mMedia.iterator();
        while (it.hasNext()) {
            MediaBean bean = it.next();
            if (bean.selected) {
                // Runs on the UI thread, with one provider call per selected item.
                getContentResolver().delete(bean.uri, null, null);
                it.remove();
            }
        }
        // Leaving select mode also refreshes the whole grid after the removals.
        setSelectMode(false);
        mNothing.setVisibility(mMedia.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void onItemClicked(int position) {
        MediaBean bean = mMedia.get(position);
        if (mSelectMode) {
            bean.selected = !bean.selected;
            mAdapter.notifyItemChanged(position);
        } else if (!bean.isVideo) {
            startActivity(new Intent(this, PreviewActivity.class).putExtra("uri", bean.uri));
        }
    }

    public class MediaAdapter extends RecyclerView.Adapter<MediaHolder> {

        @NonNull
        @Override
        public MediaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MediaHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MediaHolder holder, int position) {
            MediaBean bean = mMedia.get(position);
            ImageLoader.loadImage(GalleryActivity.this, bean.uri, holder.ivThumb);
            // The visibility and text are set on every bind, because holders are reused and would
            // otherwise keep the previous item's state.
            holder.tvDuration.setVisibility(bean.isVideo ? View.VISIBLE : View.GONE);
            // formatElapsedTime takes seconds, so a duration of 125000 ms is passed as 125 and
            // shown as two minutes five seconds.
            holder.tvDuration.setText(DateUtils.formatElapsedTime(bean.duration / 1000));
            holder.ivCheck.setVisibility(bean.selected ? View.VISIBLE : View.GONE);
            // The listener reads the holder's position at click time rather than the position
            // bound here, so it stays right after items move.
            holder.itemView.setOnClickListener(v -> onItemClicked(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return mMedia.size();
        }
    }

    /**
     * Looks up its three child views once, when the holder is created, so binding does no
     * findViewById.
     */
    public static class MediaHolder extends RecyclerView.ViewHolder {
        public final ImageView ivThumb;
        public final TextView tvDuration;
        public final ImageView ivCheck;

        public MediaHolder(View itemView) {
            super(itemView);
            ivThumb = itemView.findViewById(R.id.iv_thumb);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            ivCheck = itemView.findViewById(R.id.iv_check);
        }
    }
}
