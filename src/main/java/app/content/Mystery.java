/*
 * Builds Mystery objects from string resources, drawables and audio file names. getMystery reads
 * the stored selection under "pref_key_selected_mystery" through PreferenceStore. weekdayMystery
 * turns a stored 0 into a set number for today. getMystery then sends the position to one of four
 * builders: 1 joyfulMystery, 2 luminousMystery, 3 sorrowfulMystery, 4 gloriousMystery. Each
 * builder maps positions 1 to 5 to a fully filled object and any other position to an empty one.
 * Every call opens the preferences again, so a changed selection applies on the next call.
 */
package app.content;

import android.content.Context;

import com.lanveren.rosarioappv2.R;

import app.prefs.PreferenceStore;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Holds only strings and an int, so an instance keeps no Context.
 */
public class Mystery implements Serializable {
    /**
     * Leaves every string null and imageResId 0. The builders and getMystery return such an object
     * for an unknown set or position, so every string getter may yield null.
     */
    public Mystery() { }

    /**
     * Sets only imageResId, title and content; mysteryName and both audio file names stay null.
     */
    public Mystery(int imageResId, String title, String content) {
        this.imageResId = imageResId;
        this.title = title;
        this.content = content;
    }

    /**
     * Full form used by the four builders. The argument order puts audioFile before imageResId,
     * and initialAudioFile comes last.
     */
    public Mystery(String mysteryName, String title, String content, String audioFile, int imageResId, String initialAudioFile) {
        this.mysteryName = mysteryName;
        this.title = title;
        this.content = content;
        this.audioFile = audioFile;
        this.imageResId = imageResId;
        this.initialAudioFile = initialAudioFile;
    }

    // 0 selects the mystery of the current weekday
    private static int weekdayMystery(int value) {
        // Only 0 is rewritten. Any other value, including ones outside 1 to 4, comes back
        // unchanged, and getMystery then treats values outside 1 to 4 as unknown.
        if (value == 0) {
            // Calendar.getInstance uses the device's current time in its default time zone, so the
            // result can change at local midnight.
            Calendar c = Calendar.getInstance();
            int weekDay = c.get(Calendar.DAY_OF_WEEK);
            // Every weekday has a case, so an input of 0 always leaves as 1, 2, 3 or 4. Example:
            // on a Thursday it becomes 2, which getMystery sends to luminousMystery; on a Sunday
            // it becomes 4, which goes to gloriousMystery.
            switch (weekDay) {
                case Calendar.SUNDAY:
                case Calendar.WEDNESDAY:
                    value = 4;
                    break;

                case Calendar.MONDAY:
                case Calendar.SATURDAY:
                    value = 1;
                    break;

                case Calendar.TUESDAY:
                case Calendar.FRIDAY:
                    value = 3;
                    break;

                case Calendar.THURSDAY:
                    value = 2;
                    break;
            }
        }
        return value;
    }

    /**
     * Returns the resolved set number, not a position. When the key was never written,
     * PreferenceStore.getInt supplies 1, so the result is 1 rather than today's set.
     */
    public static int getWeekdayMysteryIndex(Context context) {
        PreferenceStore ps = new PreferenceStore(context);
        // Must run before getPrefs; otherwise getPrefs returns null and PreferenceStore.getInt
        // throws NullPointerException.
        ps.openMainPrefs();
        int selectedMystery = PreferenceStore.getInt(ps.getPrefs(),
                "pref_key_selected_mystery");
        return weekdayMystery(selectedMystery);
    }

    /**
     * Positions 1 to 5 use the shared mystery-name strings, while title, content, drawable and
     * audio names belong to this set. For each position the initial audio name is the audio name
     * with "_initial" added before the extension.
     */
    private static Mystery gloriousMystery(Context context, int mysteryIndex) {
        // The null start value is always replaced, because the default branch assigns too.
        Mystery mystery = null;
        switch (mysteryIndex) {
            case 1:
                mystery = new Mystery(context.getString(R.string.txtMysteryOne),
                        context.getString(R.string.txtMysteryGloriousOneTitle),
                        context.getString(R.string.txtMysteryGloriousOneContent),
                        "010_glo.mp3",
                        R.drawable.glor01,
                        "010_glo_initial.mp3");
                break;

            case 2:
                mystery = new Mystery(context.getString(R.string.txtMysteryTwo),
                        context.getString(R.string.txtMysteryGloriousTwoTitle),
                        context.getString(R.string.txtMysteryGloriousTwoContent),
                        "011_glo.mp3",
                        R.drawable.glor02,
                        "011_glo_initial.mp3");
                break;

            case 3:
                mystery = new Mystery(context.getString(R.string.txtMysteryThree),
                        context.getString(R.string.txtMysteryGloriousThreeTitle),
                        context.getString(R.string.txtMysteryGloriousThreeContent),
                        "012_glo.mp3",
                        R.drawable.glor03,
                        "012_glo_initial.mp3");
                break;

            case 4:
                mystery = new Mystery(context.getString(R.string.txtMysteryFour),
                        context.getString(R.string.txtMysteryGloriousFourTitle),
                        context.getString(R.string.txtMysteryGloriousFourContent),
                        "013_glo.mp3",
                        R.drawable.glor04,
                        "013_glo_initial.mp3");
                break;

            case 5:
                mystery = new Mystery(context.getString(R.string.txtMysteryFive),
                        context.getString(R.string.txtMysteryGloriousFiveTitle),
                        context.getString(R.string.txtMysteryGloriousFiveContent),
                        "014_glo.mp3",
                        R.drawable.glor05,
                        "014_glo_initial.mp3");
                break;

            // Any position outside 1 to 5, including 0, yields an empty Mystery rather than null.
            default:
                mystery = new Mystery();
                break;
        }
        return mystery;
    }

