/*
 * Screen that lists six rule texts from string resources in a vertical RecyclerView, with the
 * toolbar's up arrow closing the activity. setContentView runs before any findViewById call, and
 * the rules are added after the adapter is attached to the list.
 */
package dev.brasano.sub4subpro.term;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import dev.brasano.sub4subpro.R;

import unnamed.ActivityBase;
import unnamed.RuleAdapter;

public class AppRules extends ActivityBase {
    private RecyclerView recyclerView;
    private RuleAdapter adapter;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_rules);
        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns the toolbar after setSupportActionBar above, so
        // swapping these two lines would throw.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up just finishes this screen and returns to whatever is beneath it, not to a
                // declared parent.
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RuleAdapter(context);
        recyclerView.setAdapter(adapter);
        // The rules are added one by one in display order, so a new rule needs both a string
        // resource and a line here.
        adapter.addItem(getString(R.string.app_rule_1));
        adapter.addItem(getString(R.string.app_rule_2));
        adapter.addItem(getString(R.string.app_rule_3));
        adapter.addItem(getString(R.string.app_rule_4));
        adapter.addItem(getString(R.string.app_rule_5));
        adapter.addItem(getString(R.string.app_rule_6));
    }
}
