/*
 * Shows a swipeable pager with one page per entry of the start_pregnant_weeks string array. Each
 * page holds a mother image and preview text and a child image and preview text, and tapping
 * either half opens PregnantWeekDetailActivity. onCreateView loads the titles, attaches
 * StartPagerAdapter through the child fragment manager and jumps to the page for getSSW() - 1.
 * Each StartPageFragment reads its index from its arguments, uses it on the parallel image, text
 * and layout arrays, and reaches back to the parent's titles for the week label it passes in the
 * intent.
 */
package de.galdebex.app.android.pregnancy.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.galdebex.app.android.pregnancy.PregnancyApplication;
import de.galdebex.app.android.pregnancy.R;
import de.galdebex.app.android.pregnancy.activity.PregnantWeekDetailActivity;

public class StartPagerFragment extends Fragment {

    private String[] titles;

    /**
     * Indexed by page position, the same index used for childImages and the per-page layout and
     * string arrays.
     */
    private static final int[] motherImages = {R.drawable.mother_1, R.drawable.mother_2, R.drawable.mother_4,
            R.drawable.mother_8, R.drawable.mother_12, R.drawable.mother_14,
            R.drawable.mother_18, R.drawable.mother_20, R.drawable.mother_22,
            R.drawable.mother_23};

    private static final int[] childImages = {R.drawable.child_1, R.drawable.child_3, R.drawable.child_4,
            R.drawable.child_5, R.drawable.child_6, R.drawable.child_7,
            R.drawable.child_8, R.drawable.child_9, R.drawable.child_10,
            R.drawable.child_11};

    /* variables to pass data to the pregnant week detail activity */
    public static String ACTIVITY_TITLE_SSW = "de.galdebex.app.android.pregnancy.fragment.StartPagerFragment.ACTIVITY_TITLE_SSW";
    /**
     * Extra keys read by the detail activity: ACTIVITY_TITLE_SSW carries the page's week title,
     * ACTIVITY_TITLE carries the mother or child heading string, and ACTIVITY_RESOURCE carries the
     * int layout resource id from the page's layout arrays.
     */
    public static String ACTIVITY_TITLE = "de.galdebex.app.android.pregnancy.fragment.StartPagerFragment.ACTIVITY_TITLE";
    public static String ACTIVITY_RESOURCE = "de.galdebex.app.android.pregnancy.fragment.StartPagerFragment.ACTIVITY_RESOURCE";

    /**
     * Set in onCreateView, so getViewPager returns null before the view is first created.
     */
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        PregnancyApplication preg_app = (PregnancyApplication) getActivity().getApplication();
        // Loaded before the adapter is attached because the adapter's getCount and getPageTitle
        // and each page's getPageTitle read this array.
        titles = this.getResources().getStringArray(R.array.start_pregnant_weeks);

        // clean the container of any existing views
        container.removeAllViews();

        View myView = inflater.inflate(R.layout.fragment_start_pager, container, false);

        viewPager = (ViewPager) myView
                .findViewById(R.id.viewPager);
        PagerTabStrip viewPagerTabStrip = (PagerTabStrip) myView
                .findViewById(R.id.start_pager_tab_strip);

        // set adapter
        StartPagerAdapter startAdapter = new StartPagerAdapter(getChildFragmentManager());
        // The child fragment manager makes each page a nested fragment, so getParentFragment in
        // StartPageFragment returns this fragment and can reach titles.
        viewPager.setAdapter(startAdapter);

        viewPagerTabStrip.setDrawFullUnderline(false);
        viewPagerTabStrip.setTabIndicatorColor(getResources().getColor(R.color.pregnancy_lighter_purple));

        // setting the current item of view pager based on the data in the pregnancyApplication class
        viewPager.setCurrentItem(preg_app.getSSW() - 1);

