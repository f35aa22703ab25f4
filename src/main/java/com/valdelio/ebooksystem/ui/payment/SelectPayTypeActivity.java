/*
 * Shows the pay type names from resources as a single-choice list with the caller's current code
 * checked, and returns the chosen code and name as the activity result.
 */
package com.valdelio.ebooksystem.ui.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valdelio.ebooksystem.R;
import com.valdelio.ebooksystem.ui.BaseActivity;

import java.util.Arrays;

/**
 * The pay types, the current payTypeCode checked; a tap returns payTypeCode and payTypeName.
 */
public class SelectPayTypeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_choice_list);
        super.init(this, true);
        ((TextView) findViewById(R.id.choiceTitle)).setText(R.string.pay_type);
        // codes and names are parallel arrays: list position i shows names[i] and stands for
        // codes[i], so both arrays must keep the same order and length.
        final String[] codes = getResources().getStringArray(R.array.pay_type_codes);
        final String[] names = getResources().getStringArray(R.array.pay_type_names);
        ListView list = (ListView) findViewById(R.id.choiceList);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // indexOf gives -1 when the intent has no payTypeCode or an unknown one, and then no row
        // is checked.
        int current = Arrays.asList(codes).indexOf(getIntent().getStringExtra("payTypeCode"));
        if (current >= 0) list.setItemChecked(current, true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap position indexes both arrays, which works because the list adapter is
                // built on names in the same order.
                setResult(RESULT_OK, new Intent().putExtra("payTypeCode", codes[position])
                        .putExtra("payTypeName", names[position]));
                finish();
            }
        });
    }
}
