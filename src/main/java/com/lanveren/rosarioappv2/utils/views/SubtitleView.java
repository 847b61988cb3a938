/*
 * Parses a SubRip stream into timed cues and shows the cue that matches a MediaPlayer's position,
 * polling the player through the view's message queue. loadTrack builds the cue list and passes it
 * to setTrack. setPlayer starts the follower Runnable, which reposts itself every 200 ms and
 * changes the text only when the cue changes. Setting a null track stops the polling and drops the
 * player reference.
 */
package com.lanveren.rosarioappv2.utils.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * A TextView that shows the SubRip cue matching the position of a playing MediaPlayer.
 */
public class SubtitleView extends AppCompatTextView {

    /**
     * The follower only does work while both this and player are non-null.
     */
    private List<Cue> track = null;
    private MediaPlayer player = null;

    /**
     * Runs every 200 ms while a player and a track are set, and shows the cue at the player's
     * position while it plays.
     */
    private final Runnable follower = new Runnable() {
        @Override
        public void run() {
            if (player == null || track == null) {
                return;
            }
            if (player.isPlaying()) {
                String text = cueAt(player.getCurrentPosition());
                // Comparing first avoids calling setText, and the relayout it can cause, on every
                // tick while the same cue is showing.
                if (!text.contentEquals(getText())) {
                    setText(text);
                }
            }
            // The follower reposts even while playback is paused, so a resumed player is picked up
            // again within 200 ms.
            postDelayed(this, 200);
        }
    };

    public SubtitleView(Context context) {
        super(context);
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reads a SubRip stream as UTF-8, closes it and makes its cues the track. Only SubRip is read,
     * whatever mimeType says.
     */
    public void loadTrack(InputStream stream, String mimeType) throws IOException {
        List<Cue> cues = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        try {
            Cue cue = null;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.contains("-->")) {
                    // For "00:00:01,000 --> 00:00:02,500" the two halves give a cue from 1000 to
                    // 2500 ms; any line containing the arrow starts a new cue.
                    String[] times = line.split("-->");
                    cue = new Cue(toMillis(times[0]), toMillis(times[1]));
                    cues.add(cue);
                } else if (line.isEmpty()) {
                    // A blank line ends the current cue, so later text lines are ignored until the
                    // next time line.
                    cue = null;
                } else if (cue != null) {
                    // Text lines follow the time line; the index line before it is skipped.
                    cue.text = cue.text.isEmpty() ? line : cue.text + "\n" + line;
                }
            }
        } finally {
            reader.close();
        }
        setTrack(cues);
    }

    /**
     * Sets the cues to show. Null stops following the player and forgets it without calling it,
     * so it is safe right before the player is released.
     */
    public void setTrack(List<Cue> track) {
        this.track = track;
        if (track == null) {
            player = null;
            removeCallbacks(follower);
        }
    }

    /**
     * Starts following the player; with no track set, following stops at once.
     */
    public void setPlayer(MediaPlayer player) {
        // Removing any pending run first keeps a single follower chain, even when setPlayer is
        // called repeatedly.
        removeCallbacks(follower);
        this.player = player;
        post(follower);
    }

    /**
     * The text of the cue covering the position, or "" between cues.
     */
    private String cueAt(long position) {
        for (Cue cue : track) {
            // Both ends are inclusive, and cues are scanned in file order, so the first matching
            // cue wins when cues overlap.
            if (position >= cue.start && position <= cue.end) {
                return cue.text;
            }
        }
        return "";
    }

    /**
     * "hh:mm:ss,mmm" in milliseconds.
     */
    private static long toMillis(String time) {
        // "01:02:03,456" splits into 1, 2, 3 and 456, giving 3600000 + 120000 + 3000 + 456 =
        // 3723456; a dot before the milliseconds is accepted as well.
        String[] parts = time.trim().split("[:,.]");
        return Long.parseLong(parts[0]) * 3600000 + Long.parseLong(parts[1]) * 60000
                + Long.parseLong(parts[2]) * 1000 + Long.parseLong(parts[3]);
    }

    /**
     * One timed subtitle.
     */
    public static class Cue {
        long start;
        long end;
        String text = "";

        Cue(long start, long end) {
            this.start = start;
            this.end = end;
        }
    }
}