        return viewPager;
    }

    /**
     * Gives callers the pager built in the last onCreateView, for example to read or change the
     * current page.
     */
    public ViewPager getViewPager() {
        return viewPager;
    }

    /* inner class representing a PageFragment of ViewPager*/
    public static class StartPageFragment extends Fragment {

        /**
         * Entry i is the layout shown in the detail activity for page i. It is sent as
         * ACTIVITY_RESOURCE when the mother half is tapped, and childResourceViewList is used the
         * same way for the child half.
         */
        private final int[] motherResourceViewList = {R.layout.pregnant_week_mother_1, R.layout.pregnant_week_mother_2,
                R.layout.pregnant_week_mother_3, R.layout.pregnant_week_mother_4,
                R.layout.pregnant_week_mother_5, R.layout.pregnant_week_mother_6,
                R.layout.pregnant_week_mother_7, R.layout.pregnant_week_mother_8,
                R.layout.pregnant_week_mother_9, R.layout.pregnant_week_mother_10};

        private final int[] childResourceViewList = {R.layout.pregnant_week_child_1, R.layout.pregnant_week_child_2,
                R.layout.pregnant_week_child_3, R.layout.pregnant_week_child_4,
                R.layout.pregnant_week_child_5, R.layout.pregnant_week_child_6,
                R.layout.pregnant_week_child_7, R.layout.pregnant_week_child_8,
                R.layout.pregnant_week_child_9, R.layout.pregnant_week_child_10};

        /**
         * Page index shared by the image, text and layout arrays, kept in the arguments so a
         * recreated page finds it.
         */
        int position;

        /**
         * Kept as fields so onDestroy can recycle the bitmaps decoded in onCreateView.
         */
        Bitmap motherBitmap;
        Bitmap childBitmap;

        /**
         * Used when the framework recreates the page, in which case position comes from the
         * restored arguments.
         */
        public StartPageFragment() {
        }

        /**
         * Putting the index in the arguments, not just a field, lets a page recreated through the
         * no-argument constructor still find its position.
         */
        public StartPageFragment(int position) {
            Bundle arguments = new Bundle();
            arguments.putInt("position", position);
            setArguments(arguments);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            // Read on every view creation, so a recreated page gets the same index its adapter
            // gave it.
            position = getArguments().getInt("position");

            // set current viewLayout and fill the view with data by setting views of layout
            View viewLayout = inflater.inflate(R.layout.pregnant_week, container, false);
            // Held in a final local so the click listeners can use it after onCreateView has
            // returned.
            final Resources resources = getResources();

            // Entry i is the preview text for page i. Only the entry at position is shown on this
            // page.
            String motherPreviewStrings[] =
                    {getResources().getString(R.string.pregnant_week_mother_1_1), getResources().getString(R.string.pregnant_week_mother_2_1),
                            getResources().getString(R.string.pregnant_week_mother_3_1), getResources().getString(R.string.pregnant_week_mother_4_1),
                            getResources().getString(R.string.pregnant_week_mother_5_1), getResources().getString(R.string.pregnant_week_mother_6_1),
                            getResources().getString(R.string.pregnant_week_mother_7_1), getResources().getString(R.string.pregnant_week_mother_8_1),
                            getResources().getString(R.string.pregnant_week_mother_9_1), getResources().getString(R.string.pregnant_week_mother_10_1)};

            String childPreviewStrings[] =
                    {getResources().getString(R.string.pregnant_week_child_1_1), getResources().getString(R.string.pregnant_week_child_2_1),
                            getResources().getString(R.string.pregnant_week_child_3_1), getResources().getString(R.string.pregnant_week_child_4_1),
                            getResources().getString(R.string.pregnant_week_child_5_1), getResources().getString(R.string.pregnant_week_child_6_1),
                            getResources().getString(R.string.pregnant_week_child_7_1), getResources().getString(R.string.pregnant_week_child_8_1),
                            getResources().getString(R.string.pregnant_week_child_9_1), getResources().getString(R.string.pregnant_week_child_10_1)};

            ImageView motherImageView = (ImageView) viewLayout.findViewById(R.id.pregnant_view_image_mother);
            ImageView childImageView = (ImageView) viewLayout.findViewById(R.id.pregnant_view_image_child);

            // Both images go through compressBitmap, which halves each side. For example, a
            // 1000x800 drawable becomes a 500x400 bitmap, a quarter of the pixels.
            motherBitmap = compressBitmap(motherImages[position]);
            motherImageView.setImageBitmap(motherBitmap);
            childBitmap = compressBitmap(childImages[position]);
            childImageView.setImageBitmap(childBitmap);

            TextView motherTextView = (TextView) viewLayout.findViewById(R.id.pregnant_view_text_mother);
            TextView childTextView = (TextView) viewLayout.findViewById(R.id.pregnant_view_text_child);

            motherTextView.setText(motherPreviewStrings[position]);
            childTextView.setText(childPreviewStrings[position]);

            /* set onClickListeners to the wrapper elements, startActivity based on this
                IMPORTANT: pass data to new activity */
            LinearLayout motherWrapper = (LinearLayout) viewLayout.findViewById(R.id.pregnant_week_mother_wrapper);
            LinearLayout childWrapper = (LinearLayout) viewLayout.findViewById(R.id.pregnant_week_child_wrapper);

            motherWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs at tap time, so position, the parent's titles and the layout array are
                    // all read when the user clicks, not when the view is built.
                    Intent intent = new Intent(getActivity().getApplicationContext(), PregnantWeekDetailActivity.class);
                    // IMPORTANT: pass data to new activity
                    intent.putExtra(ACTIVITY_TITLE, resources.getString(R.string.app_mother));
                    // The week label comes from the parent's titles through getPageTitle, so this
                    // depends on the page still being nested in a StartPagerFragment.
                    intent.putExtra(ACTIVITY_TITLE_SSW, getPageTitle(position));
                    intent.putExtra(ACTIVITY_RESOURCE, motherResourceViewList[position]);
                    startActivity(intent);
                }
            });
            childWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity().getApplicationContext(), PregnantWeekDetailActivity.class);
                    // IMPORTANT: pass data to new activity
                    intent.putExtra(ACTIVITY_TITLE, resources.getString(R.string.app_child));
                    intent.putExtra(ACTIVITY_TITLE_SSW, getPageTitle(position));
                    intent.putExtra(ACTIVITY_RESOURCE, childResourceViewList[position]);
                    startActivity(intent);
                }
            });

            return viewLayout;
        }

        /**
         * compress bitmap to save memory by sampling it down by a factor of 2
         * bitmap will be saved in variables "motherBitmap/childBitmap" --> important for recycling bitmaps (see onDestroy)
         * @param bitmapID id of the image
         * @return resampled image
         */
        private Bitmap compressBitmap(int bitmapID) {
            // Two-pass decode with BitmapFactory.
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, the first decode only fills the size fields in options
            // and returns no bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), bitmapID, options);
            // A sample size of 2 makes the decoder keep every second pixel in each direction.
            options.inSampleSize = 2;
            options.inJustDecodeBounds = false;
            // The second pass, with bounds-only mode turned off, returns the downsampled bitmap
            // that the caller stores for recycling.
            return BitmapFactory.decodeResource(getResources(), bitmapID, options);
        }

        // recycle the bitmap manually, nullify variable to give hint for garbage collector
        @Override
        public void onDestroy() {
            // Both bitmaps are set in onCreateView, so this relies on the view having been
            // created. Recycling frees the pixel memory at once, and the image views must not draw
            // them afterwards.
            motherBitmap.recycle();
            motherBitmap = null;
            childBitmap.recycle();
            childBitmap = null;

            super.onDestroy();
        }

        /**
         * The parameter shadows the position field. Callers pass the field, which gives the title
         * of this page.
         */
        public CharSequence getPageTitle(int position) {
            return ((StartPagerFragment) getParentFragment()).titles[position];
        }

    }

    /* adapter class of ViewPager, is only used inside StartPagerFragment */
    private class StartPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The manager passed in is the parent's child fragment manager, which owns and restores
         * the page fragments.
         */
        public StartPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows the titles array, and each page index is also used on the
            // per-page image, text and layout arrays.
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {

            // FragmentStatePagerAdapter calls this only when it has no live or saved fragment for
            // the position. Each call builds a fresh page carrying its index.
            return new StartPageFragment(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page matches a view only when that view is the root returned from the fragment's
            // onCreateView. A null object never matches.
            return (object != null && ((Fragment) object).getView() == view);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Supplies the labels that the PagerTabStrip shows above the pages.
            return titles[position];
        }
    }
}
