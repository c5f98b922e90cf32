/*
 * Connects the engine's game lifecycle and the activity's input to one shared SceneManager. The
 * constructor builds it, create() initialises it and turns debug logging off, and each render()
 * call advances it by one frame. Key and touch handlers forward to it and return its answer.
 */
package com.game.CeramicDestroy;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.rabbit.gbd.Engine;
import com.rabbit.gbd.core.GameListener;
import com.rabbit.gbd.utils.DebugLog;

import javax.microedition.khronos.opengles.GL10;

public class GameRenderer implements GameListener {
    /**
     * Static, so every GameRenderer and any other caller share one manager; each new GameRenderer
     * replaces it with a fresh one.
     */
    public static SceneManager sceneManager;
    public static boolean paused = false;

    /**
     * The manager exists from here, but its screens are only built when create() calls init().
     */
    public GameRenderer() {
        GameRenderer.sceneManager = new SceneManager();
    }

    @Override
    public void render() {
        GameRenderer.sceneManager.update();
    }

    @Override
    public void resize(final GL10 gl10, final int width, final int height) {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void dispose() {
    }

    @Override
    public void create() {
        GameRenderer.sceneManager.init();
        DebugLog.setEnabled(false);
    }

    public boolean handleKeyDown(final int keyCode, final KeyEvent keyEvent) {
        return GameRenderer.sceneManager.onKeyDown(keyCode, keyEvent);
    }

    public boolean handleKeyUp(final int keyCode, final KeyEvent keyEvent) {
        return GameRenderer.sceneManager.onKeyUp(keyCode, keyEvent);
    }

    /**
     * setLocation changes the passed event itself, so the scenes, and the caller after this
     * returns, see game coordinates rather than screen pixels.
     */
    public boolean handleTouch(final MotionEvent motionEvent) {
        // Map the touch point from screen space into game coordinates
        motionEvent.setLocation(Engine.screen.toGameX(motionEvent.getX()), Engine.screen.toGameY(motionEvent.getY()));
        return GameRenderer.sceneManager.onTouchEvent(motionEvent);
    }
}
