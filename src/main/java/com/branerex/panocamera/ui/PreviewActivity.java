/*
 * Loads the photo list from GalleryActivity.queryMedia on a worker thread into mPhotos. That list
 * backs a pager of one ImageView per photo, and each view is tagged with its uri so the filter
 * panel can find and tint the visible page. Crop, filter and magic edits all start from
 * readCurrent, which copies the current photo to a cache file and decodes it upright. Each edited
 * JPEG passes through saveNew, which copies EXIF from that cache file and inserts the result into
 * MediaStore. Saves run on a worker thread through saveInBackground, and a successful save reloads
 * the list and jumps to the new photo.
 */
package com.branerex.panocamera.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.branerex.pano.R;
import com.branerex.panocamera.progress.AVLoadingIndicatorView;
import com.branerex.panocamera.view.UnscrollViewPager;
import com.cropview.simplecropview.CropImageView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.crop.save.CropSaver;
import app.photo.ExifUtils;
import app.photo.FileUtils;
import app.photo.ImageLoader;
import app.photo.MediaBean;
import app.photo.MediaStoreOutput;
import butterknife.ButterKnife;
import callback.UriCallback;

/**
 * Shows the app's photos one at a time (extra "uri" picks the first one) with info, crop, filter,
 * magic, share and delete. Edits are saved as new photos with the original's EXIF.
 */
public class PreviewActivity extends AppCompatActivity {

    public UnscrollViewPager mViewPager;
    public LinearLayout mNothing;
    public LinearLayout mLlImageInfo;
    public TextView mTvPath;
    public TextView mTvWidth;
    public TextView mTvHeight;
    public TextView mTvSize;
    public View mTopButton;
    public View mIvCrop;
    public View mIvFilter;
    public View mTvMagic;
    public View mBottomButton;
    public RecyclerView mRecyclerView;
    public FrameLayout mFrameLayoutFilter;
    public CropImageView mCropImageView;
    public LinearLayout mLlCrop;
    public RadioGroup mRadioGroupCrop;
    public AVLoadingIndicatorView mProgressBar;

    /** Names of the colour filters, in filterMatrix order. */
    public static final int[] FILTER_NAMES = {R.string.filter_grey, R.string.filter_sepia,
            R.string.filter_warm, R.string.filter_cool};

