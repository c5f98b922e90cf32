package com.rabbit.gbd.utils;

/** Engine stand-in: keeps whether the engine's debug log is on. */
public class DebugLog {
	public static boolean enabled;

	public static void setEnabled(boolean enabled) {
		DebugLog.enabled = enabled;
	}
}
