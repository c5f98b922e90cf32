/*
 * Runs the main menu. reset rewinds the animations and sets the view, and update then draws each
 * frame, slides the buttons in, acts on finished bursts, regrows the toggle icons and moves the
 * orb links. Once the slide has finished, a tap starts a ParticleBurst for the first button hit.
 * handleMenuChoice later acts on the index ParticleBurst.update returns: it switches scene, shows
 * the more-games view, or applies and saves the sound and music flags. The toggles flip their
 * GameState flag at tap time; the flag picks their image in render and reaches Engine.audio when
 * the burst reports.
 */
package com.game.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.MoreGames.API.MoreGames;
import com.MoreGames.API.MoreGamesView;
import com.game.ceramics.GameState;
import com.game.ceramics.InputListener;
import com.rabbit.gbd.Engine;

public class MainMenuScreen implements InputListener {
   private int frameCounter;
   /**
    * These per-button tables share one index from 0 to 4; buttons 3 and 4 are the sound and music
    * toggles and use buttonImageIdsOff while their flag is 0.
    */
   private static final int[] buttonImageIds = new int[]{9, 10, 11, 12, 13};
   private static final int[] buttonImageIdsOff = new int[]{9, 10, 11, 15, 16};
   /**
    * Buttons move from start to end positions as slideProgress goes from 0 to 1; touches are
    * tested only at the end positions.
    */
   private static final int[][] buttonStartPos = new int[][]{{-100, 537}, {580, 644}, {31, 840}, {376, 840}, {445, 840}};
   private static final int[][] buttonEndPos = new int[][]{{240, 537}, {240, 644}, {31, 768}, {376, 768}, {445, 768}};
   private static final float[] buttonScales = new float[]{1.5F, 1.0F, 0.5F, 0.5F, 0.5F};
   private static final int[] buttonRadii = new int[]{12, 8, 4, 4, 4};
   /**
    * Each orb's target is the next orb's position, so the three moving dots travel along the sides
    * of the triangle the orbs form.
    */
   private static final int[][] orbPositions = new int[][]{{184, 248}, {328, 309}, {205, 393}};
   private static final int[][] orbTargetPositions = new int[][]{{328, 309}, {205, 393}, {184, 248}};
   private static final int[] orbImageIds = new int[]{3, 4, 5};
   private float slideProgress;
   private float slideSpeed;
   /**
    * Scale of each toggle icon, set to 0 on a toggle and grown back to 1 by updateToggles.
    */
   private float musicToggleAnim;
   private float soundToggleAnim;
   /**
    * 0 while orbProgress rises and 1 while it falls.
    */
   private int orbDirection;
   private float orbProgress;

