/*
 * Consent screen: shows the terms text with two clickable phrases and returns RESULT_OK to its
 * caller only when the checkbox is ticked and the start button is pressed. The checkbox listener
 * copies its state into termsChecked, which the button's handler reads.
 */
package com.mobile.androidapprecharge;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gourrctelconecomn.app.R;

public class StartPrivacyActivity extends AppCompatActivity {
    boolean termsChecked = false;

    /**
     * Both spans open the same terms-and-privacy screen.
     */
    ClickableSpan termsSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            startActivity(new Intent(StartPrivacyActivity.this, ActivityTermAndPrivacy.class));
        }
    };

    ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            startActivity(new Intent(StartPrivacyActivity.this, ActivityTermAndPrivacy.class));
        }
    };

    public void setClickableText(String wholeValue, TextView textView, String[] clickableValue, ClickableSpan[] clickableSpans) {
        SpannableString spannableString = new SpannableString(wholeValue);
        for (int i = 0; i < clickableValue.length; i++) {
            ClickableSpan clickableSpan = clickableSpans[i];
            String link = clickableValue[i];
            int startIndexOfLink = wholeValue.indexOf(link);
            spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The transparent highlight hides the tap background, and LinkMovementMethod is what
        // delivers touches to the spans.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_privacy_layout);
        CheckBox start_checkbox1 = findViewById(R.id.start_checkbox1);
        TextView startbtn = findViewById(R.id.startbtn);
        TextView tvtandc = findViewById(R.id.tvtandc);
        // The string resource must contain both phrases exactly as written here.
        setClickableText(getString(R.string.terms_and_policy), tvtandc, new String[]{"Terms of Service", "Privacy Policy"}, new ClickableSpan[]{termsSpan, privacySpan});
        start_checkbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    termsChecked = true;
                } else {
                    termsChecked = false;
                }
            }
        });
        startbtn.setOnClickListener(v -> {
            // If the box is unticked, the button does nothing and gives no feedback.
            if (termsChecked) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }


}
