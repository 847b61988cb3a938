/*
 * Bundles four strings, an array of image resource ids and three boolean flags. All are fixed at
 * construction and only read afterwards through getters.
 */
package app.content;

import java.io.Serializable;

public class PrayerItem implements Serializable {
    /**
     * The four String parameters come first, in the order title, subtitle, label, audioPath.
     * Because they share a type, swapping two of them still compiles, so check positions when
     * adding a call.
     */
    public PrayerItem(String title, String subtitle, String label,
                      String audioPath, boolean counterShown, boolean transitionBackground,
                      Integer[] imageResIds, boolean showsMysteryTitle) {
        this.title = title;
        this.subtitle = subtitle;
        this.audioPath = audioPath;
        this.label = label;
        this.counterShown = counterShown;
        this.transitionBackground = transitionBackground;
        this.imageResIds = imageResIds;
        this.showsMysteryTitle = showsMysteryTitle;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns the array the object holds, not a copy, so writes into it change what later callers
     * see. Its elements are Integer and can be null.
     */
    public Integer[] getImageResIds() {
        return imageResIds;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCounterShown() {
        return counterShown;
    }

    /**
     * Read separately from isCounterShown and isTransitionBackground; each flag is independent of
     * the others.
     */
    public boolean showsMysteryTitle() {
        return showsMysteryTitle;
    }

    public boolean isTransitionBackground() {
        return transitionBackground;
    }
    private String title;

    private String subtitle;

    private String audioPath;

    private String label;

    private boolean counterShown;

    private boolean transitionBackground;

    private boolean showsMysteryTitle;

    private Integer[] imageResIds;
}
