/*
 * Owns every screen of the game and routes frames and input to whichever one is active. init()
 * builds the screens, loads sprites and save data, applies the audio settings, then enters scene
 * 0. switchScene picks the main screen by number and resets it, while setOverlayId can lay the
 * stage intro on top of it. Input and per-frame updates go to the overlay when one is set, and
 * otherwise to the current scene. The scene and overlay ids are static, so every instance shares
 * them.
 */
package com.game.CeramicDestroy;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.ceramics.GameLevel;
import com.game.ceramics.GameState;
import com.game.ceramics.InputListener;
import com.game.ceramics.SaveManager;
import com.game.screen.LevelResultScreen;
import com.game.screen.LevelSelect;
import com.game.screen.LevelSelectScreen;
import com.game.screen.MainMenuScreen;
import com.game.screen.ParticleBurst;
import com.game.screen.RateDialog;
import com.game.screen.SplashScreen;
import com.game.screen.StageIntroScreen;
import com.game.screen.StageResultScreen;
import com.rabbit.gbd.Engine;
import com.rabbit.gbd.graphics.PixelFormat;
import com.rabbit.gbd.utils.FrameTimer;

public class SceneManager implements InputListener
{
    /**
     * Static and only assigned in init(), so it stays null until init() has run.
     */
    public static SaveManager saveManager;
    /**
     * Both ids start at 0 and are reset to 0 by the constructor; they record the last requested
     * number even when no case matches it.
     */
    private static int overlayId = 0;
    private static int sceneId = 0;
    private GameLevel gameLevel;
    private SplashScreen splashScreen;
    private MainMenuScreen mainMenuScreen;
    private LevelSelect levelSelect;
    private LevelSelectScreen levelSelectScreen;
    private LevelResultScreen levelResultScreen;
    private StageResultScreen stageResultScreen;
    private RateDialog rateDialog;
    private StageIntroScreen stageIntroScreen;
    /**
     * Stays null until the first switchScene; the null checks in the input methods cover that gap.
     */
    private InputListener currentScene;
    /**
     * While this is non-null it takes every key and touch event ahead of currentScene.
     */
    private InputListener activeOverlay;
    
    /**
     * Only the ids and references are set here; init() must run before switchScene or
     * setOverlayId, because those use screen fields that init() creates.
     */
    public SceneManager() {
        SceneManager.sceneId = 0;
        SceneManager.overlayId = 0;
        this.currentScene = null;
        this.activeOverlay = null;
    }
    
    public void init() {
        saveManager = new SaveManager();
        this.gameLevel = new GameLevel();
        this.splashScreen = new SplashScreen();
        this.mainMenuScreen = new MainMenuScreen();
        this.levelSelect = new LevelSelect();
        this.levelSelectScreen = new LevelSelectScreen();
        this.levelResultScreen = new LevelResultScreen();
        this.stageResultScreen = new StageResultScreen();
        this.rateDialog = new RateDialog();
        this.stageIntroScreen = new StageIntroScreen();
        GameState.loadSprites();
        ParticleBurst.allocateParticles();
        // Both layers match the 480x800 game size given to the engine in main.
        Engine.graphics.createLayer(480, 800, 1, 1, 0, 0, PixelFormat.RGBA8888);
        Engine.graphics.createLayer(480, 800, 0, 0, 0, 0, PixelFormat.RGB888);
        // Must come before the audio calls below, since they read the saved settings from
        // GameState.
        saveManager.loadOrCreate();
        // This runs after loadOrCreate and reads GameState. Sound is on only when soundEnabled is 1.
        // Music is on, and the menu track loops, only when musicEnabled is 1.
        Engine.audio.setSoundEnabled(GameState.soundEnabled == 1);
        Engine.audio.setMusicEnabled(GameState.musicEnabled == 1);
        if (GameState.musicEnabled == 1) {
            Engine.audio.playMusic(0, "audio/bgm_menu.ogg", true);
        }
        // From here on, resultCount counts every entry into scenes 5 and 6.
        GameState.resultCount = 0;
        // Cleared on every launch, just like resultCount.
        GameState.rateAsked = false;
        // Each launch begins at the splash screen.
        this.switchScene(0);
    }
    
    /**
     * Left empty: the per-frame work happens in the no-argument update() that GameRenderer calls.
     */
    @Override
    public void update(final float delta) {
    }
    
