/*
 * Holds drawable resource IDs as int constants, for code that needs to refer to these drawables.
 */
package app.resources;

/**
 * Drawable resource IDs.
 */
public final class ResourceIds {
    /**
     * Declared blank and set in the static block, so unlike the other fields it is not a
     * compile-time constant: code that reads it loads the value from this class at run time
     * instead of having the value copied in.
     */
    public static final int common_full_open_on_phone;
    /**
     * The icon and text IDs run consecutively from 2131230868 to 2131230885, one above the
     * 2131230867 of common_full_open_on_phone.
     */
    public static final int common_google_signin_btn_icon_dark = 2131230868;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230869;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230870;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230871;
    public static final int common_google_signin_btn_icon_disabled = 2131230872;
    public static final int common_google_signin_btn_icon_light = 2131230873;
    public static final int common_google_signin_btn_icon_light_focused = 2131230874;
    public static final int common_google_signin_btn_icon_light_normal = 2131230875;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230876;
    public static final int common_google_signin_btn_text_dark = 2131230877;
    public static final int common_google_signin_btn_text_dark_focused = 2131230878;
    public static final int common_google_signin_btn_text_dark_normal = 2131230879;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230880;
    public static final int common_google_signin_btn_text_disabled = 2131230881;
    public static final int common_google_signin_btn_text_light = 2131230882;
    public static final int common_google_signin_btn_text_light_focused = 2131230883;
    public static final int common_google_signin_btn_text_light_normal = 2131230884;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230885;
    /**
     * These two stand apart from the run above, at 2131230922 and 2131230923.
     */
    public static final int googleg_disabled_color_18 = 2131230922;
    public static final int googleg_standard_color_18 = 2131230923;

    static {
        common_full_open_on_phone = 2131230867;
    }
}
