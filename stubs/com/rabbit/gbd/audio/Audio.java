package com.rabbit.gbd.audio;

import java.util.ArrayList;
import java.util.List;

/**
 * Engine stand-in for sound, a device: no sound is made and no sound file is read. It keeps what
 * is enabled and what plays; music and sounds play only while enabled.
 */
public class Audio {
	public boolean soundEnabled = true;
	public boolean musicEnabled = true;
	/** The track playing on channel 0, or null. */
	public String music;
	/** Every sound id played, in order. */
	public final List<Integer> sounds = new ArrayList<Integer>();

	public void init(int channels, int sounds, int volume) {
	}

	public void loadSounds(String path, int count) {
	}

	public void playSound(int channel, int id) {
		if (soundEnabled) {
			sounds.add(id);
		}
	}

	public void playMusic(int channel, String path, boolean loop) {
		if (musicEnabled) {
			music = path;
		}
	}

	public void stopMusic(int channel) {
		music = null;
	}

	public void setSoundEnabled(boolean enabled) {
		soundEnabled = enabled;
	}

	public void setMusicEnabled(boolean enabled) {
		musicEnabled = enabled;
		if (!enabled) {
			music = null;
		}
	}
}
