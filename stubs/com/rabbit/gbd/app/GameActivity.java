package com.rabbit.gbd.app;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.rabbit.gbd.Engine;
import com.rabbit.gbd.audio.Audio;
import com.rabbit.gbd.core.GameListener;
import com.rabbit.gbd.graphics.Batch;
import com.rabbit.gbd.graphics.Graphics;

/**
 * Engine stand-in for the game's activity: a View shows each frame, and the game loop runs on the
 * main looper, create() once, then render() every 16 ms while the activity is resumed. The View
 * takes no touches, so they reach the activity's onTouchEvent.
 */
public class GameActivity extends Activity {
	private static final long FRAME_MILLIS = 16;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private GameListener listener;
	private View view;
	private boolean created;
	private boolean running;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			if (!created) {
				created = true;
				listener.create();
			}
			Engine.graphics.clear();
			listener.render();
			view.invalidate();
			handler.postDelayed(this, FRAME_MILLIS);
		}
	};

	public void initialize(Activity activity, GameListener listener, int width, int height,
			int layers, int sprites) {
		Engine.context = activity;
		Engine.graphics = new Graphics(width, height);
		Engine.audio = new Audio();
		Engine.batch = new Batch();
		this.listener = listener;
		view = new View(activity) {
			@Override
			protected void onDraw(Canvas canvas) {
				Engine.graphics.draw(canvas, getWidth(), getHeight());
			}
		};
		Engine.screen = new Screen(view, width, height);
		activity.setContentView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (listener != null && !running) {
			if (created) {
				listener.resume();
			}
			running = true;
			handler.post(frame);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (running) {
			running = false;
			handler.removeCallbacks(frame);
			if (created) {
				listener.pause();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (created) {
			listener.dispose();
		}
	}
}