    /**
     * Replaced only on the main thread in loadPhotos and shrunk in delete; the pager counts it
     * directly.
     */
    public final ArrayList<MediaBean> mPhotos = new ArrayList<>();
    public final PhotoAdapter mPagerAdapter = new PhotoAdapter();
    public final FilterAdapter mFilterAdapter = new FilterAdapter();
    /**
     * Index into FILTER_NAMES and filterMatrix, reset to 0 each time the filter panel opens.
     */
    public int mFilter; // chosen filter
    /**
     * Held while the crop panel is open so CropSaver can render from it; closeCrop clears it.
     */
    public Bitmap mCropBitmap; // photo in the crop panel
    /**
     * Rewritten by each readCurrent, so saveNew copies EXIF from the photo that was current when
     * the edit began.
     */
    public File mSource; // cache copy of the current photo, source of the EXIF copy

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        ButterKnife.bind(this);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCurrent();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(mFilterAdapter);
        // A ratio change applies at once; openCrop also applies the checked ratio when the panel
        // opens.
        mRadioGroupCrop.setOnCheckedChangeListener((group, checkedId) -> applyCropRatio(checkedId));
        // The uri may be absent, in which case the first photo is shown.
        loadPhotos(getIntent().getParcelableExtra("uri"));
    }

    /**
     * Reads the photos off the main thread, then shows the one with the given uri.
     */
    public void loadPhotos(Uri show) {
        mProgressBar.show();
        new Thread(() -> {
            // The query runs off the main thread; the list swap and pager update run on the main
            // thread.
            ArrayList<MediaBean> photos = GalleryActivity.queryMedia(this, true);
            runOnUiThread(() -> {
                mProgressBar.hide();
                mPhotos.clear();
                mPhotos.addAll(photos);
                mPagerAdapter.notifyDataSetChanged();
                int index = 0;
                // If several entries match, the last one wins; no match, including a null uri,
                // keeps index 0.
                for (int i = 0; i < mPhotos.size(); i++) {
                    if (mPhotos.get(i).uri.equals(show)) {
                        index = i;
                    }
                }
                mViewPager.setCurrentItem(index, false);
                showCurrent();
            });
        }).start();
    }

    public MediaBean current() {
        // Returns null for an empty list, and callers check for it.
        return mPhotos.isEmpty() ? null : mPhotos.get(mViewPager.getCurrentItem());
    }

    /**
     * Fills the info panel for the current photo, or shows the empty state; says so when the photo
     * can't be read.
     */
    public void showCurrent() {
        MediaBean bean = current();
        mNothing.setVisibility(bean == null ? View.VISIBLE : View.GONE);
        mBottomButton.setVisibility(bean == null ? View.GONE : View.VISIBLE);
        if (bean == null) {
            mLlImageInfo.setVisibility(View.GONE);
            return;
        }
        mTvPath.setText(getString(R.string.preview_path, bean.path));
        mTvWidth.setText(getString(R.string.preview_width, bean.width));
        mTvHeight.setText(getString(R.string.preview_height, bean.height));
        mTvSize.setText(getString(R.string.preview_size, bean.size));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header, to test that the photo opens without decoding its pixels.
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(bean.uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            // An open failure goes through the same check as a header that cannot be parsed.
            options.outWidth = -1;
        }
        if (options.outWidth <= 0) {
            toast(R.string.preview_unreadable);
        }
    }

    public void onViewClicked(View view) {
        // Back is handled before the null check, so it works with an empty list.
        if (view.getId() == R.id.iv_back) {
            finish();
            return;
        }
        MediaBean bean = current();
        if (bean == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_info:
                mLlImageInfo.setVisibility(mLlImageInfo.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.iv_share:
                // The read grant lets the receiving app open the content uri.
                Intent send = new Intent(Intent.ACTION_SEND)
                        .setType("image/jpeg")
                        .putExtra(Intent.EXTRA_STREAM, bean.uri)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(send, getString(R.string.preview_share_title)));
                break;
            case R.id.iv_delete:
                delete(bean);
                break;
            case R.id.iv_crop:
                openCrop();
                break;
            case R.id.iv_close_crop:
                closeCrop();
                break;
            case R.id.iv_save_crop:
                saveCrop();
                break;
            case R.id.iv_filter:
                openFilter();
                break;
            case R.id.iv_close_filter:
                closeFilter();
                break;
            case R.id.iv_save_filter:
                // Clears the live preview tint, then saves with the chosen filter.
                closeFilter();
                saveFiltered(filterMatrix(mFilter));
                break;
            case R.id.tv_magic:
                // Magic saves straight away, without opening the filter panel.
                saveFiltered(magicMatrix());
                break;
        }
    }

    public void delete(MediaBean bean) {
        getContentResolver().delete(bean.uri, null, null);
        int index = mViewPager.getCurrentItem();
        mPhotos.remove(index);
        mPagerAdapter.notifyDataSetChanged();
        // Keeps the same index, which now shows the next photo, or steps back one when the last
        // photo was deleted; deleting index 4 of 5 shows index 3.
        mViewPager.setCurrentItem(Math.min(index, mPhotos.size() - 1), false);
        showCurrent();
    }

    /**
     * Copies the current photo to the cache (the EXIF source) and decodes it upright; null, with a
     * message, when it can't be read.
     */
    public Bitmap readCurrent() {
        // One fixed cache name, overwritten by each read.
        mSource = new File(getCacheDir(), "preview_source.jpg");
        Bitmap bitmap = null;
        // Needs a current photo; every caller is reached through the null check in onViewClicked.
        try (InputStream in = getContentResolver().openInputStream(current().uri)) {
            Files.copy(in, mSource.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // Decoding from the copy applies its orientation, so edits work on upright pixels.
            bitmap = FileUtils.decodeRotatedBitmap(mSource.getPath(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            toast(R.string.preview_unreadable);
        }
        return bitmap;
    }

    public void openCrop() {
        mCropBitmap = readCurrent();
        if (mCropBitmap == null) {
            return;
        }
        mCropImageView.setImageBitmap(mCropBitmap);
        // The ratio checked last time carries over to the next opening.
        applyCropRatio(mRadioGroupCrop.getCheckedRadioButtonId());
        mLlCrop.setVisibility(View.VISIBLE);
    }

    public void closeCrop() {
        mLlCrop.setVisibility(View.GONE);
        // Drops both references to the bitmap so it can be freed.
        mCropImageView.setImageBitmap(null);
        mCropBitmap = null;
    }

    public void applyCropRatio(int checkedId) {
        switch (checkedId) {
            case R.id.rb_1_1:
                mCropImageView.setCustomRatio(1, 1);
                break;
            case R.id.rb_4_3:
                mCropImageView.setCustomRatio(4, 3);
                break;
            case R.id.rb_16_9:
                mCropImageView.setCustomRatio(16, 9);
                break;
            default:
                mCropImageView.setFreeRatio();
                break;
        }
    }

    /**
     * The crop view writes the framed part to a cache file, which is then saved as a new photo.
     */
    public void saveCrop() {
        File cropped = new File(getCacheDir(), "preview_edit.jpg");
        CropSaver saver = new CropSaver(mCropImageView, mCropBitmap);
        saver.compressFormat = Bitmap.CompressFormat.JPEG;
        // saveNew stores these bytes after copying EXIF into them; nothing in this class encodes
        // them again.
        saver.compressQuality = 100;
        mProgressBar.show();
        saver.save(Uri.fromFile(cropped), new UriCallback() {
            @Override
            public void onUriLoaded(Uri uri) {
                closeCrop();
                // The panel closes before the crop file is saved; saveInBackground shows progress
                // and reloads the list on success.
                saveInBackground(() -> saveNew(cropped));
            }

            @Override
            public void onError(Throwable t) {
                mProgressBar.hide();
                toast(R.string.preview_save_failed);
            }
        });
    }

    public void openFilter() {
        // Each opening starts at grey and previews it on the current page at once.
        mFilter = 0;
        mFilterAdapter.notifyDataSetChanged();
        mFrameLayoutFilter.setVisibility(View.VISIBLE);
        mBottomButton.setVisibility(View.GONE);
        previewFilter();
    }

    public void closeFilter() {
        mFrameLayoutFilter.setVisibility(View.GONE);
        mBottomButton.setVisibility(View.VISIBLE);
        // Finds the current page by the tag set in instantiateItem; a page that has not been built
        // is skipped.
        ImageView page = mViewPager.findViewWithTag(current().uri);
        if (page != null) {
            page.clearColorFilter();
        }
    }

    /** Shows the chosen filter on the current page. */
    public void previewFilter() {
        ImageView page = mViewPager.findViewWithTag(current().uri);
        if (page != null) {
            page.setColorFilter(new ColorMatrixColorFilter(filterMatrix(mFilter)));
        }
    }

    /**
     * Draws the current photo through the colour matrix and saves the result as a new photo.
     */
    public void saveFiltered(ColorMatrix matrix) {
        // Runs on the main thread, so mSource is set before the worker uses it in saveNew.
        Bitmap source = readCurrent();
        if (source == null) {
            return;
        }
        saveInBackground(() -> {
            // A same-size ARGB_8888 bitmap, so the edit keeps the photo's dimensions.
            Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            new Canvas(out).drawBitmap(source, 0, 0, paint);
            // Uses the same cache name as the crop output; saveNew deletes the file after reading
            // it.
            File edited = new File(getCacheDir(), "preview_edit.jpg");
            FileUtils.saveBitmap(edited.getPath(), out);
            return saveNew(edited);
        });
    }

    /**
     * Copies the original's EXIF into the edited JPEG and inserts it into MediaStore.
     */
    public Uri saveNew(File edited) throws Exception {
        // EXIF goes in before the bytes are read, so the stored copy carries it.
        ExifUtils.copyExifAttributes(mSource.getPath(), edited.getPath());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The stored size comes from the edited file, so a crop to 1200 x 900 is stored as 1200 x
        // 900.
        BitmapFactory.decodeFile(edited.getPath(), options);
        byte[] data = Files.readAllBytes(edited.toPath());
        edited.delete();
        return MediaStoreOutput.saveJpeg(getContentResolver(), data, options.outWidth, options.outHeight);
    }

    /**
     * Runs a save off the main thread with the progress bar showing, then shows the new photo.
     */
    public void saveInBackground(Callable<Uri> save) {
        mProgressBar.show();
        new Thread(() -> {
            Uri uri = null;
            try {
                // Any exception leaves uri null and is reported as a failed save.
                uri = save.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Uri saved = uri;
            runOnUiThread(() -> {
                mProgressBar.hide();
                if (saved == null) {
                    toast(R.string.preview_save_failed);
                    return;
                }
                toast(R.string.preview_saved);
                // Reloads the list so the new photo appears and becomes the current page.
                loadPhotos(saved);
            });
        }).start();
    }

    /**
     * Index 0 gives grey, 1 sepia, 2 warm and any other index cool, matching FILTER_NAMES for 0 to
     * 3.
     */
    public static ColorMatrix filterMatrix(int index) {
        ColorMatrix matrix = new ColorMatrix();
        switch (index) {
            case 0: // grey
                matrix.setSaturation(0f);
                break;
            case 1: // sepia: grey, then tinted brown
                matrix.setSaturation(0f);
                ColorMatrix tint = new ColorMatrix();
                // A grey pixel of 200 becomes 200, 178 and 142.
                tint.setScale(1f, 0.89f, 0.71f, 1f);
                matrix.postConcat(tint);
                break;
            case 2: // warm
                // A value of 200 becomes 230 in red and 170 in blue, and green stays at 200.
                matrix.setScale(1.15f, 1f, 0.85f, 1f);
                break;
            default: // cool
                // Mirrors warm: a value of 200 becomes 170 in red and 230 in blue.
                matrix.setScale(0.85f, 1f, 1.15f, 1f);
                break;
        }
        return matrix;
    }

    /** Magic enhance: more saturation and contrast. */
    public static ColorMatrix magicMatrix() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(1.3f);
        float c = 1.2f;
        // t keeps mid-grey fixed: with c at 1.2, t is -25.6, so 128 stays 128, 200 becomes 214.4
        // and 50 becomes 34.4.
        float t = 128f * (1f - c);
        // Concatenated after the saturation boost, so the contrast step works on the saturated
        // colours.
        matrix.postConcat(new ColorMatrix(new float[]{
                c, 0, 0, 0, t,
                0, c, 0, 0, t,
                0, 0, c, 0, t,
                0, 0, 0, 1, 0}));
        return matrix;
    }

    public void toast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /** One ImageView per photo, tagged with its uri. */
    public class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPhotos.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page view returned by instantiateItem is itself the key object.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView page = new ImageView(PreviewActivity.this);
            // closeFilter and previewFilter find this page by its tag.
            page.setTag(mPhotos.get(position).uri);
            ImageLoader.loadCroppedImage(PreviewActivity.this, mPhotos.get(position).uri, page);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Pages are rebuilt whenever the list changes.
            return POSITION_NONE;
        }
    }

    /**
     * One item per entry of FILTER_NAMES; an item's position is its filter index.
     */
    public class FilterAdapter extends RecyclerView.Adapter<FilterHolder> {

        @NonNull
        @Override
        public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FilterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FilterHolder holder, int position) {
            // Every thumbnail shows the current photo through its own filter.
            MediaBean bean = current();
            if (bean != null) {
                ImageLoader.loadImage(PreviewActivity.this, bean.uri, holder.ivThumb);
            }
            holder.ivThumb.setColorFilter(new ColorMatrixColorFilter(filterMatrix(position)));
            holder.tvName.setText(FILTER_NAMES[position]);
            // The chosen filter's name is drawn in the accent colour.
            holder.tvName.setTextColor(position == mFilter
                    ? ContextCompat.getColor(PreviewActivity.this, R.color.accent) : Color.WHITE);
            holder.itemView.setOnClickListener(v -> {
                // Reads the position when clicked rather than the bound one, because holders are
                // reused; the full rebind then moves the highlight.
                mFilter = holder.getAdapterPosition();
                notifyDataSetChanged();
                previewFilter();
            });
        }

        @Override
        public int getItemCount() {
            return FILTER_NAMES.length;
        }
    }

    public static class FilterHolder extends RecyclerView.ViewHolder {
        public final ImageView ivThumb;
        public final TextView tvName;

        public FilterHolder(View itemView) {
            super(itemView);
            ivThumb = itemView.findViewById(R.id.iv_thumb);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
