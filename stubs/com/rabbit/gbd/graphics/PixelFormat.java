package com.rabbit.gbd.graphics;

/** Engine stand-in: the pixel formats of a layer. */
public enum PixelFormat {
	RGBA8888, RGB888
}
