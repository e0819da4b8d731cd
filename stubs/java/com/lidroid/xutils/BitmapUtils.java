/*
 * Stand-in for the xUtils image loader (com.lidroid.xutils.BitmapUtils), which no registry serves.
 * Only the members the app calls: it fetches an image over HTTP off the main thread, keeps recent
 * images in memory, and shows them in the view (or the configured failure image).
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

    private static final int TIMEOUT_MILLIS = 15000;

    private static final ExecutorService LOADER = Executors.newFixedThreadPool(3);

    /** Recent images by URL, sized to an eighth of the heap. */
    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getRowBytes() * value.getHeight();
                }
            };

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Drawable loadFailedImage;

    public BitmapUtils(Context context) {
    }

    /** Image shown when an address can't be loaded. */
    public void configDefaultLoadFailedImage(Drawable drawable) {
        loadFailedImage = drawable;
    }

    /** Loads the image at uri into the view: an ImageView's image, else the view's background. */
    public <T extends View> void display(final T container, final String uri) {
        Bitmap cached = uri == null ? null : CACHE.get(uri);
        if (cached != null) {
            show(container, cached);
            return;
        }
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri);
                if (bitmap != null) {
                    CACHE.put(uri, bitmap);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            show(container, bitmap);
                        } else if (loadFailedImage != null) {
                            showDrawable(container, loadFailedImage);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap load(String uri) {
        if (uri == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void show(View container, Bitmap bitmap) {
        if (container instanceof ImageView) {
            ((ImageView) container).setImageBitmap(bitmap);
        } else {
            container.setBackgroundDrawable(new android.graphics.drawable.BitmapDrawable(container.getResources(), bitmap));
        }
    }

    @SuppressWarnings("deprecation")
    private static void showDrawable(View container, Drawable drawable) {
        if (container instanceof ImageView) {
            ((ImageView) container).setImageDrawable(drawable);
        } else {
            container.setBackgroundDrawable(drawable);
        }
    }
}
