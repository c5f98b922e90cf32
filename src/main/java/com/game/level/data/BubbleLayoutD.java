/*
 * Holds three fixed integer tables: three six-value rows closed by a row of five -1s, three
 * three-value rows closed by a row of -1s, and a flag list ending in -1.
 */
package com.game.level.data;

public class BubbleLayoutD
{
    public static final int[][] slots;
    public static final int[][] paths;
    public static final int[] flags;
    
    static {
        slots = new int[][] { { 1, 1, 54, 63, 4, 2 }, { 3, 3, 110, 327, 4, 1 }, { 3, 3, 201, 327, 4, 1 }, { -1, -1, -1, -1, -1 } };
        paths = new int[][] { { 1, 151, 135 }, { 1, 68, 130 }, { 1, 31, 203 }, { -1, -1, -1 } };
        flags = new int[] { 0, 1, 0, 0, -1 };
    }
}
