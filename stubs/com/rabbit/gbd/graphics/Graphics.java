package com.rabbit.gbd.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.rabbit.gbd.Engine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Engine stand-in for the renderer: it keeps each frame's draw calls, and the game's View draws
 * them with a Canvas, centred, by depth, offset by the origin and the shake. Layers, views and
 * stages are kept as state only. The sprite sheet lists "id width height" a line; sprite id is
 * the image id.png beside it.
 */
public class Graphics {
	/** One draw call of the current frame: a sprite id, or a texture where id is -1. */
	public static class Sprite {
		public final int id;
		public final Texture texture;
		public final float x, y, scaleX, scaleY, rotation, alpha;
		public final int depth;

		Sprite(int id, Texture texture, float x, float y, int depth, float alpha, float scaleX,
				float scaleY, float rotation) {
			this.id = id;
			this.texture = texture;
			this.x = x;
			this.y = y;
			this.depth = depth;
			this.alpha = alpha;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.rotation = rotation;
		}
	}

	public final List<Sprite> frame = new ArrayList<Sprite>();
	private final Map<Integer, int[]> sizes = new HashMap<Integer, int[]>();
	private final Map<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final int width;
	private final int height;
	private String folder = "";
	private Texture background;
	private int backgroundX, backgroundY;
	private int originX, originY, shakeX, shakeY;

	public Graphics(int width, int height) {
		this.width = width;
		this.height = height;
	}

	static Bitmap decode(String path) {
		try (InputStream in = Engine.context.getAssets().open(path)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}

	public void loadSprites(String path) {
		if (!sizes.isEmpty()) {
			return;
		}
		folder = path.substring(0, path.lastIndexOf('/') + 1);
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				Engine.context.getAssets().open(path)))) {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				final String[] f = line.trim().split("\\s+");
				if (f.length == 3) {
					sizes.put(Integer.parseInt(f[0]),
							new int[] { Integer.parseInt(f[1]), Integer.parseInt(f[2]) });
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("no sprite sheet " + path, e);
		}
	}

	/** Shows the texture behind every frame, its top left corner at x, y. */
	public void initialize(int layer, Texture texture, int x, int y) {
		background = texture;
		backgroundX = x;
		backgroundY = y;
	}

	public void loadStage(int stage) {
	}

	public void flush() {
	}

	public void createLayer(int width, int height, int a, int b, int x, int y, PixelFormat format) {
	}

	public void setLayerEnabled(int layer, boolean enabled) {
	}

	public void setOrigin(int x, int y) {
		originX = x;
		originY = y;
	}

	public void setViewport(int view, int x, int y, int z) {
	}

	public void setViewScale(int view, float scaleX, float scaleY) {
	}

	public void setViewOrigin(int x, int y) {
	}

	public void setShakeOffset(int x, int y) {
		shakeX = x;
		shakeY = y;
	}

	public void drawSprite(int id, float x, float y, int depth) {
		drawSpriteTransformed(id, x, y, depth, 1f, 1f, 1f, 1f, 1f, 1f, 0f, false, false);
	}

	public void drawSpriteAt(int id, float x, float y, int depth) {
		drawSprite(id, x, y, depth);
	}

	public void drawSpriteFloat(int id, float x, float y, int depth) {
		drawSprite(id, x, y, depth);
	}

	public void drawImage(int id, float x, float y, int depth) {
		drawSprite(id, x, y, depth);
	}

	public void drawImageAt(int id, float x, float y, int depth) {
		drawSprite(id, x, y, depth);
	}

	public void drawImageEx(int id, float x, float y, int depth, float r, float g, float b,
			float a, float scaleX, float scaleY, float rotation, boolean flipX, boolean flipY) {
		drawSpriteTransformed(id, x, y, depth, r, g, b, a, scaleX, scaleY, rotation, flipX, flipY);
	}

	/** An id below 0 draws nothing. */
	public void drawSpriteTransformed(int id, float x, float y, int depth, float r, float g,
			float b, float a, float scaleX, float scaleY, float rotation, boolean flipX,
			boolean flipY) {
		if (id >= 0) {
			frame.add(new Sprite(id, null, x + originX + shakeX, y + originY + shakeY, depth, a,
					flipX ? -scaleX : scaleX, flipY ? -scaleY : scaleY, rotation));
		}
	}

	public void drawTexture(Texture texture, float x, float y, int depth, float scale) {
		frame.add(new Sprite(-1, texture, x + originX + shakeX, y + originY + shakeY, depth, 1f,
				scale, scale, 0f));
	}

	/** Whether x, y lies in the sprite's rectangle centred at spriteX, spriteY, widened by the margins. */
	public boolean isTouched(int x, int y, int left, int top, int right, int bottom, int id,
			int spriteX, int spriteY) {
		final int[] size = sizes.get(id);
		return size != null && x >= spriteX - size[0] / 2 - left && x <= spriteX + size[0] / 2 + right
				&& y >= spriteY - size[1] / 2 - top && y <= spriteY + size[1] / 2 + bottom;
	}

	/** Starts a new frame. */
	public void clear() {
		frame.clear();
	}

	/** Draws the last frame on a View of viewWidth by viewHeight pixels. */
	public void draw(Canvas canvas, int viewWidth, int viewHeight) {
		canvas.drawColor(Color.BLACK);
		canvas.save();
		canvas.scale(viewWidth / (float) width, viewHeight / (float) height);
		final Bitmap back = background == null ? null : background.bitmap();
		if (back != null) {
			canvas.drawBitmap(back, backgroundX, backgroundY, paint);
		}
		final List<Sprite> sorted = new ArrayList<Sprite>(frame);
		Collections.sort(sorted, new Comparator<Sprite>() {
			@Override
			public int compare(Sprite a, Sprite b) {
				return Integer.compare(a.depth, b.depth);
			}
		});
		for (Sprite sprite : sorted) {
			final Bitmap bitmap = sprite.texture != null ? sprite.texture.bitmap() : bitmap(sprite.id);
			if (bitmap == null) {
				continue;
			}
			canvas.save();
			canvas.translate(sprite.x, sprite.y);
			canvas.rotate(sprite.rotation);
			canvas.scale(sprite.scaleX, sprite.scaleY);
			paint.setAlpha((int) (255 * Math.max(0f, Math.min(1f, sprite.alpha))));
			canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, paint);
			canvas.restore();
		}
		canvas.restore();
	}

	private Bitmap bitmap(int id) {
		if (!bitmaps.containsKey(id)) {
			bitmaps.put(id, sizes.containsKey(id) ? decode(folder + id + ".png") : null);
		}
		return bitmaps.get(id);
	}
}
