/*
 * Password reminder screen: sends the required username to forgot.aspx as UserName and shows the
 * server's reply in a dialog.
 */
package com.mobile.androidapprecharge;

import android.os.Bundle;

import com.gourrctelconecomn.app.R;

public class Forgot extends AccountRequestActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(R.layout.activity_forgot, "Forgot Password", "forgot.aspx",
                new int[]{R.id.etUsername}, "UserName");
    }
}
