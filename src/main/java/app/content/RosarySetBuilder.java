/*
 * Builds, once, the complete ordered list of rosary screens, each a RosarySection holding one or
 * more PrayerItem entries with title, text, short id, audio path and images. The constructor reads
 * the app language and the chosen variant from PreferenceStore, sizes the sections array, and
 * calls buildSections, which fills it in order: the opening section, an optional variant block,
 * five decades, then the closing prayers. Each add* method advances the shared sectionIndex cursor
 * and writes its section into that slot. Most choices about which prayers appear, and which text
 * and audio they use, come from integer and boolean preferences read while building. getSections
 * hands the filled array to callers.
 */
package app.content;

import android.content.Context;
import android.os.Environment;
import android.text.Html;

import com.lanveren.rosarioappv2.R;

import app.prefs.PreferenceStore;
import app.util.LanguageHelper;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All work happens in the constructor. After it returns, the sections array is complete, and the
 * only outside access to it is getSections. Each RosarySection is an inner class instance tied to
 * this builder.
 */
public class RosarySetBuilder implements Serializable {
    /**
     * Copied from pref_key_prev_rosario. A value of 1 selects the 57-slot layout with no extra
     * block. 2 and 3 pick which four-section block addVariantSection inserts after the opening.
     */
    private int variant = 0;
    private Context context = null;
    /**
     * Slot 0 holds the opening section, and later slots follow in prayer order. A section's own
     * index field equals its slot position, because each constructor call passes sectionIndex for
     * both.
     */
    private RosarySection[] sections = null;
    /**
     * Prefix for bundled audio, e.g. with language "es" the Hail Mary path becomes
     * "audio/es/007.mp3". Recorded intention files do not use it; they use an external-storage
     * path instead.
     */
    private String audioBase = null;
    private PreferenceStore prefs = null;
    /**
     * Write cursor shared by every add* method. addOpeningSection writes slot 0 without moving it.
     * Every other method increments it before each write, so each new section lands in the next
     * free slot. Calling them out of buildSections' order would shift every later section.
     */
    private int sectionIndex = 0;

    public RosarySetBuilder(Context context) {
        this.context = context;
        prefs = new PreferenceStore(context);
        prefs.openMainPrefs();
        // Reads the language preference once, so prayers built later in this instance keep this
        // language even if the preference changes.
        audioBase = "audio/" + prefs.getString(prefs.getPrefs(), "pref_key_language_app") + "/";
        variant = prefs.getInt(prefs.getPrefs(), "pref_key_prev_rosario");
        // 57 = 1 opening + 5 decades × (1 mystery + 9 Hail Marys + 1 tenth-bead section) + 1
        // closing. Any variant other than 1 reserves 4 more slots, giving 61, for the variant
        // block.
        int sectionLength = variant == 1 ? 57 : 61;
        sections = new RosarySection[sectionLength];
        // Must run last, because the build methods read context, prefs, audioBase and the sized
        // sections array set above.
        buildSections();
    }

    /**
     * Returns the leading items of the opening section for the mystery set chosen by weekday.
     * There is always one announcement item. When automaticMeditations is true, a meditation item
     * follows it, and for Spanish a third, final meditation item is added too. addOpeningSection
     * appends the remaining opening prayers to the returned list.
     */
    private ArrayList<PrayerItem> buildIntroPrayers(boolean automaticMeditations) {
        ArrayList<PrayerItem> introPrayers = new ArrayList<>();

        // Only the values 1 to 4 are handled. Any other value leaves the four strings empty and
        // resIds[0] null.
        int mysteryLabelIndex = Mystery.getWeekdayMysteryIndex(context);
        String selectedMyst = "";
        String selectedMysBig = "";
        String selectedMysAud = "";
        String selectedMysAudMed = "";
        // A one-element array, filled by the matching branch. Only the meditation item uses it as
        // its image list.
        Integer[] resIds = new Integer[1];

        if (mysteryLabelIndex == 1) {
            selectedMyst = context.getString(R.string.txtMysteryJoyful);
            selectedMysBig = context.getString(R.string.txtMysteryJoyfulInit);
            selectedMysAud = "001_goz.mp3";
            selectedMysAudMed = "001_goz_med.mp3";
            resIds[0] = R.drawable.goz_background_initial;
        } else if (mysteryLabelIndex == 2) {
            selectedMyst = context.getString(R.string.txtMysteryLuminous);
            selectedMysBig = context.getString(R.string.txtMysteryLuminousInit);
            selectedMysAud = "001_lum.mp3";
            selectedMysAudMed = "001_lum_med.mp3";
            resIds[0] = R.drawable.lum_background_initial;
        } else if (mysteryLabelIndex == 3) {
            selectedMyst = context.getString(R.string.txtMysterySorrowful);
            selectedMysBig = context.getString(R.string.txtMysterySorrowfulInit);
            selectedMysAud = "001_dol.mp3";
            selectedMysAudMed = "001_dol_med.mp3";
            resIds[0] = R.drawable.dol_background_initial;
        } else if (mysteryLabelIndex == 4) {
            selectedMyst = context.getString(R.string.txtMysteryGlorious);
            selectedMysBig = context.getString(R.string.txtMysteryGloriousInit);
            selectedMysAud = "001_glo.mp3";
            selectedMysAudMed = "001_glo_med.mp3";
            resIds[0] = R.drawable.glo_background_initial;
        }

        // Position just after the first space in the title. For a title with no space, indexOf
        // gives -1, so startIndex is 0 and the id below repeats the title's first character.
        int startIndex = selectedMyst.indexOf(' ') + 1;

        // Announcement item: the mystery name serves as both title and text, the id is null, and
        // it uses the plain mystery audio rather than the _med meditation file.
        PrayerItem prayerItem = new PrayerItem(
                selectedMyst,
                selectedMyst,
                null,
                audioBase + selectedMysAud,
                false,
                false,
                new Integer[]{-1},
                false);
        introPrayers.add(prayerItem);

        // Meditation item id = first letter of the title + first letter after its first space +
        // first letter of the long text with HTML stripped by Html.fromHtml. For example, the
        // title "Ab Cd" with text "<b>Ef</b>" gives "ACE".
        if (automaticMeditations) {
            prayerItem = new PrayerItem(selectedMyst,
                    selectedMysBig,
                    selectedMyst.substring(0, 1)
                            + selectedMyst.substring(startIndex, startIndex + 1)
                            + Html.fromHtml(selectedMysBig).toString().substring(0, 1),
                    audioBase + selectedMysAudMed,
                    false,
                    false,
                    resIds,
                    false);
            introPrayers.add(prayerItem);

            // Spanish only: adds a closing meditation. It always takes its title from the Glorious
            // mystery string, whatever set was picked, and it has its own audio and two images.
            if (LanguageHelper.getCurrentLanguage().equals("es")) {
                String finalMyst = context.getString(R.string.txtMysteryGlorious);
                String finalMysBig = context.getString(R.string.txtMysteryInitFinal);
                // Recomputed for the final title, using the same three-letter id rule as the
                // meditation item above.
                startIndex = finalMyst.indexOf(' ') + 1;
                prayerItem = new PrayerItem(
                        finalMyst,
                        finalMysBig,
                        finalMyst.substring(0, 1)
                                + finalMyst.substring(startIndex, startIndex + 1)
                                + Html.fromHtml(finalMysBig).toString().substring(0, 1),
                        audioBase + "001_final.mp3",
                        false,
                        false,
                        new Integer[]{
                                R.drawable.med_final_01,
                                R.drawable.med_final_02
                        },
                        false);
                introPrayers.add(prayerItem);
            }
        }

        return introPrayers;
    }