    /**
     * Same layout as gloriousMystery with this set's resources: position n picks the nth title,
     * content, drawable and audio pair.
     */
    private static Mystery joyfulMystery(Context context, int mysteryIndex) {
        Mystery mystery = null;
        switch (mysteryIndex) {
            case 1:
                mystery = new Mystery(context.getString(R.string.txtMysteryOne),
                        context.getString(R.string.txtMysteryJoyfulOneTitle),
                        context.getString(R.string.txtMysteryJoyfulOneContent),
                        "010_goz.mp3",
                        R.drawable.goz01,
                        "010_goz_initial.mp3");
                break;

            case 2:
                mystery = new Mystery(context.getString(R.string.txtMysteryTwo),
                        context.getString(R.string.txtMysteryJoyfulTwoTitle),
                        context.getString(R.string.txtMysteryJoyfulTwoContent),
                        "011_goz.mp3",
                        R.drawable.goz02,
                        "011_goz_initial.mp3");
                break;

            case 3:
                mystery = new Mystery(context.getString(R.string.txtMysteryThree),
                        context.getString(R.string.txtMysteryJoyfulThreeTitle),
                        context.getString(R.string.txtMysteryJoyfulThreeContent),
                        "012_goz.mp3",
                        R.drawable.goz03,
                        "012_goz_initial.mp3");
                break;

            case 4:
                mystery = new Mystery(context.getString(R.string.txtMysteryFour),
                        context.getString(R.string.txtMysteryJoyfulFourTitle),
                        context.getString(R.string.txtMysteryJoyfulFourContent),
                        "013_goz.mp3",
                        R.drawable.goz04,
                        "013_goz_initial.mp3");
                break;

            case 5:
                mystery = new Mystery(context.getString(R.string.txtMysteryFive),
                        context.getString(R.string.txtMysteryJoyfulFiveTitle),
                        context.getString(R.string.txtMysteryJoyfulFiveContent),
                        "014_goz.mp3",
                        R.drawable.goz05,
                        "014_goz_initial.mp3");
                break;

            default:
                mystery = new Mystery();
                break;
        }
        return mystery;
    }

    /**
     * Same layout as the other builders, using this set's titles, contents, drawables and audio
     * names.
     */
    private static Mystery luminousMystery(Context context, int mysteryIndex) {
        Mystery mystery = null;
        switch (mysteryIndex) {
            case 1:
                mystery = new Mystery(context.getString(R.string.txtMysteryOne),
                        context.getString(R.string.txtMysteryLuminousOneTitle),
                        context.getString(R.string.txtMysteryLuminousOneContent),
                        "010_lum.mp3",
                        R.drawable.lum01,
                        "010_lum_initial.mp3");
                break;

            case 2:
                mystery = new Mystery(context.getString(R.string.txtMysteryTwo),
                        context.getString(R.string.txtMysteryLuminousTwoTitle),
                        context.getString(R.string.txtMysteryLuminousTwoContent),
                        "011_lum.mp3",
                        R.drawable.lum02,
                        "011_lum_initial.mp3");
                break;

            case 3:
                mystery = new Mystery(context.getString(R.string.txtMysteryThree),
                        context.getString(R.string.txtMysteryLuminousThreeTitle),
                        context.getString(R.string.txtMysteryLuminousThreeContent),
                        "012_lum.mp3",
                        R.drawable.lum03,
                        "012_lum_initial.mp3");
                break;

            case 4:
                mystery = new Mystery(context.getString(R.string.txtMysteryFour),
                        context.getString(R.string.txtMysteryLuminousFourTitle),
                        context.getString(R.string.txtMysteryLuminousFourContent),
                        "013_lum.mp3",
                        R.drawable.lum04,
                        "013_lum_initial.mp3");
                break;

            case 5:
                mystery = new Mystery(context.getString(R.string.txtMysteryFive),
                        context.getString(R.string.txtMysteryLuminousFiveTitle),
                        context.getString(R.string.txtMysteryLuminousFiveContent),
                        "014_lum.mp3",
                        R.drawable.lum05,
                        "014_lum_initial.mp3");
                break;

            default:
                mystery = new Mystery();
                break;
        }
        return mystery;
    }

