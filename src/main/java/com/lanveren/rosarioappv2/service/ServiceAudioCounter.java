package com.lanveren.rosarioappv2.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import app.prefs.PreferenceStore;

import com.lanveren.rosarioappv2.R;
import com.lanveren.rosarioappv2.activity.MainActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Esta clase representa el servicio que se utiliza para reproducir el audio de la aplicacion, este funciona
 * para reproducir audio inluso cuando la aplicacion es abandonada.
 */
public class ServiceAudioCounter extends Service implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener,
        AudioManager.OnAudioFocusChangeListener {
    //========================= Variables
    //reproductor de audio.
    private MediaPlayer mediaPlayer;
    // direccion hacia donde este localizado lo que se va a reproducir
    private String mediaSource;
    // variable que contendra la posicion en donde se debe pausar la reproduccion
    private int pausePosition;
    //administrador de audio, se utiliza para pedir y liberar el audio focus
    private AudioManager audioManager;
    // es el binder que permite aagregar la actividad al servicio para poder interactuar con el mismo
    private final IBinder binder = new LocalBinder();
    // es la actividad asociada al servicio
    private MainActivity activity;
    // esta variable se utiliza para determinar si la reproduccion esta en pausa o no
    public boolean paused = false;

    /**
     * Agrega los subtitulos al reproductor.
     */
    private void setupSubtitles() {
        // These are panel heights with subtitles (50sdp) and without subtitles (100sdp).
        int heightAudioOptions = (int) this.getResources().getDimension(R.dimen._50sdp);
        int heightAudioOptionsFull = (int) this.getResources().getDimension(R.dimen._100sdp);

        try {
            // The pattern is a regular expression, so its dot matches any character. For example,
            // "intro.mp3" becomes "intro.srt". The subtitle file is looked up in assets next to
            // the audio file.
            InputStream is = getAssets().open(mediaSource.replaceAll(".mp3", ".srt"));

            activity.getSubtitleView().loadTrack(is, "application/x-subrip");
            activity.getSubtitleView().setPlayer(mediaPlayer);
            activity.getAudioPanel().getLayoutParams().height = heightAudioOptions;
        } catch (IOException e) {
            // When there is no subtitle file, the track is cleared, the panel takes the full
            // height, and the view's tag text is shown instead.
            if (activity != null) {
                activity.getSubtitleView().setTrack(null);
                activity.getAudioPanel().getLayoutParams().height = heightAudioOptionsFull;
                activity.getSubtitleView().setText(activity.getSubtitleView().getTag() != null ?
                        activity.getSubtitleView().getTag().toString() : null);
            }
        }
    }

    /**
     * Esta clase se utiliza para usar las funciones del binder para poder relacionar la actividad con el servicio.
     */
    public class LocalBinder extends Binder {
        //========================== Metodos
        public ServiceAudioCounter attach(MainActivity activity) {
            // Many callbacks dereference activity, so attach must run before playback or focus
            // events arrive.
            ServiceAudioCounter.this.activity = activity;
            return ServiceAudioCounter.this;
        }
    }

    /**
     * @return la velocidad con la que se tiene que reproducir la voz del mediaplayer
     */
    private float getVoiceSpeed() {
        PreferenceStore pref = new PreferenceStore(this.getApplicationContext());
        pref.openMainPrefs();
        int option = PreferenceStore.getInt(pref.getPrefs(),
                "pref_key_option_speed_voice");

        // Option mapping: 1 gives 1.0, 2 gives 1.2, 3 gives 1.3. Any other value, including an
        // unset preference, gives 1.0.
        switch (option) {
            case 1:
                return 1f;
            case 2:
                return 1.2f;
            case 3:
                return 1.3f;
        }

        return 1f;
    }

    /**
     * @return true si se relaso el audiofucus del administrador, false en caso contrario
     */
    private boolean abandonAudioFocus() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this);
    }

    /**
     * @return true si se pudo conseguir el primer plano (reproduccion) del administrador
     */
    private boolean requestAudioFocus() {
        // audioManager is assigned only here. abandonAudioFocus relies on it, so focus must be
        // requested before the service is destroyed.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int res = audioManager.requestAudioFocus(
                this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);

        return res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Este metodo libera los recursos que tiene tomados el reproductor de audio.
     */
    public void releasePlayer() {
        // Null means the player was never built or was already released, which makes repeated
        // calls harmless.
        if (mediaPlayer == null) {
            return;
        }

        if (mediaPlayer.isPlaying()) {
            System.out.println("SE ESTABA REPRODUCIENDO");
        }

        activity.getSubtitleView().setTrack(null);
        //desaocupando recursos
        mediaPlayer.reset();
        mediaPlayer.release();
        // Setting the field to null lets the other methods detect the released state and rebuild
        // or refuse.
        mediaPlayer = null;
        System.out.println("fue destruido el media player antes de destruir el servicio en curso.");
    }

    /**
     * Entierrese a un valor el destino hacia donde esta localizado lo que se va a reproducir.
     *
     * @param mediaSource nuevo destino
     */
    public void setMediaSource(String mediaSource) {
        this.mediaSource = mediaSource;
    }

    /**
     * @return el media player asociado actualmente con este servicio
     */
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Este metodo inicializa el reproductor e inicia la reproduccion
     */
    public void initializePlayer() {
        // Only the first call creates the player and wires the listeners. Later calls reset the
        // existing player so it can accept a new data source.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            //para que el CPU se mantenga despierto y no se suspenda el dispositivo
            mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);

            //mediaplayer listener
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnInfoListener(this);
            System.out.println("=============================> Fue inicializado por primera vez el media player <===============================");
        } else {
            System.out.println("============== EL MEDIA PLAYER FUE RESETEADO ===============");
            resetPlayer();
        }

        // descriptor del archivo
        AssetFileDescriptor afd;
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            System.out.println("MEDIA: " + mediaSource);
            // A .wav source is passed as a path. A .mp3 source is opened from the app's assets.
            if (mediaSource.contains(".wav")) {
                mediaPlayer.setDataSource(mediaSource);
            } else if (mediaSource.contains(".mp3")) {
                afd = getAssets().openFd(mediaSource);
                // The offset and length are required because an asset descriptor can cover a
                // larger file than this single entry.
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            }

            //prepare en asyncrono
            mediaPlayer.prepareAsync();
            setupSubtitles();
        } catch (IOException e) {
            e.printStackTrace();
            stopSelf();
        }
    }

    /**
     * Este metodo pausa el audio de la aplicacion.
     */
    public void pausePlayback() {
        if (mediaPlayer == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.txtNotPlayContentError), Toast.LENGTH_LONG).show();
            return;
        }

        //se procede a pausar si es que el mediaplayer le esta dando play
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            // The saved position is what resumePlayback seeks to.
            pausePosition = mediaPlayer.getCurrentPosition();
            this.paused = true;
        }
    }

    /**
     * Este metodo continua la reproduccion del audio, monitoreado para que no se este reproduciendo aun.
     */
    public void playAudio() {
        if (mediaPlayer == null) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.txtNotPlayContentError),
                    Toast.LENGTH_LONG).show();
            return;
        }

        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            mediaPlayer.setVolume(1.0f, 1.0f);

            // PlaybackParams exists only from API 23. Older devices always play at normal speed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PlaybackParams params = new PlaybackParams();
                params.setSpeed(getVoiceSpeed());
                mediaPlayer.setPlaybackParams(params);
            }
        }
    }

    /**
     * Resetea al mediaplayer
     */
    public void resetPlayer() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.reset();
    }

    /**
     * Este metodo resume la reproduccion de audio.
     */
    public void resumePlayback() {
        Log.e("resumeTag", "mediaplayer is");
        Log.e("resumeTag1", " ==> " + (mediaPlayer == null));
        //si el mediaplayer aun no se habia inicializado, entonces se debe instanciar por primera vez
        if (mediaPlayer == null) {
            initializePlayer();
        } else if (this.mediaPlayer.isPlaying()) {
            // ya se esta reproduciendo, no se cambia el estado
            return;
        } else { //y se prepara si es que no se esta reproduciendo
            //si fue reseteado, el audio debera de preaprarse de nuevo
            //recordatorio, el mediaplayer solo se resetea para que se pueda reproducir multiples fuentes
            mediaPlayer.seekTo(pausePosition);
            mediaPlayer.start();
        }
        this.paused = false;
    }

    //cuando el audiofocus cambia
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:                      // recuperar el focus de audio durante un largo periodo
                // Focus gain resumes playback only when an activity is attached, not paused, and
                // its play button tag is "YES".
                if (activity == null || activity.isPaused() || !activity.getPlayButton().getTag().equals("YES")) {
                    break;
                }
                Log.d("MediaPlayer", "AUDIOFOCUS_GAIN" + focusChange);
                // After a full focus loss the player was released, so it is rebuilt here.
                if (mediaPlayer == null) {
                    initializePlayer();
                    paused = false;
                } else if (!mediaPlayer.isPlaying()) {
                    resumePlayback();
                }

                if (activity.getPlayButton().getTag().equals("NO")) {
                    activity.togglePlayState();
                }

                mediaPlayer.setVolume(1.0f, 1.0f);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:                      // esta perdiendose el focus durante un largo periodo (pero tambien probablemente por un corto)
                Log.d("MediaPlayer", "AUDIOFOCUS_LOSS" + focusChange);
                // A long focus loss releases the player completely. The saved position is not used
                // when it is rebuilt.
                releasePlayer();
                paused = true;
                if (!activity.getPlayButton().getTag().equals("YES")) {
                    break;
                }
                activity.togglePlayState();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:            // esta perdieno el focus durante un corto periodo
                Log.d("MediaPlayer", "AUDIOFOCUS_LOSS_TRANSIENT" + focusChange);
                // A short loss only pauses, so the position is kept for resuming.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    pausePlayback();
                }
                if (!activity.getPlayButton().getTag().equals("YES")) {
                    break;
                }
                activity.togglePlayState();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:   // pudiendo perder el focus durante un corto periodo, pero no hay problema bajando el volumen, sera suficiente
                Log.d("MediaPlayer", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK" + focusChange);
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    // Ducking lowers volume to 10%. Regaining focus restores 1.0.
                    float volume = 0.1f;
                    mediaPlayer.setVolume(volume, volume);
                }
                break;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    //fin de la reproduccion del audio
    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.playOrWarn();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
        abandonAudioFocus();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                Log.d("MediaPlayer Error", "MEDIA ERROR NOT VALID FOR PROGRESSIVE PLAYBACK " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log.d("MediaPlayer Error", "MEDIA ERROR SERVER DIED " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.d("MediaPlayer Error", "MEDIA ERROR UNKNOWN " + extra);
                break;
        }
        // Returning false makes MediaPlayer call the completion listener next, which hands control
        // to the activity.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        playAudio();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Log.d("onSeekComplete", "onSeekComplete = " + mp.getCurrentPosition() + " ==> " + mp.getDuration());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A null intent or missing extras throws here and stops the service. stopSelf only
            // requests a stop, so execution continues with mediaSource unchanged.
            Bundle extras = intent.getExtras();
            this.mediaSource = extras.getString("media");
        } catch (NullPointerException e) {
            this.stopSelf();
        }

        // If focus is refused, stopSelf is requested, but playback still initializes below when a
        // source is set.
        if (!this.requestAudioFocus()) {
            stopSelf();
        }

        Log.e("ServicioInit", "Servicio iniciado correctamente");
        if (this.mediaSource != null && !mediaSource.isEmpty()) {
            initializePlayer();
        }
        // The default start mode is sticky, so the system may restart the service with a null
        // intent, which the catch above handles.
        return super.onStartCommand(intent, flags, startId);
    }
}
