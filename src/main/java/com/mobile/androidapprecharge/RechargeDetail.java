/*
 * Shows the receipt of one recharge from string extras in its launching intent and lets the user
 * share that receipt as an image. onCreate binds the views, fills them from the extras and loads
 * the image URL with Picasso. The share button stamps the current time into a hidden date view,
 * shows a progress bar and, after a short delay, draws the content layout into a bitmap.
 * saveAndShare writes that bitmap to a JPEG in the cache, sends it to a chooser through a
 * FileProvider URI, then hides the date view again.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.gourrctelconecomn.app.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RechargeDetail extends AppCompatActivity {

    TextView  operatorRefView, transactionIdView, statusView, usernameView;
    TextView shareDateView,operatorNameView, dateView,cashbackView, closingBalanceView,amountView,shareButton,numberView;
    LinearLayout contentLayout;
    ProgressBar progressBar;
    ImageView operatorImageView, screenShotView;
    /**
     * Used here only to show the logged-in Username.
     */
    SharedPreferences prefs;


    @Override
    protected void onStart() {
        // progressBar is assigned in onCreate, which runs before onStart, so it is non-null here;
        // hiding it on start and resume clears the spinner when the user returns from the share
        // chooser.
        progressBar.setVisibility(View.GONE);
        super.onStart();
    }

    @Override
    protected void onResume() {
        progressBar.setVisibility(View.GONE);
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_recharge_detail2);

        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        setTitle("Recharge Details");
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        contentLayout=findViewById(com.razorpay.R.id.parent);
        progressBar=findViewById(R.id.pBar3);
        screenShotView=findViewById(R.id.screenShot);
        operatorImageView = findViewById(R.id.imageop);
        numberView=findViewById(R.id.tv_number);
        amountView = findViewById(R.id.amountop);
        operatorRefView=findViewById(R.id.tvOpref);
        transactionIdView=findViewById(R.id.tvTranNo);
        statusView=findViewById(R.id.status);
        operatorNameView = findViewById(R.id.opname);
        dateView = findViewById(R.id.dateop);
        cashbackView=findViewById(R.id.tvcashback);
        closingBalanceView=findViewById(R.id.tvbalance);
        shareButton = findViewById(R.id.imgShare);
        shareDateView=findViewById(R.id.tv_date);
        usernameView=findViewById(R.id.tv_username);
        usernameView.setText(prefs.getString("Username", null));

        Intent intent = getIntent();
        // Any extra the caller left out is null. The "" + concatenations below then show the text
        // "null", but status is dereferenced directly and must be present.
        String image = intent.getStringExtra("image");
        String amount = intent.getStringExtra("amount");
        String status = intent.getStringExtra("status");
        String date2 = intent.getStringExtra("date");
        String opname2 = intent.getStringExtra("opname");
        String number = intent.getStringExtra("number");
        String txnid = intent.getStringExtra("txnid");
        String Opref = intent.getStringExtra("Opref");
        String cashback = intent.getStringExtra("cashback");
        String closingBal = intent.getStringExtra("closingBal");
        String service = intent.getStringExtra("service");


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pattern gives day-month-year, the literal word "at", then 24-hour time with
                // seconds.
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy 'at' HH:mm:ss");
                Date date = new Date(System.currentTimeMillis());
                System.out.println(formatter.format(date));
                shareDateView.setText(""+formatter.format(date));
                shareDateView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                Handler handler= new Handler(Looper.getMainLooper());
                // The 100 ms delay lets the newly visible date view be laid out and drawn before
                // the capture, so the timestamp appears in the image.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        screenShot(contentLayout);
                    }
                },100);


            }
        });




        Picasso.get().load(image).into(operatorImageView);

        numberView.setText(""+number);
        amountView.setText("₹ "+amount);
        operatorRefView.setText(""+Opref);
        transactionIdView.setText(""+txnid);
        statusView.setText(""+status);
        // Compared ignoring case, unlike the exact check in GooglePlayActivity.
        if (status.equalsIgnoreCase("Success")){
            statusView.setTextColor(getResources().getColor(R.color.greendark));
        }else   statusView.setTextColor(getResources().getColor(R.color.yellow));
        operatorNameView.setText(""+opname2);
        dateView.setText(""+date2);
        // Html.fromHtml lets markup in the cashback and balance values render instead of showing
        // as raw text.
        cashbackView.setText(Html.fromHtml("₹ "+cashback));
        closingBalanceView.setText(Html.fromHtml("₹ "+closingBal));

    }

    /**
     * Renders the view hierarchy into a bitmap of the view's current size, previews it in
     * screenShotView and hands it on to share. The view must already be laid out, because a width
     * or height of zero makes Bitmap.createBitmap throw IllegalArgumentException.
     */
    public void screenShot(View view){
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(bitmap);
        view.draw(canvas);
        screenShotView.setImageBitmap(bitmap);
        saveAndShare(bitmap);
    }

    private void saveAndShare(Bitmap bitmap) {
        File imagefolder = new File(getCacheDir(), "images");
        // The result of mkdirs is ignored; an existing folder is fine.
        imagefolder.mkdirs();
        // The file name is fixed, so each share overwrites the previous image.
        File file= new File(imagefolder, "/" +"image"+".jpeg");

        // A failed write is only printed, and sharing then goes ahead with whatever file is on
        // disk.
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,outputStream);
            outputStream.flush();
            outputStream.close();
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }

        // FileProvider.getUriForFile throws IllegalArgumentException unless a provider with the
        // authority package name + ".provider" is declared and its paths include this cache
        // folder.
        Uri myImageFileUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The read grant lets the receiving app open the content URI without its own storage
        // permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_TEXT, "");
        intent.putExtra(Intent.EXTRA_STREAM, myImageFileUri);
        intent.setType("image/jpeg");
        startActivity(Intent.createChooser(intent, "Share with"));
        // The timestamp is needed only for the capture, which is already taken, so the date view
        // is hidden again.
        shareDateView.setVisibility(View.GONE);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without inflating a menu, so the options menu stays empty.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch(requestCode){
            case 0:
                if(grantResults.length>0){

                }

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