    /**
     * Stores the id, resets the chosen screen and makes it current. Every case but 0 resets the
     * origin. Every case but 2 turns layer 1 off, so the level keeps whatever layer state it had.
     * An id outside 0 to 8 changes only the stored id and keeps the previous scene. For example,
     * switchScene(5) raises resultCount by one, resets levelResultScreen and routes input to it.
     */
    public final void switchScene(final int id) {
        SceneManager.sceneId = id;
        switch (SceneManager.sceneId) {
            case 0: {
                Engine.graphics.setLayerEnabled(1, false);
                this.splashScreen.reset();
                this.currentScene = this.splashScreen;
                break;
            }
            case 1: {
                Engine.graphics.setOrigin(0, 0);
                Engine.graphics.setLayerEnabled(1, false);
                this.mainMenuScreen.reset();
                this.currentScene = this.mainMenuScreen;
                break;
            }
            case 2: {
                Engine.graphics.setOrigin(0, 0);
                this.gameLevel.loadLevel();
                this.currentScene = this.gameLevel;
                break;
            }
            case 3: {
                Engine.graphics.setOrigin(0, 0);
                Engine.graphics.setLayerEnabled(1, false);
                this.levelSelect.init();
                this.currentScene = this.levelSelect;
                break;
            }
            case 4: {
                Engine.graphics.setOrigin(0, 0);
                Engine.graphics.setLayerEnabled(1, false);
                this.levelSelectScreen.prepare();
                this.currentScene = this.levelSelectScreen;
                break;
            }
            case 5: {
                ++GameState.resultCount;
                Engine.graphics.setOrigin(0, 0);
                Engine.graphics.setLayerEnabled(1, false);
                this.levelResultScreen.reset();
                this.currentScene = this.levelResultScreen;
                break;
            }
            case 6: {
                ++GameState.resultCount;
                Engine.graphics.setOrigin(0, 0);
                Engine.graphics.setLayerEnabled(1, false);
                this.stageResultScreen.prepare();
                this.currentScene = this.stageResultScreen;
                break;
            }
            case 7: {
                Engine.graphics.setOrigin(0, 0);
                Engine.graphics.setLayerEnabled(1, false);
                this.rateDialog.reset();
                this.currentScene = this.rateDialog;
                break;
            }
            case 8: {
                Engine.graphics.setOrigin(0, 0);
                Engine.graphics.setLayerEnabled(1, false);
                this.stageIntroScreen.reset();
                // The same stageIntroScreen instance also serves as overlay 1 in setOverlayId.
                StageIntroScreen.configure(0, 0);
                this.currentScene = this.stageIntroScreen;
                break;
            }
        }
    }
    
    /**
     * The overlay's return value is passed back, and the scene underneath gets no key events while
     * an overlay is set.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        if (this.activeOverlay != null) {
            return this.activeOverlay.onKeyDown(keyCode, keyEvent);
        }
        if (this.currentScene != null) {
            return this.currentScene.onKeyDown(keyCode, keyEvent);
        }
        return false;
    }
    
    /**
     * The handler's result is ignored and false is always returned, so main.onTouchEvent also
     * reports false.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        if (this.activeOverlay != null) {
            this.activeOverlay.onTouchEvent(motionEvent);
        }
        else if (this.currentScene != null) {
            this.currentScene.onTouchEvent(motionEvent);
        }
        return false;
    }
    
    public int getOverlayId() {
        return SceneManager.overlayId;
    }
    
    /**
     * Id 0 removes the overlay and id 1 resets the stage intro and shows it on top. Any other id
     * is stored, but the current overlay stays as it was.
     */
    public final void setOverlayId(final int id) {
        SceneManager.overlayId = id;
        switch (SceneManager.overlayId) {
            case 0: {
                this.activeOverlay = null;
                break;
            }
            case 1: {
                this.stageIntroScreen.reset();
                this.activeOverlay = this.stageIntroScreen;
                break;
            }
        }
    }
    
    /**
     * As with touch, the handler's result is dropped and false is returned.
     */
    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent keyEvent) {
        if (this.activeOverlay != null) {
            this.activeOverlay.onKeyUp(keyCode, keyEvent);
        }
        else if (this.currentScene != null) {
            this.currentScene.onKeyUp(keyCode, keyEvent);
        }
        return false;
    }
    
    /**
     * Called once per frame from GameRenderer.render(). A long frame of 0.1 s is advanced as 0.05
     * s, while a 0.02 s frame passes through unchanged.
     */
    public void update() {
        // Cap the frame time at 0.05 s
        final float delta = FrameTimer.getDeltaTime();
        float step;
        if (delta > 0.05f) {
            step = 0.05f;
        }
        else {
            step = delta;
        }
        if (this.activeOverlay != null) {
            this.activeOverlay.update(step);
            // In mode 2 the scene underneath the overlay keeps running
            if (StageIntroScreen.getMode() == 2) {
                this.currentScene.update(step);
            }
        }
        else if (this.currentScene != null) {
            this.currentScene.update(step);
        }
    }
}
