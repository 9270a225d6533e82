/*
 * Builds the clinic-bag checklist screen. Titles and descriptions come from two string arrays, and
 * each array index becomes either a header row or a checkable item whose ID is taken from idList
 * at the same index. ClinicBagAdapter then uses that ID as part of the SharedPreferences key for
 * the item's checked state. The three separator fields mark which indices are headers, so the
 * string arrays, idList and these fields must stay aligned position by position.
 */
package de.galdebex.app.android.pregnancy.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.galdebex.app.android.pregnancy.R;
import de.galdebex.app.android.pregnancy.adapter.ClinicBagAdapter;
import de.galdebex.app.android.pregnancy.util.ClinicBagPreference;

import java.util.ArrayList;
import java.util.List;

public class ClinicBagFragment extends Fragment
{
    private Context context;
    private View view;

    // -- Bitte Abstand beachten bevor ein Item zwischen zwei Kategorien eingefuegt wird!
    private int separatorMother = 0;
    /**
     * Header positions: index 0 opens the mother section, 31 the child section and 39 the partner
     * section. Inserting an item before one of them shifts every later index, so these values and
     * the zero placeholders in idList must move together.
     */
    private int separatorChild = 31;
    private int separatorPartner = 39;

    /**
     * Indexed by the same position as the string arrays: 1 to 30 hold mother items, 32 to 38 child
     * items and 40 to 46 partner items, with zero placeholders at header positions 0, 31 and 39,
     * giving 47 entries. Stored ticks are keyed by these resource IDs, so an item keeps its saved
     * state only while it keeps its ID.
     */
    private int idList[] = {    0,
                                R.id.clinic_bag_preference_mother_check_1,
                                R.id.clinic_bag_preference_mother_check_2,
                                R.id.clinic_bag_preference_mother_check_3,
                                R.id.clinic_bag_preference_mother_check_4,
                                R.id.clinic_bag_preference_mother_check_5,
                                R.id.clinic_bag_preference_mother_check_6,
                                R.id.clinic_bag_preference_mother_check_7,
                                R.id.clinic_bag_preference_mother_check_8,
                                R.id.clinic_bag_preference_mother_check_9,
                                R.id.clinic_bag_preference_mother_check_10,
                                R.id.clinic_bag_preference_mother_check_11,
                                R.id.clinic_bag_preference_mother_check_12,
                                R.id.clinic_bag_preference_mother_check_13,
                                R.id.clinic_bag_preference_mother_check_14,
                                R.id.clinic_bag_preference_mother_check_15,
                                R.id.clinic_bag_preference_mother_check_16,
                                R.id.clinic_bag_preference_mother_check_17,
                                R.id.clinic_bag_preference_mother_check_18,
                                R.id.clinic_bag_preference_mother_check_19,
                                R.id.clinic_bag_preference_mother_check_20,
                                R.id.clinic_bag_preference_mother_check_21,
                                R.id.clinic_bag_preference_mother_check_22,
                                R.id.clinic_bag_preference_mother_check_23,
                                R.id.clinic_bag_preference_mother_check_24,
                                R.id.clinic_bag_preference_mother_check_25,
                                R.id.clinic_bag_preference_mother_check_26,
                                R.id.clinic_bag_preference_mother_check_27,
                                R.id.clinic_bag_preference_mother_check_28,
                                R.id.clinic_bag_preference_mother_check_29,
                                R.id.clinic_bag_preference_mother_check_30,
                                0,// -- Bitte Abstand beachten bevor ein Item zwischen zwei Kategorien eingefuegt wird!
                                R.id.clinic_bag_preference_child_check_1,
                                R.id.clinic_bag_preference_child_check_2,
                                R.id.clinic_bag_preference_child_check_3,
                                R.id.clinic_bag_preference_child_check_4,
                                R.id.clinic_bag_preference_child_check_5,
                                R.id.clinic_bag_preference_child_check_6,
                                R.id.clinic_bag_preference_child_check_7,
                                0,// -- Bitte Abstand beachten bevor ein Item zwischen zwei Kategorien eingefuegt wird!
                                R.id.clinic_bag_preference_partner_check_1,
                                R.id.clinic_bag_preference_partner_check_2,
                                R.id.clinic_bag_preference_partner_check_3,
                                R.id.clinic_bag_preference_partner_check_4,
                                R.id.clinic_bag_preference_partner_check_5,
                                R.id.clinic_bag_preference_partner_check_6,
                                R.id.clinic_bag_preference_partner_check_7};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.clinic_bag_fragment, container, false);

        // The application context is kept for building the adapter; it lives as long as the
        // process rather than the activity.
        context = getActivity().getApplicationContext();

        buildPreferences();
        return view;
    }

    private void buildPreferences()
    {
        final Resources resources = getResources();
        final ListView listView = (ListView)view.findViewById(R.id.clinic_bag_list_view);
        List<ClinicBagPreference> clinicBagPreferenceList = new ArrayList<ClinicBagPreference>();
        final String prefTitles[]  = resources.getStringArray(R.array.clinic_bag_titles);
        final String prefDescriptions[] = resources.getStringArray(R.array.clinic_bag_descriptions);

        // The loop is driven by the title count, so idList and the descriptions array need at
        // least as many entries as the titles array.
        for(int i = 0; i < prefTitles.length; ++i)
        {
            // Header rows take only the title, and their description and idList entries are not
            // read. For example, i = 31 yields the child header, while i = 32 yields an item
            // carrying the first child check ID.
            if(i == separatorMother)
            {
                clinicBagPreferenceList.add(new ClinicBagPreference(prefTitles[i]));
            }
            else if(i == separatorChild)
            {
                clinicBagPreferenceList.add(new ClinicBagPreference(prefTitles[i]));
            }
            else if(i == separatorPartner)
            {
                clinicBagPreferenceList.add(new ClinicBagPreference(prefTitles[i]));
            }
            else
            {
                clinicBagPreferenceList.add(new ClinicBagPreference(prefTitles[i], prefDescriptions[i], idList[i]));
            }
        }


        // The layout passed here goes to ArrayAdapter, but ClinicBagAdapter inflates its rows
        // itself.
        ClinicBagAdapter clinicBagAdapter = new ClinicBagAdapter(context, R.layout.item_clinic_bag, clinicBagPreferenceList);
        listView.setAdapter(clinicBagAdapter);
    }
}
