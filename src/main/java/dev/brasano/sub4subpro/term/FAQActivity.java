/*
 * Screen that builds a numbered question list from two string-array resources and shows it through
 * FAQAdapter in a vertical RecyclerView. The toolbar's up arrow finishes the activity. The list is
 * built once, in onCreate, after the layout is set.
 */
package dev.brasano.sub4subpro.term;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import dev.brasano.sub4subpro.R;
import dev.brasano.sub4subpro.term.adapter.FAQAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityBase;
import unnamed.QuestionItem;

public class FAQActivity extends ActivityBase {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showQuestions();
    }

    // Builds the numbered FAQ list from the question and answer arrays
    private void showQuestions() {
        List<QuestionItem> items = new ArrayList<>();
        String[] questions = getResources().getStringArray(R.array.arr_question);
        String[] answers = getResources().getStringArray(R.array.arr_answer);
        // The loop counts questions only, so answers needs at least as many entries or answers[i]
        // throws; any extra answers are ignored.
        for (int i = 0; i < questions.length; i++) {
            List<String> ans = new ArrayList<>();
            ans.add(answers[i]);
            // Numbering starts at one: i = 0 with question "How?" gives "1. How?". Each item gets
            // a one-element answer list.
            items.add(new QuestionItem(i + 1 + ". " + questions[i], ans));

        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // The adapter gets the whole list before it is attached, so nothing is added to it
        // afterwards.
        FAQAdapter adapter = new FAQAdapter(items);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }
}
