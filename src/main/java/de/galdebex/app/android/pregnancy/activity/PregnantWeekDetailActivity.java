package de.galdebex.app.android.pregnancy.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

import de.galdebex.app.android.pregnancy.fragment.StartPagerFragment;

/**
 * Activity to present detail infos of an selected pregnant week.
 */
public class PregnantWeekDetailActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get action bar
        ActionBar actionBar = getSupportActionBar();

        // Get extras of calling intent
        Bundle extras = getIntent().getExtras();

        // Set title information in action bar
        actionBar.setTitle(extras.getString(StartPagerFragment.ACTIVITY_TITLE));
        // The extras use StartPagerFragment's keys. Without any extras, getExtras yields null and
        // these calls fail.
        actionBar.setSubtitle(extras.getString(StartPagerFragment.ACTIVITY_TITLE_SSW));

        // Get layout resource id of the pregnant week
        int resourceId = extras.getInt(StartPagerFragment.ACTIVITY_RESOURCE);
        // The layout is chosen by the caller. A missing key yields 0, which is not a layout
        // resource.
        setContentView(resourceId);
    }
}
