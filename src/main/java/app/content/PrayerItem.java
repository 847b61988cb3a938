package app.content;

import java.io.Serializable;

public class PrayerItem implements Serializable {
    public PrayerItem(String title, String subtitle, String audioFile,
                      String content, boolean soundOn, boolean alarmOn, Integer[] counts,
                      boolean autoStart) {
        this.title = title;
        this.subtitle = subtitle;
        this.content = content;
        this.audioFile = audioFile;
        this.soundOn = soundOn;
        this.alarmOn = alarmOn;
        this.counts = counts;
        this.autoStart = autoStart;
    }

    public String getContent() {
        return content;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getAudioFile() {
        return audioFile;
    }

    public Integer[] getCounts() {
        return counts;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSoundOn() {
        return soundOn;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public boolean isAlarmOn() {
        return alarmOn;
    }
    private String title;

    private String subtitle;

    private String content;

    private String audioFile;

    private boolean soundOn;

    private boolean alarmOn;

    private boolean autoStart;

    private Integer[] counts;
}