   /**
    * Image 1 gets frameCounter in the rotation slot, so it turns one unit per frame, tied to frame
    * rate rather than delta.
    */
   private void render(float delta) {
      Engine.graphics.drawImage(0, 240, 317, 2);
      Engine.graphics.drawImageEx(1, 240, 317, 1, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, this.frameCounter, false, false);
      ++this.frameCounter;

      // Buttons 0 to 2 hide while their own burst runs; the toggles are always drawn, scaled by
      // their toggle animation.
      for(int i = 0; i < 5; ++i) {
         switch (i) {
            case 0:
               if (ParticleBurst.getType() != i) {
                  // Button 0 moves x from -100 to 240, so at slideProgress 0.5 it is drawn at x
                  // 70.
                  Engine.graphics.drawImageAt(buttonImageIds[i], buttonStartPos[i][0] + (buttonEndPos[i][0] - buttonStartPos[i][0]) * this.slideProgress, buttonStartPos[i][1] + (buttonEndPos[i][1] - buttonStartPos[i][1]) * this.slideProgress, 2);
               }
               break;
            case 1:
               if (ParticleBurst.getType() != i) {
                  Engine.graphics.drawImageAt(buttonImageIds[i], buttonStartPos[i][0] + (buttonEndPos[i][0] - buttonStartPos[i][0]) * this.slideProgress, buttonStartPos[i][1] + (buttonEndPos[i][1] - buttonStartPos[i][1]) * this.slideProgress, 2);
               }
               break;
            case 2:
               if (ParticleBurst.getType() != i) {
                  Engine.graphics.drawImageAt(buttonImageIds[i], buttonStartPos[i][0] + (buttonEndPos[i][0] - buttonStartPos[i][0]) * this.slideProgress, buttonStartPos[i][1] + (buttonEndPos[i][1] - buttonStartPos[i][1]) * this.slideProgress, 2);
               }
               break;
            case 3:
               if (GameState.soundEnabled == 1) {
                  Engine.graphics.drawImageEx(buttonImageIds[i], buttonStartPos[i][0] + (buttonEndPos[i][0] - buttonStartPos[i][0]) * this.slideProgress, buttonStartPos[i][1] + (buttonEndPos[i][1] - buttonStartPos[i][1]) * this.slideProgress, 2, 1.0F, 1.0F, 1.0F, 1.0F, this.soundToggleAnim, this.soundToggleAnim, 0.0F, false, false);
               } else {
                  Engine.graphics.drawImageEx(buttonImageIdsOff[i], buttonStartPos[i][0] + (buttonEndPos[i][0] - buttonStartPos[i][0]) * this.slideProgress, buttonStartPos[i][1] + (buttonEndPos[i][1] - buttonStartPos[i][1]) * this.slideProgress, 2, 1.0F, 1.0F, 1.0F, 1.0F, this.soundToggleAnim, this.soundToggleAnim, 0.0F, false, false);
               }
               break;
            case 4:
               if (GameState.musicEnabled == 1) {
                  Engine.graphics.drawImageEx(buttonImageIds[i], buttonStartPos[i][0] + (buttonEndPos[i][0] - buttonStartPos[i][0]) * this.slideProgress, buttonStartPos[i][1] + (buttonEndPos[i][1] - buttonStartPos[i][1]) * this.slideProgress, 2, 1.0F, 1.0F, 1.0F, 1.0F, this.musicToggleAnim, this.musicToggleAnim, 0.0F, false, false);
               } else {
                  Engine.graphics.drawImageEx(buttonImageIdsOff[i], buttonStartPos[i][0] + (buttonEndPos[i][0] - buttonStartPos[i][0]) * this.slideProgress, buttonStartPos[i][1] + (buttonEndPos[i][1] - buttonStartPos[i][1]) * this.slideProgress, 2, 1.0F, 1.0F, 1.0F, 1.0F, this.musicToggleAnim, this.musicToggleAnim, 0.0F, false, false);
               }
         }
      }

      // The burst is drawn and moved inside render, after the buttons are drawn.
      ParticleBurst.render(delta);
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      synchronized(this) {
         // Only ACTION_DOWN is handled and consumed, and taps during the slide are swallowed.
         if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
         } else {
            if (this.isSlideDone()) {
               int touchX = (int)event.getX();
               int touchY = (int)event.getY();

               for(int i = 0; i < 5; ++i) {
                  // The hit test uses the end positions and the on images, with 8-pixel margins,
                  // for both toggle states.
                  if (Engine.graphics.isTouched(touchX, touchY, 8, 8, 8, 8, buttonImageIds[i], buttonEndPos[i][0], buttonEndPos[i][1])) {
                     // A flag flips only when no burst is running, but ParticleBurst.start below
                     // is called either way.
                     if (ParticleBurst.isFinished()) {
                        if (i == 3) {
                           GameState.soundEnabled ^= 1;
                           this.soundToggleAnim = 0.0F;
                        }

                        if (i == 4) {
                           GameState.musicEnabled ^= 1;
                           this.musicToggleAnim = 0.0F;
                        }
                     }

                     ParticleBurst.start(i, buttonEndPos[i][0], buttonEndPos[i][1], buttonScales[i], buttonRadii[i]);
                     // Only the first button hit is handled.
                     break;
                  }
               }
            }

            return true;
         }
      }
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      return false;
   }

   @Override
   public boolean onKeyUp(int keyCode, KeyEvent event) {
      synchronized(this) {
         if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back on this menu ends the whole process instead of switching scene.
            android.os.Process.killProcess(android.os.Process.myPid());
            return true;
         } else {
            return false;
         }
      }
   }

   /**
    * The exact equality holds because updateSlide clamps slideProgress to 1.
    */
   private boolean isSlideDone() {
      return this.slideProgress == 1.0F;
   }

   private void resetOrbs() {
      this.orbDirection = 0;
      this.orbProgress = 0.0F;
   }

   /**
    * slideSpeed starts at 0.18 and falls by 0.225 per second towards a floor of 0.02, while
    * progress grows by 15 times the speed. From reset, the slide ends after about 0.58 s, before
    * the floor is reached.
    */
   private void updateSlide(float delta) {
      if (this.slideProgress < 1.0F) {
         this.slideProgress += this.slideSpeed * 15.0F * delta;
         if (this.slideSpeed > 0.02F) {
            this.slideSpeed -= 0.225F * delta;
            if (this.slideSpeed <= 0.02F) {
               this.slideSpeed = 0.02F;
            }
         }

         if (this.slideProgress > 1.0F) {
            this.slideProgress = 1.0F;
         }
      }

   }

   /**
    * Acts on the button index returned by ParticleBurst.update; other values do nothing.
    * Cases 1, 3 and 4 reset the burst so the menu keeps taking taps.
    */
   private void handleMenuChoice(float delta) {
      switch (ParticleBurst.update(delta)) {
         case 0:
            MoreGamesView.setVisible(false);
            com.game.CeramicDestroy.GameRenderer.sceneManager.switchScene(3);
            break;
         case 1:
            MoreGamesView.setVisible(false);
            MoreGames.show();
            ParticleBurst.reset();
            break;
         case 2:
            MoreGamesView.setVisible(false);
            com.game.CeramicDestroy.GameRenderer.sceneManager.switchScene(8);
            break;
         case 3:
            MoreGamesView.setVisible(false);
            if (GameState.soundEnabled == 1) {
               Engine.audio.setSoundEnabled(true);
            } else {
               Engine.audio.setSoundEnabled(false);
            }

            com.game.CeramicDestroy.SceneManager.saveManager.save();
            ParticleBurst.reset();
            break;
         case 4:
            MoreGamesView.setVisible(false);
            if (GameState.musicEnabled == 1) {
               Engine.audio.setMusicEnabled(true);
               Engine.audio.playMusic(0, "audio/bgm_menu.ogg", true);
            } else {
               Engine.audio.stopMusic(0);
               Engine.audio.setMusicEnabled(false);
            }

            com.game.CeramicDestroy.SceneManager.saveManager.save();
            ParticleBurst.reset();
      }

   }

   /**
    * A toggled icon grows from 0 back to full scale at 1.6 per second, which takes 0.625 s.
    */
   private void updateToggles(float delta) {
      if (this.soundToggleAnim < 1.0F) {
         this.soundToggleAnim += 1.6F * delta;
         if (this.soundToggleAnim > 1.0F) {
            this.soundToggleAnim = 1.0F;
         }
      }

      if (this.musicToggleAnim < 1.0F) {
         this.musicToggleAnim += 1.6F * delta;
         if (this.musicToggleAnim > 1.0F) {
            this.musicToggleAnim = 1.0F;
         }
      }

   }

   private void updateOrbs(float delta) {
      // orbProgress is stepped inside this loop, once per orb, so it moves 3 * delta / 8 per frame
      // (about 2.7 s per pass), and all three dots share it.
      for(int i = 0; i < 3; ++i) {
         Engine.graphics.drawImageAt(7, orbPositions[i][0] + (orbTargetPositions[i][0] - orbPositions[i][0]) * this.orbProgress, orbPositions[i][1] + (orbTargetPositions[i][1] - orbPositions[i][1]) * this.orbProgress, 3);
         // the link image is stretched to the distance between the two points and rotated towards the target
         float lineLength = (float)Math.sqrt((orbPositions[i][0] - orbTargetPositions[i][0]) * (orbPositions[i][0] - orbTargetPositions[i][0]) + (orbPositions[i][1] - orbTargetPositions[i][1]) * (orbPositions[i][1] - orbTargetPositions[i][1]));
         // The expression converts atan2 from radians to degrees. From orb 0 to its target, dx
         // -144 and dy -61 give about -113 degrees, so the link turns by about 293. Its length,
         // 156.4, divided by 104 stretches it about 1.5 times.
         float angleRotation = 180.0F - (float)(180.0D / (Math.PI / Math.atan2(orbPositions[i][0] - orbTargetPositions[i][0], orbPositions[i][1] - orbTargetPositions[i][1])));
         Engine.graphics.drawImageEx(6, orbPositions[i][0], orbPositions[i][1], 2, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, lineLength / 104.0F, angleRotation, false, false);
         Engine.graphics.drawImage(orbImageIds[i], orbPositions[i][0], orbPositions[i][1], 4);
         // The direction flips only after the value crosses an end, so orbProgress can pass 0 or 1
         // slightly before it turns back.
         if (this.orbDirection == 0) {
            this.orbProgress += delta / 8.0F;
            if (this.orbProgress >= 1.0F) {
               this.orbDirection = 1;
            }
         } else {
            this.orbProgress -= delta / 8.0F;
            if (this.orbProgress <= 0.0F) {
               this.orbDirection = 0;
            }
         }
      }

   }

   /**
    * The toggle scales start at 1, so both icons show at full size until tapped.
    */
   public void reset() {
      this.frameCounter = 0;
      this.slideProgress = 0.0F;
      this.slideSpeed = 0.18F;
      this.musicToggleAnim = 1.0F;
      this.soundToggleAnim = 1.0F;
      ParticleBurst.reset();
      this.resetOrbs();
      Engine.graphics.setViewport(0, GameState.baseY, 0, 0);
      Engine.graphics.setViewScale(0, 1.0F, 1.0F);
      Engine.graphics.setViewOrigin(0, 0);
   }

   @Override
   public void update(float delta) {
      // render also runs the burst, so handleMenuChoice sees the burst after it was drawn this
      // frame; updateOrbs draws last.
      this.render(delta);
      this.updateSlide(delta);
      this.handleMenuChoice(delta);
      this.updateToggles(delta);
      this.updateOrbs(delta);
   }
}
