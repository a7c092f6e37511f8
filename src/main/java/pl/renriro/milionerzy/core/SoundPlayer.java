/*
 * Plays short effects through a SoundPool and loops a five-track music playlist through a
 * MediaPlayer, each gated by the user's settings. init loads the effects and creates the first
 * track's player, which starts at once if music is enabled, so the settings must already be
 * available. When a track ends, its player is released and a new one is built for the next track,
 * wrapping around after the last.
 */
package pl.renriro.milionerzy.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.List;

import pl.renriro.milionerzy.R;

public class SoundPlayer {

	private static SoundPool soundPool;
    private List<Integer> musicList;
    private int currentMusic;
    private MediaPlayer mp;
    private int czas;
    private int kasa;
    private int oklaski;
    private int ooo;
    private int polnapol;


    public SoundPlayer() {
	}
	public void init(){
		initSounds();
        initMusic();
	}
	private void initSounds() {
        Context context = App.getInstance().getApplicationContext();
		// Up to three effects can sound at the same time.
		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		// load returns the id that play uses later; each field keeps the id for its own method,
		// here czas().
		czas = soundPool.load(context, R.raw.czas, 2);
		kasa = soundPool.load(context, R.raw.kasa, 3);
		oklaski = soundPool.load(context, R.raw.oklaski, 4);
		ooo = soundPool.load(context, R.raw.ooo, 5);
		polnapol = soundPool.load(context, R.raw.polnapol, 6);
	}

    private void initMusic(){
        musicList=new ArrayList<Integer>();
        musicList.add(R.raw.muz1);
        musicList.add(R.raw.muz2);
        musicList.add(R.raw.muz3);
        musicList.add(R.raw.muz4);
        musicList.add(R.raw.muz5);
        currentMusic=0;
        initMusic(currentMusic);
    }
    private void initMusic(int toPlay){
        Context context = App.getInstance().getApplicationContext();
        mp = MediaPlayer.create(context, musicList.get(toPlay));
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                // Advances through 0, 1, 2, 3, 4 and then back to 0.
                if(currentMusic<musicList.size()-1){
                    currentMusic++;
                }
                else {
                    currentMusic=0;
                }
                initMusic(currentMusic);

            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                System.err.println("MP error: "+what+" , "+extra);
                // Returning false makes MediaPlayer call the completion listener, so a failing
                // track is released and the next one is loaded.
                return false;
            }
        });
        playMusic();
    }



    public void czas(){
		play(czas);
	}
	public void kasa(){
		play(kasa);
	}	
	public void oklaski(){
		play(oklaski);
	}
	public void ooo(){
		play(ooo);
	}
	public void polnapol(){
		play(polnapol);
	}
	
	private void play(int whatToPlay){
		// When allowed, plays at full volume on both channels, with no looping and at normal rate.
		if(App.getInstance().getSettings().isPlaySounds())
			soundPool.play(whatToPlay, 1, 1, 1, 0, 1f);
	}

    public void stopMusic(){
        // Pausing rather than stopping lets playMusic resume the same track from where it was.
        mp.pause();
    }
    public void playMusic(){
        if(App.getInstance().getSettings().isPlayMusic())
            mp.start();
    }
}
