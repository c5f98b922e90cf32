/*
 * Runs a single screen-wide burst effect in static state that every screen shares: one animated
 * sprite at an origin plus particles flung upward and pulled back down. allocateParticles must run
 * before start, and reset before each new burst, since only reset rewinds the frame counters and
 * clears type to -1 (idle). start does nothing while a burst is running. Screens call render to
 * draw and move the particles and poll update, which returns the caller's type number once the
 * frame sequence reaches its end marker.
 */
package com.game.screen;

import com.rabbit.gbd.Engine;
import com.rabbit.gbd.math.RandomUtils;

public class ParticleBurst {
	
	/**
	 * -1 when idle; otherwise the number passed to start, which update hands back when the burst
	 * ends.
	 */
	private static int type;
	
	private static int originX;
	private static int originY;
	
	private static float scale;
	
	// Burst animation frames; 255 marks the end of the sequence.
	private static final int[] frameSequence = { 46, 47, 48, 49, 50, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, 255 };
	
	private static int frameIndex;
	/**
	 * Milliseconds as an int, so += truncates each step; at delta 0.016 it gains 16 per call and
	 * passes 40 on the third call, which advances one frame.
	 */
	private static int frameTimer;
	
	/**
	 * Sized 18 by allocateParticles, so a start count above 18 overruns them.
	 */
	private static int[] particleFrames;
	private static float[] posX;
	private static float[] posY;
	private static float[] velX;
	private static float[] velY;
	private static final int[] particleSprites = { 51, 52, 53, 54, 55, 56, 57,
			58, 59, -1 };
	
	private static int particleCount;
	
	
	public static void allocateParticles(){
		particleFrames= new int [18];
		posX= new float [18];
		posY= new float [18];
		velX= new float [18];
		velY= new float [18];
	}
	
	/**
	 * Particle motion happens here, so particles only move on frames where render is called.
	 */
	public static void render(float delta){
		if(type!=-1){
			drawParticles();
			Engine.graphics.drawSpriteTransformed(frameSequence[frameIndex], originX, originY, 7, 1f, 1f, 1f, 1f, scale, scale, 0f, false, false);
			moveParticles(delta);
		}
	}
	
	/**
	 * Each particle starts at the origin with a random frame, a randomly signed horizontal speed
	 * scaled by 1.5, and a negative vertical speed, so it moves up the screen first.
	 */
	private static void spawnParticles(int x,int y,int count){
		particleCount=count;
		for(int i=0;i<particleCount;i++){
			particleFrames[i]=RandomUtils.randomInt(0, 8);
			posX[i]=x;
			posY[i]=y;
			velX[i]=RandomUtils.randomFloat(20f, 150f)*1.5f;
			if(RandomUtils.randomUpTo(1)==0){
				velX[i]=0-velX[i];
			}
			velY[i]=0-RandomUtils.randomFloat(300f,600f)*1.5f;
		}
	}
	
	public static void start(int startType,int startX,int startY,float startScale,int startCount){
		if(type==-1){
			// Sound 0 plays only when a burst actually begins.
			Engine.audio.playSound(0,1);
			type=startType;
			originX=startX;
			originY=startY;
			scale=startScale;
			spawnParticles(startX,startY,startCount);
		}
	}
	
	/** Advances the animation; returns the burst type once it has finished, otherwise -1. */
	public static int update(float delta){
		// Each step advances the index by one, so reaching 255 at index 18 takes 18 steps; update
		// never rewinds frameIndex, which is left to reset.
		if(type!=-1){
			frameTimer+=1000f*delta;
			if(frameTimer>40){
				frameTimer=0;
				frameIndex++;
				if(frameSequence[frameIndex]==255){
					int finishedType=type;
					type=-1;
					return finishedType;
				}
			}
		}
		return -1;
	}
	
	public static void reset(){
		type=-1;
		frameIndex=0;
		frameTimer=0;
	}
	
	public static int getType(){
		return type;
	}
	
	private static void moveParticles(float delta){
		for(int p=0;p<particleCount;p++){
			posX[p]+=velX[p]*delta;
			posY[p]+=velY[p]*delta;
			// gravity
			velY[p]+=1600f*delta*1.5f;
		}
	}
	
	public static boolean isFinished(){
		return type==-1;
	}
	
	private static void drawParticles(){
		for(int p=0;p<particleCount;p++){
			Engine.graphics.drawSpriteTransformed(particleSprites[particleFrames[p]], (int) posX[p], (int) posY[p], 7, 1f, 1f, 1f, 1f,1.5f,1.5f,0f, false, false);
		}
	}
}
