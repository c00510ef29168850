/*
 * Binds a list of picture entries to a grid of square cells, three per row. Each bind sizes the
 * cell from the container width and wires the item and delete taps, which look up the holder's
 * current adapter position. It then either shows the add cell or loads the picture. Local paths
 * are decoded at once on the binding thread; URLs are fetched on a shared pool of three threads
 * and handed back through the main Handler. The ImageView's tag holds the entry the cell should
 * show, which tells a late download whether its cell has been reused. Both decoders downsample by
 * powers of two toward the cell size.
 */
package com.calrenor.handlecar.basf_android.component.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrenor.handlecar.basf_android.R;
import com.calrenor.handlecar.basf_android.component.dialog.ScreenUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Grid cells for ImagePreviewView. An entry is a local file path or an http(s) URL; the entry
 * "add" is the placeholder cell for adding a picture (shown in edit mode only). In edit mode every
 * picture carries a delete mark. Taps report the adapter position to the item listener, taps on
 * the mark to the delete listener.
 */
public class ImagePreviewAdapter extends RecyclerView.Adapter<ImagePreviewAdapter.ViewHolder> {

    /**
     * Compared with equals, so the placeholder is recognised by its content.
     */
    private static final String ADD = "add";
    /**
     * The cell size is the width divided by this. Example: a width of 900px gives cells of 300px.
     */
    private static final int COLUMNS = 3;

    // URL images are fetched here, never on the main thread
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(3);

    /**
     * The list is used as given: setData replaces the reference, and entries are read by position
     * at bind time.
     */
    private ArrayList<String> mData;
    private Context context;
    private boolean isEditMode;
    /**
     * Set by the owner when known. At 0, cellSize falls back to the parent's width, and then to
     * 100dp.
     */
    private int containerWidth;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Same interface as the item listener, but called for taps on the delete mark, with that
     * cell's adapter position.
     */
    private OnItemClickListener mDeleteListener;
    /**
     * Posts decoded bitmaps back to the main thread, since the views may only be touched there.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImagePreviewAdapter(ArrayList<String> data, Context context, boolean isEditMode) {
        this.mData = data;
        this.context = context;
        this.isEditMode = isEditMode;
    }

    public void setContainerWidth(int containerWidth) {
        this.containerWidth = containerWidth;
    }

    public void setData(ArrayList<String> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setDeleteListener(OnItemClickListener deleteListener) {
        this.mDeleteListener = deleteListener;
    }

    /**
     * Rebinds every cell so the add cell and all delete marks appear or vanish together.
     */
    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_image_preview, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // position is only used for this bind. The click listeners below read getAdapterPosition()
        // again, so they stay right after items move or are removed.
        final String path = mData.get(position);
        final int cellSize = cellSize(holder.itemView);

        // square cells
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Only the height is set here, to the computed cell size.
        lp.height = cellSize;
        holder.itemView.setLayoutParams(lp);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // NO_POSITION occurs while the cell is being removed or before layout, and such
                // taps are dropped.
                if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(pos);
                }
            }
        });
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (mDeleteListener != null && pos != RecyclerView.NO_POSITION) {
                    mDeleteListener.onItemClick(pos);
                }
            }
        });

        // The add cell clears its tag so that a pending download for this reused holder can no
        // longer match it and overwrite it.
        if (ADD.equals(path)) {
            holder.ivImage.setTag(null);
            holder.ivImage.setImageDrawable(null);
            holder.ivImage.setVisibility(View.GONE);
            holder.ivDelete.setVisibility(View.GONE);
            holder.ivAdd.setVisibility(View.VISIBLE);
            holder.itemView.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
            return;
        }

        // Visibility has to be reset because a reused holder may have been the hidden add cell.
        holder.itemView.setVisibility(View.VISIBLE);
        holder.ivAdd.setVisibility(View.GONE);
        holder.ivImage.setVisibility(View.VISIBLE);
        holder.ivDelete.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        // Clearing the old image first keeps a reused cell from showing the previous picture while
        // the new one loads.
        holder.ivImage.setImageDrawable(null);
        // The tag records which entry this ImageView now expects, and loadUrl checks it before
        // setting the result.
        holder.ivImage.setTag(path);

        // Any other entry is taken as a file path and decoded right away on the thread that binds.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            loadUrl(holder.ivImage, path, cellSize);
        } else {
            holder.ivImage.setImageBitmap(decodeFile(path, cellSize));
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Example: with containerWidth 0 and a parent 720px wide, the cell is 240px. When both are 0,
     * as before layout, the size falls back to 100dp through ScreenUtil.dip2px.
     */
    private int cellSize(View itemView) {
        int width = containerWidth;
        if (width <= 0 && itemView.getParent() instanceof View) {
            width = ((View) itemView.getParent()).getWidth();
        }
        if (width <= 0) {
            return ScreenUtil.dip2px(100);
        }
        return width / COLUMNS;
    }

    /**
     * Downloads through the app's OkHttpClient (so its settings apply) and sets the picture on the
     * main thread, if the cell still shows the same entry.
     */
    private void loadUrl(final ImageView imageView, final String url, final int reqSize) {
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Response response = null;
                try {
                    Request request = new Request.Builder().url(url).build();
                    // A failed request or an unsuccessful status leaves bitmap null, and the
                    // runnable posted below then changes nothing.
                    response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute();
                    ResponseBody body = response.body();
                    if (response.isSuccessful() && body != null) {
                        bitmap = decodeBytes(body.bytes(), reqSize);
                    }
                } catch (Exception e) {
                    Log.i("ImagePreviewAdapter", "load " + url + " failed: " + e.getMessage());
                } finally {
                    // Closing the response in finally releases it whether decoding succeeded or
                    // threw.
                    if (response != null) {
                        response.close();
                    }
                }
                final Bitmap result = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The tag check drops a result whose cell has since been bound to another
                        // entry or to the add cell.
                        if (result != null && url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * The first pass reads only the dimensions, because inJustDecodeBounds returns no bitmap. The
     * second pass decodes with the sample size derived from them. A file that cannot be decoded
     * yields null.
     */
    private static Bitmap decodeFile(String path, int reqSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, reqSize);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Same two-pass decoding as decodeFile, applied to the downloaded bytes.
     */
    private static Bitmap decodeBytes(byte[] bytes, int reqSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        options.inSampleSize = sampleSize(options, reqSize);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    // 采样率：保证解码后的宽高都不小于格子大小
    private static int sampleSize(BitmapFactory.Options options, int reqSize) {
        // Doubles while the next halving still leaves both sides at least reqSize. Example: for
        // 4000x3000 and reqSize 300, a sample of 8 gives 500x375, but 16 would give 250x187, so
        // the result is 8.
        int sample = 1;
        // A size that is not positive means no downsampling.
        if (reqSize <= 0) {
            return sample;
        }
        while (options.outWidth / (sample * 2) >= reqSize && options.outHeight / (sample * 2) >= reqSize) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * The views are looked up once per holder and reused across binds.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        ImageView ivAdd;
        ImageView ivDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image_preview);
            ivAdd = itemView.findViewById(R.id.iv_image_preview_add);
            ivDelete = itemView.findViewById(R.id.iv_image_preview_delete);
        }
    }
}