    /**
     * Parses a JSON array stored as a string preference. An empty string yields an empty array. A
     * string that fails to parse is logged and yields null, which is why the callers in
     * addOpeningSection test for null before using the result.
     */
    private JSONArray loadJsonArray(String key) {
        JSONArray response = null;

        try {
            String json = prefs.getString(prefs.getPrefs(), key);

            if (!json.isEmpty()) {
                response = new JSONArray(json);
            } else {
                response = new JSONArray();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Adds the section for bead ten of the given decade, combining that Hail Mary with the
     * decade's closing prayers. pref_key_aspiration picks among them: 1 is Glory Be only; 2 is
     * Glory Be then aspiration; 3 and 4 are Glory Be then an aspiration that has its own Spanish
     * text and audio.
     */
    private void addAspirations(int decade) {
        int aspirationType = prefs.getInt(prefs.getPrefs(), "pref_key_aspiration");

        // Advanced before the branch, so this decade always uses one slot whatever the preference
        // holds, and later sections keep their positions.
        sectionIndex++;
        if (aspirationType == 1) {

            // Type 1: the section holds only the tenth Hail Mary and the Glory Be. Its id is
            // decade + "-" + the Glory Be's first letter.
            PrayerItem glory = new PrayerItem(
                    context.getString(R.string.txtGloryFather),
                    context.getString(R.string.txtGloryFather_content),
                    decade
                            + "-"
                            + context.getString(R.string.txtGloryFather).substring(0, 1),
                    audioBase + "009_1.mp3",
                    false,
                    true,
                    new Integer[]{R.drawable.glorytobefather},
                    false);

            // count is 10 here because addHailMaryDecade built beads 1 to 9. The Hail Mary id
            // follows the same pattern, e.g. decade 2 gives "2-10" plus the title's first letter.
            sections[sectionIndex] = new RosarySection(sectionIndex, 2, decade, 10, new PrayerItem[]{
                    new PrayerItem(
                            context.getString(R.string.txtHailMary),
                            context.getString(R.string.txtHailMary_content),
                            decade + "-" + 10
                                    + context.getString(R.string.txtHailMary).substring(0, 1),
                            audioBase + "007.mp3",
                            true,
                            false,
                            new Integer[]{-1},
                            false),
                    glory
            }, Palette.getDefaultBackground(context));
        } else if (aspirationType == 2) {
            // Type 2: after the tenth Hail Mary, the Glory Be is followed by the standard
            // aspiration, which uses audio 009_2.
            PrayerItem glory = new PrayerItem(
                    context.getString(R.string.txtGloryFather),
                    context.getString(R.string.txtGloryFather_content),
                    decade
                            + "-"
                            + context.getString(R.string.txtGloryFather).substring(0, 1),
                    audioBase + "009_1.mp3",
                    false,
                    true,
                    new Integer[]{R.drawable.glorytobefather},
                    false);

            PrayerItem aspirations = new PrayerItem(
                    context.getString(R.string.txtAspirations),
                    context.getString(R.string.txtAspirations_content),
                    decade
                            + "-"
                            + context.getString(R.string.txtAspirations).substring(0, 1),
                    audioBase + "009_2.mp3",
                    false,
                    true,
                    new Integer[]{R.drawable.jaculatoriajesuscielo},
                    false);

            sections[sectionIndex] = new RosarySection(sectionIndex, 3, decade, 10, new PrayerItem[]{
                    new PrayerItem(
                            context.getString(R.string.txtHailMary),
                            context.getString(R.string.txtHailMary_content),
                            decade + "-" + 10
                                    + context.getString(R.string.txtHailMary).substring(0, 1),
                            audioBase + "007.mp3",
                            true,
                            false,
                            new Integer[]{-1},
                            false),
                    glory,
                    aspirations
            }, Palette.getDefaultBackground(context));
        } else if (aspirationType == 3) {
            // Type 3 builds the standard aspiration first, because it is the default for languages
            // other than Spanish.
            PrayerItem aspirations = new PrayerItem(
                    context.getString(R.string.txtAspirations),
                    context.getString(R.string.txtAspirations_content),
                    decade
                            + "-"
                            + context.getString(R.string.txtAspirations).substring(0, 1),
                    audioBase + "009_2.mp3",
                    false,
                    true,
                    new Integer[]{R.drawable.jaculatoriajesuscielo},
                    false);

            // Starts out as the same object as the standard aspiration. Only Spanish replaces it
            // with the second text and 009_3 audio. The first object is otherwise discarded in
            // Spanish.
            PrayerItem aspirations2 = aspirations;
            if (LanguageHelper.getCurrentLanguage().equals("es")) {
                aspirations2 = new PrayerItem(
                        context.getString(R.string.txtAspirations),
                        context.getString(R.string.txtAspirations_content_2),
                        decade
                                + "-"
                                + context.getString(R.string.txtAspirations).substring(0, 1),
                        audioBase + "009_3.mp3",
                        false,
                        true,
                        new Integer[]{R.drawable.jaculatoriajesuscielo},
                        false);
            }

            // Glory Be is built after the aspiration here, but the array below still places it
            // before the aspiration, matching types 2 and 4.
            PrayerItem glory = new PrayerItem(
                    context.getString(R.string.txtGloryFather),
                    context.getString(R.string.txtGloryFather_content),
                    decade
                            + "-"
                            + context.getString(R.string.txtGloryFather).substring(0, 1),
                    audioBase + "009_1.mp3",
                    false,
                    true,
                    new Integer[]{R.drawable.glorytobefather},
                    false);

            sections[sectionIndex] = new RosarySection(sectionIndex, 3, decade, 10, new PrayerItem[]{
                    new PrayerItem(
                            context.getString(R.string.txtHailMary),
                            context.getString(R.string.txtHailMary_content),
                            decade + "-" + 10
                                    + context.getString(R.string.txtHailMary).substring(0, 1),
                            audioBase + "007.mp3",
                            true,
                            false,
                            new Integer[]{-1},
                            false),
                    glory,
                    aspirations2
            }, Palette.getDefaultBackground(context));
        } else if (aspirationType == 4) {
            // Type 4 matches type 3 except for the Spanish replacement, which uses the third
            // aspiration text and 009_4 audio.
            PrayerItem glory = new PrayerItem(
                    context.getString(R.string.txtGloryFather),
                    context.getString(R.string.txtGloryFather_content),
                    decade
                            + "-"
                            + context.getString(R.string.txtGloryFather).substring(0, 1),
                    audioBase + "009_1.mp3",
                    false,
                    true,
                    new Integer[]{R.drawable.glorytobefather},
                    false);

            PrayerItem aspirations = new PrayerItem(
                    context.getString(R.string.txtAspirations),
                    context.getString(R.string.txtAspirations_content),
                    decade
                            + "-"
                            + context.getString(R.string.txtAspirations).substring(0, 1),
                    audioBase + "009_2.mp3",
                    false,
                    true,
                    new Integer[]{R.drawable.jaculatoriajesuscielo},
                    false);

            PrayerItem aspirations2 = aspirations;
            // Non-Spanish languages keep the standard aspiration, so types 2, 3 and 4 produce
            // identical sections outside Spanish.
            if (LanguageHelper.getCurrentLanguage().equals("es")) {
                aspirations2 = new PrayerItem(
                        context.getString(R.string.txtAspirations),
                        context.getString(R.string.txtAspirations_content_3),
                        decade
                                + "-"
                                + context.getString(R.string.txtAspirations).substring(0, 1),
                        audioBase + "009_4.mp3",
                        false,
                        true,
                        new Integer[]{R.drawable.jaculatoriajesuscielo},
                        false);
            }

            sections[sectionIndex] = new RosarySection(sectionIndex, 3, decade, 10, new PrayerItem[]{
                    new PrayerItem(
                            context.getString(R.string.txtHailMary),
                            context.getString(R.string.txtHailMary_content),
                            decade + "-" + 10
                                    + context.getString(R.string.txtHailMary).substring(0, 1),
                            audioBase + "007.mp3",
                            true,
                            false,
                            new Integer[]{-1},
                            false),
                    glory,
                    aspirations2
            }, Palette.getDefaultBackground(context));
        }
    }

    /**
     * Adds one section per bead, numbered from 1, each holding a single Hail Mary. buildSections
     * passes 9, leaving bead 10 to addAspirations.
     */
    private void addHailMaryDecade(int times, int decade) {
        for (int i = 1; i <= times; i++) {
            sectionIndex++;
            // count records the bead number, and the id joins decade, bead and first letter, e.g.
            // decade 3 bead 4 gives "3-4" plus the letter. Every bead shares the audio file
            // 007.mp3.
            sections[sectionIndex] = new RosarySection(sectionIndex, 1, decade, i, new PrayerItem[]{
                    new PrayerItem(
                            context.getString(R.string.txtHailMary),
                            context.getString(R.string.txtHailMary_content),
                            decade + "-" + i
                                    + context.getString(R.string.txtHailMary).substring(0, 1),
                            audioBase + "007.mp3",
                            true,
                            false,
                            new Integer[]{-1},
                            false)
            }, Palette.getDefaultBackground(context));
        }
    }

    /**
     * Variant 3 block, built as four sections: an Our Father, then two sections each pairing an
     * Angelus verse (A, B) with a numbered Hail Mary, then one seven-item section. Like every
     * section here, its decade and count are 0, because it sits outside the five decades.
     */
    private void addAngelusSection() {
        sectionIndex++;
        sections[sectionIndex] = new RosarySection(sectionIndex, 1, 0, 0, new PrayerItem[]{
                new PrayerItem(
                        context.getString(R.string.txtOurFather),
                        context.getString(R.string.txtOurFather_content),
                        context.getString(R.string.txtOurFather).substring(0, 1),
                        audioBase + "006.mp3",
                        false,
                        false,
                        new Integer[]{-1},
                        false)
        }, Palette.getDefaultBackground(context));
        // Angelus verse A carries the block's three images. Later items pass {0} instead of a
        // drawable list.
        sectionIndex++;
        sections[sectionIndex] = new RosarySection(sectionIndex, 2, 0, 0, new PrayerItem[]{
                new PrayerItem(
                        context.getString(R.string.array_prev_rosario_two),
                        context.getString(R.string.txtAngelus_content_a),
                        context.getString(R.string.array_prev_rosario_two).substring(0, 1) + "-A",
                        audioBase + "008_1.mp3",
                        false,
                        false,
                        new Integer[]{
                                R.drawable.angelus_01,
                                R.drawable.angelus_02,
                                R.drawable.angelus_03
                        },
                        false),
                new PrayerItem(
                        context.getString(R.string.txtHailMary),
                        context.getString(R.string.txtHailMary_content),
                        context.getString(R.string.txtHailMary).substring(0, 1) + "-1",
                        audioBase + "007.mp3",
                        false,
                        false,
                        new Integer[]{0},
                        false)
        }, Palette.getDefaultBackground(context));
        // Verse B and Hail Mary number 2 use the same id scheme: initial plus "-B" and "-2".
        sectionIndex++;
        sections[sectionIndex] = new RosarySection(sectionIndex, 2, 0, 0, new PrayerItem[]{
                new PrayerItem(
                        context.getString(R.string.array_prev_rosario_two),
                        context.getString(R.string.txtAngelus_content_b),
                        context.getString(R.string.array_prev_rosario_two).substring(0, 1) + "-B",
                        audioBase + "008_2.mp3",
                        false,
                        false,
                        new Integer[]{0},
                        false),
                new PrayerItem(
                        context.getString(R.string.txtHailMary),
                        context.getString(R.string.txtHailMary_content),
                        context.getString(R.string.txtHailMary).substring(0, 1) + "-2",
                        audioBase + "007.mp3",
                        false,
                        false,
                        new Integer[]{0},
                        false)
        }, Palette.getDefaultBackground(context));
        sectionIndex++;
        // Final section: verse C, Hail Mary 3, verses D and E, then three Glory Bes numbered 1 to
        // 3 so their ids differ. The type argument is 7, the item count.
        sections[sectionIndex] = new RosarySection(sectionIndex, 7, 0, 0, new PrayerItem[]{
                new PrayerItem(
                        context.getString(R.string.array_prev_rosario_two),
                        context.getString(R.string.txtAngelus_content_c),
                        context.getString(R.string.array_prev_rosario_two).substring(0, 1) + "-C",
                        audioBase + "008_3.mp3",
                        false,
                        false,
                        new Integer[]{0},
                        false),
                new PrayerItem(
                        context.getString(R.string.txtHailMary),
                        context.getString(R.string.txtHailMary_content),
                        context.getString(R.string.txtHailMary).substring(0, 1) + "-3",
                        audioBase + "007.mp3",
                        false,
                        false,
                        new Integer[]{0},
                        false),
                new PrayerItem(
                        context.getString(R.string.array_prev_rosario_two),
                        context.getString(R.string.txtAngelus_content_d),
                        context.getString(R.string.array_prev_rosario_two).substring(0, 1) + "-D",
                        audioBase + "008_4.mp3",
                        false,
                        true,
                        new Integer[]{0},
                        false),
                new PrayerItem(
                        context.getString(R.string.array_prev_rosario_two),
                        context.getString(R.string.txtAngelus_content_e),
                        context.getString(R.string.array_prev_rosario_two).substring(0, 1) + "-E",
                        audioBase + "008_5.mp3",
                        false,
                        true,
                        new Integer[]{0},
                        false),
                new PrayerItem(
                        context.getString(R.string.txtGloryFather),
                        context.getString(R.string.txtGloryFather_content),
                        context.getString(R.string.txtGloryFather).substring(0, 1) + "-1",
                        audioBase + "009_1.mp3",
                        false,
                        true,
                        new Integer[]{R.drawable.glorytobefather},
                        false),
                new PrayerItem(
                        context.getString(R.string.txtGloryFather),
                        context.getString(R.string.txtGloryFather_content),
                        context.getString(R.string.txtGloryFather).substring(0, 1) + "-2",
                        audioBase + "009_1.mp3",
                        false,
                        true,
                        new Integer[]{R.drawable.glorytobefather},
                        false),
                new PrayerItem(
                        context.getString(R.string.txtGloryFather),
                        context.getString(R.string.txtGloryFather_content),
                        context.getString(R.string.txtGloryFather).substring(0, 1) + "-3",
                        audioBase + "009_1.mp3",
                        false,
                        true,
                        new Integer[]{R.drawable.glorytobefather},
                        false)
        }, Palette.getDefaultBackground(context));
    }

    /**
     * Adds the section that opens a decade: the mystery announcement, an optional biblical
     * reading, then the Our Father. Mystery.getMystery supplies the name, title, text, audio files
     * and image for decade 1 to 5.
     */
    private void addMysteryDecade(int decade) {
        sectionIndex++;
        Mystery mystery = Mystery.getMystery(context, decade);
        ArrayList<PrayerItem> prayers = new ArrayList<>();
        // Read on each call, so the five decades all follow whatever the preference holds during
        // this build.
        boolean biblical = prefs.getBoolean(prefs.getPrefs(), "pref_key_biblical_mystery_reading");

        // Announcement id is "M-" plus the decade number, e.g. "M-3". The biblical reading below
        // reuses the same id.
        prayers.add(new PrayerItem(
                mystery.getMysteryName(),
                mystery.getTitle(),
                "M-" + decade,
                audioBase + mystery.getInitialAudioFile(),
                false,
                true,
                new Integer[]{mystery.getImageResId()},
                true));

        // The reading's title joins mystery name and title with an HTML line break, and its audio
        // is the mystery's main file, not the initial file.
        if (biblical) {
            prayers.add(new PrayerItem(
                    mystery.getMysteryName() + "<br/>" + mystery.getTitle(),
                    mystery.getContent(),
                    "M-" + decade,
                    audioBase + mystery.getAudioFile(),
                    false,
                    true,
                    new Integer[]{0},
                    false));
        }

        // The Our Father id is the decade, a dash and the prayer's first letter, e.g. decade 5
        // gives "5-" plus that letter.
        prayers.add(new PrayerItem(
                context.getString(R.string.txtOurFather),
                context.getString(R.string.txtOurFather_content),
                decade
                        + "-"
                        + context.getString(R.string.txtOurFather).substring(0, 1),
                audioBase + "006.mp3",
                false,
                false,
                new Integer[]{-1},
                false));

        PrayerItem[] prayerItems = prayers.toArray(new PrayerItem[prayers.size()]);
        // Like every section built here, the type argument is the prayer count: 2 without the
        // reading, 3 with it. Only decade-opening sections use the mystery background from
        // Palette.
        sections[sectionIndex] = new RosarySection(sectionIndex, prayerItems.length, decade, 0, prayerItems, Palette.getMysteryBackground(context));
    }

    /**
     * Builds slot 0: the weekday mystery items from buildIntroPrayers, the sign of the cross, an
     * optional Creed, the act of contrition, then optional lists for the deceased and special
     * intentions stored as JSON in preferences.
     */
    private void addOpeningSection() {
        boolean automaticMeditations = prefs.getBoolean(prefs.getPrefs(), "pref_key_automatic_meditations");
        boolean apostlesCreed = prefs.getBoolean(prefs.getPrefs(), "pref_key_apostles_creed");
        int actCon = prefs.getInt(prefs.getPrefs(), "pref_key_act_contrition");
        boolean defunctOption = prefs.getBoolean(prefs.getPrefs(), "pref_key_option_difunt");
        boolean specialIntentionOption = prefs.getBoolean(prefs.getPrefs(), "pref_key_option_special_intention");
        // Each array may be empty or, if its stored JSON failed to parse, null. The matching
        // option flag alone is not enough to add the block.
        JSONArray jsonDefunct = loadJsonArray("pref_key_set_defunct");
        JSONArray jsonSpecialIntention = loadJsonArray("pref_key_set_special_intention");
        // Base folder for recorded .wav files. Deceased recordings come from its /recording/d/
        // subfolder, intentions from /recording/i/, and neither goes through audioBase.
        String audioPath = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + context.getPackageName();

        String selectedActCon = "";
        String selectedActConAudio = "";

        // Values 1 to 3 select the matching text and audio file 005_1 to 005_3.
        if (actCon == 1) {
            selectedActCon = context.getString(R.string.txtActContrition_one_content);
            selectedActConAudio = "005_1.mp3";
        } else if (actCon == 2) {
            selectedActCon = context.getString(R.string.txtActContrition_two_content);
            selectedActConAudio = "005_2.mp3";
        } else if (actCon == 3) {
            selectedActCon = context.getString(R.string.txtActContrition_three_content);
            selectedActConAudio = "005_3.mp3";
        }

        // The intro items come first, and everything below is appended after them in reading
        // order.
        ArrayList<PrayerItem> prayers = buildIntroPrayers(automaticMeditations);

        String voiceAudio = "";
        String voiceResume;
        // Only value 1 selects the first form and 002.mp3. Every other value, including an unset
        // one, falls to the second form and 003.mp3.
        int signCross = prefs.getInt(prefs.getPrefs(), "pref_key_sign_cross");
        if (signCross == 1) {
            voiceResume = context.getString(R.string.txtSignCross_one_content);
            voiceAudio = "002.mp3";
        } else {
            voiceResume = context.getString(R.string.txtSignCross_two_content);
            voiceAudio = "003.mp3";
        }

        prayers.add(
                new PrayerItem(
                        context.getString(R.string.txtSignCross),
                        voiceResume,
                        context.getString(R.string.txtSignCross).substring(0, 1),
                        audioBase + voiceAudio,
                        false,
                        true,
                        new Integer[]{R.drawable.cruz_catedral},
                        false));

        // Both branches add the same act-of-contrition item. The preference only decides whether
        // the Creed goes in front of it.
        if (apostlesCreed) {
            prayers.add(
                    new PrayerItem(
                            context.getString(R.string.txtApostlesCreed),
                            context.getString(R.string.txtApostlesCreed_content),
                            context.getString(R.string.txtApostlesCreed).substring(0, 1),
                            audioBase + "004.mp3",
                            false,
                            true,
                            new Integer[]{R.drawable.credo_01, R.drawable.credo_02},
                            false));
            prayers.add(
                    new PrayerItem(
                            context.getString(R.string.txtActContrition),
                            selectedActCon,
                            context.getString(R.string.txtActContrition).substring(0, 1),
                            audioBase + selectedActConAudio,
                            false,
                            true,
                            new Integer[]{R.drawable.act_con_01},
                            false));
        } else {
            prayers.add(
                    new PrayerItem(
                            context.getString(R.string.txtActContrition),
                            selectedActCon,
                            context.getString(R.string.txtActContrition).substring(0, 1),
                            audioBase + selectedActConAudio,
                            false,
                            true,
                            new Integer[]{R.drawable.act_con_01},
                            false));
        }

        // Block order is an opening item, one item per stored person, then a closing "-F" item.
        // All of it is skipped when the option is off or the array is empty or null.
        if (defunctOption && jsonDefunct != null && jsonDefunct.length() > 0) {
            prayers.add(
                    new PrayerItem(
                            context.getString(R.string.txtDefunct),
                            context.getString(R.string.txtStartDefunctText),
                            context.getString(R.string.txtDefunct).substring(0, 1),
                            audioBase + "005_12.mp3",
                            false,
                            true,
                            new Integer[]{R.drawable.difunt_01},
                            false));
            // Item numbers come from the array position, so a malformed entry that is skipped
            // leaves a gap: if entry 2 fails, the ids run "-1", "-3".
            for (int i = 0; i < jsonDefunct.length(); i++) {
                try {
                    JSONObject object = jsonDefunct.getJSONObject(i);
                    // Each entry needs the keys name, action and filename. A missing key throws
                    // JSONException, which drops only that entry.
                    String defuntMainTxt = object.getString("name") + "<br/>" + object.getString("action");
                    String defuntAudio = object.getString("filename");
                    // The audio path is the external folder + "/recording/d/" + filename + ".wav",
                    // so the stored filename holds no extension.
                    prayers.add(
                            new PrayerItem(
                                    context.getString(R.string.txtDefunct),
                                    defuntMainTxt,
                                    context.getString(R.string.txtDefunct).substring(0, 1) + "-" + (i + 1),
                                    audioPath + "/recording/d/" + defuntAudio + ".wav",
                                    false,
                                    true,
                                    new Integer[]{0},
                                    false));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The closing item's id ends in "-F", which keeps it apart from the numbered entries.
            prayers.add(
                    new PrayerItem(
                            context.getString(R.string.txtDefunct),
                            context.getString(R.string.txtEndDefunctText),
                            context.getString(R.string.txtDefunct).substring(0, 1) + "-F",
                            audioBase + "005_13.mp3",
                            false,
                            false,
                            new Integer[]{-1},
                            false));
        }

        // Built like the deceased block, but each entry shows only its name, the audio comes from
        // /recording/i/, and no closing item follows the list.
        if (specialIntentionOption && jsonSpecialIntention != null && jsonSpecialIntention.length() > 0) {
            prayers.add(
                    new PrayerItem(
                            context.getString(R.string.txtIntention),
                            context.getString(R.string.txtStartSpecialIntention),
                            context.getString(R.string.txtIntention).substring(0, 1),
                            audioBase + "005_14.mp3",
                            false,
                            true,
                            new Integer[]{R.drawable.intent_01},
                            false));
            // As with the deceased, a bad entry is logged and skipped, and numbering still follows
            // array position.
            for (int i = 0; i < jsonSpecialIntention.length(); i++) {
                try {
                    JSONObject object = jsonSpecialIntention.getJSONObject(i);
                    String intentionMainTxt = object.getString("name");
                    String intentionAudio = object.getString("filename");
                    prayers.add(
                            new PrayerItem(
                                    context.getString(R.string.txtIntention),
                                    intentionMainTxt,
                                    context.getString(R.string.txtIntention).substring(0, 1) + "-" + (i + 1),
                                    audioPath + "/recording/i/" + intentionAudio + ".wav",
                                    false,
                                    true,
                                    new Integer[]{0},
                                    false));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // The opening section occupies index 0, before any counter increment
        PrayerItem[] prayerItems = prayers.toArray(new PrayerItem[prayers.size()]);
        // Unlike every other section, the opening uses a fixed drawable as background rather than
        // a Palette value. Its decade and count are 0.
        sections[sectionIndex] = new RosarySection(sectionIndex, prayerItems.length, 0, 0, prayerItems, R.drawable.cruz1);
    }

    /**
     * Adds the four-section block for variant 2 or 3. Other values add nothing here.
     */
    private void addVariantSection() {
        if (variant == 2) {
            addFaithHopeCharitySection();
        } else if (variant == 3) {
            addAngelusSection();
        }
    }

    /**
     * Fixed build order that sets each section's slot. Opening at 0, an optional block in 1 to 4,
     * then per decade a mystery section, nine beads and the tenth-bead section, then the closing.
     * Reordering these calls changes every later index.
     */
    private void buildSections() {
        addOpeningSection();

        // Checks the array length rather than variant, so the block is tried whenever the
        // constructor reserved 61 slots, i.e. whenever variant is not 1.
        if (sections.length == 61) {
            addVariantSection();
        }

        // With variant 1, decade 1's mystery lands in slot 1 and its tenth-bead section in slot
        // 11. With the extra block, both shift by 4.
        addMysteryDecade(1);
        addHailMaryDecade(9, 1);
        addAspirations(1);

        addMysteryDecade(2);
        addHailMaryDecade(9, 2);
        addAspirations(2);

        addMysteryDecade(3);
        addHailMaryDecade(9, 3);
        addAspirations(3);

        addMysteryDecade(4);
        addHailMaryDecade(9, 4);
        addAspirations(4);

        addMysteryDecade(5);
        addHailMaryDecade(9, 5);
        addAspirations(5);

        // Runs last, taking the final reserved slot: 56 in the 57-slot layout.
        addClosingPrayers();
    }

    /**
     * Builds one section holding every concluding prayer, gathered in a fixed order: optional
     * invocations, the Hail Holy Queen, an optional litany, optional prayers for the Pope's
     * intention, the Magnificat, a prayer starting "Under your protection", and a prayer for
     * blessed purity.
     */
    private void addClosingPrayers() {
        ArrayList<PrayerItem> prayers = new ArrayList<>();

        sectionIndex++;

        // Values 1 or below add nothing. 2 adds three invocation and Hail Mary pairs (6 items). 3
        // adds four invocations with three Hail Marys between them (7 items). Higher values add
        // nothing.
        int mostPureInt = prefs.getInt(prefs.getPrefs(), "pref_key_most_pure");
        if (mostPureInt > 1) {
            if (mostPureInt == 2) {
                // The first invocation carries the three images. The items after it pass {0}, and
                // ids number each pair "-1" to "-3".
                prayers.add(
                        new PrayerItem(
                                context.getString(R.string.txtMostPureVirgin_one),
                                context.getString(R.string.txtMostPureVirgin_one_content_01),
                                context.getString(R.string.txtMostPureVirgin_one).substring(0, 1) + "-1",
                                audioBase + "015_01_01.mp3",
                                false,
                                true,
                                new Integer[]{R.drawable.pur_01, R.drawable.pur_02, R.drawable.pur_03},
                                false));
                prayers.add(
                        new PrayerItem(
                                context.getString(R.string.txtHailMary),
                                context.getString(R.string.txtHailMary_content),
                                context.getString(R.string.txtHailMary).substring(0, 1) + "-1",
                                audioBase + "007.mp3",
                                false,
                                true,
                                new Integer[]{0},
                                false
                        ));
                prayers.add(
                        new PrayerItem(
                                context.getString(R.string.txtMostPureVirgin_one),
                                context.getString(R.string.txtMostPureVirgin_one_content_02),
                                context.getString(R.string.txtMostPureVirgin_one).substring(0, 1) + "-2",
                                audioBase + "015_01_02.mp3",
                                false,
                                true,
                                new Integer[]{0},
                                false));
                prayers.add(
                        new PrayerItem(
                                context.getString(R.string.txtHailMary),
                                context.getString(R.string.txtHailMary_content),
                                context.getString(R.string.txtHailMary).substring(0, 1) + "-2",
                                audioBase + "007.mp3",
                                false,
                                true,
                                new Integer[]{0},
                                false
                        ));
                prayers.add(
                        new PrayerItem(
                                context.getString(R.string.txtMostPureVirgin_one),
                                context.getString(R.string.txtMostPureVirgin_one_content_03),
                                context.getString(R.string.txtMostPureVirgin_one).substring(0, 1) + "-3",
                                audioBase + "015_01_03.mp3",
                                false,
                                true,
                                new Integer[]{0},
                                false));
                prayers.add(
                        new PrayerItem(
                                context.getString(R.string.txtHailMary),
                                context.getString(R.string.txtHailMary_content),
                                context.getString(R.string.txtHailMary).substring(0, 1) + "-3",
                                audioBase + "007.mp3",
                                false,
                                true,
                                new Integer[]{0},
                                false
                        ));
            } else if (mostPureInt == 3) {
                // Second form: the invocations are numbered "-1" to "-4". The last one has no Hail
                // Mary after it, so the block ends on an invocation.
                prayers.add(
                        new PrayerItem(
                                context.getString(R.string.txtMostPureVirgin_two),
                                context.getString(R.string.txtMostPureVirgin_two_content_01),
                                context.getString(R.string.txtMostPureVirgin_two).substring(0, 1) + "-1",
                                audioBase + "015_02_01.mp3",
                                false,
                                true,
                                new Integer[]{R.drawable.pur_01, R.drawable.pur_02, R.drawable.pur_03},
                                false));
                prayers.add(
                        new PrayerItem(
                                context.getString(R.string.txtHailMary),
                                context.getString(R.string.txtHailMary_content),
                                context.getString(R.string.txtHailMary).substring(0, 1) + "-1",
                                audioBase + "007.mp3",
                                false,
                                true,
                                new Integer[]{0},
                                false
                        ));
                prayers.add(
                        new PrayerItem(
                                context.getString(R.string.txtMostPureVirgin_two),
                                context.getString(R.string.txtMostPureVirgin_two_content_02),
                                context.getString(R.string.txtMostPureVirgin_two).substring(0, 1) + "-2",
                                audioBase + "015_02_02.mp3",
                                false,
                                true,
                                new Integer[]{0},
                                false));
                prayers.add(
                        new PrayerItem(
                                context.getString(R.string.txtHailMary),
                                context.getString(R.string.txtHailMary_content),
                                context.getString(R.string.txtHailMary).substring(0, 1) + "-2",
                                audioBase + "007.mp3",
                                false,
                                true,
                                new Integer[]{0},
                                false
                        ));
                prayers.add(
                        new PrayerItem(
                                context.getString(R.string.txtMostPureVirgin_two),
                                context.getString(R.string.txtMostPureVirgin_two_content_03),
                                context.getString(R.string.txtMostPureVirgin_two).substring(0, 1) + "-3",
                                audioBase + "015_02_03.mp3",
                                false,
                                true,
                                new Integer[]{0},
                                false));
                prayers.add(
                        new PrayerItem(
                                context.getString(R.string.txtHailMary),
                                context.getString(R.string.txtHailMary_content),
                                context.getString(R.string.txtHailMary).substring(0, 1) + "-3",
                                audioBase + "007.mp3",
                                false,
                                true,
                                new Integer[]{0},
                                false
                        ));
                prayers.add(
                        new PrayerItem(
                                context.getString(R.string.txtMostPureVirgin_two),
                                context.getString(R.string.txtMostPureVirgin_two_content_04),
                                context.getString(R.string.txtMostPureVirgin_two).substring(0, 1) + "-4",
                                audioBase + "015_02_04.mp3",
                                false,
                                true,
                                new Integer[]{0},
                                false));
            }
        }

        // The Hail Holy Queen is the only closing prayer added regardless of preferences, so this
        // section is never empty.
        prayers.add(
                new PrayerItem(
                        context.getString(R.string.txtHailHolyQueen),
                        context.getString(R.string.txtHailHolyQueen_content),
                        context.getString(R.string.txtHailHolyQueen).substring(0, 1),
                        audioBase + "016.mp3",
                        false,
                        true,
                        new Integer[]{R.drawable.glor05},
                        false));
        // Same value scheme as above: 2 adds the litany alone, 3 adds the litany and its final
        // prayer with id suffix "-F", and any other value adds none.
        int litaniesInt = prefs.getInt(prefs.getPrefs(), "pref_key_litany");
        if (litaniesInt > 1) {
            if (litaniesInt == 2) {
                prayers.add(
                        new PrayerItem(
                                context.getString(R.string.txtLitanies),
                                context.getString(R.string.txtLitanies_content),
                                context.getString(R.string.txtLitanies).substring(0, 1),
                                audioBase + "017.mp3",
                                false,
                                true,
                                new Integer[]{R.drawable.letania_01, R.drawable.letania_02, R.drawable.letania_03, R.drawable.letania_04, R.drawable.letania_05},
                                false));
            } else if (litaniesInt == 3) {
                prayers.add(
                        new PrayerItem(
                                context.getString(R.string.txtLitanies),
                                context.getString(R.string.txtLitanies_content),
                                context.getString(R.string.txtLitanies).substring(0, 1),
                                audioBase + "017.mp3",
                                false,
                                true,
                                new Integer[]{R.drawable.letania_01, R.drawable.letania_02, R.drawable.letania_03, R.drawable.letania_04, R.drawable.letania_05},
                                false));
                prayers.add(
                        new PrayerItem(
                                context.getString(R.string.txtLitanies),
                                context.getString(R.string.txtLitanies_content_prayer_final),
                                context.getString(R.string.txtLitanies).substring(0, 1) + "-F",
                                audioBase + "017_1.mp3",
                                false,
                                true,
                                new Integer[]{0},
                                false));
            }
        }

        // Adds four items in order: the intention prayer, which uses its title as its text too, an
        // Our Father, a Hail Mary and a Glory Be.
        if (prefs.getBoolean(prefs.getPrefs(), "pref_key_intention_holy_father")) {
            prayers.add(
                    new PrayerItem(
                            context.getString(R.string.txtHolyFatherPrayer),
                            context.getString(R.string.txtHolyFatherPrayer),
                            context.getString(R.string.txtHolyFatherPrayer).substring(0, 1),
                            audioBase + "018.mp3",
                            false,
                            false,
                            new Integer[]{-1},
                            false));
            // This Our Father's id joins the intention prayer's initial and its own, keeping it
            // apart from the decade Our Fathers, whose ids start with a decade number.
            prayers.add(
                    new PrayerItem(
                            context.getString(R.string.txtOurFather),
                            context.getString(R.string.txtOurFather_content),
                            context.getString(R.string.txtHolyFatherPrayer).substring(0, 1)
                                    + "-"
                                    + context.getString(R.string.txtOurFather).substring(0, 1),
                            audioBase + "006.mp3",
                            false,
                            false,
                            new Integer[]{-1},
                            false));
            prayers.add(
                    new PrayerItem(
                            context.getString(R.string.txtHailMary),
                            context.getString(R.string.txtHailMary_content),
                            context.getString(R.string.txtHailMary).substring(0, 1),
                            audioBase + "007.mp3",
                            false,
                            false,
                            new Integer[]{-1},
                            false));
            prayers.add(
                    new PrayerItem(
                            context.getString(R.string.txtGloryFather),
                            context.getString(R.string.txtGloryFather_content),
                            context.getString(R.string.txtGloryFather).substring(0, 1),
                            audioBase + "009_1.mp3",
                            false,
                            true,
                            new Integer[]{R.drawable.glorytobefather},
                            false));
        }

        // The Magnificat is followed by its own Glory Be, and this one carries no number suffix in
        // its id.
        if (prefs.getBoolean(prefs.getPrefs(), "pref_key_magnificat")) {
            prayers.add(
                    new PrayerItem(
                            context.getString(R.string.txtMagnificat),
                            context.getString(R.string.txtMagnificat_content),
                            context.getString(R.string.txtMagnificat).substring(0, 1),
                            audioBase + "019.mp3",
                            false,
                            true,
                            new Integer[]{R.drawable.magnificat_01},
                            false));
            prayers.add(
                    new PrayerItem(
                            context.getString(R.string.txtGloryFather),
                            context.getString(R.string.txtGloryFather_content),
                            context.getString(R.string.txtGloryFather).substring(0, 1),
                            audioBase + "009_1.mp3",
                            false,
                            true,
                            new Integer[]{R.drawable.glorytobefather},
                            false));
        }

        if (prefs.getBoolean(prefs.getPrefs(), "pref_key_down_amp")) {
            prayers.add(
                    new PrayerItem(
                            context.getString(R.string.textUnderYourProtection),
                            context.getString(R.string.textUnderYourProtection_content),
                            context.getString(R.string.textUnderYourProtection).substring(0, 1),
                            audioBase + "020.mp3",
                            false,
                            true,
                            new Integer[]{R.drawable.bajo_amp_01},
                            false
                    ));
        }

        if (prefs.getBoolean(prefs.getPrefs(), "pref_key_blessed_pure")) {
            prayers.add(
                    new PrayerItem(
                            context.getString(R.string.txtBlessedPurity),
                            context.getString(R.string.txtBlessedPurity_content),
                            context.getString(R.string.txtBlessedPurity).substring(0, 1),
                            audioBase + "021.mp3",
                            false,
                            true,
                            new Integer[]{R.drawable.bless_pur_01},
                            false
                    ));
        }

        // Type and item count are both prayers.size(), so this section's size depends on the
        // preferences read above.
        PrayerItem[] prayerItems = prayers.toArray(new PrayerItem[prayers.size()]);
        sections[sectionIndex] = new RosarySection(sectionIndex, prayers.size(), 0, 0, prayerItems, Palette.getDefaultBackground(context));
    }

    /**
     * Variant 2 block: an Our Father and three single Hail Marys for faith, hope and charity, each
     * in its own section. The last section pairs its Hail Mary with a Glory Be.
     */
    private void addFaithHopeCharitySection() {
        sectionIndex++;
        sections[sectionIndex] = new RosarySection(sectionIndex, 1, 0, 0, new PrayerItem[]{
                new PrayerItem(
                        context.getString(R.string.txtOurFather),
                        context.getString(R.string.txtOurFather_content),
                        context.getString(R.string.txtOurFather).substring(0, 1),
                        audioBase + "006.mp3",
                        false,
                        true,
                        new Integer[]{-1},
                        false)
        }, Palette.getDefaultBackground(context));
        sectionIndex++;
        // These Hail Marys reuse the standard Hail Mary text and audio. Only the titles and the
        // "-1" to "-3" ids differ.
        sections[sectionIndex] = new RosarySection(sectionIndex, 1, 0, 0, new PrayerItem[]{
                new PrayerItem(
                        context.getString(R.string.txtHailMaryForFaith),
                        context.getString(R.string.txtHailMary_content),
                        context.getString(R.string.txtHailMaryForFaith).substring(0, 1) + "-1",
                        audioBase + "007.mp3",
                        false,
                        true,
                        new Integer[]{-1},
                        false)
        }, Palette.getDefaultBackground(context));
        sectionIndex++;
        sections[sectionIndex] = new RosarySection(sectionIndex, 1, 0, 0, new PrayerItem[]{
                new PrayerItem(
                        context.getString(R.string.txtHailMaryForHope),
                        context.getString(R.string.txtHailMary_content),
                        context.getString(R.string.txtHailMaryForHope).substring(0, 1) + "-2",
                        audioBase + "007.mp3",
                        false,
                        true,
                        new Integer[]{-1},
                        false)
        }, Palette.getDefaultBackground(context));
        sectionIndex++;
        // Two items, so the type argument is 2. The Glory Be closes the block before decade 1's
        // mystery section.
        sections[sectionIndex] = new RosarySection(sectionIndex, 2, 0, 0, new PrayerItem[]{
                new PrayerItem(
                        context.getString(R.string.txtHailMaryForCharity),
                        context.getString(R.string.txtHailMary_content),
                        context.getString(R.string.txtHailMaryForCharity).substring(0, 1) + "-3",
                        audioBase + "007.mp3",
                        false,
                        true,
                        new Integer[]{-1},
                        false),
                new PrayerItem(
                        context.getString(R.string.txtGloryFather),
                        context.getString(R.string.txtGloryFather_content),
                        context.getString(R.string.txtGloryFather).substring(0, 1),
                        audioBase + "009_1.mp3",
                        false,
                        true,
                        new Integer[]{R.drawable.glorytobefather},
                        false)
        }, Palette.getDefaultBackground(context));
    }

    /**
     * One screen-level step of the rosary: its slot index, a type equal to its prayer count as
     * built here, its decade (1 to 5, or 0 outside the decades), its bead number (1 to 10 within a
     * decade, else 0), its background and its prayers. The builder sets everything except
     * selected, which only setSelected changes.
     */
    public class RosarySection {
        private int index = 0;
        /**
         * Starts at 0 and is not set by the builder. setSelected is its only writer, and
         * getSelected reads it back.
         */
        private int selected = 0;
        private int type = 0;
        private int decade = 0;
        /**
         * Bead number within the decade: 1 to 9 from addHailMaryDecade, 10 from addAspirations,
         * and 0 for mystery, opening, variant and closing sections.
         */
        private int count = 0;
        private int background = 0;
        private PrayerItem[] prayers = null;

        public RosarySection(int index, int type, int decade, int count, PrayerItem[] prayers, int background) {
            this.index = index;
            this.type = type;
            this.decade = decade;
            this.count = count;
            this.prayers = prayers;
            this.background = background;
        }

        public int getBackground() {
            return background;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        public int getType() {
            return type;
        }

        public int getCount() {
            return count;
        }

        public int getDecade() {
            return decade;
        }

        public int getIndex() {
            return index;
        }

        public int getSelected() {
            return selected;
        }

        /**
         * Returns the array passed to the constructor, not a copy, so changes to it are seen by
         * every holder of this section.
         */
        public PrayerItem[] getPrayers() {
            return prayers;
        }
    }

    /**
     * Returns the builder's own array, not a copy, with slots laid out as described in
     * buildSections.
     */
    public RosarySection[] getSections() {
        return sections;
    }
}
