/*
 * Finds the launcher activity through the package manager, then loops over a chain of screens.
 * Each pass builds the current intent's activity and idles the main looper 8 s so delayed starts
 * fire. It then renders the window to a PNG, prints the texts and continues with the intent that
 * activity started. The chain ends when an activity starts nothing or after five screens.
 */
package com.lanveren.rosarioappv2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * Starts the app as a launcher would (README: `mvn test -Dtest=StartApp`): the activity that the
 * manifest marks MAIN/LAUNCHER, then each screen that one starts, saving each as a PNG in
 * target/screens/ and printing its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        // The first resolved activity is used; if none resolves, get(0) throws and the run fails.
        Intent intent = launch.setClassName(launch.getPackage(), found.get(0).activityInfo.name);
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int n = 1; intent != null && n <= 5; n++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // 8 s covers the splash screen, which LaunchTest shows starts its successor after more
            // than 6 s and within 8 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
            View root = activity.getWindow().getDecorView();
            // A window that has not been laid out can report a width or height of 0, and
            // createBitmap rejects zero sizes, so each side is at least 1 pixel.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The leading counter keeps the files in visiting order, for example
            // 1-SplashScreen.png.
            File png = new File(dir, n + "-" + type.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== " + type.getSimpleName() + " (" + png + ")");
            printTexts(root);
            // Returns null when the activity started nothing, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /**
     * Prints only TextViews that are shown and non-empty, indented by two spaces, walking groups
     * depth-first.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
