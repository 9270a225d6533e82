/*
 * Shows stored contractions as list rows with start time, end time and duration, inflating a row
 * layout only when no recycled view is passed in.
 */
package de.galdebex.app.android.pregnancy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.galdebex.app.android.pregnancy.R;
import de.galdebex.app.android.pregnancy.database.Contraction;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ContractionListAdapter extends ArrayAdapter<Contraction> {
    public ContractionListAdapter(Context context, int textViewResourceId, List<Contraction> list_item){
        super(context, textViewResourceId, list_item);
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        if (v == null)
        {
            LayoutInflater vi;
            vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.item_contraction_list, null);
        }

        Contraction item = getItem(position);

        if (item != null)
        {
            TextView start = (TextView) v.findViewById(R.id.contractionItemStart);
            TextView end = (TextView) v.findViewById(R.id.contractionItemEnd);
            TextView duration = (TextView) v.findViewById(R.id.contractionItemDuration);

            // Each TextView is null-checked, so a row layout lacking one of these IDs simply
            // leaves that field out.
            if(start != null)
            {
                start.setText(timestampToDateString(item.getStartTime()));
            }

            if(end != null)
            {
                end.setText(timestampToDateString(item.getEndTime()));
            }

            if(duration != null)
            {
                // The stored integer duration is shown followed by a fixed unit label.
                duration.setText(item.getDuration() + " Sekunden");
            }
        }
        return v;
    }

    /**
     * Timestamps are seconds since the epoch, as written by the contraction screen; they are
     * multiplied by 1000 because Date takes milliseconds, so 1000 becomes 1,000,000 ms. The result
     * is formatted in the default time zone as day.month.year hours:minutes:seconds.
     */
    public String timestampToDateString(long timestamp)
    {
        DateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        Date netDate = (new Date(timestamp*1000));
        return sdf.format(netDate);
    }
}
