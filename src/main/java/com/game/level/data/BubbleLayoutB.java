/*
 * Holds three fixed integer tables: one six-value row closed by a row of five -1s, five
 * three-value rows closed by a row of -1s, and a flag list ending in -1.
 */
package com.game.level.data;

public class BubbleLayoutB
{
    public static final int[][] buttons;
    public static final int[][] waypoints;
    public static final int[] flags;
    
    static {
        buttons = new int[][] { { 1, 1, 249, 78, 4, 2 }, { -1, -1, -1, -1, -1 } };
        waypoints = new int[][] { { 0, 348, 121 }, { 0, 285, 228 }, { 0, 417, 211 }, { 0, 330, 351 }, { 0, 167, 234 }, { -1, -1, -1 } };
        flags = new int[] { 0, 0, 0, 0, -1 };
    }
}
