/*
 * Home screen after login. onCreate fills the name, the day's success, pending, fail and refund
 * totals, the news line and the header color once, and every onResume refreshes the balance.
 * Values come from the starting intent's extras when present and otherwise from MyPrefs. A
 * remembered start with no extras therefore still shows the last kept figures.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gourrctelconecomn.app.R;

public class Dashboard extends AppCompatActivity {
    SharedPreferences prefs;
    TextView balanceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        balanceView = findViewById(R.id.tvBalance);

        ((TextView) findViewById(R.id.tvName)).setText(prefs.getString("Name", ""));
        ((TextView) findViewById(R.id.tvSuccess)).setText("Success\n₹ " + getValue("success"));
        ((TextView) findViewById(R.id.tvPending)).setText("Pending\n₹ " + getValue("pending"));
        ((TextView) findViewById(R.id.tvFail)).setText("Fail\n₹ " + getValue("fail"));
        ((TextView) findViewById(R.id.tvRefund)).setText("Refund\n₹ " + getValue("refund"));
        ((TextView) findViewById(R.id.tvNews)).setText(getValue("news"));
        // The value must be a color string that Color.parseColor accepts, such as #1565C0, or
        // parseColor throws.
        findViewById(R.id.llHeader).setBackgroundColor(Color.parseColor(getValue("color")));

        findViewById(R.id.bttnGooglePlay).setOnClickListener(v -> startActivity(new Intent(this, GooglePlayActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A recharge keeps the new balance in prefs
        balanceView.setText("₹ " + prefs.getString("Balance", ""));
    }

    // What login hands on, or what it kept for a remembered start
    private String getValue(String key) {
        String value = getIntent().getStringExtra(key);
        // An extra, even an empty one, wins over the kept value; an empty string comes back when
        // neither holds the key.
        return value != null ? value : prefs.getString(key, "");
    }
}
