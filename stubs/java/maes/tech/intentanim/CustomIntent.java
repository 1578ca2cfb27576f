// Stand-in for the intent-animation library (not served here): plays the named screen transition.
package maes.tech.intentanim;

import android.app.Activity;

public final class CustomIntent {
    private CustomIntent() {
    }

    public static void customType(Activity activity, String type) {
        if ("left-to-right".equals(type)) {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }
}
