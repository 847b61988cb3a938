/*
 * Plays a looping background track from the app's raw resources through one lazily created
 * MediaPlayer. Pause and resume are gated by a boolean preference. prepare creates or resets the
 * player, sets the data source and starts an asynchronous prepare, and onPrepared then marks the
 * player ready and starts it. pauseIfEnabled saves the position so resumeIfEnabled can seek back
 * to it, and the prepared flag keeps resume away from a player that is not ready. release frees
 * the player and nulls it, so a later prepare builds a new one.
 */
package app.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;

import app.prefs.PreferenceStore;

import java.io.IOException;

public class BackgroundMusicPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener {

    private Context context;
    private MediaPlayer mediaPlayer = null;
    /**
     * Key of the preference that enables pausing and resuming; when it reads false, both of those
     * methods do nothing.
     */
    private String audioPrefKey = "pref_key_audio_start_screen";
    /**
     * Playback position in milliseconds saved by the last pauseIfEnabled; it is 0 until then.
     */
    private int position;
    /**
     * Set true by onPrepared. It is cleared when prepare runs again or when stopPlayer stops a
     * playing player.
     */
    private boolean prepared = false;
    private PreferenceStore preferences = null;

    public BackgroundMusicPlayer(Context mContext){
        context = mContext;
        preferences = new PreferenceStore(context);
        preferences.openMainPrefs();
    }

    public void release(){
        if(mediaPlayer == null) return;
        // stop is called only while playing, but reset and release always follow, so the native
        // player is freed either way.
        if(mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
        System.out.println("DESTUIDO AUDIO START");
    }



    public void startIfNotPlaying(MediaPlayer mp){
        if(!mp.isPlaying()) {
            mp.start();
        }
    }
    public void prepare(){

        // Listeners are attached once, at creation. An existing player is reset instead, which
        // returns it to the idle state that setDataSource requires.
        if(mediaPlayer == null) {

            mediaPlayer = new MediaPlayer();
            // Keeps the CPU awake during playback; this needs the WAKE_LOCK permission.
            mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnInfoListener(this);
        }else{
            resetPlayer();
        }
        prepared = false;
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Names the raw resource by type and name within the package rather than by id.
            Uri uriPath = Uri.parse("android.resource://" + context.getPackageName() + "/raw/soundbackgroundstart");
            mediaPlayer.setDataSource(context, uriPath);
            mediaPlayer.setLooping(true);
            // prepareAsync returns at once, and playback begins later in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // If setDataSource fails, prepared stays false, so resumeIfEnabled will not try to
            // start the player.
            e.printStackTrace();
        }

    }

    public void pauseIfEnabled(){
        if(PreferenceStore.getBoolean(preferences.getPrefs(), audioPrefKey)) {
            if(mediaPlayer != null && mediaPlayer.isPlaying()){
                mediaPlayer.pause();
                // The position is read after pausing, so resume continues from the paused point.
                position = mediaPlayer.getCurrentPosition();
            }
        }

    }
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // Starts playback whatever the preference says; the preference only gates pause and
        // resume.
        startIfNotPlaying(mp);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    public void resetPlayer(){
        if(mediaPlayer == null) return;
        mediaPlayer.reset();
    }

    public void resumeIfEnabled() {

        if(PreferenceStore.getBoolean(preferences.getPrefs(), audioPrefKey)) {
            // Until onPrepared the player may not seek or start, and onPrepared starts it.
            if(mediaPlayer != null && prepared && !mediaPlayer.isPlaying()){
                mediaPlayer.seekTo(position);
                mediaPlayer.start();
            }
        }
    }

    public void stopPlayer() {
        if(mediaPlayer == null) return;
        if(mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            // The flag is cleared only when playback was running. A stopped player has to be
            // prepared again before it can start, and the flag keeps resumeIfEnabled from trying.
            prepared = false;
        }
    }
}
