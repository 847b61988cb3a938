/*
 * Builds an intent for sharing the app's store page as plain text.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

public class ShareIntents {

    /**
     * A plain-text ACTION_SEND intent whose text is the store link of this app's package.
     */
    public static Intent createShareIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The package name ties the link to the installed build's own id. The caller still has to
        // start the intent.
        intent.putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        return intent;
    }
}
