/*
 * Wraps a SoundPool that holds one short sound loaded in the constructor, played at the music
 * stream's current volume ratio. play, stop and release act only while the pool exists. release
 * drops the pool for good, after which play and stop do nothing. The static isPlaying flag is
 * shared by every instance and only records the last play, stop or release call, not whether the
 * sound is actually audible.
 */
package app.content;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.lanveren.rosarioappv2.R;

public class SoundEffectPlayer {

    private SoundPool soundPool;
    private int soundId = 0;
    private int streamId = 0;
    private Context context;
    public static boolean isPlaying;

    public SoundEffectPlayer(Context context){
        this.context = context;
        loadSound();
    }


    private void loadSound() {

        // Lollipop and later build the pool with audio attributes and at most two concurrent
        // streams. Older versions use the constructor form with five streams.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED)
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .build();
            soundPool  = new SoundPool.Builder()
                    .setAudioAttributes(attributes)
                    .setMaxStreams(2)
                    .build();

        }
        else {
            soundPool = new SoundPool(5,AudioManager.STREAM_MUSIC,0);
        }

        // Priority 1 on load. The returned id is what play uses; stop takes the stream id that
        // play returns.
        soundId = soundPool.load(context, R.raw.sonidovaritamagica, 1);


    }

    public void play(){
        if(soundPool != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Turns the stream level into a 0 to 1 ratio used for both channels. For example,
            // level 7 of a maximum 15 gives about 0.47.
            float volume = currentVolume / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Arguments are priority 0, no loop and normal rate 1f. The returned stream id is kept
            // so stop and release can halt this playback.
            streamId = soundPool.play(soundId, volume, volume, 0, 0, 1f);
            isPlaying = true;
        }
    }

    public void release(){
        if(soundPool != null){
            System.out.println("destroy sound");
            soundPool.stop(streamId);
            soundPool.release();
            soundPool = null;

            isPlaying = false;
        }
    }

    public void stop() {
        if(soundPool != null){
            System.out.println("Stop sound");
            soundPool.stop(streamId);
            isPlaying = false;
        }
    }
}
