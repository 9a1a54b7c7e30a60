// Stand-in for Play Core's obfuscated task of an AppUpdateInfo: hands on to a real gms Task.
package d.a.a.c.a.f;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class e_2 {
    private final Task<d.a.a.c.a.a.a> task;

    public e_2(d.a.a.c.a.a.a appUpdateInfo) {
        task = Tasks.forResult(appUpdateInfo);
    }

    // The listener runs on the main thread with the info once the task succeeds
    public e_2 c(c_2<d.a.a.c.a.a.a> listener) {
        task.addOnSuccessListener(listener::a);
        return this;
    }
}
