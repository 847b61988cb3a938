/*
 * Robolectric tests that open drawer sections through the navigation menu, tap their list rows,
 * and check the popups, activities, dialogs and intents those rows produce. open() builds a fresh
 * drawer activity and selects a menu item. tap() clicks a row and runs the main looper's pending
 * work. next() checks the class of the last started activity and builds that activity from the
 * same intent. Every helper idles the main looper, so posted work has run before each assertion.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.lanveren.rosarioappv2.R;
import com.lanveren.rosarioappv2.activity.LegalActivity;
import com.lanveren.rosarioappv2.activity.MysteryActivity;
import com.lanveren.rosarioappv2.activity.NavegationDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DrawerSectionsTest {

    private NavegationDrawer drawer;

    private ListView open(int navId, int listId) {
        drawer = Robolectric.buildActivity(NavegationDrawer.class, new Intent().putExtra("LanguageChange", true)).setup().get();
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(navId, 0);
        idle();
        return drawer.findViewById(listId);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(ListView list, int row) {
        // The row index is passed as both position and id; getChildAt returns a row only after the
        // list has been laid out, which idling in open() ensures.
        list.performItemClick(list.getChildAt(row), row, row);
        idle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private <T extends AppCompatActivity> T next(Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started activity is
        // checked only once.
        Intent intent = shadowOf(drawer).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the captured intent gives the new activity the same extras the drawer
        // sent.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void prayerRowOpensItsPopupAndTheNextRowClosesIt() {
        ListView list = open(R.id.nav_prayer, R.id.lvList);
        tap(list, 2);
        PopupWindow first = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        String shown = text(first.getContentView(), R.id.tvContentData);
        assertTrue(first.isShowing());
        // The popup text must begin with the prayer's title and a blank line, followed by the
        // content with its HTML markup stripped and trimmed.
        assertTrue(shown.startsWith(drawer.getString(R.string.txtApostlesCreed) + "\n\n"));
        assertTrue(shown.contains(Html.fromHtml(drawer.getString(R.string.txtApostlesCreed_content)).toString().trim()));
        tap(list, 3);
        PopupWindow second = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(text(second.getContentView(), R.id.tvContentData).startsWith(drawer.getString(R.string.txtNiceneCreed)));
        assertTrue(second.isShowing());
        // Tapping another row must dismiss the first popup rather than stack a second one over it.
        assertFalse(first.isShowing());
    }

    @Test
    public void mysteryRowOpensItsPagerAndPagingChangesTheShownTitle() {
        tap(open(R.id.nav_mysteries, R.id.lvList), 2);
        MysteryActivity mystery = next(MysteryActivity.class);
        ViewPager pager = mystery.findViewById(R.id.view_pager);
        assertEquals(mystery.getString(R.string.txtMysterySorrowful), text(page(pager), R.id.tvTitle));
        ((ViewGroup) mystery.findViewById(R.id.layoutDots)).getChildAt(2).performClick();
        idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(mystery.getString(R.string.txtMysteryTwo), text(page(pager), R.id.tvNumberMystery));
        assertEquals(Html.fromHtml(mystery.getString(R.string.txtMysterySorrowfulTwoTitle)).toString(), text(page(pager), R.id.tvWriteNumberMystery));
    }

    private static View page(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // ViewPager lays pages side by side, so the shown page is the child whose left edge is
            // index times pager width; page 2 in a 480 px pager starts at 960.
            if (child.getLeft() == pager.getCurrentItem() * pager.getWidth()) return child;
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void aboutRowsOpenLegalNoticesRatingAndPrivacyPolicy() {
        ListView list = open(R.id.nav_about, R.id.lvAbout);
        tap(list, 1);
        RecyclerView legal = next(LegalActivity.class).findViewById(R.id.rvLegal);
        // Four rows match the four notices LegalActivity adds.
        assertEquals(4, legal.getChildCount());
        assertEquals(drawer.getString(R.string.legal_terms_title), text(legal.getChildAt(0), R.id.tvTitle));
        tap(list, 0);
        // The rate button must start a view of the app's market listing by package name and store
        // the flag that stops further rating prompts.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bRate).performClick();
        assertEquals("market://details?id=" + drawer.getPackageName(), shadowOf(drawer).getNextStartedActivity().getDataString());
        assertTrue(drawer.getSharedPreferences("com.example.rosarioappv2_preferences", 0).getBoolean("pref_key_dont_rate_again", false));
        tap(list, 2);
        Intent privacy = shadowOf(drawer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // Only the scheme is checked, so the test does not depend on the exact address.
        assertTrue(privacy.getDataString().startsWith("https://"));
    }
}
