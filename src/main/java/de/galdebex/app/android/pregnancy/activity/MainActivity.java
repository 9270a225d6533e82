/*
 * Hosts the navigation drawer and swaps the fragment in the container for each drawer entry.
 * NavigationDrawerFragment calls back into onNavigationDrawerItemSelected with a position from 0
 * to 3, which sets the action bar title and replaces the container content. Entry 0 depends on the
 * stored term flag in PregnancyApplication: the week pager if a term is set, otherwise the welcome
 * fragment. onStart reads the same application state to scroll the pager to the current pregnancy
 * step. Menu items and the welcome image click each open another activity.
 */
package de.galdebex.app.android.pregnancy.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import de.galdebex.app.android.pregnancy.PregnancyApplication;
import de.galdebex.app.android.pregnancy.R;
import de.galdebex.app.android.pregnancy.fragment.ClinicBagFragment;
import de.galdebex.app.android.pregnancy.fragment.ContractionFragment;
import de.galdebex.app.android.pregnancy.fragment.NavigationDrawerFragment;
import de.galdebex.app.android.pregnancy.fragment.PrecautionFragment;
import de.galdebex.app.android.pregnancy.fragment.StartPagerFragment;
import de.galdebex.app.android.pregnancy.fragment.WelcomeFragment;

/**
 * Class to show the main title and the fragment which represents the according entry of the
 * Navigation Drawer Fragment
 */
public class MainActivity extends ActionBarActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    /**
     * Each field holds the fragment most recently created for its drawer entry; only
     * startPagerFragment is read back, in onStart.
     */
    private ContractionFragment contractionFragment;

    private ClinicBagFragment clinicBagFragment;

    private PrecautionFragment precautionFragment;

    private WelcomeFragment welcomeFragment;

    private StartPagerFragment startPagerFragment;

    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;

    /**
     * Used to store the last screen title.
     */
    private CharSequence mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The drawer fragment is declared in the layout, so it exists once setContentView has run;
        // setUp also needs the drawer layout from that same layout.
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mTitle = getTitle();
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Set up the drawer.
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
    }

    @Override
    protected void onStart() {
        // Runs each time the activity becomes visible again, for example after returning from
        // TermCalcActivity, so the pager follows a newly stored term. Example: with the term 140
        // days away, getSSW gives (280 - 140) / 7 / 4 = 5, so page index 4 is selected.
        super.onStart();
        PregnancyApplication application = (PregnancyApplication) this.getApplication();
        // startPagerFragment stays null until drawer entry 0 has been selected with a term set in
        // this activity instance.
        if (application.isTermSet() && startPagerFragment != null) {
            startPagerFragment.getViewPager().setCurrentItem(application.getSSW() - 1);
            Log.w("SSW", "SSW: " + application.getSSW());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!mNavigationDrawerFragment.isDrawerOpen()) {
            // Only show items in the action bar relevant to this screen
            // if the drawer is not showing. Otherwise, let the drawer
            // decide what to show in the action bar.
            getMenuInflater().inflate(R.menu.global, menu);
            restoreActionBar();
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The intent declared in the first case stays in scope for later cases because the switch
        // body is one block; any other id goes only to super.
        switch (id) {
            case R.id.action_change_term:
                Intent intent = new Intent(this, TermCalcActivity.class);
                startActivity(intent);
                break;
            case R.id.action_help:
                intent = new Intent(this, HelpActivity.class);
                startActivity(intent);
                break;
            case R.id.action_about:
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.action_imprint:
                intent = new Intent(this, ImprintActivity.class);
                startActivity(intent);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {

        ActionBar actionBar = getSupportActionBar();
        PregnancyApplication pregnancyApplication = (PregnancyApplication) this.getApplication();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // Any position other than 0 to 3 leaves the container as it is, and the begun transaction
        // is not committed.
        switch (position) {
            case 0:
                actionBar.setTitle(R.string.title_term);
                // Decided on every selection, so once a term is stored the pager replaces the
                // welcome screen the next time entry 0 is chosen.
                if (pregnancyApplication.isTermSet()) {
                    startPagerFragment = new StartPagerFragment();
                    transaction.replace(R.id.container, startPagerFragment).addToBackStack(null)
                            .commit();
                } else {
                    welcomeFragment = new WelcomeFragment();
                    transaction.replace(R.id.container, welcomeFragment).addToBackStack
                            (null).commit();
                }
                break;
            case 1:
                actionBar.setTitle(R.string.title_precaution);
                precautionFragment = new PrecautionFragment();
                transaction.replace(R.id.container, precautionFragment).addToBackStack(null)
                        .commit();
                break;
            case 2:
                actionBar.setTitle(R.string.title_clinicBag);
                clinicBagFragment = new ClinicBagFragment();
                // Unlike the other entries this replacement is not added to the back stack, so
                // Back does not bring back the previous fragment.
                transaction.replace(R.id.container, clinicBagFragment).commit();
                break;
            case 3:
                actionBar.setTitle(R.string.title_contractions);
                contractionFragment = new ContractionFragment();
                transaction.replace(R.id.container, contractionFragment).addToBackStack(null)
                        .commit();
                break;
        }
    }

    /**
     * Show title in the actionBar
     */
    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        // Standard mode shows neither tabs nor a list in the action bar, only the title.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    /**
     * Click handler referenced by name from a layout, hence public with a single View parameter.
     * It searches the clicked view and its children for the welcome image, takes that bitmap out of
     * the view and recycles it before opening the term calculator. A recycled bitmap can no longer
     * be drawn; WelcomeFragment decodes a fresh one on resume.
     */
    public void startTermCalcActivity(View view) {
        ImageView imageView = (ImageView) view.findViewById(R.id.welcome_screen_image);
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                if (bitmapDrawable != null) {
                    Bitmap btm = bitmapDrawable.getBitmap();
                    if (btm != null) {
                        if (!btm.isRecycled()) {
                            // The view drops the drawable first so it no longer draws the bitmap
                            // that is recycled next.
                            imageView.setImageDrawable(null);
                            btm.recycle();
                        }
                    }

                }
            }

        }
        // The term calculator opens whether or not a welcome image was found under the clicked
        // view.
        Intent intent = new Intent(this, TermCalcActivity.class);
        startActivity(intent);
    }
}
