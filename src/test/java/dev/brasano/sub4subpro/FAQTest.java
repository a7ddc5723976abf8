/*
 * Checks that the FAQ list has one TextView row per question, numbered from 1, with each question
 * followed on the next line by the answer at the same index.
 */
package dev.brasano.sub4subpro;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import dev.brasano.sub4subpro.term.FAQActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/**
 * The FAQ lists its numbered questions with their answers.
 */
public class FAQTest extends AppHarness {
    @Test
    public void listsNumberedQuestionsWithTheirAnswers() {
        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class).setup().get();
        RecyclerView list = faq.findViewById(R.id.recyclerView);
        String[] questions = app.getResources().getStringArray(R.array.arr_question);
        String[] answers = app.getResources().getStringArray(R.array.arr_answer);
        assertEquals(questions.length, list.getChildCount());
        for (int i = 0; i < questions.length; i++) {
            // Row 0 reads "1. ", then the first question, a newline and the first answer.
            assertEquals((i + 1) + ". " + questions[i] + "\n" + answers[i],
                    ((TextView) list.getChildAt(i)).getText().toString());
        }
    }
}
