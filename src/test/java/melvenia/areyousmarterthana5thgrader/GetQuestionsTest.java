/*
 * Checks the whole question bank through GetAllQuestions: every grade from 1 to 145 has exactly
 * ten questions, no question text is repeated within a grade, each question has four non-empty
 * distinct options, and each correctAnswer lies in 1 to 4.
 */
package melvenia.areyousmarterthana5thgrader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GetQuestionsTest {

    @Test
    public void everyGradeHasTenDistinctQuestionsWithFourOptionsAndOneRightAnswer() {
        for (int grade = 1; grade <= 145; grade++) {
            List<MainQuestions.Questions> questions = GetQuestions.GetAllQuestions(grade);
            // The grade goes in the message, so a failure names the grade that is short.
            assertEquals("grade " + grade, 10, questions.size());
            Set<String> texts = new HashSet<String>();
            for (MainQuestions.Questions q : questions) {
                // Set.add returns false on a repeat, which fails with the repeated question as the
                // message.
                assertTrue(q.question, texts.add(q.question));
                Set<String> options = new HashSet<String>();
                for (String option : new String[]{q.option1, q.option2, q.option3, q.option4}) {
                    assertFalse(q.question, option.isEmpty());
                    options.add(option);
                }
                // Four options collapsing to fewer than four set entries means two of them are
                // equal.
                assertEquals(q.question, 4, options.size());
                assertTrue(q.question, q.correctAnswer >= 1 && q.correctAnswer <= 4);
            }
        }
    }
}
