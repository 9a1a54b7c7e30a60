/*
 * Splash screen: fetches the server URL from a Firestore document, stores it, then sends the user
 * through a one-time consent screen to either the dashboard or the login screen. Routing starts
 * only inside the Firestore success callback, so on failure the user sees a toast and stays on the
 * splash. checkPrivacy launches StartPrivacyActivity for a result until consent has been stored.
 * onActivityResult records the consent and calls proceedToNextScreen, which chooses by the saved
 * login and remember flag.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.gourrctelconecomn.app.R;

public class StartActivity extends AppCompatActivity {

    private ImageView logoView;
    /**
     * Three separate preference files: login data, the consent flag and the base URL.
     */
    SharedPreferences prefs,privacyPrefs,urlPrefs;
    /**
     * Matched in onActivityResult to recognize the result coming from the consent screen.
     */
    private int privacyRequestCode = 1234;

    @Override


    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        logoView = findViewById(R.id.logo);
        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        privacyPrefs = getSharedPreferences("MyPrefs2", Context.MODE_PRIVATE);
        urlPrefs=getSharedPreferences("MyPrefsUrl",Context.MODE_PRIVATE);

        DocumentReference urlRef = FirebaseFirestore.getInstance().collection("Users").document("Url");

        Task<DocumentSnapshot> documentSnapshotTask = urlRef.get();
        documentSnapshotTask.addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    try {
                        DocumentSnapshot document = task.getResult();
                        // If the field is missing, get returns null and toString throws; the catch
                        // shows the message as a toast and no navigation happens.
                        String url = document.get("gourtelecomcomUrl").toString();
                        SharedPreferences.Editor editor1 = urlPrefs.edit();
                        editor1.putString("Url", url);
                        // commit writes synchronously, so the URL is saved before any following
                        // screen starts.
                        editor1.commit();
                        checkPrivacy();
                    }catch(Exception ex){
                        Toast.makeText(StartActivity.this,  "" + ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        documentSnapshotTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(StartActivity.this,  "" + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });


        Animation myanim=AnimationUtils.loadAnimation(this,R.anim.mysplashanimation);
        logoView.startAnimation(myanim);



    }

    public void checkPrivacy(){
        // An absent or empty Privacy value means consent has not yet been given.
        if("".equalsIgnoreCase(privacyPrefs.getString("Privacy",""))){
            startActivityForResult(new Intent(this, StartPrivacyActivity.class), privacyRequestCode);
        } else {
            proceedToNextScreen();
        }
    }

    public void proceedToNextScreen() {
        // Going straight to the dashboard needs both a stored Username and Remember equal to
        // exactly "On".
        if (prefs.contains("Username")  && prefs.getString("Remember","").equals("On")) {
            // finish is called before starting the next screen so the splash is removed from the
            // back stack.
            finish();
            startActivity(new Intent(getApplicationContext(), Dashboard.class));
        } else {
            finish();
            startActivity(new Intent(getApplicationContext(), ActivityLogin.class));
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == privacyRequestCode && resultCode == RESULT_OK) {
            SharedPreferences.Editor editor1 = privacyPrefs.edit();
            editor1.putString("Privacy", "on");
            editor1.commit();
            proceedToNextScreen();
        } else {
            finish();

        }
    }

}
