package com.mobile.androidapprecharge;

import android.content.Context;

public class BaseUrlProvider {

    // The API's address, as StartActivity keeps it from the Firestore document Users/Url
    public static String getBaseUrl(Context context) {
        // Gives "" when nothing is kept, leaving only the page name as the URL.
        return context.getSharedPreferences("MyPrefsUrl", Context.MODE_PRIVATE).getString("Url", "");
    }
}
