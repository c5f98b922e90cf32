/*
 * Shows the end-of-level result. setResult stores the raw values and must run before reset. reset
 * turns them into digits, stars and a new best score, writes them into GameState, saves them and
 * stops the music. update then runs once per frame: it draws the panel and advances phase 0, where
 * the scores count up and one star bar per star shrinks into place with a shake, then phase 1,
 * where the three buttons slide up. Taps and the back key only start a ParticleBurst once the
 * buttons have arrived, and handleAction switches scene on the button index that
 * ParticleBurst.update returns.
 */
package com.game.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.ceramics.GameState;
import com.game.ceramics.InputListener;
import com.rabbit.gbd.Engine;

public class LevelResultScreen  implements InputListener
{
	private float introProgress;
	private float introTimer;
	/**
	 * 0 while scores count up and stars are revealed, 1 once every star is placed and the buttons
	 * slide in; only reset sets it back to 0.
	 */
	private int phase;
	/**
	 * Summed over every level in reset, after this level's stars are stored; handleAction compares
	 * it with the next group's threshold.
	 */
	private int totalStars;  //总星数
	/**
	 * 1, 2 or 3, chosen from accuracyPercent in reset; it bounds how many bars updateBars reveals
	 * and render draws.
	 */
	private int starCount;
	/**
	 * accuracyPercent, bonusMarks and levelScore are static and only set by setResult, so they
	 * carry over until the next call.
	 */
	private static int accuracyPercent;
	/**
	 * Number of stars already revealed, which is also the index of the bar updateBars is
	 * shrinking.
	 */
	private int revealedCount;
	/**
	 * Decimal digits of the one-based level number, split in reset and drawn by render in a 1, 2
	 * or 3 digit layout.
	 */
	private  int levelUnits;
	private int levelTens;
	private int levelHundreds;
	/**
	 * Position in tickerFrames for the new-record animation, stepped by render.
	 */
	private int tickerIndex;
	/**
	 * 1 after reset and lowered to exactly 0 by slideButtonsIn; render pushes the buttons down by
	 * 250 * slideOffset, and input waits for 0.
	 */
	private float slideOffset;
	/**
	 * Per-second speed of slideOffset, starting at 3.5.
	 */
	private float slideDecel;
	/**
	 * levelScore plus 5000 per bonus mark, computed in reset.
	 */
	private int totalScore;
	private static int bonusMarks;
	/**
	 * Best score stored before this result, so the panel shows the previous record.
	 */
	private int bestScore;
	/**
	 * True when totalScore beat the stored best in reset; it switches render to the ticker
	 * animation.
	 */
	private boolean newRecord;
	private int accuracyUnits;
	private int accuracyTens;
	private int accuracyHundreds;
	private static int levelScore;
	/**
	 * Scale of each star bar, set to 6 by reset and shrunk towards 1 by updateBars.
	 */
	private float barValues[] = new float[3];
	private float barTargets[] = new float[3];
	/**
	 * Index into starFrames for each star. Reset sets all five to 10, the -1 end marker that hides
	 * a star, and updateBars restarts one at 0. Only entries 0 to 2 are ever restarted.
	 */
	private int starFrameIndex[] = new int[5];
	private float starFrameTimer[] = new float[5];
	private int starX[] = new int[5];
	private int starY[] = new int[5];
	private int buttonCount;
	private boolean shaking;
	private int shakeStep;
	private int tickerCounter;
	/**
	 * These per-button tables share one index, the same index ParticleBurst.start receives and
	 * handleAction later switches on: 0 leads to scene 2, 1 to scene 4, 2 to the next level.
	 */
	private static final int buttonIconIds[] = {148, 204, 203};
	private static final int buttonPositions[][] = {{114, 729}, {366, 729}, {240, 640}};
	private static final float buttonScales[] = {1, 1, 1};
	private static final int buttonHitSizes[] = {8, 8, 8};
	/**
	 * Image id for each digit, indexed by the digit value 0 to 9; the other digit tables work the
	 * same way for their own rows.
	 */
	private static final int digitFrames[] = {75, 76, 77, 78, 79, 80, 81, 82, 83, 84};
	private static final int scoreDigitFrames[] = {170, 171, 172, 173, 174, 175, 176, 177, 178, 179};
	private static final int bonusDigitFrames[] = {180, 181, 182, 183, 184, 185, 186, 187, 188, 189};
	private static final int percentDigitFrames[] = {193, 194, 195, 196, 197, 198, 199, 200, 201, 202};
	/**
	 * Runs forward and back for the new-record animation; -1 marks the end and sends tickerIndex
	 * back to 0.
	 */
	private static final int tickerFrames[] = { 149, 150, 151, 152, 153, 152, 151, 150, -1};
	/**
	 * Ten reveal frames, then -1, at which a star stops drawing and its frame stops advancing.
	 */
	private static final int starFrames[] = {154, 155, 156, 157, 158, 159, 160, 161, 162, 163, -1};
	/**
	 * Screen offset for each shake step, read by shakeScreen together with shakeY at the same
	 * index.
	 */
	private static final int shakeX[] = {3, 1, 0, 4};
	/**
	 * Paired with shakeX for shake steps 0 to 2; the fourth entries are never reached.
	 */
	private static final int shakeY[] = {-2, 3, 2, 1};

