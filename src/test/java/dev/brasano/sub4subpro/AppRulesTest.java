/*
 * Checks that the rules screen's list holds exactly six text rows whose texts match the six rule
 * strings in order.
 */
package dev.brasano.sub4subpro;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import dev.brasano.sub4subpro.term.AppRules;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/**
 * The rules screen shows the six rules in order.
 */
public class AppRulesTest extends AppHarness {
    @Test
    public void showsTheSixRulesInOrder() {
        AppRules rules = Robolectric.buildActivity(AppRules.class).setup().get();
        RecyclerView list = rules.findViewById(R.id.recyclerView);
        int[] texts = {R.string.app_rule_1, R.string.app_rule_2, R.string.app_rule_3, R.string.app_rule_4,
                R.string.app_rule_5, R.string.app_rule_6};
        // RecyclerView counts only laid-out children, so all six rows must fit on screen for this
        // to pass.
        assertEquals(texts.length, list.getChildCount());
        for (int i = 0; i < texts.length; i++) {
            // Row i must show rule i+1: index 0 maps to app_rule_1, and so on through index 5 to
            // app_rule_6.
            assertEquals(app.getString(texts[i]), ((TextView) list.getChildAt(i)).getText().toString());
        }
    }
}
