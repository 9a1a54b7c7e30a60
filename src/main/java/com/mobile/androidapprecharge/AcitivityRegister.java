/*
 * Registration screen: sends name, username, email and password, each required, to register.aspx
 * as Name, UserName, Email and Password, and shows the server's message.
 */
package com.mobile.androidapprecharge;

import android.os.Bundle;

import com.gourrctelconecomn.app.R;

public class AcitivityRegister extends AccountRequestActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp(R.layout.activity_register, "Register", "register.aspx",
                new int[]{R.id.etName, R.id.etUsername, R.id.etEmail, R.id.etPassword},
                "Name", "UserName", "Email", "Password");
    }
}