	/**
	 * Stores the result for the next reset; accuracy is split into up to three decimal digits and
	 * picks the star count, so it is a whole percentage.
	 */
	public static void setResult(int score, int thousandBonus, int accuracy)
	{
		levelScore = score;
		bonusMarks = thousandBonus;
		accuracyPercent = accuracy;
	}

	/**
	 * Restarting at step 0 lets each new star reveal begin a fresh three-step shake, even if the
	 * previous one has not finished.
	 */
	private void setShaking(boolean active)
	{
		this.shaking = active;
		this.shakeStep = 0;
	}

	/**
	 * Draws the whole panel and also advances the ticker and star animations, so those animations
	 * move only while render runs.
	 */
	private void  render(float deltaTime)
	{
		Engine.graphics.drawImage(8, 240, 400, 0);
		Engine.graphics.drawImage(164, 240, 45, 1);
		// 关卡号（1/2/3 位）
		if (this.levelHundreds > 0)
		{
			// The label moves left by 16 for each extra digit, so label and number stay centred;
			// level 45 draws the label at 201 and the digits 4 and 5 at 329 and 361.
			Engine.graphics.drawImage(165, 185, 113, 1);
			Engine.graphics.drawImage(digitFrames[this.levelHundreds], 313, 110, 1);
			Engine.graphics.drawImage(digitFrames[this.levelTens], 345, 110, 1);
			Engine.graphics.drawImage(digitFrames[this.levelUnits], 377, 110, 1);
		}
		else if (levelTens > 0)
		{
			Engine.graphics.drawImage(165, 201, 113, 1);
			Engine.graphics.drawImage(digitFrames[this.levelTens], 329, 110, 1);
			Engine.graphics.drawImage(digitFrames[this.levelUnits], 361, 110, 1);
		}
		else
		{
			Engine.graphics.drawImage(165, 217, 113, 1);
			Engine.graphics.drawImage(digitFrames[this.levelUnits], 345, 110, 1);
		}
		Engine.graphics.drawImage(166, 126, 187, 1);
		// 最佳分数
		NumberRenderer.drawNumberRightAligned(this.bestScore, 343, 187, 18, scoreDigitFrames, 1);
		//关卡得分
		Engine.graphics.drawImage(167, 126, 241, 1);
		// The cast truncates, so a levelScore of 1234 at introProgress 0.5 shows 617.
		NumberRenderer.drawNumberRightAligned((int)(levelScore * this.introProgress), 340, 241, 18, bonusDigitFrames, 1);
		Engine.graphics.drawImage(191, 374, 241, 1);
		Engine.graphics.drawImage(192, 472, 241, 1);
		//千倍奖励
		Engine.graphics.drawImage(168, 126, 295, 1);
		// Each bonus mark is worth 5000, the same factor reset adds into totalScore.
		NumberRenderer.drawNumberRightAligned((int)(bonusMarks * 5000 * this.introProgress), 340, 295, 18, bonusDigitFrames, 1);
		// Leading zero digits are dropped and the group shifts right; accuracy 97 draws 9 and 7 at
		// 397 and 415, with image 190 at 441.
		if (this.accuracyHundreds != 0)
		{
			Engine.graphics.drawImage(bonusDigitFrames[this.accuracyHundreds], 388, 241, 2);
			Engine.graphics.drawImage(bonusDigitFrames[this.accuracyTens], 406, 241, 2);
			Engine.graphics.drawImage(bonusDigitFrames[this.accuracyUnits], 424, 241, 2);
			Engine.graphics.drawImage(190, 450, 241, 2);
		}
		else if (this.accuracyTens != 0)
		{
			Engine.graphics.drawImage(bonusDigitFrames[this.accuracyTens], 397, 241, 2);
			Engine.graphics.drawImage(bonusDigitFrames[this.accuracyUnits], 415, 241, 2);
			Engine.graphics.drawImage(190, 441, 241, 2);
		}
		else
		{
			Engine.graphics.drawImage(bonusDigitFrames[this.accuracyUnits], 406, 241, 2);
			Engine.graphics.drawImage(190, 432, 241, 2);
		}
		if (!this.newRecord)
		{
			Engine.graphics.drawImage(169, 240, 362, 1);
		}
		else
		{
			// Until the count-up ends, the still image 169 stays; after that, the ticker frames
			// replace it.
			if (this.introProgress != 1.0F)
			{
				Engine.graphics.drawImage(169, 240, 362, 1);
			}
			else
			{
				Engine.graphics.drawImage(tickerFrames[this.tickerIndex], 240, 362, 1);
			}
			// The ticker counts frames, not deltaTime: it steps once every seventh call, and the
			// counter runs even before introProgress reaches 1.
			++this.tickerCounter;
			if (this.tickerCounter > 6)
			{
				this.tickerCounter = 0;
				++this.tickerIndex;
				if (tickerFrames[this.tickerIndex] == -1)
				{
					this.tickerIndex = 0;
				}
			}
		}
		NumberRenderer.drawNumberCentered((int)(this.totalScore * this.introProgress), 240, 409, 26, percentDigitFrames, 1);
		for(int i = 0; i < 3; ++i)
		{
			// Three empty slots are always drawn; filled bars and stars sit on top at the same x
			// values, 117, 249 and 381.
			Engine.graphics.drawImage(206, 117 + i * 132, 494, 2);
		}
		for(int i = 0; i < this.starCount; ++i)
		{
			// A bar still at its reset value of exactly 6 has not started and is skipped; once
			// updateBars moves it, it is drawn shrinking from about 6 down to 1.
			if (this.barValues[i] != 6.0F)
			{
				Engine.graphics.drawImageEx(205, 117 + i * 132,  494, 2, 1.0F, 1.0F, 1.0F, 1.0F, this.barValues[i], this.barValues[i], 0.0F, false, false);
			}
		}
		for(int i = 0; i < 5; ++i)
		{
			// Each of the ten frames lasts just over 0.085 s, so a star plays for about 0.85 s and
			// then rests on the -1 entry.
			if (starFrames[this.starFrameIndex[i]] != -1)
			{
				Engine.graphics.drawImage(starFrames[this.starFrameIndex[i]], this.starX[i], this.starY[i] - 50, 1);
				this.starFrameTimer[i] = this.starFrameTimer[i] + deltaTime;
				if (this.starFrameTimer[i] > 0.085F)
				{
					this.starFrameTimer[i] = 0.0F;
					++this.starFrameIndex[i];
				}
			}
		}
		// A button whose burst is running is hidden, while ParticleBurst.render draws the burst
		// started at that button's position.
		for(int i = 0; i < this.buttonCount; ++i)
		{
			if (ParticleBurst.getType() != i)
			{
				// Buttons rest 50 above their table y and start 250 below that, rising as
				// slideOffset falls to 0.
				Engine.graphics.drawImageAt(buttonIconIds[i], buttonPositions[i][0], buttonPositions[i][1] - 50 + 250.0F * this.slideOffset, 1);
			}
		}
	}
	 
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		synchronized (this)
		{
			// Every ACTION_DOWN is consumed, even before the buttons arrive; other actions return
			// false.
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				if (this.isIntroDone())
				{
					int tx = (int)event.getX();
					int ty = (int)event.getY();
					// The loop does not stop at the first hit, so every button whose bounds
					// contain the point starts a burst.
					for(int i = 0; i < this.buttonCount; ++i)
					{
						if (Engine.graphics.isTouched(tx, ty, 2, 2, 2, 2, buttonIconIds[i], buttonPositions[i][0], buttonPositions[i][1] - 50))
						{
							ParticleBurst.start(i, buttonPositions[i][0], buttonPositions[i][1] - 50, buttonScales[i], buttonHitSizes[i]);
						}
					}
				}
				return true;
			}
			return false;
		}
	}
	private boolean isIntroDone()
	{
		// Exact comparison works because slideButtonsIn clamps to 0.
		return this.slideOffset == 0.0F;
	}
	@Override
	public boolean onKeyUp(int keycode, KeyEvent event)
	{
		synchronized (this)
		{
			if (keycode == KeyEvent.KEYCODE_BACK)
			{
				// our return key pressed
				if(isIntroDone())
				{
					// The back key acts like tapping button 1, which handleAction turns into scene
					// 4.
					ParticleBurst.start(1, buttonPositions[1][0], buttonPositions[1][1] - 50, buttonScales[1], buttonHitSizes[1]);
					
				}
				return true;

			}
			else
			{
				return false;
			}
		}
	}
	// 按偏移表震动画面，三步后复位
	private void shakeScreen()
	{
		if (this.shaking)
		{
			Engine.graphics.setShakeOffset(shakeX[this.shakeStep], shakeY[this.shakeStep]);
			++this.shakeStep;
			if (this.shakeStep == 3)
			{
				Engine.graphics.setShakeOffset(0, 0);
				this.setShaking(false);
			}
		}
	}
	/**
	 * In phase 0 the bars start only once the count-up equals 1 exactly, which updateIntro's clamp
	 * guarantees.
	 */
	private void updatePhase(float deltaTime)
	{
		switch(this.phase)
		{
		case 0:
			this.updateIntro(deltaTime);
			if (this.introProgress == 1.0F)
			{
				this.updateBars(deltaTime);
				// With one star this happens after a single bar; from then on, phase 1 runs
				// slideButtonsIn every frame.
				if (this.revealedCount >= this.starCount)
				{
					this.phase = 1;
				}
			}
			break;
		case 1:
			this.slideButtonsIn(deltaTime);
			break;

		}
	}
	   
	/**
	 * slideDecel starts at 3.5 and drops by 2 per second until it holds at 1, so the buttons start
	 * fast and slow down. At 60 frames per second, the first step lowers slideOffset by about
	 * 0.058.
	 */
	private void slideButtonsIn(float deltaTime)
	{
		if (this.slideOffset > 0.0F)
		{
			if (this.slideDecel <= 1.0F)
			{
				this.slideDecel = 1.0F;
			}
			else
			{
				this.slideDecel = this.slideDecel - 2.0F * deltaTime;
			}
			this.slideOffset = this.slideOffset - this.slideDecel * deltaTime;
			if (this.slideOffset < 0.0F)
			{
				this.slideOffset = 0.0F;
			}
		}
	}
	
	/**
	 * Menu music restarts only when the music flag GameState.musicEnabled is 1.
	 */
	private void handleAction(float deltaTime)
	{
		switch(ParticleBurst.update(deltaTime))
		{
		case 0:
			if (GameState.musicEnabled == 1)
			{
				Engine.audio.playMusic(0, "audio/bgm_menu.ogg", true);
			}
			com.game.CeramicDestroy.GameRenderer.sceneManager.switchScene(2);
			break;
		case 1:
			if (GameState.musicEnabled == 1)
			{
				Engine.audio.playMusic(0, "audio/bgm_menu.ogg", true);
			}
			com.game.CeramicDestroy.GameRenderer.sceneManager.switchScene(4);
			break;
		case 2: //下一关
			if (GameState.musicEnabled == 1)
			{
				Engine.audio.playMusic(0, "audio/bgm_menu.ogg", true);
			}
			// Past the last level, pageIndex becomes 7 and scene 3 opens. Otherwise levelIndex /
			// 20 picks the group (index 45 gives 2), and the star total must reach that group's
			// threshold for scene 2.
			if (GameState.levelIndex < GameState.levelCount - 1)
			{
				GameState.levelIndex++;
				GameState.pageIndex = GameState.levelIndex / 20;
			    if (this.totalStars >= GameState.stageThresholds[GameState.pageIndex])
			    {
			  	    com.game.CeramicDestroy.GameRenderer.sceneManager.switchScene(2);
			    }
			    else
			    {
			    	com.game.CeramicDestroy.GameRenderer.sceneManager.switchScene(3);
			    }
			}
			else
			{
			    GameState.pageIndex = 7;
			    com.game.CeramicDestroy.GameRenderer.sceneManager.switchScene(3);
			}
			break;
		}
	}
	
	/**
	 * introProgress rises by 0.8 per second, so the count-up lasts 1.25 s. Sound 5 plays whenever
	 * more than 0.075 s has passed since it last played.
	 */
	private void updateIntro(float deltaTime)
	{
		if (this.introProgress < 1.0F)
		{
			this.introTimer = this.introTimer + deltaTime;
			if (this.introTimer > 0.075F)
			{
				Engine.audio.playSound(0, 5);
				this.introTimer = 0.0F;
			}
			this.introProgress = this.introProgress + 0.8F * deltaTime;
			// Clamping to exactly 1 matters because updatePhase and render compare introProgress
			// with 1 for equality.
			if (this.introProgress >= 1.0F)
			{
				this.introProgress = 1.0F;
			}
		}
	}

	/**
	 * Only the bar at revealedCount moves, by 10 scale units per second, so each takes half a
	 * second from 6 to 1. When it reaches 1, its star animation starts over that slot, the screen
	 * shakes, sound 4 plays and the next bar begins.
	 */
	private void updateBars(float deltaTime)
	{
		if (this.revealedCount < this.starCount)
		{
			this.barValues[this.revealedCount] = this.barValues[this.revealedCount] - deltaTime * 10.0F;
			if (this.barValues[this.revealedCount] <= 1.0F)
			{
				this.starFrameIndex[this.revealedCount] = 0;
				this.starFrameTimer[this.revealedCount] = 0.0F;
				this.starX[this.revealedCount] = 117 + this.revealedCount * 132;
				this.starY[this.revealedCount] = 544;
				this.barValues[this.revealedCount] = 1.0F;
				++this.revealedCount;
				this.setShaking(true);
				Engine.audio.playSound(0, 4);
			}
		}
	}

	/**
	 * Besides preparing the display, this writes the result into GameState and saves it, so each
	 * call records progress for the current levelIndex.
	 */
	public void reset()
	{
		ParticleBurst.reset();
		this.phase = 0;
		this.slideOffset = 1.0F;
		this.slideDecel = 3.5F;
		this.tickerIndex = 0;
		this.tickerCounter = 0;
		this.introProgress = 0.0F;
		this.revealedCount = 0;
		this.introTimer = 0.0F;
		for(int i = 0; i < 3; ++i)
		{
			this.barValues[i] = 6.0F;
			this.barTargets[i] = 0.8F;
		}
		this.buttonCount = 3;
		// The level number is levelIndex + 1; for levelIndex 122 the digits come out as 1, 2 and
		// 3.
		this.levelHundreds = (GameState.levelIndex + 1) / 100;
		this.levelTens = (GameState.levelIndex + 1) / 10 - this.levelHundreds * 10;
		this.levelUnits = GameState.levelIndex + 1 - this.levelTens * 10 - this.levelHundreds * 100;
		// Accuracy 97 splits into 0, 9 and 7, and 100 into 1, 0 and 0.
		this.accuracyHundreds = accuracyPercent / 100;
		this.accuracyTens = accuracyPercent / 10 - this.accuracyHundreds * 10;
		this.accuracyUnits = accuracyPercent - this.accuracyTens * 10 - this.accuracyHundreds * 100;
		// The count for the current pageIndex rises only when this level had no stored score. A
		// score of 0 leaves the entry at 0, so the next finish counts again.
		if (GameState.bestScores[GameState.levelIndex] == 0)
		{
			++GameState.completedCounts[GameState.pageIndex];
		}
		this.totalScore = levelScore + bonusMarks * 5000;
		// bestScore is read before the store below, so the panel shows the previous best; on a tie
		// the stored best stays and newRecord is false.
		this.bestScore = GameState.bestScores[GameState.levelIndex];
		if (this.totalScore > GameState.bestScores[GameState.levelIndex])
		{
			GameState.bestScores[GameState.levelIndex] = this.totalScore;
			this.newRecord = true;
		}
		else
		{
			this.newRecord = false;
		}
		
		// STAR统计
		if (accuracyPercent == 100)
		{
			this.starCount = 3;
		}
		else if (accuracyPercent >= 95)
		{
			this.starCount = 2;
		}
		else
		{
			this.starCount = 1;
		}
		   
		if (this.starCount > GameState.levelStars[GameState.levelIndex])
		{
			 GameState.levelStars[GameState.levelIndex] = this.starCount;
		}
		  
		// Saving after bestScores and levelStars are updated stores both before the screen is
		// first drawn.
		com.game.CeramicDestroy.SceneManager.saveManager.save();
		this.setShaking(false);
			 
		for(int i = 0; i < 5; ++i)
		{
			// Index 10 is the -1 marker, which hides every star until updateBars starts it.
			this.starFrameIndex[i] = 10;
		}
		this.totalStars = 0;
		for (int i = 0; i < GameState.levelCount; i++)
		{
			totalStars += GameState.levelStars[i];
		}
		
		Engine.audio.stopMusic(0);
	}
    @Override
	public void  update(float deltaTime)
	{
		// Drawing comes before the state updates, so each frame shows the state left by the
		// previous frame; shakeScreen runs last and steps the shake once per frame.
		this.render(deltaTime);
		ParticleBurst.render(deltaTime);
		this.updatePhase(deltaTime);
		this.handleAction(deltaTime);
		this.shakeScreen();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		return false;
	}

}