    /**
     * mysteryIndex is the position within the set, not the set itself; the set comes from the
     * stored preference. Example: with the preference at 0 on a Tuesday and mysteryIndex 3,
     * weekdayMystery gives 3, so sorrowfulMystery builds its third entry.
     */
    public static Mystery getMystery(Context context, int mysteryIndex) {
        PreferenceStore ps = new PreferenceStore(context);
        ps.openMainPrefs();
        int selectedMystery = PreferenceStore.getInt(ps.getPrefs(),
                "pref_key_selected_mystery");
        // Without this step a stored 0 would match no branch and fall through to the empty result.
        selectedMystery = weekdayMystery(selectedMystery);
        Mystery mystery;
        if (selectedMystery == 1) {
            mystery = joyfulMystery(context, mysteryIndex);
        } else if (selectedMystery == 2) {
            mystery = luminousMystery(context, mysteryIndex);
        } else if (selectedMystery == 3) {
            mystery = sorrowfulMystery(context, mysteryIndex);
        } else if (selectedMystery == 4) {
            mystery = gloriousMystery(context, mysteryIndex);
        } else {
            // Reached for set numbers other than 1 to 4; the caller still gets a non-null object
            // whose fields are empty.
            mystery = new Mystery();
        }
        return mystery;
    }

    /**
     * Same layout as the other builders. Position n maps to the nth sorrowful title, content and
     * drawable, and to the audio name with the matching number prefix.
     */
    private static Mystery sorrowfulMystery(Context context, int mysteryIndex) {
        Mystery mystery = null;
        switch (mysteryIndex) {
            case 1:
                mystery = new Mystery(context.getString(R.string.txtMysteryOne),
                        context.getString(R.string.txtMysterySorrowfulOneTitle),
                        context.getString(R.string.txtMysterySorrowfulOneContent),
                        "010_dol.mp3",
                        R.drawable.dol01,
                        "010_dol_initial.mp3");
                break;

            case 2:
                mystery = new Mystery(context.getString(R.string.txtMysteryTwo),
                        context.getString(R.string.txtMysterySorrowfulTwoTitle),
                        context.getString(R.string.txtMysterySorrowfulTwoContent),
                        "011_dol.mp3",
                        R.drawable.dol02,
                        "011_dol_initial.mp3");
                break;

            case 3:
                mystery = new Mystery(context.getString(R.string.txtMysteryThree),
                        context.getString(R.string.txtMysterySorrowfulThreeTitle),
                        context.getString(R.string.txtMysterySorrowfulThreeContent),
                        "012_dol.mp3",
                        R.drawable.dol03,
                        "012_dol_initial.mp3");
                break;

            case 4:
                mystery = new Mystery(context.getString(R.string.txtMysteryFour),
                        context.getString(R.string.txtMysterySorrowfulFourTitle),
                        context.getString(R.string.txtMysterySorrowfulFourContent),
                        "013_dol.mp3",
                        R.drawable.dol04,
                        "013_dol_initial.mp3");
                break;

            case 5:
                mystery = new Mystery(context.getString(R.string.txtMysteryFive),
                        context.getString(R.string.txtMysterySorrowfulFiveTitle),
                        context.getString(R.string.txtMysterySorrowfulFiveContent),
                        "014_dol.mp3",
                        R.drawable.dol05,
                        "014_dol_initial.mp3");
                break;

            default:
                mystery = new Mystery();
                break;
        }
        return mystery;
    }

    /**
     * Returns a bare file name, not a path. It is null for objects made by the shorter
     * constructors or for unknown positions.
     */
    public String getAudioFile() {
        return audioFile;
    }

    public String getInitialAudioFile() {
        return initialAudioFile;
    }

    public String getContent() {
        return content;
    }

    /**
     * A drawable resource id, or 0 when the object came from the no-argument constructor.
     */
    public int getImageResId() {
        return imageResId;
    }

    public String getMysteryName() {
        return mysteryName;
    }

    public String getTitle() {
        return title;
    }

    private String mysteryName;
    private String title;
    private String content;
    private String audioFile;
    private String initialAudioFile;
    private int imageResId;
}
