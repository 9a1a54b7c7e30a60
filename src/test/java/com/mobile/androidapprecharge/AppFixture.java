/*
 * Gives every test a fresh app setup. Before each test it copies the server's seed files into a
 * temporary folder and starts ApiServer on a port the system picks. It also writes a Users/Url
 * document holding that server's address into the folder named by the firestore.dir property,
 * which StartActivity reads. Helpers then walk the app's screens in order (start, consent stored,
 * login, dashboard) and turn asynchronous answers into plain values by pumping the main looper.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.gourrctelconecomn.app.R;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

// The app from StartActivity on, against its own API server stand-in on a free port and a Users/Url document naming it
@RunWith(RobolectricTestRunner.class)
public abstract class AppFixture {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    File serverFolder;
    ApiServer server;

    @Before
    public void startServer() throws Exception {
        serverFolder = folder.newFolder("server");
        // Copies are served rather than the seed files, so recharges that rewrite users.txt never
        // carry over to the next test.
        for (String name : new String[]{"users.txt", "settings.properties", "googleplay.png"}) {
            Files.copy(Paths.get("stubs/server", name), serverFolder.toPath().resolve(name));
        }
        // Port 0 lets the system choose a free port; getPort reports the one chosen, and the
        // document's URL carries it.
        server = new ApiServer(serverFolder, 0);
        File document = new File(folder.getRoot(), "firestore/Users/Url");
        document.getParentFile().mkdirs();
        Files.write(document.toPath(), ("gourtelecomcomUrl=http://localhost:" + server.getPort() + "/").getBytes());
        System.setProperty("firestore.dir", new File(folder.getRoot(), "firestore").getPath());
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopServer() {
        server.stop();
        // Removed so no later code sees the property pointing into a folder that TemporaryFolder
        // deletes after the test.
        System.clearProperty("firestore.dir");
    }

    static StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    // The activity that `from` started last, created and shown
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // taken once. The activity is built from that same intent so its extras, such as
        // Dashboard's figures, arrive.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // The login screen of a start after consent was given
    static ActivityLogin loginScreen() {
        // commit writes synchronously, so StartActivity already sees consent given and opens the
        // login screen instead of the consent screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs2", Context.MODE_PRIVATE).edit().putString("Privacy", "on").commit();
        return next(start(), ActivityLogin.class);
    }

    static Dashboard login(String username, String password, boolean remember) throws Exception {
        ActivityLogin login = loginScreen();
        type(login, R.id.etUsername, username);
        type(login, R.id.etPassword, password);
        ((CheckBox) login.findViewById(R.id.chkRemember)).setChecked(remember);
        login.findViewById(R.id.bttnLogin).performClick();
        // peek leaves the intent queued for next. The login answer comes from another thread,
        // hence the wait.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, Dashboard.class);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    // Runs the main thread's messages, and the clock of delayed ones, until the condition holds: answers come from other threads
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Allows ten seconds of wall time, spent in rounds of 10 ms real sleep plus 10 ms of
        // simulated looper time, so about 1000 rounds at most.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    // Clicks the view, then waits for a new my_dialog and gives its text
    static String clickForMessage(View view) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        view.performClick();
        // The loading ProgressDialog becomes the latest dialog first, but it has no tvDialogText,
        // so messageOf gives null and the wait goes on until my_dialog appears. Comparing with
        // before skips a popup left from an earlier click.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && messageOf(ShadowDialog.getLatestDialog()) != null);
        return messageOf(ShadowDialog.getLatestDialog());
    }

    static String messageOf(Dialog dialog) {
        TextView text = dialog == null ? null : dialog.findViewById(R.id.tvDialogText);
        return text == null ? null : text.getText().toString();
    }
}
