package com.mobile.androidapprecharge;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// Starts the app (README: mvn test -Dtest=AppLauncher): StartActivity under Robolectric, reading the Firestore
// stand-in's Users/Url document in stubs/firestore, and tells which screen it opens.
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        // Asserts nothing: prints the kept address, empty if the document was not read, then
        // either the opened screen or the latest toast.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        System.out.println("API address: " + BaseUrlProvider.getBaseUrl(start));
        System.out.println(next != null ? "Opened " + next.getComponent().getClassName() : "Toast: " + ShadowToast.getTextOfLatestToast());
    }
}
