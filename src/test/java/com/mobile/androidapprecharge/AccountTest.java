/*
 * Drives the forgot-password, forgot-PIN and registration screens, opened from the login screen's
 * links, against the local ApiServer. Each test first submits with the fields left empty one after
 * another, then reads the server's reply from the my_dialog popup. The refusal test checks that an
 * unknown number, a wrong password and an already used number each get the server's own message.
 * The registration test then logs in with the new account to show the server stored it.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.gourrctelconecomn.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends AppFixture {

    // The screen that the login screen's link opens
    private static <T extends Activity> T open(int link, Class<T> type) {
        ActivityLogin login = loginScreen();
        login.findViewById(link).performClick();
        return next(login, type);
    }

    // Submits with each field left empty in turn: each gives its own message and nothing is sent
    private static void assertEachFieldIsAskedFor(Activity screen, int... fields) {
        // Fields must be passed in the screen's own order, because the screen flags only its first
        // empty field, so each click checks the field left empty after the previous round. Filling
        // uses an address for email, a password for password, and the known user's number for
        // everything else, name included.
        for (int field : fields) {
            screen.findViewById(R.id.bttnSubmit).performClick();
            EditText editText = screen.findViewById(field);
            assertEquals("Please enter " + editText.getHint().toString().toLowerCase(), editText.getError().toString());
            // No dialog at all means the loading dialog never opened, so no request went out.
            assertNull(ShadowDialog.getLatestDialog());
            editText.setText(field == R.id.etEmail ? "new@example.com" : field == R.id.etPassword ? "asha123" : "9876543210");
        }
    }

    @Test
    public void forgotPasswordSendsItToAKnownUser() throws Exception {
        Forgot forgot = open(R.id.tvForgot, Forgot.class);
        assertEachFieldIsAskedFor(forgot, R.id.etUsername);
        assertEquals("Your password has been sent to asha@example.com", clickForMessage(forgot.findViewById(R.id.bttnSubmit)));
    }

    @Test
    public void forgotPinSendsItToAUserWithTheRightPassword() throws Exception {
        ForgotPin forgotPin = open(R.id.tvForhotPin, ForgotPin.class);
        assertEachFieldIsAskedFor(forgotPin, R.id.etUsername, R.id.etPassword);
        assertEquals("Your PIN has been sent to asha@example.com", clickForMessage(forgotPin.findViewById(R.id.bttnSubmit)));
    }

    @Test
    public void aRegisteredUserCanLogIn() throws Exception {
        AcitivityRegister register = open(R.id.tvRegister, AcitivityRegister.class);
        assertEachFieldIsAskedFor(register, R.id.etName, R.id.etUsername, R.id.etEmail, R.id.etPassword);
        type(register, R.id.etName, "Neha Singh");
        type(register, R.id.etUsername, "9000000002");
        type(register, R.id.etPassword, "neha123");
        // The email is still the one the field loop typed, while name, username and password were
        // just replaced.
        assertEquals("Registration successful: your PIN has been sent to new@example.com", clickForMessage(register.findViewById(R.id.bttnSubmit)));
        assertEquals("Neha Singh", login("9000000002", "neha123", false).getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("Name", ""));
    }

    @Test
    public void unknownUsersWrongPasswordsAndTakenNumbersAreRefused() throws Exception {
        Forgot forgot = open(R.id.tvForgot, Forgot.class);
        type(forgot, R.id.etUsername, "9000000009");
        assertEquals("No user is registered as 9000000009", clickForMessage(forgot.findViewById(R.id.bttnSubmit)));

        ForgotPin forgotPin = open(R.id.tvForhotPin, ForgotPin.class);
        type(forgotPin, R.id.etUsername, "9876543210");
        type(forgotPin, R.id.etPassword, "wrong");
        assertEquals("Invalid username or password", clickForMessage(forgotPin.findViewById(R.id.bttnSubmit)));

        AcitivityRegister register = open(R.id.tvRegister, AcitivityRegister.class);
        for (int field : new int[]{R.id.etName, R.id.etUsername, R.id.etEmail, R.id.etPassword}) {
            // Every field, email too, gets the already registered number, which passes the empty
            // checks and so reaches the server.
            type(register, field, "9876543210");
        }
        assertEquals("9876543210 is already registered", clickForMessage(register.findViewById(R.id.bttnSubmit)));
    }
}
