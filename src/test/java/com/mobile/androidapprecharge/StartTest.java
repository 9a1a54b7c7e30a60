/*
 * Checks the app's first steps. StartActivity copies the document's address into the stored base
 * URL and then asks for consent with request code 1234; with no document it only shows a toast.
 * The consent screen refuses to finish until its box is ticked, and its result sends the start on
 * to the login screen with consent stored. Every terms or privacy link on the consent and login
 * screens opens the terms screen showing both texts.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gourrctelconecomn.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

public class StartTest extends AppFixture {

    @Test
    public void startKeepsTheDocumentsUrlAndAsksForConsentFirst() {
        StartActivity start = start();
        assertEquals("http://localhost:" + server.getPort() + "/", BaseUrlProvider.getBaseUrl(start));
        assertEquals(1234, shadowOf(start).peekNextStartedActivityForResult().requestCode);
        next(start, StartPrivacyActivity.class);
    }

    @Test
    public void missingDocumentEndsInAToast() {
        // Points at a folder that does not exist, overriding the one startServer set, so no
        // Users/Url document can be read.
        System.setProperty("firestore.dir", folder.getRoot().getPath() + "/none");
        StartActivity start = start();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void consentIsRefusedUntilTheBoxIsTickedThenLoginOpens() {
        StartActivity start = start();
        // The request is peeked rather than taken, so next can still consume it, and its intent is
        // kept for handing the result back.
        ShadowActivity.IntentForResult request = shadowOf(start).peekNextStartedActivityForResult();
        StartPrivacyActivity privacy = next(start, StartPrivacyActivity.class);
        privacy.findViewById(R.id.startbtn).performClick();
        assertFalse(privacy.isFinishing());

        ((CheckBox) privacy.findViewById(R.id.start_checkbox1)).setChecked(true);
        privacy.findViewById(R.id.startbtn).performClick();
        assertTrue(privacy.isFinishing());
        // Robolectric does not deliver the result on its own; receiveResult hands the consent
        // screen's result code to the start screen.
        shadowOf(start).receiveResult(request.intent, shadowOf(privacy).getResultCode(), null);
        next(start, ActivityLogin.class);
        assertEquals("on", start.getSharedPreferences("MyPrefs2", Context.MODE_PRIVATE).getString("Privacy", ""));
    }

    @Test
    public void everyTermsAndPrivacyLinkOpensTheTermsScreen() {
        StartPrivacyActivity privacy = next(start(), StartPrivacyActivity.class);
        clickLinks(privacy, "Terms of Service", "Privacy Policy");
        clickLinks(loginScreen(), "Terms of Use", "Privacy Policy");
    }

    private static void clickLinks(Activity activity, String... links) {
        TextView tvtandc = activity.findViewById(R.id.tvtandc);
        Spanned text = (Spanned) tvtandc.getText();
        for (String link : links) {
            int start = text.toString().indexOf(link);
            ClickableSpan[] spans = text.getSpans(start, start + link.length(), ClickableSpan.class);
            // Exactly one clickable span must cover each link's text, so each phrase has its own
            // target.
            assertEquals(1, spans.length);
            spans[0].onClick(tvtandc);
            ActivityTermAndPrivacy terms = next(activity, ActivityTermAndPrivacy.class);
            // innerText gathers the text of the whole view tree, so both strings must appear
            // somewhere on the terms screen.
            String shown = ShadowView.innerText(terms.getWindow().getDecorView());
            assertTrue(shown.contains(terms.getString(R.string.terms_of_service)));
            assertTrue(shown.contains(terms.getString(R.string.privacy_policy)));
        }
    }
}
