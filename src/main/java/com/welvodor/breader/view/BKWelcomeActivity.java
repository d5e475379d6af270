package com.welvodor.breader.view;

import androidx.fragment.app.FragmentActivity;

/**
 * The welcome screen: so far only the screen that a push click opens before the install has a
 * visitor id (the click's scheme waits in PendingSchemeManager).
 */
public class BKWelcomeActivity extends FragmentActivity {
}
