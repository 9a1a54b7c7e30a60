/*
 * Collects a mobile number and an amount, confirms them in a dialog, optionally asks for a PIN,
 * then sends a recharge request built from stored credentials and handles the XML answer on the
 * main thread. The button handler checks both fields before any dialog is built. The confirm
 * dialog's submit button reads the "pinsecurity" preference to choose between showing the PIN
 * dialog and calling startRecharge at once. startRecharge builds the URL on a worker thread and
 * passes it to sendRequest, whose callback stores the body in responseData and posts message 1 to
 * responseHandler. On success the handler saves the balance, shows the message and opens
 * RechargeDetail with the answer's fields.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gourrctelconecomn.app.R;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class GooglePlayActivity extends AppCompatActivity {
    /**
     * These inputs are read once for the empty checks and again on the worker thread when the URL
     * is built, so the request carries whatever they hold at send time, not at confirmation.
     */
    EditText amountInput, mobileInput;
    Button rechargeButton;
    TextView balanceView;
    /**
     * Kept as a field so the success branch of responseHandler can cancel it; it stays null until
     * a PIN dialog is first built.
     */
    AlertDialog pinDialog;
    /**
     * The only channel for the response text between the network callback, which writes it, and
     * responseHandler, which parses it, because the posted messages carry just a code.
     */
    String responseData = "";
    LoadingDialog loadingDialog;
    /**
     * The "MyPrefs" file supplies Username, Password and pinsecurity for the request and receives
     * the new Balance after a successful recharge.
     */
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_google_play);

        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // One shared loading dialog: shown in startRecharge and dismissed by responseHandler or by
        // the error callback.
        loadingDialog = LoadingDialog.getInstance();

        setTitle("Google Play");
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        amountInput = findViewById(R.id.etAmount);
        mobileInput = findViewById(R.id.etMobile);
        rechargeButton = findViewById(R.id.bttnRecharge);

        TextView operatorView = findViewById(R.id.tvOperator);
        ImageView googleplayView = findViewById(R.id.google);


        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                    // The check is an exact comparison with the empty string, so input made only
                    // of spaces passes on to the confirm dialog.
                    if (mobileInput.getText().toString().equals("")) {
                        showMessage("Please enter Mobile Number");
                        mobileInput.requestFocus();
                    } else if (amountInput.getText().toString().equals("")) {
                        showMessage("Please enter amount");
                        amountInput.requestFocus();
                    } else {
                        ViewGroup viewGroup = findViewById(android.R.id.content);
                        Rect displayRectangle = new Rect();
                        Window window = getWindow();
                        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

                        AlertDialog.Builder builder = new AlertDialog.Builder(GooglePlayActivity.this, R.style.NewDialog);

                        // The content view is passed as the parent only so the layout's own
                        // parameters are resolved; attachToRoot is false because the dialog owns
                        // the view.
                        View dialogView = LayoutInflater.from(GooglePlayActivity.this).inflate(R.layout.confirm_recharge3, viewGroup, false);

                        TextView tvAmount = dialogView.findViewById(R.id.tvAmount);
                        // The rupee sign is added for display only; the request sends the raw
                        // field text.
                        tvAmount.setText("₹ " + amountInput.getText().toString());

                        TextView tvMobile = dialogView.findViewById(R.id.tvMobile);
                        tvMobile.setText(mobileInput.getText().toString());


                        builder.setCancelable(true);
                        builder.setView(dialogView);
                        Button bttnCancel = dialogView.findViewById(R.id.bttnCancel);
                        Button bttnSubmit = dialogView.findViewById(R.id.bttnSubmit);
                        // Created before the button listeners are set so they can capture this
                        // local and close it.
                        AlertDialog dialog = builder.create();

                        bttnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The default "on" means a PIN is asked for unless a different
                                // value has been stored.
                                String value = prefs.getString("pinsecurity", "on");
                                if (value.equals("on")) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(GooglePlayActivity.this);
                                    View dialogView = getLayoutInflater().inflate(R.layout.input_dailog2, null);
                                    final EditText etRemarks2 = dialogView.findViewById(R.id.etRemarks2);
                                    // Not cancelable, so only the two buttons can close the PIN
                                    // dialog.
                                    builder.setCancelable(false);
                                    builder.setView(dialogView);

                                    Button bttnCan = dialogView.findViewById(R.id.bttnCan);
                                    Button bttnOK = dialogView.findViewById(R.id.bttnOK);

                                    pinDialog = builder.create();

                                    bttnOK.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // OK leaves the PIN dialog open while the request
                                            // runs; the success branch of responseHandler cancels
                                            // it, and any other answer leaves it up for another
                                            // try.
                                            startRecharge(etRemarks2.getText().toString());

                                        }
                                    });

                                    bttnCan.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            etRemarks2.getText().clear();
                                            pinDialog.dismiss();
                                        }
                                    });

                                    pinDialog.show();
                                    // The confirm dialog is closed only after the PIN dialog is on
                                    // screen.
                                    dialog.cancel();
                                } else {
                                    // With PIN security off, the request carries an empty PIN
                                    // value.
                                    startRecharge("");
                                    dialog.cancel();
                                }

                            }
                        });
                        bttnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                dialog.dismiss();

                            }
                        });
                        dialog.show();
                    }
            }


        });


    }

    /**
     * Shows the loading dialog on the calling UI thread, then builds and sends the request on a
     * new thread. Each credential and user value is URL-encoded as UTF-8, while pinsecurity is
     * appended as stored. If Username or Password is absent, URLEncoder.encode receives null and
     * throws; the catch only prints the trace, so no request is sent.
     */
    private void startRecharge(String pin) {
        loadingDialog.show(this, getString(R.string.title_pleasewait), false);
        new Thread(new Runnable() {
            public void run() {
                try {
                    // The base URL is concatenated directly with the page name, so it must already
                    // end with a path separator.
                    sendRequest(BaseUrlProvider.getBaseUrl(getApplicationContext()) + "MobRecharge.aspx?UserName="
                            + URLEncoder.encode(prefs.getString("Username", null), "UTF-8")
                            + "&Password=" + URLEncoder.encode(prefs.getString("Password", null), "UTF-8")
                            + "&circlecode=12&operatorcode=GPR&number=" + URLEncoder.encode(mobileInput.getText().toString(), "UTF-8")
                            + "&amount=" + URLEncoder.encode(amountInput.getText().toString(), "UTF-8")
                            + "&PIN=" + URLEncoder.encode(pin, "UTF-8")
                            + "&pinsecurity=" + prefs.getString("pinsecurity", null)

                            + "&rechargeType=Google Play&dob=na");

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Runs HttpRequestTask with a callback. responseHandler was created with the activity on the
     * main thread, so posting to it from here moves parsing and dialogs back there. If building or
     * starting the task throws, the exception message is stored as the response; it is not XML, so
     * parsing in the handler throws and that error is shown instead.
     */
    private void sendRequest(String myurl) {
        try {
            new HttpRequestTask(this, myurl, new ResponseCallback() {
                @Override
                public void onResponse(String response) {
                    responseData = response;
                    responseHandler.sendEmptyMessage(1);
                }

                @Override
                public void onError() {
                    Toast.makeText(GooglePlayActivity.this, "Error!", Toast.LENGTH_SHORT).show();
                    loadingDialog.dismiss();
                }
            }).execute();


        } catch (Exception ex) {
            responseData = ex.getMessage();
            responseHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Returns the text of the first child of the first element named tag anywhere under element,
     * or "" when that element has no children. Example: for <status>Success</status> it returns
     * "Success", and for <message/> it returns "". If no such tag exists, item(0) is null and the
     * call throws NullPointerException, which the handler's catch turns into a message dialog.
     */
    private static String getTagValue(String tag, Element element) {
        String value = "";
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        if (node != null)
            value = node.getNodeValue();
        return value;
    }


    /**
     * Created with the activity on the main thread, so its dialogs and view updates run there. The
     * message code in what picks the branch, and the text always comes from responseData.
     */
    Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Case 0 only reports the status message; it neither stores the balance nor opens
                // a receipt.
                case 0:
                    loadingDialog.dismiss();
                    try {
                        Document doc = DocumentBuilderFactory.newInstance().
                                newDocumentBuilder().
                                parse(new InputSource(new ByteArrayInputStream(responseData.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        // When the answer has no data element, the loader is closed and nothing
                        // else is shown.
                        if (listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getTagValue("status", firstPersonElement);
                            String strmessage = getTagValue("message", firstPersonElement);

                            if (strstatus.equals("Success")) {
                                showMessage(strmessage);
                            } else {
                                showMessage(strmessage);
                            }
                        }
                    } catch (Exception ex) {
                        showMessage(ex.getMessage());
                    }
                    break;
                case 1:
                    loadingDialog.dismiss();

                    try {
                        Document doc = DocumentBuilderFactory.newInstance().
                                newDocumentBuilder().
                                parse(new InputSource(new ByteArrayInputStream(responseData.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        if (listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getTagValue("status", firstPersonElement);
                            String strmessage = getTagValue("message", firstPersonElement);

                            // Status must equal "Success" exactly, case included; any other value
                            // just shows the message and leaves the inputs and the PIN dialog as
                            // they are.
                            if (strstatus.equals("Success")) {

                                String strbalance = getTagValue("balance", firstPersonElement);

                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("Balance", strbalance);
                                // commit writes synchronously, so the stored Balance is updated
                                // before the receipt screen starts.
                                editor.commit();

                                // No balance view is bound in this screen's layout
                                if (balanceView != null) {
                                    balanceView.setText("\u20B9 " + prefs.getString("Balance", null).trim());
                                }

                                showMessage(strmessage);

                                // The receipt of this recharge, from the answer's own tags
                                Intent receipt = new Intent(GooglePlayActivity.this, RechargeDetail.class);
                                // Every listed tag must be present in the data element, or
                                // getTagValue throws and the receipt is not opened; an empty tag
                                // gives an empty extra. These keys are the ones RechargeDetail
                                // reads from its intent.
                                for (String key : new String[]{"number", "amount", "status", "date", "opname", "txnid", "Opref", "cashback", "closingBal", "service", "image"}) {
                                    receipt.putExtra(key, getTagValue(key, firstPersonElement));
                                }
                                startActivity(receipt);

                                // Inputs are cleared only after a successful recharge so that a
                                // failed one can be retried without retyping.
                                mobileInput.getText().clear();
                                amountInput.getText().clear();

                                // The null check covers the case where PIN security is off and no
                                // PIN dialog was ever built.
                                if (pinDialog != null) {
                                    pinDialog.cancel();
                                }
                            } else {
                                showMessage(strmessage);
                            }
                        }

                    } catch (Exception ex) {
                        showMessage(ex.getMessage());
                    }


                    break;
            }
        }
    };



    /**
     * Builds and shows a new dialog on each call, so several calls in a row leave several dialogs
     * open. The OK listener is attached after show, which still works because the view was
     * inflated beforehand.
     */
    private void showMessage(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);

        tvDialogText.setText(messagetxt);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setView(dialogView);

        AlertDialog alertDialog = builder.create();

        alertDialog.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The action bar's up arrow finishes this screen and returns to the one below it.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
