/*
 * One piece, size 5 and strength 4, at 240, 400 needs 20 hits; the marks table is empty.
 */
package com.game.level.data;

public class LevelA
{
    public static final int[][] pieces;
    public static final int[][] points;
    public static final int[] flags;
    
    static {
        pieces = new int[][] { { 1, 0, 240, 400, 5, 4 }, { -1, -1, -1, -1, -1 } };
        points = new int[][] { { -1, -1, -1 } };
        flags = new int[] { 0, -1 };
    }
}
