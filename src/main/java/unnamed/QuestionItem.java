/*
 * Holds one FAQ question and its answers; both fields are set once and kept as given.
 */
package unnamed;

import java.util.List;

public class QuestionItem {
    public final String question;
    public final List<String> answers;

    public QuestionItem(String question, List<String> answers) {
        this.question = question;
        this.answers = answers;
    }
}
