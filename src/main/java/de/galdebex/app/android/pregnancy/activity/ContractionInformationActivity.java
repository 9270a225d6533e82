/*
 * Only the layout differs from HelpActivity; onCreate, the action bar setup and the up handling
 * are all inherited.
 */
package de.galdebex.app.android.pregnancy.activity;

import de.galdebex.app.android.pregnancy.R;

/**
 * Explains the contraction recorder and when its alert shows. Shown like HelpActivity.
 */
public class ContractionInformationActivity extends HelpActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contraction_information;
    }
}
