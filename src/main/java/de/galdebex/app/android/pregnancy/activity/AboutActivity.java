/*
 * Shows the about layout in the HelpActivity screen, whose up arrow closes it.
 */
package de.galdebex.app.android.pregnancy.activity;

import de.galdebex.app.android.pregnancy.R;

/**
 * About Activity, names the app. Shown like HelpActivity.
 */
public class AboutActivity extends HelpActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }
}
