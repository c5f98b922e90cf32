/*
 * An Android activity that starts the game. onCreate builds the GameRenderer, registers it with
 * the engine at a 480x800 game size, then sets up audio, sprite batching and the MoreGames
 * service. Key and touch events go straight to the renderer. Pause and resume are passed on to
 * MoreGames, which is destroyed instead of paused when the activity is finishing.
 */
package com.game.CeramicDestroy;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.MoreGames.API.MoreGames;
import com.rabbit.gbd.Engine;
import com.rabbit.gbd.app.GameActivity;

public class main extends GameActivity
{
    /**
     * Set in onCreate; the input overrides below rely on it being non-null by then.
     */
    private GameRenderer renderer;
    
    @Override
    public void onCreate(final Bundle bundle) {
        // Android requires the superclass onCreate to run before the activity does its own setup.
        super.onCreate(bundle);
        this.renderer = new GameRenderer();
        this.initialize(this, this.renderer, 480, 800, 3, 1024);
        Engine.audio.init(1, 16, 45);
        Engine.batch.init(2000, 4, 64);
        MoreGames.init(this, false);
        MoreGames.start();
    }
    
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        return this.renderer.handleKeyDown(keyCode, keyEvent);
    }
    
    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent keyEvent) {
        return this.renderer.handleKeyUp(keyCode, keyEvent);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing separates a real exit, which tears MoreGames down, from a temporary pause
        // such as switching apps.
        if (this.isFinishing()) {
            MoreGames.destroy();
        }
        else {
            MoreGames.pause();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MoreGames.resume();
    }
    
    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        return this.renderer.handleTouch(motionEvent);
    }
}
