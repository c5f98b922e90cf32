/*
 * Holds three fixed integer tables: two six-value rows followed by two rows of five -1s, a
 * three-value table of only -1s, and a flag list ending in -1.
 */
package com.game.level.data;

public class BubbleLayoutC
{
    public static final int[][] hitBoxes;
    public static final int[][] exitPoints;
    public static final int[] flags;
    
    static {
        hitBoxes = new int[][] { { 1, 0, 436, 67, 4, 3 }, { 3, 2, 214, 54, 6, 2 }, { -1, -1, -1, -1, -1 }, { -1, -1, -1, -1, -1 } };
        exitPoints = new int[][] { { -1, -1, -1 } };
        flags = new int[] { 0, 0, 0, -1 };
    }
}
