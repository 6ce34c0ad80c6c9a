/*
 * Builds a country list from every ISO country code and its display name, sorted by that name. A
 * tap on a row stores that row's code as the region, starts RegisterActivity with the code, and
 * closes the list. Two parallel lists, filled together and kept in step by index, map the tapped
 * row back to its code.
 */
package com.belvirex.qiaoanzhilian.ui.activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvirex.common.AccountManager;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * First step of an overseas sign-up: the user picks the country / region of the account (kept
 * as the account region), then registration continues in RegisterActivity (extra country_code).
 */
public class CountryListActivity extends BelvirexBaseActivity {

    /**
     * Index i of mCodes and index i of mNames always describe the same country, because one loop
     * fills both. The adapter shows mNames, and the click handler reads mCodes at the same
     * position.
     */
    private final List<String> mCodes = new ArrayList<>();
    private final List<String> mNames = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_country_list;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.select_country);
        findViewById(R.id.return_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        List<String> entries = new ArrayList<>();
        for (String code : Locale.getISOCountries()) {
            // Name and code are joined with '|' so that one sort orders whole entries by display
            // name, with ties broken by code, for example "France|FR". getDisplayCountry uses the
            // default locale, so the names and their order follow the device language.
            entries.add(new Locale("", code).getDisplayCountry() + "|" + code);
        }
        // This is plain String order, so with English names "Åland Islands" sorts after
        // "Zimbabwe", because 'Å' has a higher char value than 'Z'.
        Collections.sort(entries);
        for (String entry : entries) {
            // lastIndexOf splits at the final bar, so a '|' inside a country name would stay in
            // the name. ISO country codes contain no '|'.
            int bar = entry.lastIndexOf('|');
            mNames.add(entry.substring(0, bar));
            mCodes.add(entry.substring(bar + 1));
        }
        ListView list = findViewById(R.id.lv_country);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mNames));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String code = mCodes.get(position);
                // The region is stored before RegisterActivity starts. finish() drops this list,
                // so Back from registration does not come back here.
                AccountManager.setRegion(code);
                Intent intent = new Intent(CountryListActivity.this, RegisterActivity.class);
                intent.putExtra("country_code", code);
                startActivity(intent);
                finish();
            }
        });
    }
}
