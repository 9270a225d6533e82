/*
 * Lists the contractions stored in the database and offers one button that deletes them. onCreate
 * opens a DataBaseHandler, reads all contractions once into contractionList and then binds the
 * views, which give that same list to a ContractionListAdapter. The handler stays open while the
 * activity lives and is closed in onDestroy. The delete button removes every contraction in the
 * loaded list by its id and then finishes the activity, so the list view is never shown emptied.
 */
package de.galdebex.app.android.pregnancy.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import de.galdebex.app.android.pregnancy.R;
import de.galdebex.app.android.pregnancy.adapter.ContractionListAdapter;
import de.galdebex.app.android.pregnancy.database.Contraction;
import de.galdebex.app.android.pregnancy.database.DataBaseHandler;
import de.galdebex.app.android.pregnancy.fragment.ContractionFragment;

import java.util.List;

public class ContractionListActivity extends ActionBarActivity implements Button.OnClickListener {

    private DataBaseHandler dataBaseHandler;

    private List<Contraction> contractionList;

    private ListView contractionsListView;

    private Button deleteAllContractions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contraction_list);
        // Keeps the display on while this screen is in front, as MainActivity and ImprintActivity
        // also do.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        dataBaseHandler = new DataBaseHandler(this);
        dataBaseHandler.open();
        // Read only once here; bindViewElements and deleteRecordedContractions both use this list,
        // so it must be loaded before bindViewElements runs.
        contractionList = dataBaseHandler.getAllContractions();

        bindViewElements();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the handler opened in onCreate.
        if (dataBaseHandler != null) {
            dataBaseHandler.close();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Get elements from layout xml and set properties.
     */
    private void bindViewElements() {
        deleteAllContractions = (Button) this.findViewById(R.id.deleteAllContractions);
        deleteAllContractions.setOnClickListener(this);

        contractionsListView = (ListView) this.findViewById(R.id.contractionsListView);
        contractionsListView.setAdapter(new ContractionListAdapter(this,
                                                                   R.layout.item_contraction_list,
                                                                   contractionList));

    }

    @Override
    public void onClick(View v) {
        // Compares by identity with the bound button, the only view this listener is registered
        // on.
        if (v == deleteAllContractions) {
            deleteRecordedContractions();
            this.finish();
        }
    }

    /**
     * Deletes all already recorded Contractions in database.
     */
    private void deleteRecordedContractions() {
        // Deletes one database row per loaded contraction, by its id; the index i is used only in
        // the log text. With an empty list nothing is deleted and only the final log line is
        // written.
        for (int i = 0; i < contractionList.size(); i++) {
            Log.w(ContractionFragment.class.getSimpleName(),
                  "Lösche Nr." + i + "; S:" + contractionList.get(i).getStartTime() + " ,E: " + contractionList
                          .get(i).getEndTime() + " ,D: " + contractionList.get(i).getDuration());
            dataBaseHandler.deleteContraction(contractionList.get(i).getContractionId());
        }
        Log.w(ContractionFragment.class.getSimpleName(), "Removed all Contractions from database");
    }
}
