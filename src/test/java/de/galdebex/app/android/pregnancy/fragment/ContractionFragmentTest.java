/*
 * Opens the contraction recorder through drawer entry 3 and checks it against a second
 * DataBaseHandler on the same activity. Start and end clicks store a row, the alert shows only for
 * a regular hour of contractions, the list screen shows and deletes stored rows, and the info
 * button opens its screen. alertAfter empties the table and inserts rows relative to now. It then
 * records a 45-second contraction by setting the fragment's private start time through reflection.
 */
package de.galdebex.app.android.pregnancy.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import de.galdebex.app.android.pregnancy.R;
import de.galdebex.app.android.pregnancy.activity.ContractionInformationActivity;
import de.galdebex.app.android.pregnancy.activity.ContractionListActivity;
import de.galdebex.app.android.pregnancy.activity.MainActivity;
import de.galdebex.app.android.pregnancy.database.Contraction;
import de.galdebex.app.android.pregnancy.database.DataBaseHandler;

@RunWith(RobolectricTestRunner.class)
public class ContractionFragmentTest {

    private MainActivity activity;
    private ContractionFragment fragment;
    private DataBaseHandler database;

    @Before
    public void openRecorder() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onNavigationDrawerItemSelected(3);
        // Lets the fragment for entry 3 be added before it is looked up in the container.
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (ContractionFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        database = new DataBaseHandler(activity);
        // Opened once here and used by every test to read and write the rows.
        database.open();
    }

    private Button button(int id) {
        return (Button) fragment.getView().findViewById(id);
    }

    private static long now() {
        // Seconds, the unit the stored rows use.
        return Calendar.getInstance().getTimeInMillis() / 1000;
    }

    @Test
    public void startAndStopStoreAContraction() {
        Button startEnd = button(R.id.buttonContractionStartEnd);
        startEnd.performClick();
        assertEquals(activity.getString(R.string.button_contraction_end), startEnd.getText().toString());
        startEnd.performClick();
        assertEquals(activity.getString(R.string.button_contraction_start), startEnd.getText().toString());

        List<Contraction> stored = database.getAllContractions();
        assertEquals(1, stored.size());
        Contraction contraction = stored.get(0);
        // The start must lie within 5 seconds of now, allowing for time passing during the test.
        assertTrue(Math.abs(contraction.getStartTime() - now()) < 5);
        assertEquals(contraction.getEndTime() - contraction.getStartTime(), contraction.getDuration());
    }

    /**
     * Stores the given rows (start offsets from now and durations in seconds), then records a
     * contraction of 45 seconds and tells whether the info text turned to the alert.
     */
    private boolean alertAfter(long[][] rows) throws Exception {
        // Emptied first, so each case sees only its own rows plus the one it records.
        for (Contraction old : database.getAllContractions()) {
            database.deleteContraction(old.getContractionId());
        }
        for (long[] row : rows) {
            // Start is now plus row[0], and the end adds the duration row[1]; e.g. {-1800, 60}
            // runs from 1800 to 1740 seconds ago.
            database.createContraction(now() + row[0], now() + row[0] + row[1], (int) row[1]);
        }
        Button startEnd = button(R.id.buttonContractionStartEnd);
        startEnd.performClick();
        Field start = ContractionFragment.class.getDeclaredField("tmpStartDate");
        start.setAccessible(true);
        // Puts tmpStartDate 45 seconds back between the two clicks, so the stored contraction
        // lasts 45 seconds without waiting.
        start.setLong(fragment, now() - 45);
        startEnd.performClick();
        // True only if the info text equals the alert string exactly.
        return fragment.contractionInfoText.getText().toString()
                .equals(activity.getString(R.string.contraction_count_alter_text));
    }

    /**
     * Contractions of 60 s every 400 s over the last hour; one made short, one left out.
     */
    private static long[][] hour(int shortOne, int missing) {
        List<long[]> rows = new ArrayList<long[]>();
        for (int i = 0; i < 9; i++) {
            if (i != missing) {
                // Starts go from 3700 seconds ago in 400-second steps to 500 seconds ago, for i
                // from 0 to 8; the recorded one starts 45 seconds ago, 455 seconds after the last.
                // Leaving out a middle row makes an 800-second gap.
                rows.add(new long[]{-3700 + 400 * i, i == shortOne ? 10 : 60});
            }
        }
        return rows.toArray(new long[0][]);
    }

    @Test
    public void alertRules() throws Exception {
        // Only the recorded contraction is stored.
        assertFalse("fewer than two", alertAfter(new long[0][]));
        // From 1800 seconds ago to now spans 30 minutes.
        assertFalse("span under an hour", alertAfter(new long[][]{{-1800, 60}}));
        // Row 3 lasts only 10 seconds.
        assertFalse("one shorter than 30 s", alertAfter(hour(3, -1)));
        // Without row 4, the starts at 2500 and 1700 seconds ago are 800 seconds apart.
        assertFalse("a gap over 8 minutes", alertAfter(hour(-1, 4)));
        // -1 matches no index, so all nine rows stay at 60 seconds; the first start, 3700 seconds
        // ago, is more than an hour back.
        assertTrue("regular for an hour", alertAfter(hour(-1, -1)));
        // Checked after the last case, so the background is the one the alert set.
        assertEquals(activity.getResources().getColor(R.color.contraction_alert_background),
                     ((ColorDrawable) fragment.contractionInfoText.getBackground()).getColor());
    }

    @Test
    public void listShowsStoredContractionsAndDeletesAll() {
        database.createContraction(1000, 1045, 45);
        database.createContraction(2000, 2050, 50);
        button(R.id.buttonSeeAllContractions).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContractionListActivity.class.getName(), intent.getComponent().getClassName());

        ContractionListActivity list = Robolectric.buildActivity(ContractionListActivity.class, intent).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.contractionsListView);
        assertEquals(2, listView.getAdapter().getCount());
        // Row 1 shows 50 seconds, from the second contraction created above.
        TextView duration = (TextView) listView.getAdapter().getView(1, null, listView)
                .findViewById(R.id.contractionItemDuration);
        assertEquals("50 Sekunden", duration.getText().toString());

        list.findViewById(R.id.deleteAllContractions).performClick();
        // The delete button ends the list screen as well as emptying the table.
        assertTrue(list.isFinishing());
        assertEquals(0, database.getAllContractions().size());
    }

    @Test
    public void infoButtonOpensContractionInformation() {
        button(R.id.buttonMoreInformations).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContractionInformationActivity.class.getName(), intent.getComponent().getClassName());
    }
}
