/*
 * Runs the login screen. It checks the username and password fields, fetches a push token, and
 * sends both credentials to the server's login.aspx address on a background thread. It then turns
 * the XML reply into saved preferences and a jump to Dashboard. Control passes from the login
 * button to the token callback, then to a new Thread that calls requestLogin, whose callback
 * stores the body in responseText and posts message 0 to responseHandler for parsing.
 * responseText, pushToken and loadingDialog are the state shared between these steps. onCreate
 * also starts an update check whose manager is later used by resumeUpdate and onActivityResult,
 * and links the terms text to ActivityTermAndPrivacy.
 */
package com.mobile.androidapprecharge;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.gourrctelconecomn.app.R;

import d.a.a.c.a.f.e_2;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityLogin extends AppCompatActivity {
    Button loginButton;
    /**
     * Opened in onCreate as the private "MyPrefs" file; a successful login writes every returned
     * account field here.
     */
    SharedPreferences prefs;
    EditText usernameField;
    EditText passwordField;
    TextView forgotLink;
    TextView forgotPinLink;
    TextView registerLink;
    CheckBox rememberCheckBox;
    ImageView passwordToggle;

    private CustomTextInputLayout usernameLayout;
    private CustomTextInputLayout passwordLayout;

    ViewFlipper mainFlipper;
    ViewFlipper secondaryFlipper;

    /**
     * Assigned in checkForUpdate during onCreate; resumeUpdate dereferences it, so it must be set
     * before onResume runs.
     */
    private d.a.a.c.a.a.b appUpdateManager;

    /**
     * Shown once the push token arrives, and dismissed either by the response handler or by the
     * request's error callback.
     */
    LoadingDialog loadingDialog;


    ProgressDialog progressDialog;

    {
        // Instance initializer: runs once for each new ActivityLogin object, before the field
        // initializers that follow it and before onCreate.
        com.google.firebase.firestore.j.f();
    }

    /**
     * Both spans open ActivityTermAndPrivacy; onCreate attaches them to the Terms of Use and
     * Privacy Policy phrases through setClickableText.
     */
    ClickableSpan termsSpan = new ClickableSpan() {

        @Override
        public void onClick(View widget) {
            startActivity(new Intent(ActivityLogin.this, ActivityTermAndPrivacy.class));
        }
    };

    ClickableSpan privacySpan = new ClickableSpan() {

        @Override
        public void onClick(View widget) {
            startActivity(new Intent(ActivityLogin.this, ActivityTermAndPrivacy.class));
        }
    };

    /**
     * Attaches clickableSpans[i] to the first occurrence of clickableValue[i] in wholeValue, so
     * clickableSpans must be at least as long as clickableValue. For example, wholeValue "Read
     * Terms of Use" with "Terms of Use" gives start 5 and end 17. If a phrase is absent, indexOf
     * returns -1 and setSpan throws, so each phrase must appear in the text.
     */
    public void setClickableText(String wholeValue, TextView textView, String[] clickableValue, ClickableSpan[] clickableSpans) {
        SpannableString wholeSpannable = new SpannableString(wholeValue);

        for (int i = 0; i < clickableValue.length; i++) {
            ClickableSpan clickableValueSpan = clickableSpans[i];

            String strClickableValue = clickableValue[i];
            int startIndexOfLink = wholeValue.indexOf(strClickableValue);
            wholeSpannable.setSpan(clickableValueSpan, startIndexOfLink, startIndexOfLink + strClickableValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setHighlightColor(Color.TRANSPARENT); // prevent TextView change background when highlight
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(wholeSpannable, TextView.BufferType.SPANNABLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        setTitle("Login - " + getString(R.string.app_name));

        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        usernameField = findViewById(R.id.etUsername);
        passwordField = findViewById(R.id.etPassword);
        passwordToggle = findViewById(R.id.imgPassword);
        // The tag records which icon is shown. The toggle handler compares it with
        // ic_hide_password, so it must be seeded here or the first tap takes the else branch.
        passwordToggle.setTag(R.drawable.ic_hide_password);
        usernameLayout = findViewById(R.id.CustomTextInputLayout);
        passwordLayout = findViewById(R.id.CustomTextInputLayout2);
        forgotPinLink = findViewById(R.id.tvForhotPin);

        mainFlipper = findViewById(R.id.view_flipper);
        LinearLayout view2 = findViewById(R.id.ll_view2);

        // Runs before the rest of the UI is wired, and also assigns appUpdateManager, which
        // onResume needs.
        checkForUpdate();

        TextView tvtandc = findViewById(R.id.tvtandc);

        String termsToUse = "Terms of Use";
        String privacyPolicy = "Privacy Policy";

        // The string resource must contain both phrases exactly as written above, because
        // setClickableText finds them with indexOf.
        setClickableText(getString(R.string.terms_and_policy_login), tvtandc,
                new String[]{termsToUse, privacyPolicy},
                new ClickableSpan[]{termsSpan, privacySpan});

        secondaryFlipper = findViewById(R.id.view_flipper1);
        LinearLayout view21 = findViewById(R.id.ll_view21);

        rememberCheckBox = findViewById(R.id.chkRemember);

        forgotLink = findViewById(R.id.tvForgot);
        forgotLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //Class to be called goes in the second parameter
                startActivity(new Intent(getApplicationContext(), Forgot.class));
            }
        });

        forgotPinLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //Class to be called goes in the second parameter
                startActivity(new Intent(getApplicationContext(), ForgotPin.class));
            }
        });

        registerLink = findViewById(R.id.tvRegister);
        loginButton = findViewById(R.id.bttnLogin);

        registerLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //Class to be called goes in the second parameter
                startActivity(new Intent(getApplicationContext(), AcitivityRegister.class));
            }
        });

        passwordToggle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The tag holds a boxed Integer drawable id, so both sides are turned into strings
                // before comparing. Each tap swaps the tag between the two icon ids.
                if (String.valueOf(passwordToggle.getTag()).equals(String.valueOf(R.drawable.ic_hide_password))) {
                    // Sets the password variation without TYPE_CLASS_TEXT, which differs from the
                    // text-class password type that the else branch restores.
                    passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordToggle.setImageResource(R.drawable.ic_show_password);
                    passwordToggle.setTag(R.drawable.ic_show_password);
                    // Puts the cursor back after the last character once the input type has
                    // changed.
                    passwordField.setSelection(passwordField.length());
                } else {
                    passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordToggle.setTag(R.drawable.ic_hide_password);
                    passwordToggle.setImageResource(R.drawable.ic_hide_password);
                    passwordField.setSelection(passwordField.length());
                }
            }
        });

        usernameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the "Please enter username" error as soon as the user edits the field, so
                // it does not linger after new input.
                usernameLayout.setError(null);
                usernameLayout.setErrorEnabled(false);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same clearing for the password error, triggered by any edit of the password
                // field.
                passwordLayout.setError(null);
                passwordLayout.setErrorEnabled(false);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Username is checked first, so at most one error shows per tap. Only an exactly
                // empty string fails, so whitespace-only input is sent on.
                usernameLayout.setEnabled(true);
                passwordLayout.setEnabled(true);
                if (usernameField.getText().toString().equals("")) {
                    usernameLayout.setError("Please enter username");
                } else if (passwordField.getText().toString().equals("")) {
                    passwordLayout.setError("Please enter password");
                } else {
                    // A token is fetched on each valid tap. The loading dialog and the network
                    // thread start only after this callback succeeds.
                    FirebaseInstanceId.b().c().b(new d.a.a.a.h.d_2<com.google.firebase.iid.a>() {
                        @Override
                        public void onComplete(d.a.a.a.h.h_2<com.google.firebase.iid.a> task) {
                            // A false task.o() is handled as failure: the task.j() value is
                            // logged, a generic error dialog is shown, and no request is sent.
                            if (!task.o()) {
                                Log.w("Login", "getInstanceId failed", task.j());
                                showMessageDialog("Error!");
                                return;
                            }

                            // Get new Instance ID token
                            pushToken = task.k().a();

                            // Shown from this callback. It is later dismissed by case 0 of
                            // responseHandler or by the request's onError.
                            loadingDialog = LoadingDialog.getInstance();
                            loadingDialog.show(ActivityLogin.this, getString(R.string.app_name), false);

                            // Setup a new thread to send the HTTP request, and parse the response
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Username and password are URL-encoded as UTF-8; the
                                        // token and ANDROID_ID are appended without encoding.
                                        // update=true and SerialNoUpdate=false are fixed in every
                                        // request.
                                        requestLogin(BaseUrlProvider.getBaseUrl(getApplicationContext()) + "login.aspx?UserName=" +
                                                URLEncoder.encode(usernameField.getText().toString(), "UTF-8") + "&Password=" +
                                                URLEncoder.encode(passwordField.getText().toString(), "UTF-8") +
                                                "&update=true&token=" + pushToken + "&SerialNo=" +
                                                android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID) + "&SerialNoUpdate=false");

                                    } catch (Exception ex) {
                                        // Any exception here is only printed to the stack trace,
                                        // and no message reaches responseHandler.
                                        ex.printStackTrace();
                                    }
                                }
                            }).start();


                        }
                    });
                }
            }
        });


        mainFlipper.setInAnimation(this, R.anim.move);
        mainFlipper.setOutAnimation(this, R.anim.move1);
        // Called once on each flipper, so each advances from its current child to the next with
        // the animations set just above. This makes the screen animate in when it opens.
        mainFlipper.showNext();

        secondaryFlipper.setInAnimation(this, R.anim.in_from_right);
        secondaryFlipper.setOutAnimation(this, R.anim.out_to_left);
        secondaryFlipper.showNext();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks again on each resume. appUpdateManager was set by checkForUpdate in onCreate,
        // which always runs before onResume.
        resumeUpdate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 530 is the request code that startUpdate passes, so only that flow's result is handled
        // here. Any non-OK result shows a toast and runs checkForUpdate again, which may start the
        // flow anew.
        if (requestCode == 530) {
            if (resultCode != RESULT_OK) {
                Toast.makeText(this, "Update flow failed!", Toast.LENGTH_SHORT).show();
                checkForUpdate();
            }
        }
    }


    private void checkForUpdate() {
        // A new manager is created on every call, replacing the one that resumeUpdate uses.
        appUpdateManager = d.a.a.c.a.a.c_2.a(this);
        e_2 appUpdateInfoTask = appUpdateManager.a();
        d.a.a.c.a.d.a installStateUpdatedListener = new d.a.a.c.a.d.a() {
            @Override
            public void a(Object installState) {
                handleInstallState((d.a.a.c.a.b.b) installState);
            }

            public void handleInstallState(d.a.a.c.a.b.b installState) {
                installState.c();
            }
        };
        // The listener runs when the info task completes. startUpdate is called only when c()
        // returns 2 and a(1) is true.
        appUpdateInfoTask.c((d.a.a.c.a.f.c_2<d.a.a.c.a.a.a>) appUpdateInfo -> {
            if (appUpdateInfo.c() == 2 && appUpdateInfo.a(1)) {
                startUpdate(appUpdateInfo);
            }
        });
    }

    private void startUpdate(d.a.a.c.a.a.a appUpdateInfo) {
        try {
            // Passes the same 1 tested in checkForUpdate, plus request code 530, which
            // onActivityResult matches. A SendIntentException is only printed.
            appUpdateManager.b(
                    appUpdateInfo,
                    1,
                    this,
                    530);


        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    private void resumeUpdate() {

        appUpdateManager.a().c(appUpdateInfo -> {

            // The only test here is c() returning 3, a different value from the 2 checked in
            // checkForUpdate; when it holds, startUpdate is called again.
            if (appUpdateInfo.c() == 3) {

                startUpdate(appUpdateInfo);
            }
        });
    }

    /**
     * Runs on the background thread started by the login button. The callback stores the body in
     * the shared responseText and posts message 0, so parsing happens in responseHandler. If
     * building or executing the task throws, the exception message is posted the same way, and
     * case 0 tries to parse it as XML.
     */
    private void requestLogin(String myurl) {
        try {
            // The query string carries the credentials, so only the address is printed
            int queryStart = myurl.indexOf('?');
            System.out.println("url:....." + (queryStart < 0 ? myurl : myurl.substring(0, queryStart)));
            HttpRequestTask httpRequestTask = new HttpRequestTask(ActivityLogin.this, myurl, new ResponseCallback() {
                @Override
                public void onResponse(String s) {
                    responseText = s;
                    responseHandler.sendEmptyMessage(0);
                }

                @Override
                public void onError() {
                    // Dismisses the loading dialog here, since no message is posted to
                    // responseHandler on this path.
                    loadingDialog.dismiss();
                    showMessageDialog("Error!");
                }
            });
            httpRequestTask.execute();
        } catch (Exception ex) {
            responseText = ex.getMessage();
            responseHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Returns the value of the first child node of the first descendant named tag, in document
     * order. An element with no children gives "". If the tag is missing, item(0) is null and
     * getChildNodes throws NullPointerException, which the caller's catch turns into a message
     * dialog.
     */
    private static String getElementValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String val = "";
        if (node != null) {
            val = node.getNodeValue();
        }
        return val;
    }

    /**
     * Written by requestLogin's callback or its catch, then read by the handler in cases 0 and 2.
     * A successful login also saves the whole raw reply from here under "images".
     */
    String responseText = "";

    // Create the Handler object (on the main thread by default)
    Handler responseHandler = new Handler() {
        // Handles the login response and the dialog messages
        @Override
        public void handleMessage(android.os.Message msg) {
            // For msg.what, 0 carries the login reply, 1 and 3 only dismiss progressDialog, and 2
            // shows responseText as HTML.
            switch (msg.what) {
                case 0:
                    // Dismissed before parsing, so it closes whatever the reply turns out to hold.
                    loadingDialog.dismiss();

                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    try {
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        // getBytes() uses the platform default charset to turn the reply back into
                        // bytes for the parser.
                        InputSource is = new InputSource(new ByteArrayInputStream(responseText.getBytes()));
                        Document doc = db.parse(is);
                        // normalize merges adjacent text nodes, so the first child read by
                        // getElementValue holds the whole text value.
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        int totalPersons = listOfPersons.getLength();

                        // If the reply has no data element, nothing more happens: the loading
                        // dialog is already closed and no message is shown.
                        if (totalPersons > 0) {
                            Node firstPersonNode = listOfPersons.item(0);

                            Element firstPersonElement = (Element) firstPersonNode;

                            String strstatus = getElementValue("status", firstPersonElement);
                            String strmessage = getElementValue("message", firstPersonElement);

                            // Exact, case-sensitive match. Any other status shows the server's
                            // message instead.
                            if (strstatus.equals("Success")) {
                                // Every tag is read before prefs.edit(), so a missing tag throws
                                // here and no preference is written.
                                String strbalance = getElementValue("balance", firstPersonElement);
                                String strbalance2 = getElementValue("balance2", firstPersonElement);
                                String strusertype = getElementValue("usertype", firstPersonElement);
                                String email = getElementValue("email", firstPersonElement);
                                String strname = getElementValue("name", firstPersonElement);
                                String fail = getElementValue("f", firstPersonElement);
                                String success = getElementValue("s", firstPersonElement);
                                String pending = getElementValue("p", firstPersonElement);
                                String refund = getElementValue("r", firstPersonElement);
                                String color = getElementValue("color", firstPersonElement);
                                String news = getElementValue("news", firstPersonElement);
                                String minret = getElementValue("MinRet", firstPersonElement);
                                String maxret = getElementValue("MaxRet", firstPersonElement);
                                String mindist = getElementValue("MinDist", firstPersonElement);
                                String maxdist = getElementValue("MaxDist", firstPersonElement);
                                String minsd = getElementValue("MinSd", firstPersonElement);
                                String maxsd = getElementValue("MaxSd", firstPersonElement);
                                String minapi = getElementValue("MinAPIUser", firstPersonElement);
                                String maxapi = getElementValue("MaxAPIUser", firstPersonElement);
                                String minuser = getElementValue("MinUser", firstPersonElement);
                                String maxuser = getElementValue("MaxUser", firstPersonElement);
                                String enablegateway = getElementValue("EnableGateway", firstPersonElement);
                                String enablegateway2 = getElementValue("EnableGateway2", firstPersonElement);
                                String enablegateway3 = getElementValue("EnableGateway3", firstPersonElement);
                                String enablegateway5 = getElementValue("EnableGateway5", firstPersonElement);
                                String PINStatus = getElementValue("PINStatus", firstPersonElement);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("fail", fail);
                                editor.putString("success", success);
                                editor.putString("pending", pending);
                                editor.putString("refund", refund);
                                editor.putString("color", color);
                                editor.putString("news", news);
                                // Stores the full raw XML reply under "images", not a single
                                // field.
                                editor.putString("images", responseText);
                                editor.putString("MinRet", minret);
                                editor.putString("MaxRet", maxret);
                                editor.putString("MinDist", mindist);
                                editor.putString("MaxDist", maxdist);
                                editor.putString("MinSd", minsd);
                                editor.putString("MaxSd", maxsd);
                                editor.putString("MinAPIUser", minapi);
                                editor.putString("MaxAPIUser", maxapi);
                                editor.putString("MinUser", minuser);
                                editor.putString("MaxUser", maxuser);

                                editor.putString("pinsecurity", PINStatus);

                                editor.putString("EnableGateway", enablegateway);
                                editor.putString("EnableGateway2", enablegateway2);
                                editor.putString("EnableGateway3", enablegateway3);
                                editor.putString("EnableGateway5", enablegateway5);

                                // The typed credentials are stored whatever the Remember box says;
                                // the box only sets the Remember value to On or Off.
                                editor.putString("Username", usernameField.getText().toString());
                                editor.putString("Password", passwordField.getText().toString());
                                if (rememberCheckBox.isChecked()) {
                                    editor.putString("Remember", "On");
                                } else {
                                    editor.putString("Remember", "Off");
                                }
                                editor.putString("Balance", strbalance);
                                editor.putString("Balance2", strbalance2);
                                editor.putString("Name", strname);
                                editor.putString("Email", email);
                                editor.putString("Usertype", strusertype);


                                // commit() writes synchronously, so the values are saved before
                                // Dashboard starts.
                                editor.commit();

                                // Subscribe to the announcement topic named after the package
                                com.google.firebase.messaging.a.a().b(getApplication().getPackageName())
                                        .b(new d.a.a.a.h.d_2<Void>() {
                                            @Override
                                            public void onComplete(d.a.a.a.h.h_2<Void> task) {
                                                String msg = "Announcement subscribed successfully";
                                                if (!task.o()) {
                                                    msg = "Announcement subscription failed";
                                                }
                                                Toast.makeText(ActivityLogin.this, msg, Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                // finish() before startActivity still lets this instance launch
                                // Dashboard, and going back from Dashboard will not return to this
                                // screen.
                                Toast.makeText(ActivityLogin.this, strmessage, Toast.LENGTH_LONG).show();
                                finish();
                                Intent myIntent = new Intent(ActivityLogin.this,
                                        Dashboard.class);
                                // Six of the counters are also passed as extras, alongside the
                                // same values saved in preferences.
                                myIntent.putExtra("fail", fail);
                                myIntent.putExtra("success", success);
                                myIntent.putExtra("pending", pending);
                                myIntent.putExtra("refund", refund);
                                myIntent.putExtra("color", color);
                                myIntent.putExtra("news", news);
                                ActivityLogin.this.startActivity(myIntent);
                            } else {

                                showMessageDialog(strmessage);

                            }

                        }
                    } catch (Exception ex) {

                        // Parse errors and any tag missing for getElementValue land here, and the
                        // exception message becomes the dialog text.
                        showMessageDialog(ex.getMessage());

                    }
                    break;
                case 1:
                    progressDialog.dismiss();
                    break;

                case 2:
                    progressDialog.dismiss();

                    // Shows responseText as HTML in a WebView inside an alert dialog whose OK
                    // button cancels it.
                    WebView wv = new WebView(ActivityLogin.this);
                    wv.loadData(responseText, "text/html", "utf-8");
                    AlertDialog alertDialog = new AlertDialog.Builder(ActivityLogin.this).create();
                    alertDialog.setTitle(R.string.app_name);
                    alertDialog.setView(wv);
                    alertDialog.setIcon(R.drawable.ic_menu_gallery);
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    alertDialog.show();
                    break;

                case 3:
                    progressDialog.dismiss();
                    break;
            }
        }

    };

    /**
     * Inflates my_dialog with the content view as parent only for layout parameters, since attach
     * is false. It fills in the text and makes the OK button dismiss the dialog. Called from the
     * response handler, the request's onError and the token callback.
     */
    private void showMessageDialog(String messagetxt) {
        //show a message dialog
        LayoutInflater layoutInflater = LayoutInflater.from(ActivityLogin.this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        @SuppressLint("InflateParams") View dialogView = layoutInflater.inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityLogin.this);

        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();

        alertDialog.show();

        // Set after show(), using the final alertDialog reference so the button can dismiss that
        // same dialog.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Static, so the last token fetched stays for later instances. It is set in the token callback
     * just before the request thread reads it.
     */
    static String pushToken = "";
}
