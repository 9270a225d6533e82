package de.galdebex.app.android.pregnancy.fragment;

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
import android.widget.TextView;

import de.galdebex.app.android.pregnancy.PregnancyApplication;
import de.galdebex.app.android.pregnancy.R;
import de.galdebex.app.android.pregnancy.util.PrecautionObject;

import java.util.ArrayList;

public class PrecautionFragment extends Fragment {

    private String[] titles;

    private ArrayList<PrecautionObject> precautionItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without attaching to container; the fragment manager adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.activity_precaution, container,
                false);
        PregnancyApplication preg_app = (PregnancyApplication) getActivity().getApplication();

        ViewPager viewPager = (ViewPager) view
                .findViewById(R.id.precautionViewPager);
        // The tab strip is looked up inside the ViewPager, so it must be declared as a child of
        // the pager in the layout.
        PagerTabStrip viewPagerTabStrip = (PagerTabStrip) viewPager
                .findViewById(R.id.precautionViewPagerTabStrip);

        // Page count and tab titles both come from this array. Every page index below
        // 'titles.length' must also exist in precautionItems.
        titles = this.getResources().getStringArray(R.array.start_pregnant_weeks);

        // load precaution images and texts
        precautionItems = populateItemsFromArray();

        // set adapter to populate fragments with data
        PrecautionAdapter precautionAdapter = new PrecautionAdapter(getChildFragmentManager());
        viewPager.setAdapter(precautionAdapter);

        viewPagerTabStrip.setDrawFullUnderline(false);
        viewPagerTabStrip.setTabIndicatorColor(getResources().getColor(R.color.pregnancy_lighter_purple));

        // setting the current item of view pager based on the data in the pregnancyApplication class
        viewPager.setCurrentItem(preg_app.getSSW() - 1);

        return view;
    }

    /**
     * Fill precautionItems list with PrecautionObjects.
     * One PrecautionObject represents one ViewPager page.
     * id values of precautionObject contain the IDs of images ("R.drawable") and texts ("R.string")
     *
     * @return ArrayList with PrecautionObjects
     */
    public ArrayList<PrecautionObject> populateItemsFromArray() {

        // Entries are looked up by page index, so list order is page order. The ten entries here
        // must cover every index below 'titles.length'.
        ArrayList<PrecautionObject> tmpArrayList = new ArrayList<PrecautionObject>();

        // -1 marks an absent second or third section. An image id and the text id in the same slot
        // must be absent together, because the text is only read when its image id is not -1.
        tmpArrayList.add(new PrecautionObject(R.drawable.precaution_1,
                -1, -1,
                R.string.precaution_view_1_text_1, -1, -1));
        tmpArrayList.add(new PrecautionObject(R.drawable.precaution_2,
                R.drawable.precaution_3, R.drawable.precaution_4,
                R.string.precaution_view_2_text_1, R.string.precaution_view_2_text_2, R.string.precaution_view_2_text_3));
        tmpArrayList.add(new PrecautionObject(R.drawable.precaution_5,
                R.drawable.precaution_6, R.drawable.precaution_7,
                R.string.precaution_view_3_text_1, R.string.precaution_view_3_text_2, R.string.precaution_view_3_text_3));
        tmpArrayList.add(new PrecautionObject(R.drawable.precaution_8,
                R.drawable.precaution_9, -1,
                R.string.precaution_view_4_text_1, R.string.precaution_view_4_text_2, -1));
        tmpArrayList.add(new PrecautionObject(R.drawable.precaution_10,
                -1, -1,
                R.string.precaution_view_5_text_1, -1, -1));
        tmpArrayList.add(new PrecautionObject(R.drawable.precaution_11,
                -1, -1,
                R.string.precaution_view_6_text_1, -1, -1));
        tmpArrayList.add(new PrecautionObject(R.drawable.precaution_12,
                -1, -1,
                R.string.precaution_view_7_text_1, -1, -1));
        tmpArrayList.add(new PrecautionObject(R.drawable.precaution_13,
                -1, -1,
                R.string.precaution_view_8_text_1, -1, -1));
        tmpArrayList.add(new PrecautionObject(R.drawable.precaution_14,
                -1, -1,
                R.string.precaution_view_9_text_1, -1, -1));
        tmpArrayList.add(new PrecautionObject(R.drawable.precaution_15,
                -1, -1,
                R.string.precaution_view_10_text_1, -1, -1));

        return tmpArrayList;
    }

    // Fragment subclass to inflate corresponding view of ViewPager
    public static class PrecautionPageFragment extends Fragment {

        /**
         * Page index into precautionItems, kept in the arguments so a recreated page finds it.
         */
        int position;

        /**
         * Kept as fields so onDestroy can recycle the decoded bitmaps. bitmap1 is always set;
         * bitmap2 and bitmap3 stay null for pages without those sections.
         */
        Bitmap bitmap1 = null;
        Bitmap bitmap2 = null;
        Bitmap bitmap3 = null;

        public PrecautionPageFragment() {
        }

        public PrecautionPageFragment(int position) {
            Bundle arguments = new Bundle();
            arguments.putInt("position", position);
            setArguments(arguments);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            position = getArguments().getInt("position");
            ArrayList<PrecautionObject> precautionItems = ((PrecautionFragment) getParentFragment()).precautionItems;

            // set current viewLayout and fill the view with data by setting views of layout
            View viewLayout = inflater.inflate(R.layout.precaution_view, container, false);

            ImageView image1 = (ImageView) viewLayout.findViewById(R.id.image1);
            ImageView image2 = (ImageView) viewLayout.findViewById(R.id.image2);
            ImageView image3 = (ImageView) viewLayout.findViewById(R.id.image3);
            TextView text1 = (TextView) viewLayout.findViewById(R.id.text1);
            TextView text2 = (TextView) viewLayout.findViewById(R.id.text2);
            TextView text3 = (TextView) viewLayout.findViewById(R.id.text3);

            // set image and text for first section of a page
            bitmap1 = compressBitmap(precautionItems.get(position).getIdImage1());
            image1.setImageBitmap(bitmap1);
            text1.setText(getResources().getString(precautionItems.get(position).getIdText1()));

            // set image and text for second section of a page (if necessary)
            if (precautionItems.get(position).getIdImage2() != -1) {
                // Sections two and three are only made visible here. Pages without them keep
                // whatever visibility the layout declares.
                image2.setVisibility(View.VISIBLE);
                text2.setVisibility(View.VISIBLE);

                bitmap2 = compressBitmap(precautionItems.get(position).getIdImage2());
                image2.setImageBitmap(bitmap2);
                text2.setText(getResources().getString(precautionItems.get(position).getIdText2()));
            }

            // set image and text for third section of a page (if necessary)
            if (precautionItems.get(position).getIdImage3() != -1) {
                image3.setVisibility(View.VISIBLE);
                text3.setVisibility(View.VISIBLE);

                bitmap3 = compressBitmap(precautionItems.get(position).getIdImage3());
                image3.setImageBitmap(bitmap3);
                text3.setText(getResources().getString(precautionItems.get(position).getIdText3()));
            }

            return viewLayout;
        }

        /**
         * compress bitmap to save memory by sampling it down by a factor of 2
         * bitmap will be saved in variables "bitmapX" (X = 1, 2, 3) --> important for recycling bitmaps (see onDestroy)
         * @param bitmapID id of the image
         * @return resampled image
         */
        private Bitmap compressBitmap(int bitmapID) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds true, this pass only fills outWidth and outHeight and
            // allocates no pixels.
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeResource(getResources(), bitmapID, options);

            // A sample size of 2 halves each dimension: a 1000x800 drawable decodes to 500x400, a
            // quarter of the pixels.
            options.inSampleSize = 2;

            // This must be reset, or the second decode would also return no bitmap.
            options.inJustDecodeBounds = false;

            return BitmapFactory.decodeResource(getResources(), bitmapID, options);
        }

        // recycle the bitmap manually, nullify variable to give hint for garbage collector
        @Override
        public void onDestroy() {
            // bitmap1 is recycled without a null check, since every onCreateView sets it. The
            // other two are only set when their section exists. Recycled bitmaps must not be drawn
            // again.
            bitmap1.recycle();
            bitmap1 = null;

            if (bitmap2 != null) {
                bitmap2.recycle();
                bitmap2 = null;
            }

            if (bitmap3 != null) {
                bitmap3.recycle();
                bitmap3 = null;
            }
            super.onDestroy();
        }

    }

    /**
     * PRECAUTION ADAPTER
     */
    public class PrecautionAdapter extends FragmentStatePagerAdapter {

        public PrecautionAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            return new PrecautionPageFragment(position);
        }

        @Override
        public int getCount() {
            // The adapter's page count is the title array length, not the size of precautionItems.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The adapter's items are fragments, so a page view belongs to an item when it is that
            // fragment's root view.
            return (object != null && ((Fragment) object).getView() == view);
        }

    }

}
