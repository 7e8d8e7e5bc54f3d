package com.sohu.auto.framework.img.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.widget.ImageView;

import com.sohu.auto.framework.img.bus.SimpleBus;
import com.sohu.auto.framework.net.ClientSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Images from the web for list rows and headers: kept in memory (up to maxSize) and on disk
 * under a folder per kind ("Maps", "Header"...), fetched when absent. The view shows the
 * placeholder until its image is there; a view reused for another URL meanwhile is left alone.
 */
public class WebImageCache extends CacheBase {

	private final SimpleBus bus;
	private final Drawable placeholder;
	private final LruCache<String, Bitmap> memory;
	private final ExecutorService executor = Executors.newFixedThreadPool(3);

	public WebImageCache(File dir, SimpleBus bus, DiskCachePolicy policy, int maxSize, Drawable placeholder) {
		super(new File(dir, "images"), policy);
		this.bus = bus;
		this.placeholder = placeholder;
		this.memory = new LruCache<String, Bitmap>(maxSize);
	}

	/** The older screens' names for {@link #handleImageView(ImageView, String, String, IImageViewListener)}. */
	public void displayImage(ImageView view, String url, String folder, IImageViewListener listener) {
		handleImageView(view, url, folder, listener);
	}

	public void display(ImageView view, String url, String folder, IImageViewListener listener) {
		handleImageView(view, url, folder, listener);
	}

	public void handleImageView(ImageView view, String url, String folder, IImageViewListener listener) {
		load(view, url, folder, 0, 0, listener);
	}

	/** The garage's model pictures pass a flag that this cache does not need: loaded as above. */
	public void handleImageView(ImageView view, String url, String folder, IImageViewListener listener, boolean flag) {
		handleImageView(view, url, folder, listener);
	}

	public void handleThumbImageView(ImageView view, String url, String folder, int width, int height) {
		load(view, url, folder, width, height, null);
	}

	public void handleThumbImageView(ImageView view, String url, String folder, int width, int height,
			IImageViewListener listener) {
		load(view, url, folder, width, height, listener);
	}

	private void load(final ImageView view, final String url, final String folder, final int width,
			final int height, final IImageViewListener listener) {
		if (view == null) {
			return;
		}
		view.setTag(view.getId(), url);
		if (url == null || url.length() == 0) {
			show(view, placeholder, listener);
			return;
		}
		final String key = folder + "/" + Integer.toHexString(url.hashCode()) + "_" + width + "x" + height;
		Bitmap inMemory = memory.get(key);
		if (inMemory != null) {
			show(view, new BitmapDrawable(view.getResources(), inMemory), listener);
			return;
		}
		show(view, placeholder, listener);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url, folder, key.substring(folder.length() + 1), width, height);
				if (bitmap == null) {
					return;
				}
				memory.put(key, bitmap);
				bus.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(view.getTag(view.getId()))) {
							show(view, new BitmapDrawable(view.getResources(), bitmap), listener);
						}
					}
				});
			}
		});
	}

	private void show(ImageView view, Drawable drawable, IImageViewListener listener) {
		if (listener != null) {
			listener.setImageView(view, drawable);
		} else if (drawable != null) {
			view.setImageDrawable(drawable);
		}
	}

	private Bitmap fetch(String url, String folder, String name, int width, int height) {
		try {
			File file = cachedFile(folder, name);
			if (file == null) {
				HttpURLConnection conn = (HttpURLConnection) new URL(ClientSession.serverUrl(url)).openConnection();
				InputStream in = null;
				FileOutputStream out = null;
				File tmp = null;
				try {
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						return null;
					}
					file = new File(new File(dir, folder), name);
					file.getParentFile().mkdirs();
					tmp = new File(file.getPath() + ".part");
					in = conn.getInputStream();
					out = new FileOutputStream(tmp);
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
					out.close();
					out = null;
					if (!tmp.renameTo(file)) {
						return null;
					}
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (IOException ignored) {
						}
					}
					if (in != null) {
						try {
							in.close();
						} catch (IOException ignored) {
						}
					}
					conn.disconnect();
					if (tmp != null && tmp.exists()) {
						tmp.delete();
					}
				}
			}
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap != null && width > 0 && height > 0) {
				bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
