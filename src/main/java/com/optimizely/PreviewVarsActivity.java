/*
 * Lists the variations of one experiment, chosen by the experiment ID extra, as a checkable list.
 * It checks the variation named by the variation ID extra, or the first row when none is given. A
 * tap returns both IDs as an OK result and finishes. Experiments are read from the shared
 * singleton's ViewTracker, so they must be loaded before this activity opens. VariationAdapter
 * backs the list and reports each variation's parsed ID as its item ID.
 */
package com.optimizely;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.JSON.OptimizelyVariation;
import com.optimizely.editor.Resources2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PreviewVarsActivity extends OptlyActivity {
    ListView listView;
    ListAdapter adapter;
    List<OptimizelyVariation> variations;
    /**
     * getInstance creates the singleton if none exists yet.
     */
    Optimizely sdk = Optimizely.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Resources2.Layouts.activity_preview_vars);

        listView = (ListView) findViewById(Resources2.Ids.list);
        // The experiment ID selects which variations are listed and is echoed back in the result.
        String expId = getIntent().getStringExtra("com.optimizely.EXTRA_EXP_ID");
        String varId  = getIntent().getStringExtra("com.optimizely.EXTRA_VAR_ID");

        Map<String, OptimizelyExperiment> experimentList = sdk.experimentManager.getExperiments();
        variations = new ArrayList<>();
        // A linear scan over experiment keys. With no match the list stays empty and the title is
        // unchanged.
        for (Map.Entry<String, OptimizelyExperiment> entry: experimentList.entrySet()){
            if (expId.equals(entry.getKey())) {
                variations.addAll(entry.getValue().getVariations());
                setTitle(entry.getValue().getDescription());
                break;
            }
        }
        // If the layout has no view with this ID, no adapter or click handler is attached.
        if (listView != null) {
            adapter = new VariationAdapter(this, variations);
            listView.setAdapter(adapter);

            // A variation ID that matches no row leaves nothing checked.
            if (varId != null) {
                for (int i=0; i<variations.size(); i++) {
                    if (varId.equals(variations.get(i).getVariationId())) {
                        listView.setItemChecked(i, true);
                        break;
                    }
                }
            } else {
                // select the first item if nothing is selected yet.
                listView.setItemChecked(0, true);
            }

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // getItemAtPosition goes through the adapter's getItem, so the item is an
                    // OptimizelyVariation.
                    OptimizelyVariation item = (OptimizelyVariation) parent.getItemAtPosition(position);
                    final Intent data = new Intent();
                    data.putExtra("com.optimizely.EXTRA_EXP_ID", expId);
                    data.putExtra("com.optimizely.EXTRA_VAR_ID", item.getVariationId());
                    PreviewVarsActivity.this.setResult(Activity.RESULT_OK, data);
                    PreviewVarsActivity.this.finish();
                }
            });
        }
    }

    /**
     * Holds the same list the activity filled, not a copy, so both see the same rows.
     */
    static final class VariationAdapter extends BaseAdapter {
        private PreviewVarsActivity activity;
        private List<OptimizelyVariation> variations;

        @Override
        public Object getItem(int position) {
            return getVariation(position);
        }

        VariationAdapter(PreviewVarsActivity activity, List<OptimizelyVariation> variations) {
            this.activity = activity;
            this.variations = variations;
        }

        @Override
        public int getCount() {
            return variations.size();
        }

        private OptimizelyVariation getVariation(int index) {
            return variations.get(index);
        }

        @Override
        public long getItemId(int index) {
            // The variation ID is parsed as a long; for example "12345" gives 12345. A non-numeric
            // ID throws NumberFormatException.
            return Long.parseLong(getVariation(index).getVariationId());
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A recycled row is reused, and only its text is replaced.
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(activity);
                view = inflater.inflate(Resources2.Layouts.row_var, viewGroup, false);
            }

            // The row layout must contain android.R.id.text1 for this lookup to succeed.
            TextView t = (TextView) view.findViewById(android.R.id.text1);
            t.setText(getVariation(position).getDescription());

            return view;
        }
    }
}
