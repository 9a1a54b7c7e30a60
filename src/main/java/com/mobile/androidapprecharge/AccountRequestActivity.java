/*
 * Gives each account screen one submit flow. setUp lays out the screen and wires the submit
 * button; a click checks the listed fields in order, builds a GET address from the stored base
 * URL, the page name and one query parameter per field, then hands it to sendRequest. sendRequest
 * shows the shared loading dialog and runs the request through HttpRequestTask; on either callback
 * it closes that dialog and passes a text to showMessage, which shows it in a my_dialog popup.
 * Subclasses call setUp from onCreate, after super.onCreate.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gourrctelconecomn.app.R;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

// A screen that sends its fields to one API page and shows the answer's message: Forgot, ForgotPin, AcitivityRegister
public abstract class AccountRequestActivity extends AppCompatActivity {
    /**
     * Shared by every screen through getInstance, so showing it here first closes any loading
     * dialog another screen left open.
     */
    LoadingDialog loadingDialog = LoadingDialog.getInstance();

    /**
     * fieldIds and names are paired by index, so names needs at least as many entries as fieldIds;
     * the fields are read afresh on each click, not at setUp.
     */
    void setUp(int layout, String title, String page, int[] fieldIds, String... names) {
        setContentView(layout);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        setTitle(title);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        findViewById(R.id.bttnSubmit).setOnClickListener(v -> {
            Uri.Builder url = Uri.parse(BaseUrlProvider.getBaseUrl(getApplicationContext()) + page).buildUpon();
            for (int i = 0; i < fieldIds.length; i++) {
                EditText field = findViewById(fieldIds[i]);
                // Only a fully empty field stops the send, and only the first one in fieldIds
                // order is flagged. The hint gives the wording, so a hint of Email yields Please
                // enter email.
                if (field.getText().toString().equals("")) {
                    field.setError("Please enter " + field.getHint().toString().toLowerCase());
                    field.requestFocus();
                    return;
                }
                // appendQueryParameter encodes the value. With Forgot's setup the address is the
                // base URL, then forgot.aspx, then ?UserName= followed by the typed text.
                url.appendQueryParameter(names[i], field.getText().toString());
            }
            sendRequest(url.toString());
        });
    }

    private void sendRequest(String url) {
        loadingDialog.show(this, getString(R.string.title_pleasewait), false);
        new HttpRequestTask(this, url, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                loadingDialog.dismiss();
                try {
                    // The reply is parsed as XML and the text of its first message element is
                    // shown. A parse failure, or a reply without that element, lands in the catch,
                    // and the exception's message is shown instead.
                    showMessage(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            .parse(new InputSource(new StringReader(response)))
                            .getElementsByTagName("message").item(0).getTextContent());
                } catch (Exception ex) {
                    showMessage(ex.getMessage());
                }
            }

            @Override
            public void onError() {
                loadingDialog.dismiss();
                showMessage("Error!");
            }
        }).execute();
    }

    private void showMessage(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        AlertDialog alertDialog = new AlertDialog.Builder(this).setView(dialogView).create();
        alertDialog.show();
        buttonOk.setOnClickListener(view -> alertDialog.dismiss());
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
