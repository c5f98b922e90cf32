package com.rabbit.gbd.graphics;

/** Engine stand-in: the sprite batch needs no set-up here; the View draws each frame. */
public class Batch {
	public void init(int sprites, int textures, int layers) {
	}
}
