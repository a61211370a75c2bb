package com.zalletix.zhuanduobao.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Fetches images over HTTP off the main thread and keeps them in a memory cache by url. */
public class ImageLoader {
	private static ImageLoader instance;
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private final ExecutorService pool = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * Sets the image of url, with parent on the view inside parent that carries tag (so a recycled
	 * row never shows another row's image), with no parent on imageView itself.
	 */
	public void loadAbsListViewImage(final String url, final ViewGroup parent, final String tag,
			final ImageView imageView, final int sampleSize) {
		Bitmap cached = cache.get(url);
		if (cached != null) {
			// asked for this row now: its own view is the right one
			imageView.setImageBitmap(cached);
			return;
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(5000);
					InputStream is = conn.getInputStream();
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = sampleSize;
					final Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
					is.close();
					if (bitmap == null) {
						return;
					}
					cache.put(url, bitmap);
					handler.post(new Runnable() {
						@Override
						public void run() {
							View target = parent == null ? imageView : parent.findViewWithTag(tag);
							if (target instanceof ImageView) {
								((ImageView) target).setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception e) {
				}
			}
		});
	}
}
