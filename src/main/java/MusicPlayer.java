/*
 * Wraps one MIDI player loaded from a resource. open realizes and prefetches it up front, so play
 * starts without a loading delay. On failure open leaves player null, and every other method
 * checks for that.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The background music over MIDP's media API. When the player cannot be made (no sound device, a
 * missing resource) the failure is printed and every call does nothing.
 */
public class MusicPlayer {
	private Player player;

	public void open(String name){
		try{
			player = Manager.createPlayer(getClass().getResourceAsStream(name), "audio/midi");
			player.realize();
			player.prefetch();
		} catch (Exception ex){
			ex.printStackTrace();
			player = null;
		}
	}

	public void setLoopCount(int count){
		if (player != null) player.setLoopCount(count);
	}

	public boolean isPlaying(){
		// Only STARTED counts, so a prefetched or stopped player reports false.
		return player != null && player.getState() == Player.STARTED;
	}

	public void play(){
		try{
			if (player != null) player.start();
		} catch (Exception ex){
			ex.printStackTrace();
		}
	}

	public void stop(){
		try{
			if (player != null) player.stop();
		} catch (Exception ex){
			ex.printStackTrace();
		}
	}
}
