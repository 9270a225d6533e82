/*
 * Lists four titled entries and turns a choice into a checked row, a closed drawer and a callback
 * to the host activity. The host must implement NavigationDrawerCallbacks and call setUp with its
 * DrawerLayout. Until then the drawer fields stay null, and each step that needs them is skipped.
 * The toggle built in setUp ties the action bar's home button to opening and closing the drawer.
 */
package de.galdebex.app.android.pregnancy.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import de.galdebex.app.android.pregnancy.R;

/**
 * Drawer with the app's four entries. Its activity receives every choice as
 * NavigationDrawerCallbacks.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Callbacks interface that the activity using this fragment must implement.
     */
    public static interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    /**
     * Set in onAttach; it is null only before attachment, which selectItem checks.
     */
    private NavigationDrawerCallbacks mCallbacks;

    private ActionBarDrawerToggle mDrawerToggle;

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;
    /**
     * Set in setUp to the fragment's own view in the activity layout; it is the drawer that
     * isDrawerOpen asks about and selectItem closes.
     */
    private View mFragmentContainerView;

    /**
     * Index of the checked entry, starting at 0 and applied to the list once onCreateView builds
     * it.
     */
    private int mCurrentSelectedPosition = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement the interface.
        mCallbacks = (NavigationDrawerCallbacks) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onCreate runs before onCreateView and setUp, so the selectItem that follows can only
        // store the position and call back; the row is checked later from
        // mCurrentSelectedPosition.
        super.onCreate(savedInstanceState);
        // Select the first entry, so the start shows the term screen at once.
        selectItem(mCurrentSelectedPosition);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout's root is the ListView itself, so it is both the list and the returned view.
        mDrawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        // Same order as the cases in MainActivity.onNavigationDrawerItemSelected.
        mDrawerListView.setAdapter(new ArrayAdapter<String>(getActivity(),
                                                            android.R.layout.simple_list_item_activated_1,
                                                            new String[]{getString(R.string.title_term),
                                                                    getString(R.string.title_precaution),
                                                                    getString(R.string.title_clinicBag),
                                                                    getString(R.string.title_contractions)}));
        mDrawerListView.setItemChecked(mCurrentSelectedPosition, true);
        return mDrawerListView;
    }

    public boolean isDrawerOpen() {
        // False before setUp, while mDrawerLayout is still null.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // Must run after the activity's content view is set, since the container is found by id
        // there.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // Opening or closing the drawer rebuilds the options menu, which asks isDrawerOpen.
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout,
                                                  R.string.navigation_drawer_open,
                                                  R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getActivity().supportInvalidateOptionsMenu();
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // syncState aligns the toggle's indicator with whether the drawer is open at this moment.
        mDrawerToggle.syncState();
        // Lets the fragment receive onOptionsItemSelected, where the toggle handles the home
        // button.
        setHasOptionsMenu(true);
    }

    /**
     * Always stores the position; each later step runs only once its field exists. Choosing the
     * entry that is already checked calls back again.
     */
    private void selectItem(int position) {
        mCurrentSelectedPosition = position;
        if (mDrawerListView != null) {
            mDrawerListView.setItemChecked(position, true);
        }
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(position);
        }
    }

    /**
     * Needs setUp to have run first, since mDrawerToggle is only created there.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button opens and closes the drawer.
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
