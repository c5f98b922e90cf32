/*
 * Stores GameState's progress and settings as a fixed sequence of ints: the four arrays in full,
 * then sound, music, rated and progressFlag. save and loadOrCreate must keep the same order, and
 * the file holds no lengths, so the array sizes in GameState decide how many ints are read. A
 * missing file is created from the new-game values; any read or write failure is rethrown
 * unchecked.
 */
package com.game.ceramics;

import com.rabbit.gbd.Engine;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the progress and the settings of GameState in the app's private files.
 */
public class SaveManager {

	private static final String FILE_NAME = "save.dat";

	/**
	 * Builds the path inside the app's private files directory on every call.
	 */
	private File file() {
		return new File(Engine.context.getFilesDir(), FILE_NAME);
	}

	/** Reads the saved game, or saves the new game that GameState holds where there is none. */
	public void loadOrCreate() {
		// On a first start the defaults already in GameState are written, so the next load finds a
		// file.
		if (!file().exists()) {
			save();
			return;
		}
		// Values go into the existing arrays in place; a file shorter than the current layout ends
		// in an EOFException, which is an IOException.
		try (DataInputStream in = new DataInputStream(new FileInputStream(file()))) {
			readInts(in, GameState.completedCounts);
			readInts(in, GameState.levelStars);
			readInts(in, GameState.bestScores);
			readInts(in, GameState.tutorialSeen);
			GameState.soundEnabled = in.readInt();
			GameState.musicEnabled = in.readInt();
			GameState.rated = in.readInt();
			GameState.progressFlag = in.readInt();
		} catch (IOException e) {
			// Values read before the failure stay in GameState.
			throw new IllegalStateException("cannot read " + file(), e);
		}
	}

	public void save() {
		// Opening the stream truncates the old file, so each save rewrites it completely.
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file()))) {
			writeInts(out, GameState.completedCounts);
			writeInts(out, GameState.levelStars);
			writeInts(out, GameState.bestScores);
			writeInts(out, GameState.tutorialSeen);
			out.writeInt(GameState.soundEnabled);
			out.writeInt(GameState.musicEnabled);
			out.writeInt(GameState.rated);
			out.writeInt(GameState.progressFlag);
		} catch (IOException e) {
			throw new IllegalStateException("cannot write " + file(), e);
		}
	}

	private static void readInts(DataInputStream in, int[] values) throws IOException {
		// Fills every slot, reading one big-endian int per element.
		for (int i = 0; i < values.length; i++) {
			values[i] = in.readInt();
		}
	}

	private static void writeInts(DataOutputStream out, int[] values) throws IOException {
		for (int value : values) {
			out.writeInt(value);
		}
	}
}
