// Stand-in for Play Core's obfuscated AppUpdateManager.
package d.a.a.c.a.a;

import android.app.Activity;
import android.content.IntentSender;

import d.a.a.c.a.f.e_2;

public interface b {

    e_2 a();

    void b(a appUpdateInfo, int updateType, Activity activity, int requestCode) throws IntentSender.SendIntentException;
}
