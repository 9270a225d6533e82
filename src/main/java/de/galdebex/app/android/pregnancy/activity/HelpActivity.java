/*
 * Text screen whose onCreate inflates the id from getLayoutId and turns on the up arrow.
 * Subclasses override that one method to show another text the same way.
 */
package de.galdebex.app.android.pregnancy.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import de.galdebex.app.android.pregnancy.R;

/**
 * Help Activity, a text screen like ImprintActivity. AboutActivity and
 * ContractionInformationActivity show their own layout the same way.
 */
public class HelpActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        // The up arrow sends android.R.id.home, which closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Layout resource id of the screen's text.
     */
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        // The home item is not reported as handled here; after finish the call still returns
        // whatever the superclass gives.
        return super.onOptionsItemSelected(item);
    }
}
