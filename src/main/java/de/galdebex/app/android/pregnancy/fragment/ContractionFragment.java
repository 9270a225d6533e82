/*
 * Runs the contraction timer screen: one button alternates between starting and ending a
 * contraction, and each finished one is stored through DataBaseHandler with start, end and
 * duration in whole seconds. After each save, the records of the last 65 minutes are tested
 * against fixed rules, and when all hold the info text turns into an alert. The database is opened
 * in onStart and closed in onStop, so recording and queries work only while the fragment is
 * started; the other two buttons open the information and list screens.
 */
package de.galdebex.app.android.pregnancy.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import de.galdebex.app.android.pregnancy.R;
import de.galdebex.app.android.pregnancy.activity.ContractionInformationActivity;
import de.galdebex.app.android.pregnancy.activity.ContractionListActivity;
import de.galdebex.app.android.pregnancy.database.Contraction;
import de.galdebex.app.android.pregnancy.database.DataBaseHandler;

import java.util.Calendar;
import java.util.List;

public class ContractionFragment extends Fragment
{
    private DataBaseHandler dataBaseHandler;

    /**
     * True between a start click and the matching end click; tmpStartDate only has meaning while
     * it is true. It is reset on each view creation, so an unfinished timing is not carried over.
     */
    private boolean isStarted;
    private long tmpStartDate;
    private long tmpEndDate;

    private List<Contraction> contractionList;

    private Button buttonContractionStartEnd;
    private Button buttonSeeAllContractions;
    private Button buttonMoreInformations;

    public TextView contractionInfoText;
    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.activity_contraction_counter, container, false);

        // Keeps the display from sleeping while this screen is shown, so a running timing stays
        // visible.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        dataBaseHandler = new DataBaseHandler(this.getActivity());

        bindViewElements(view);
        isStarted = false;

        context = getActivity().getApplicationContext();

        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        if(dataBaseHandler != null)
            dataBaseHandler.open();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if(dataBaseHandler != null)
            dataBaseHandler.close();
    }

    private void bindViewElements(View view)
    {
        buttonContractionStartEnd = (Button)view.findViewById(R.id.buttonContractionStartEnd);
        buttonContractionStartEnd.setText(R.string.button_contraction_start);
        buttonContractionStartEnd.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                myOnClick(view);
            }
        });

        buttonMoreInformations = (Button)view.findViewById(R.id.buttonMoreInformations);
        buttonMoreInformations.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                myOnClick(view);
            }
        });

        buttonSeeAllContractions = (Button)view.findViewById(R.id.buttonSeeAllContractions);
        buttonSeeAllContractions.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                myOnClick(view);
            }
        });

        contractionInfoText = (TextView)view.findViewById(R.id.contractionInfoText);
    }

    /**
     * All three listeners route here, and the button is identified by reference.
     */
    public void myOnClick(View v)
    {
        if (v == buttonContractionStartEnd)
        {
            recordContraction();
        }
        else if (v == buttonMoreInformations)
        {
            Intent intent = new Intent(context, ContractionInformationActivity.class);
            startActivity(intent);
        }
        else if (v == buttonSeeAllContractions)
        {
            Intent intent = new Intent(context, ContractionListActivity.class);
            startActivity(intent);
        }
    }

    private void recordContraction()
    {
        if (isStarted)
        {
            // Both times are epoch seconds, so duration is their difference in seconds; a start at
            // 1000 and an end at 1045 store 45.
            tmpEndDate = Calendar.getInstance().getTimeInMillis() / 1000;

            int duration = (int)(tmpEndDate - tmpStartDate);

            dataBaseHandler.createContraction(tmpStartDate, tmpEndDate, duration);

            Boolean shouldDisplayAlert = checkForAlertRules();
            if (shouldDisplayAlert)
                switchInfoToAlert();

            buttonContractionStartEnd.setText(R.string.button_contraction_start);

            isStarted = false;
        }
        else
        {
            tmpStartDate = Calendar.getInstance().getTimeInMillis() / 1000;
            buttonContractionStartEnd.setText(R.string.button_contraction_end);
            isStarted = true;
        }
    }

    private boolean checkForAlertRules()
    {
        // 65 minutes is 3900 seconds before now; only contractions starting at or after that
        // moment are loaded.
        long timeAnHourAgo = (Calendar.getInstance().getTimeInMillis() / 1000) - (65 * 60); //take 5 minutes more than required
        contractionList = dataBaseHandler.getContractionsNewerThan(timeAnHourAgo);
        int listSize = contractionList.size();

        // Fewer than two contractions cannot span the hour that the next check demands.
        if (listSize < 2)
            return false;

        // The first and last entries of the list must start at least 3600 seconds apart; starts at
        // 100 and 3650 give 3550, so no alert.
        if (contractionList.get(listSize - 1).getStartTime() - contractionList.get(0).getStartTime() < 60 * 60)
            return false;

        for (int i = 0; i < contractionList.size(); i++)
        {
            // Any contraction in the window shorter than 30 seconds cancels the alert.
            if (contractionList.get(i).getDuration() < 30)
                return false;

            if (listSize > 1 && i > 0)
            {
                Log.w("ContractionCounterActivity", "i: " + i);
                // From the second entry on, the pause from the previous end to this start must not
                // exceed 480 seconds; an end at 2000 followed by a start at 2400 gives 400 and
                // passes, while a start at 2500 gives 500 and fails.
                if (contractionList.get(i).getStartTime() - contractionList.get(i - 1).getEndTime() > 8 * 60)
                    return false;
            }
        }
        return true;
    }

    private void switchInfoToAlert()
    {
        contractionInfoText.setText(R.string.contraction_count_alter_text);
        // Nothing in this class resets the alert text or colours, so the alert look stays until
        // the view is created again.
        contractionInfoText.setBackgroundColor(getResources().getColor(R.color.contraction_alert_background));
        contractionInfoText.setTextColor(getResources().getColor(R.color.contraction_alert_text));
    }
}
