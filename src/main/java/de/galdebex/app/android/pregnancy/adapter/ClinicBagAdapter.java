/*
 * Fills a list with clinic-bag rows of two kinds, section headers and checkable items, from
 * ClinicBagPreference entries. Each item's checked state lives in the app's private
 * SharedPreferences under a key made of a fixed string resource plus the item's ID, so ticks
 * survive restarts. The key is read when a row is bound and written when its box is clicked.
 */
package de.galdebex.app.android.pregnancy.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.galdebex.app.android.pregnancy.R;
import de.galdebex.app.android.pregnancy.util.ClinicBagPreference;

import java.util.List;

public class ClinicBagAdapter extends ArrayAdapter<ClinicBagPreference>  {

    public ClinicBagAdapter(Context context, int textViewResourceId, List<ClinicBagPreference> list_item){
        super(context, textViewResourceId, list_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled rows are reused as they come, so every branch below must reset whatever the
        // previous item on this row changed.
        View v = convertView;

        if (v == null)
        {
            LayoutInflater vi;
            vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.item_clinic_bag, null);
        }

        final ClinicBagPreference pref = getItem(position);

        if (pref != null)
        {
            TextView separatorTextView = (TextView) v.findViewById(R.id.clinic_bag_pref_separator);
            LinearLayout containerView = (LinearLayout) v.findViewById(R.id.clinic_bag_container);

            // Both branches set the visibility of the header text and of the item container,
            // because a recycled row may last have shown the other kind.
            if(pref.isSeperator())
            {
                separatorTextView.setText(pref.getTitle());
                containerView.setVisibility(View.GONE);
                separatorTextView.setVisibility(View.VISIBLE);
            }
            else
            {
                containerView.setVisibility(View.VISIBLE);
                separatorTextView.setVisibility(View.GONE);
                final Resources resources = getContext().getResources();

                 TextView titleTextView = (TextView) v.findViewById(R.id.clinic_bag_pref_title);
                titleTextView.setText(pref.getTitle());

                final TextView descriptionTextView = (TextView) v.findViewById(R.id.clinic_bag_pref_description);
                descriptionTextView.setText(pref.getDescription());

                // An empty description hides its view so the row collapses to the title; any
                // non-empty text shows it again.
                if(pref.getDescription().equalsIgnoreCase(""))
                {
                    descriptionTextView.setVisibility(View.GONE);
                }
                else
                {
                    descriptionTextView.setVisibility(View.VISIBLE);
                }

                final SharedPreferences sharedPref = getContext().getSharedPreferences(resources.getString(R.string.preferences_name), Context.MODE_PRIVATE);
                final SharedPreferences.Editor editor = sharedPref.edit();


                final CheckBox checkBox= (CheckBox) v.findViewById(R.id.clinic_bag_pref_check);
                // A key that was never written reads as false, so an item never ticked shows
                // unchecked. For example, with an ID of 42 the key is the resource string followed
                // by "42".
                checkBox.setChecked(sharedPref.getBoolean(resources.getString(R.string.preferences_clinic_bag) + pref.getId(), false));
                // A new listener is attached on each bind so that a recycled checkbox writes to
                // the key of the item now shown, not the item it was first built for.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // By the time onClick runs the CheckBox has already toggled, so
                        // isChecked() gives the new state; commit() writes it synchronously.
                        editor.putBoolean(resources.getString(R.string.preferences_clinic_bag) + pref.getId(), checkBox.isChecked());
                        editor.commit();
                    }
                });
            }
        }
        return v;
    }

}
