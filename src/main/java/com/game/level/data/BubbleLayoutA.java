/*
 * Holds three fixed integer tables set once in a static initializer: six-value rows closed by a
 * row of five -1s, a three-value table holding only -1s, and a flag list ending in -1.
 */
package com.game.level.data;

public class BubbleLayoutA
{
    public static final int[][] spawnPoints;
    public static final int[][] exits;
    public static final int[] flags;
    
    static {
        spawnPoints = new int[][] { { 1, 3, 143, 194, 4, 1 }, { 1, 3, 332, 194, 4, 1 }, { 4, 3, 87, 209, 7, 1 }, { 4, 3, 386, 209, 7, 1 }, { -1, -1, -1, -1, -1 } };
        exits = new int[][] { { -1, -1, -1 } };
        flags = new int[] { 1, 0, 0, -1 };
    }
}
