/*
 * Stand-in for the Luban image compressor: each image is scaled down to at most MAX_SIDE pixels a side
 * and written as a JPEG into the target folder; a path that the filter rejects, or a file of at most
 * ignoreBy KB, comes back unchanged. One onSuccess per path, or onError when it can't be read.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class Luban {

	private static final int MAX_SIDE = 1280;

	private final Context context;
	private List<String> paths;
	private int ignoreBy = 100;
	private String targetDir;
	private CompressionPredicate filter;
	private OnCompressListener listener;

	private Luban(Context context) {
		this.context = context;
	}

	public static Luban with(Context context) {
		return new Luban(context);
	}

	public Luban load(List<String> paths) {
		this.paths = paths;
		return this;
	}

	public Luban ignoreBy(int kb) {
		this.ignoreBy = kb;
		return this;
	}

	public Luban setTargetDir(String targetDir) {
		this.targetDir = targetDir;
		return this;
	}

	public Luban filter(CompressionPredicate filter) {
		this.filter = filter;
		return this;
	}

	public Luban setCompressListener(OnCompressListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * Compresses each path one after another on the calling thread and calls the listener there.
	 * Luban itself runs the work on a background executor and posts onStart, onSuccess and onError
	 * to the main thread.
	 */
	public void launch() {
		for (String path : paths) {
			listener.onStart();
			try {
				listener.onSuccess(compress(path));
			} catch (IOException e) {
				listener.onError(e);
			}
		}
	}

	private File compress(String path) throws IOException {
		File source = new File(path);
		if (filter != null && !filter.apply(path)) {
			return source;
		}
		if (!source.canRead()) {
			throw new FileNotFoundException(path);
		}
		if (source.length() <= ignoreBy * 1024L) {
			return source;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / MAX_SIDE);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			throw new IOException("not an image: " + path);
		}
		File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
		dir.mkdirs();
		File target = new File(dir, System.nanoTime() + ".jpg");
		try (OutputStream out = new FileOutputStream(target)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
		}
		return target;
	}
}
