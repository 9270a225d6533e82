/*
 * Inflates the welcome layout, keeps its image view and gives that view a newly decoded bitmap on
 * each resume, including the first.
 */
package de.galdebex.app.android.pregnancy.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.galdebex.app.android.pregnancy.R;

/**
 * Shown on drawer entry 0 while no term is saved. A tap runs MainActivity.startTermCalcActivity
 * through the layout's onClick.
 */
public class WelcomeFragment extends Fragment {

    /**
     * Set in onCreateView, which the fragment lifecycle runs before onResume.
     */
    private ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false; the fragment manager adds the returned view to the container.
        View view = inflater.inflate(R.layout.fragment_welcome, container, false);
        imageView = (ImageView) view.findViewById(R.id.welcome_screen_image);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // startTermCalcActivity recycles the shown bitmap, so a fresh one is decoded on every
        // resume.
        imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.welcome_screen));
    }
}
