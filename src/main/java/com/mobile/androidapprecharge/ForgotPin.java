/*
 * PIN reminder screen: sends the required username and password to forgotpin.aspx as UserName and
 * Password, then shows the server's reply.
 */
package com.mobile.androidapprecharge;

import android.os.Bundle;

import com.gourrctelconecomn.app.R;

public class ForgotPin extends AccountRequestActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(R.layout.activity_forgot_pin, "Forgot PIN", "forgotpin.aspx",
                new int[]{R.id.etUsername, R.id.etPassword}, "UserName", "Password");
    }
}
