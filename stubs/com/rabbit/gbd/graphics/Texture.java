package com.rabbit.gbd.graphics;

import android.graphics.Bitmap;

/** Engine stand-in: an image file of the app's assets, read when it is first drawn. */
public class Texture {
	public final String path;
	private boolean disposed;
	private Bitmap bitmap;

	/** AssetManager finds no doubled slash, so the path is folded. */
	public Texture(String assetPath) {
		this.path = assetPath.replace("//", "/");
	}

	Bitmap bitmap() {
		if (bitmap == null && !disposed) {
			bitmap = Graphics.decode(path);
		}
		return bitmap;
	}

	public void dispose() {
		disposed = true;
		bitmap = null;
	}
}
