/*
 * Stand-in for obfuscated third-party code that MainActivity.onCreate calls first. It can't be
 * had and its purpose can't be known, so this stand-in does nothing.
 */
package u12b.ueduec;

import android.app.Activity;

public class bi {
    public static void b(Activity activity) {
    }
}
