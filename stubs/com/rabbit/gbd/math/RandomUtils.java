package com.rabbit.gbd.math;

import java.util.Random;

/** Engine stand-in: random numbers, both ends included. */
public class RandomUtils {
	private static final Random random = new Random();

	public static int randomInt(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}

	public static float randomFloat(float min, float max) {
		return min + random.nextFloat() * (max - min);
	}

	public static int randomUpTo(int max) {
		return randomInt(0, max);
	}
}
