/*
 * Shows the imprint screen, joining the entries of a string-array resource into one text in a
 * TextView, with the action bar's up button closing the activity.
 */
package de.galdebex.app.android.pregnancy.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import de.galdebex.app.android.pregnancy.R;

/**
 * Imprint Activity
 */
public class ImprintActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imprint);

        // Home-as-up is enabled, so the home item reaches onOptionsItemSelected, where it finishes
        // this activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        TextView textView = (TextView) findViewById(R.id.imprint_images);


        // Each entry is followed by a newline, the last one included; an empty array leaves the
        // text empty.
        String string = "";
        String[] images = getResources().getStringArray(R.array.imprint_images);
        for (String img : images) {
            string += img + "\n";
        }

        textView.setText(string);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
