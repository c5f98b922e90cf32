/*
 * Draws an integer of 0 or more as one sprite per digit, with digit d drawn from
 * numberTextures[d]. Three alignments are offered, and all emit digits from the units up.
 */
package com.game.screen;

import com.rabbit.gbd.Engine;

public class NumberRenderer {

	/**
	 * Counts decimal digits up to 7. Zero counts as 1 digit, and anything from 1,000,000 up counts
	 * as 7.
	 */
	private static int digitCount(int value) {
		return (value >= 1000000) ? 7 : (value >= 100000) ? 6
				: (value >= 10000) ? 5 : (value >= 1000) ? 4
						: (value >= 100) ? 3 : (value >= 10) ? 2 : 1;
	}

	public static void drawNumberLeftAligned(int value, int base_x, int base_y,
			int spacing, int[] numberTextures, int depth) {
		int digitCount = digitCount(value);

		// The leading digit lands at base_x + spacing: 305 with spacing 16 puts 3 at +16, 0 at +32
		// and 5 at +48.
		for (int iterator = 0; iterator < digitCount; iterator++) {
			int digit = value % 10;
			Engine.graphics.drawSpriteAt(
					numberTextures[digit], base_x + (digitCount - iterator)
							* spacing, base_y, depth);
			value /= 10;
		}
	}

	public static void drawNumberRightAligned(int value, int base_x,
			int base_y, int spacing, int[] numberTextures, int depth) {
		int digitCount = digitCount(value);

		// The units digit sits at base_x, and each higher digit is one spacing further left.
		for (int iterator = 0; iterator < digitCount; iterator++) {
			int digit = value % 10;
			Engine.graphics.drawSpriteAt(numberTextures[digit], base_x
					- spacing * iterator, base_y, depth);
			value /= 10;
		}
	}

	public static void drawNumberCentered(int value, int base_x, int base_y,
			int spacing, int[] numberTextures, int depth) {
		int digitCount = digitCount(value);

		for (int iterator = 0; iterator < digitCount; iterator++) {
			int digit = value % 10;
			// Digits spread around base_x: for 305 with spacing 16, 5 goes at +16, 0 at base_x and
			// 3 at -16.
			Engine.graphics.drawSpriteAt(numberTextures[digit],
					base_x - ((iterator - digitCount / 2) * spacing), base_y,
					depth);
			value /= 10;
		}
	}
}
