/*
 * Reads the bundled question bank line by line, keeps the lines whose grade field equals the
 * requested quiz, and turns each into a MainQuestions.Questions whose id joins the quiz with that
 * line's position among the matches.
 */
package melvenia.areyousmarterthana5thgrader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The question bank, read from questions.txt beside this class: one question a line as
 * grade|question|option1|option2|option3|option4|correctAnswer, with correctAnswer 1–4.
 */
public class GetQuestions {

    public static List<MainQuestions.Questions> GetAllQuestions(int quiz) {
        List<MainQuestions.Questions> questions = new ArrayList<MainQuestions.Questions>();
        // The resource is looked up beside this class's package, and try-with-resources closes the
        // reader even when parsing throws.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                GetQuestions.class.getResourceAsStream("questions.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The pipe is escaped because split takes a regex, and a bare | would split
                // between every character.
                String[] fields = line.split("\\|");
                if (Integer.parseInt(fields[0]) == quiz) {
                    // The id uses the list size before the add, so for quiz 7 the third matching
                    // line gets "7-2".
                    questions.add(new MainQuestions.Questions(quiz + "-" + questions.size(), fields[1],
                            fields[2], fields[3], fields[4], fields[5], Integer.parseInt(fields[6])));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("questions.txt cannot be read", e);
        }
        // Holds the matches in file order, and is empty when no line has this grade.
        return questions;
    }
}
