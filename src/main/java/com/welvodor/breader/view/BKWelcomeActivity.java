package com.welvodor.breader.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * The welcome screen: so far only the screen that a push click opens before the install has a
 * visitor id (the click's scheme waits in PendingSchemeManager). It leads on to the home screen,
 * which opens the waiting scheme.
 */
public class BKWelcomeActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, BKHomeActivity.class));
        finish();
    }
}
