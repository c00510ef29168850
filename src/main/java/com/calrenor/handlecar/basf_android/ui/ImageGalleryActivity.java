/*
 * Shows the intent's images as a fullscreen, swipeable pager, each page inflated on demand with an
 * optional text label on top. GalleryAdapter reads the images and waterMark fields that onCreate
 * fills, so they must be set before the adapter is attached. loadImage decides per path whether to
 * download the image or decode a local file.
 */
package com.calrenor.handlecar.basf_android.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.handlecar.basf_android.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 图片大图浏览。Opened by ImagePreviewView with the extras "images" (ArrayList&lt;String&gt; of local
 * paths or http(s) URLs), "position" (the image to start on) and "waterMark" (text drawn over every
 * image; empty for none). A tap on an image closes the screen.
 */
public class ImageGalleryActivity extends FragmentActivity {

    private ViewPager vp_gallery;
    private ArrayList<String> images;
    private String waterMark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the first layout already fills the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_gallery);

        images = getIntent().getStringArrayListExtra("images");
        waterMark = getIntent().getStringExtra("waterMark");
        // Falls back to the first image when the extra is missing.
        int position = getIntent().getIntExtra("position", 0);

        vp_gallery = findViewById(R.id.vp_gallery);
        vp_gallery.setAdapter(new GalleryAdapter());
        // Called after setAdapter so the index can apply. ViewPager clamps an out-of-range index
        // to the list bounds.
        vp_gallery.setCurrentItem(position);
    }

    private class GalleryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its own inflated view, returned by instantiateItem.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View itemView = LayoutInflater.from(ImageGalleryActivity.this).inflate(R.layout.item_image_gallery, container, false);
            ImageView iv_gallery = itemView.findViewById(R.id.iv_gallery);
            TextView tv_watermark = itemView.findViewById(R.id.tv_gallery_watermark);
            // isEmpty is true for null as well as "", so a missing extra also hides the label.
            if (TextUtils.isEmpty(waterMark)) {
                tv_watermark.setVisibility(View.GONE);
            } else {
                tv_watermark.setVisibility(View.VISIBLE);
                tv_watermark.setText(waterMark);
            }
            // A tap anywhere on the page closes the whole gallery.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Loading happens each time a page is created. ViewPager removes pages that move out
            // of range, so a page that comes back loads its image again.
            loadImage(images.get(position), iv_gallery);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * A URL is fetched through the app's one OkHttpClient (okhttp runs enqueue off the main thread)
     * and shown on the main thread; a local path is decoded directly.
     */
    private void loadImage(String path, final ImageView imageView) {
        // Only these two prefixes are treated as URLs; every other string is decoded as a file
        // path.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            Request request = new Request.Builder().url(path).build();
            OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final Bitmap bitmap;
                    try {
                        // okhttp runs this callback on a background thread, so decoding here keeps
                        // the main thread free.
                        bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    } finally {
                        // Closing in finally releases the response even if decoding throws.
                        response.close();
                    }
                    // A stream that does not decode leaves the page without an image.
                    if (bitmap != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                }
            });
        } else {
            // Decodes at full size on the calling thread. A missing or unreadable file gives null,
            // which leaves the view empty.
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }
}
