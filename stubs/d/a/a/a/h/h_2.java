// Stand-in for the obfuscated Play services task type that the login screen sees: hands on to a real gms Task.
package d.a.a.a.h;

import com.google.android.gms.tasks.Task;

public class h_2<TResult> {
    private final Task<TResult> task;

    public h_2(Task<TResult> task) {
        this.task = task;
    }

    public boolean o() {
        return task.isSuccessful();
    }

    public Exception j() {
        return task.getException();
    }

    public TResult k() {
        return task.getResult();
    }

    // The listener runs on the main thread once the task is complete
    public h_2<TResult> b(d_2<TResult> listener) {
        task.addOnCompleteListener(completed -> listener.onComplete(this));
        return this;
    }
}
