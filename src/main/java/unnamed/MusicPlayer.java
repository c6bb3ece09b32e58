/*
 * Plays MIDI music through one static Player, so every instance drives the same track. playTrack
 * releases the current player and creates a new one for the chosen track, unless that track is
 * already loaded. The static stop, resume and release act on whatever player exists. Volume is
 * remembered per instance: the first player it creates sets level 60, and later ones reuse the
 * level the device reported.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MusicPlayer {
	
	private static Player player;
	private static VolumeControl volumeControl;
	/**
	 * Static, like player, so the same-track check in playTrack works across instances.
	 */
	private static int currentTrack = -1;
	private int volumeLevel;
	private boolean volumeSet = false;
	
	private void play(String path, int loopCount) {
		try {
			// playTrack always releases first, so this creates a new player. The else branch only
			// restarts a player that already exists.
			if (player == null) {
				InputStream is = getClass().getResourceAsStream(path);
				player = Manager.createPlayer(is, "audio/midi");
				player.realize();
				player.prefetch();
				volumeControl = (VolumeControl) player.getControl("VolumeControl");
				// In MMAPI, a loop count of -1 repeats without end and 1 plays once.
				player.setLoopCount(loopCount);
				player.start();
				
				if (!volumeSet) {
					volumeControl.setLevel(60);
					// The device may adjust the requested level, so the level it reports is stored
					// and reused.
					volumeLevel = volumeControl.getLevel();
					volumeSet = true;
				} else {
					volumeControl.setLevel(volumeLevel);
				}
			} else {
				if (player.getState() != Player.STARTED) {
					player.start();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public final void playTrack(int track) {
		// The check needs a live player: an unknown track number sets currentTrack but creates no
		// player, so the next call with that number goes through again.
		if (player != null && currentTrack == track) {
			return;
		}
		
		release();
		currentTrack = track;
		
		switch (track) {
			case 0:
				play("/midi/ui.mid", -1);
				break;
				
			case 1:
				play("/midi/stage1.mid", -1);
				break;
				
			case 2:
				play("/midi/stage2.mid", -1);
				break;
				
			case 3:
				play("/midi/stage3.mid", -1);
				break;
				
			case 4:
				play("/midi/stage4.mid", -1);
				break;
				
			case 5:
				play("/midi/stage5.mid", -1);
				break;
				
			case 6:
				play("/midi/ending.mid", -1);
				break;
				
			case 7:
				play("/midi/gameover.mid", 1);
				break;
				
			case 8:
				play("/midi/boss.mid", -1);
				break;
		}
	}
	
	public static void stop() {
		try {
			if (player == null) {
				return;
			}
			
			player.stop();
		} catch (Exception ex) {
		}
	}
	
	public static void resume() {
		try {
			if (player == null) {
				return;
			}
			
			player.start();
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Nulling the field lets the next playTrack build a new player, and the garbage collection
	 * request frees the old one.
	 */
	public static void release() {
		if (player != null) {
			try {
				player.stop();
				player.close();
			} catch (MediaException ex) {
				ex.printStackTrace();
			}
			
			player = null;
			System.gc();
		}
	}
}
