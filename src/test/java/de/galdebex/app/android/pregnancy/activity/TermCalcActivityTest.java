/*
 * Drives TermCalcActivity through its seek bar, date pickers and confirmation dialog, then reads
 * the results from PregnancyApplication, where the activity stores cycle, last period and term. A
 * date is picked by tapping a view, finding the dialog fragment by tag, setting the date and
 * pressing the positive button. The main looper is idled after each step, so dialogs and listeners
 * have run before the checks. The last test checks the application's own term rules without any
 * activity.
 */
package de.galdebex.app.android.pregnancy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import de.galdebex.app.android.pregnancy.PregnancyApplication;
import de.galdebex.app.android.pregnancy.R;

@RunWith(RobolectricTestRunner.class)
public class TermCalcActivityTest {

    private PregnancyApplication application;

    @Before
    public void setUp() {
        // Fetched before each test; the tests then set its cycle, period or term directly or
        // through the screen.
        application = (PregnancyApplication) RuntimeEnvironment.getApplication();
    }

    private TermCalcActivity start() {
        return Robolectric.buildActivity(TermCalcActivity.class).setup().get();
    }

    private static String text(TermCalcActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Taps the view, picks the date in the date picker it opens and confirms it.
     */
    private static void pick(TermCalcActivity activity, int viewId, int year, int month, int day) {
        open(activity, viewId);
        choose(activity, year, month, day);
    }

    /**
     * Taps the view, which opens its date picker.
     */
    private static void open(TermCalcActivity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        // Runs the posted work, so the picker's dialog fragment has been added before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Picks the date in the open date picker and confirms it.
     */
    private static void choose(TermCalcActivity activity, int year, int month, int day) {
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TermCalcActivity.DATE_PICKER_TAG);
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        // Months are zero-based as in Calendar: 0 is January and 11 is December.
        dialog.updateDate(year, month, day);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Lets the button's listener, and anything it posts, run before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertDate(int year, int month, int day, Calendar date) {
        assertEquals(year, date.get(Calendar.YEAR));
        assertEquals(month, date.get(Calendar.MONTH));
        assertEquals(day, date.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void seekBarStoresAndShowsCycle() {
        TermCalcActivity activity = start();
        // A fresh application shows a 28-day cycle; the value text is the number of days followed
        // by Tage.
        assertEquals("28 Tage", text(activity, R.id.term_calc_cycle_value));
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.term_calc_cycle_seek);
        seekBar.setProgress(0);
        // The lowest position stores 22 days and the maximum stores 40, each as soon as progress
        // changes.
        assertEquals(22, application.getCycle());
        seekBar.setProgress(seekBar.getMax());
        assertEquals(40, application.getCycle());
        assertEquals("40 Tage", text(activity, R.id.term_calc_cycle_value));
    }

    @Test
    public void lastPeriodPickerStoresAndShowsDate() {
        TermCalcActivity activity = start();
        pick(activity, R.id.term_calc_last_period, 2026, 2, 1);
        assertDate(2026, 2, 1, application.getLastDayOfPeriod());
        // Shown with a two-digit day and month, the month one higher than the zero-based value
        // picked.
        assertEquals("01.03.2026", text(activity, R.id.term_calc_last_period));
        // Picking the last period alone does not set a term.
        assertFalse(application.isTermSet());
    }

    @Test
    public void calculatedTermIsStoredOnlyWhenConfirmed() {
        application.setLastDayOfPeriod(2026, 2, 1);
        application.setCycle(35);
        TermCalcActivity activity = start();
        // Uses the same long date pattern the activity shows; the expected term follows from the
        // period and the 35-day cycle stored above.
        String expected = new SimpleDateFormat("dd. MMMM yyyy").format(new GregorianCalendar(2026, 11, 15).getTime());

        // Called directly with null instead of a tapped view; it shows the calculated term in a
        // dialog and stores nothing yet.
        activity.setNewTerm(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(expected, shadowOf(dialog).getMessage().toString());
        // Declining leaves the term unset; the next call opens a fresh dialog for the positive
        // case.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(application.isTermSet());

        activity.setNewTerm(null);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(application.isTermSet());
        assertDate(2026, 11, 15, application.getTerm());
        assertEquals(expected, text(activity, R.id.term_calc_calculated_term));
    }

    @Test
    public void termPickerStoresTermDirectly() {
        ActivityController<TermCalcActivity> controller = Robolectric.buildActivity(TermCalcActivity.class).setup();
        // The term picker stores its date as the term straight away, with no confirmation dialog.
        pick(controller.get(), R.id.term_calc_button_set_term, 2027, 0, 20);
        assertTrue(application.isTermSet());
        assertDate(2027, 0, 20, application.getTerm());

        // An open term picker survives a recreation, as on rotation, and still sets the term.
        open(controller.get(), R.id.term_calc_button_set_term);
        // The open picker's dialog fragment is restored with the new activity, so choose finds it
        // there by tag.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        choose(controller.get(), 2027, 1, 3);
        assertDate(2027, 1, 3, application.getTerm());
        String expected = new SimpleDateFormat("dd. MMMM yyyy").format(new GregorianCalendar(2027, 1, 3).getTime());
        // The recreated screen shows the new term in the same long pattern.
        assertEquals(expected, text(controller.get(), R.id.term_calc_calculated_term));
    }

    @Test
    public void termRules() {
        // Without a stored term: 1 January of next year.
        Calendar today = Calendar.getInstance();
        // Holds only while nothing has stored a term in this test's application.
        assertDate(today.get(Calendar.YEAR) + 1, 0, 1, application.getTerm());

        // 100 days before the term: (280 - 99) / 7 / 4 = 6 completed four-week steps.
        Calendar term = Calendar.getInstance();
        term.add(Calendar.DAY_OF_MONTH, 100);
        application.setTerm(term);
        assertEquals(6, application.getSSW());
    }
}
