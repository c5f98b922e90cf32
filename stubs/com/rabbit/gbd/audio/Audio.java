package com.rabbit.gbd.audio;

/**
 * Engine stand-in for sound, a device: no sound is made and no sound file is read. It keeps what
 * is enabled and which music plays, only while it is enabled.
 */
public class Audio {
	public boolean soundEnabled = true;
	public boolean musicEnabled = true;
	/** The track playing on channel 0, or null. */
	public String music;

	public void init(int channels, int sounds, int volume) {
	}

	public void loadSounds(String path, int count) {
	}

	public void playSound(int channel, int id) {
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
