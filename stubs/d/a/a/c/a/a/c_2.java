// Stand-in for Play Core's obfuscated AppUpdateManagerFactory and the app store behind it: there is no store here,
// so it answers "no update available" (1) unless a test's own call to offerUpdate says otherwise.
package d.a.a.c.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import d.a.a.c.a.f.e_2;

public class c_2 implements b {
    private static int availability = 1;

    public static b a(Context context) {
        return new c_2();
    }

    public static void offerUpdate(int updateAvailability) {
        availability = updateAvailability;
    }

    @Override
    public e_2 a() {
        return new e_2(new a(availability));
    }

    // The store's update screen, started for the caller's result
    @Override
    public void b(a appUpdateInfo, int updateType, Activity activity, int requestCode) {
        // The info is not checked, unlike Play Core, which starts no flow when the update type is
        // not allowed.
        activity.startActivityForResult(new Intent("d.a.a.c.a.UPDATE").putExtra("updateType", updateType), requestCode);
    }
}
