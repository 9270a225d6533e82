package de.galdebex.app.android.pregnancy.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.SeekBar;
import android.widget.TextView;

import de.galdebex.app.android.pregnancy.PregnancyApplication;
import de.galdebex.app.android.pregnancy.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * UI for the input and calculation of the woman's term and the last day of period and cycle.
 */
public class TermCalcActivity extends ActionBarActivity {

    static final String DATE_PICKER_TAG = "de.galdebex.app.android.pregnancy.activity" +
            ".TermCalcActivity.DATE_PICKER";

    private SeekBar cycleSeekBar;
    private TextView cycleValueTextView;
    /**
     * Set by showDatePicker before the dialog opens and handed to DatePickerFragment in its
     * arguments, which decide whether the picked date is the term or the last period.
     */
    private Boolean useTermDate = false;
    private AlertDialog.Builder builder;

    private Calendar calculatedTermCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_calc);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // get elements
        cycleValueTextView = (TextView) this.findViewById(R.id.term_calc_cycle_value);
        cycleSeekBar = (SeekBar) this.findViewById(R.id.term_calc_cycle_seek);

        // One builder serves every term dialog; setNewTerm sets a fresh message before each
        // create.
        builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.term_calc_headline_term);
        builder.setPositiveButton(R.string.term_calc_dialog_confirm, new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PregnancyApplication application = (PregnancyApplication) getApplication();
                // The dialog is only shown from setNewTerm after calculateTermDate, so
                // calculatedTermCalendar is set here. This saves the calculated term and refreshes
                // its text.
                application.setTerm(calculatedTermCalendar);
                writeTerm();
            }
        });
        builder.setNegativeButton(R.string.term_calc_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        });

        initCycleSeekBar();

        writeTerm();
        writePeriodDate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Method triggered by the onClick listener of the term and period text view elements. Attributes
     * which class of Date Picker was started.
     *
     * @param view The view which starts this method.
     */
    public void showDatePicker(View view) {
        switch (view.getId()) {
            case R.id.term_calc_button_set_term:
                // Any other view id keeps the previous mode.
                useTermDate = true;
                break;
            case R.id.term_calc_last_period:
                useTermDate = false;
                break;
        }
        // Create an instance of the dialog fragment and show it
        DialogFragment newFragment = new DatePickerFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("useTermDate", useTermDate);
        newFragment.setArguments(arguments);
        newFragment.show(getSupportFragmentManager(), DATE_PICKER_TAG);
    }

    /**
     * Calculates a new term and shows it in a dialog. The term is stored in the SharedPreferences
     * when the dialog is confirmed.
     *
     * @param view Button triggered this method.
     */
    public void setNewTerm(View view) {

        calculateTermDate();

        // The month name is formatted in the device's default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("dd. MMMM yyyy");
        builder.setMessage(formatter.format(calculatedTermCalendar.getTime()));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Initializes the seek bar for cycle entry and display current cycle from SharedPreferences.
     */
    private void initCycleSeekBar() {

        final PregnancyApplication application = (PregnancyApplication) this.getApplication();

        int cycleInitial = application.getCycle();
        // The bar starts at 22 days, so a stored cycle of 28 sets progress 6. The listener is
        // attached only after this call, so the initial value is not written back.
        cycleSeekBar.setProgress(cycleInitial - 22);            // cycleSeekBar begins at 0
        cycleValueTextView.setText(String.format(getString(R.string
                                                                                  .term_calc_cycle_value), cycleInitial));

        cycleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 means a 22-day cycle; the upper bound comes from the bar's maximum.
                // Every change is saved at once.
                progress = progress + 22;         // cycleSeekBar begins at 0
                application.setCycle(progress);
                cycleValueTextView.setText(String.format(getString(R.string.term_calc_cycle_value), progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // unused
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // unused
            }
        });
    }

    /**
     * Writes the calculated term date in the textView. Does evaluation with the shared preferences
     * date of the term.
     */
    private void writeTerm() {

        PregnancyApplication application = (PregnancyApplication) this.getApplication();

        // Set date format for german text
        SimpleDateFormat formatter = new SimpleDateFormat("dd. MMMM yyyy");

        TextView termTextView = (TextView) findViewById(R.id.term_calc_calculated_term);
        termTextView.setText(formatter.format(application.getTerm().getTime()));
    }

    /**
     * Writes the day of period date in the textView. Does evaluation with the shared
     * preferences date of the period.
     */
    private void writePeriodDate() {

        PregnancyApplication application = (PregnancyApplication) this.getApplication();

        // Set date format for german text
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");

        TextView periodTextView = (TextView) findViewById(R.id.term_calc_last_period);
        periodTextView.setText(formatter.format(application.getLastDayOfPeriod().getTime()));
    }

    /**
     * Calculate the term date.
     */
    private void calculateTermDate() {

        PregnancyApplication pregnancyApplication = (PregnancyApplication) this.getApplication();

        // Base of calculation is the date of last period
        Calendar base = Calendar.getInstance();
        Calendar lastPeriod = pregnancyApplication.getLastDayOfPeriod();
        // Only the date is copied; the time of day stays the current one.
        base.set(lastPeriod.get(Calendar.YEAR), lastPeriod.get(Calendar.MONTH),
                 lastPeriod.get(Calendar.DAY_OF_MONTH));

        // Difference between the woman's cycle and a typical 28 day cycle: a longer cycle moves
        // ovulation and so the term later
        int remainingDays = pregnancyApplication.getCycle() - 28;

        // Calculate the date: date of last period as base; move it 7 days later;
        // subtract three months; move it by the cycle difference; move it one year further

        base.add(Calendar.DAY_OF_MONTH, 7);
        // Subtracting months clamps the day to the target month's length. For example, 24 May plus
        // 7 days is 31 May, and minus three months gives the last day of February.
        base.add(Calendar.MONTH, -3);
        base.add(Calendar.DAY_OF_MONTH, remainingDays);
        base.add(Calendar.YEAR, 1);

        calculatedTermCalendar = base;
    }

    /**
     * Creates a Date Picker dialog and set the date from the last range.
     * Initial date is the stored term or the stored last day of period.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            PregnancyApplication application = (PregnancyApplication) getActivity().getApplication();
            boolean useTermDate = getArguments().getBoolean("useTermDate");

            DatePickerDialog pickerDialog;

            // The picker opens on the stored term or on the stored last period, each with its own
            // fallback.
            if (useTermDate) {
                Calendar date = application.getTerm();
                pickerDialog = new DatePickerDialog(getActivity(), this, date
                        .get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar
                                                                                        .DAY_OF_MONTH));
            } else {
                Calendar date = application.getLastDayOfPeriod();
                pickerDialog = new DatePickerDialog(getActivity(), this, date
                        .get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar
                                                                                        .DAY_OF_MONTH));
            }

            return pickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            PregnancyApplication application = (PregnancyApplication) getActivity()
                    .getApplication();
            TermCalcActivity activity = (TermCalcActivity) getActivity();
            boolean useTermDate = getArguments().getBoolean("useTermDate");

            if (useTermDate) {
                // Picking a term directly stores it and marks it as set, bypassing the
                // calculation.
                application.setTerm(year, month, day);
                activity.writeTerm();
            } else {
                application.setLastDayOfPeriod(year, month, day);
                activity.writePeriodDate();
            }
        }
    }
}
