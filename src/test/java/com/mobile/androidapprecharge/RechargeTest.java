/*
 * Checks the Google Play recharge path end to end. A logged-in user opens the recharge screen from
 * the dashboard, confirms, answers the PIN dialog when PIN security is on, and lands on a receipt.
 * The tests compare the balance three ways (in the server's users.txt copy, in MyPrefs and on
 * screen) and check that refused recharges change none of them. receipt() is the shared setup; it
 * keeps the dashboard in a field so a test can resume it later.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gourrctelconecomn.app.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RechargeTest extends AppFixture {
    private Dashboard dashboard;

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private GooglePlayActivity googlePlay(Dashboard dashboard, String mobile, String amount) {
        dashboard.findViewById(R.id.bttnGooglePlay).performClick();
        GooglePlayActivity googlePlay = next(dashboard, GooglePlayActivity.class);
        type(googlePlay, R.id.etMobile, mobile);
        type(googlePlay, R.id.etAmount, amount);
        return googlePlay;
    }

    // Confirms the recharge and answers the PIN dialog; gives the server's message
    private static String rechargeWithPin(GooglePlayActivity googlePlay, String pin) throws Exception {
        googlePlay.findViewById(R.id.bttnRecharge).performClick();
        // Two dialogs appear in turn: the confirmation's submit opens the PIN dialog, whose OK
        // sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.bttnSubmit).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etRemarks2)).setText(pin);
        return clickForMessage(ShadowDialog.getLatestDialog().findViewById(R.id.bttnOK));
    }

    private String serverBalance() throws Exception {
        for (String line : Files.readAllLines(new File(serverFolder, "users.txt").toPath())) {
            // The surrounding commas keep a number that merely contains these digits from
            // matching. The balance is the eighth comma-separated value (index 7): 1000.00 before
            // a recharge, and 950.00 after one of 50.
            if (line.contains(",9876543210,")) {
                return line.split(",")[7];
            }
        }
        // Returns null when no row holds the number, which fails any equality check against a
        // balance.
        return null;
    }

    private RechargeDetail receipt() throws Exception {
        dashboard = login("9876543210", "asha123", false);
        GooglePlayActivity googlePlay = googlePlay(dashboard, "9000000001", "50");
        // Recharges 50 from the 1000.00 balance with PIN 1234. The reply must contain successful
        // before the receipt screen is taken.
        assertTrue(rechargeWithPin(googlePlay, "1234").contains("successful"));
        return next(googlePlay, RechargeDetail.class);
    }

    @Test
    public void dashboardShowsTheDaysFiguresAndARememberedUserStartsThere() throws Exception {
        receipt();
        // Logging in again after the recharge, with remember on, shows the figures that follow it:
        // 1000.00 minus 50 is 950.00, with 50 in success and 0 in fail.
        dashboard = login("9876543210", "asha123", true);
        assertEquals("Asha Verma", text(dashboard, R.id.tvName));
        assertEquals("₹ 950.00", text(dashboard, R.id.tvBalance));
        assertEquals("Success\n₹ 50", text(dashboard, R.id.tvSuccess));
        assertEquals("Fail\n₹ 0", text(dashboard, R.id.tvFail));
        assertEquals("Google Play recharges are open all day.", text(dashboard, R.id.tvNews));
        assertEquals(Color.parseColor("#1565C0"), ((ColorDrawable) dashboard.findViewById(R.id.llHeader).getBackground()).getColor());
        dashboard.findViewById(R.id.bttnGooglePlay).performClick();
        next(dashboard, GooglePlayActivity.class);

        // With remember on, a fresh start goes straight to the Dashboard without login extras, so
        // getValue falls back to what MyPrefs kept and success still reads 50.
        assertEquals("Success\n₹ 50", text(next(start(), Dashboard.class), R.id.tvSuccess));
    }

    @Test
    public void emptyNumberThenEmptyAmountAreToldApart() throws Exception {
        GooglePlayActivity googlePlay = googlePlay(login("9876543210", "asha123", false), "", "");
        // The recharge screen reports a missing number, and then a missing amount, in the message
        // dialog rather than as field errors, one click each.
        assertEquals("Please enter Mobile Number", clickForMessage(googlePlay.findViewById(R.id.bttnRecharge)));
        type(googlePlay, R.id.etMobile, "9000000001");
        assertEquals("Please enter amount", clickForMessage(googlePlay.findViewById(R.id.bttnRecharge)));
    }

    @Test
    public void goodRechargeLowersTheBalanceAndOpensItsReceipt() throws Exception {
        RechargeDetail receipt = receipt();
        assertEquals("950.00", serverBalance());
        // Dashboard reads the balance only in onResume, so the test resumes it by hand to pick up
        // the value the recharge kept.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(dashboard);
        assertEquals("₹ 950.00", text(dashboard, R.id.tvBalance));
        assertEquals("9000000001", text(receipt, R.id.tv_number));
        assertEquals("₹ 50", text(receipt, R.id.amountop));
        assertEquals("Success", text(receipt, R.id.status));
        assertEquals("Google Play", text(receipt, R.id.opname));
        assertEquals("₹ 950.00", text(receipt, R.id.tvbalance));
        assertTrue(text(receipt, R.id.tvTranNo).startsWith("TXN"));
        ImageView operatorImage = receipt.findViewById(R.id.imageop);
        // The operator image arrives asynchronously; the test passes once any drawable is set.
        waitFor(() -> operatorImage.getDrawable() != null);
    }

    @Test
    public void userWithoutPinSecurityIsNotAskedForAPin() throws Exception {
        GooglePlayActivity googlePlay = googlePlay(login("9123456780", "ravi123", false), "9000000001", "50");
        googlePlay.findViewById(R.id.bttnRecharge).performClick();
        // Without PIN security, the confirmation's submit sends the recharge directly; 200.00 is
        // the balance kept after it.
        assertTrue(clickForMessage(ShadowDialog.getLatestDialog().findViewById(R.id.bttnSubmit)).contains("successful"));
        assertEquals("200.00", googlePlay.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("Balance", ""));
    }

    @Test
    public void wrongPinAndTooLargeAnAmountChangeNothing() throws Exception {
        GooglePlayActivity googlePlay = googlePlay(login("9876543210", "asha123", false), "9000000001", "50");
        // A wrong PIN is refused first. Then 5000 exceeds the 1000.00 balance, and the server's
        // reply quotes that balance. Neither attempt moves the balance on the server or in
        // MyPrefs, and neither opens a receipt.
        assertEquals("Invalid PIN", rechargeWithPin(googlePlay, "9999"));
        type(googlePlay, R.id.etAmount, "5000");
        assertEquals("Insufficient balance: 1000.00", rechargeWithPin(googlePlay, "1234"));
        assertEquals("1000.00", serverBalance());
        assertEquals("1000.00", googlePlay.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("Balance", ""));
        assertNull(shadowOf(googlePlay).getNextStartedActivity());
    }

    @Test
    public void shareOffersTheReceiptAsAJpegThroughTheProvider() throws Exception {
        RechargeDetail receipt = receipt();
        receipt.findViewById(R.id.imgShare).performClick();
        // Advances the main looper's clock by 200 ms so that work posted or delayed by the click
        // runs before the started intents are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent chooser = shadowOf(receipt).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.gourrctelconecomn.app.provider", image.getAuthority());
        // The content URI, under the app's own provider authority, must resolve to a readable
        // stream.
        assertNotNull(receipt.getContentResolver().openInputStream(image));
    }
}
