/*
 * Checks the login screen against the local ApiServer. Empty fields are flagged one at a time
 * without any request, and good credentials reach the dashboard with the profile kept in MyPrefs.
 * A refused login or an unreachable server ends in a message dialog. The eye icon toggles password
 * masking, and an update flow starts only when one is offered.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.gourrctelconecomn.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppFixture {

    @Test
    public void emptyUsernameThenEmptyPasswordAreToldApartAndNothingIsSent() {
        ActivityLogin login = loginScreen();
        login.findViewById(R.id.bttnLogin).performClick();
        // With both fields empty, the username's layout carries the error.
        assertEquals("Please enter username", ((TextInputLayout) login.findViewById(R.id.CustomTextInputLayout)).getError());

        type(login, R.id.etUsername, "9876543210");
        login.findViewById(R.id.bttnLogin).performClick();
        assertEquals("Please enter password", ((TextInputLayout) login.findViewById(R.id.CustomTextInputLayout2)).getError());
        // No dialog means the loading dialog never opened, so nothing was sent.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void goodUserLandsOnTheDashboardWithTheProfileKept() throws Exception {
        Dashboard dashboard = login("9876543210", "asha123", true);
        SharedPreferences prefs = dashboard.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        assertEquals("9876543210", prefs.getString("Username", ""));
        assertEquals("1000.00", prefs.getString("Balance", ""));
        assertEquals("Asha Verma", prefs.getString("Name", ""));
        assertEquals("on", prefs.getString("pinsecurity", ""));
        // Remember is kept as On because login ticked the box.
        assertEquals("On", prefs.getString("Remember", ""));
        // The toast may come after the dashboard opens, so it is waited for rather than read at
        // once.
        waitFor(() -> ShadowToast.showedToast("Announcement subscribed successfully"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        ActivityLogin login = loginScreen();
        type(login, R.id.etUsername, "9876543210");
        type(login, R.id.etPassword, "wrong");
        assertEquals("Invalid username or password", clickForMessage(login.findViewById(R.id.bttnLogin)));
        // A refused login must not open any screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void unreachableServerClosesTheLoadingDialogWithAMessage() throws Exception {
        ActivityLogin login = loginScreen();
        // Stopping the server before the click makes the request fail to connect, so the error
        // path runs; the loading dialog must be closed afterwards too.
        server.stop();
        type(login, R.id.etUsername, "9876543210");
        type(login, R.id.etPassword, "asha123");
        assertEquals("Error!", clickForMessage(login.findViewById(R.id.bttnLogin)));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void eyeIconShowsAndHidesThePassword() {
        ActivityLogin login = loginScreen();
        EditText password = login.findViewById(R.id.etPassword);
        login.findViewById(R.id.imgPassword).performClick();
        // The first click turns the masking off, and the second puts it back.
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        login.findViewById(R.id.imgPassword).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void updateFlowStartsOnlyWhenTheStoreOffersAnUpdate() {
        // With the default offer no screen is started for result. After offerUpdate(2), a fresh
        // login screen starts one with request code 530.
        assertNull(shadowOf(loginScreen()).getNextStartedActivity());
        d.a.a.c.a.a.c_2.offerUpdate(2);
        try {
            assertEquals(530, shadowOf(loginScreen()).getNextStartedActivityForResult().requestCode);
        } finally {
            d.a.a.c.a.a.c_2.offerUpdate(1);
        }
    }
}
