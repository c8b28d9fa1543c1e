/*
 * Robolectric tests of the grade list. launch starts the app through the package's launch intent,
 * so the test also checks that the manifest's launcher is MainActivity. pick taps a row by grade
 * number and returns the intent it started, or null. The last test plays grade 1 through
 * MainQuestions and End and back to a new list, and then checks that grade 2 opens.
 */
package melvenia.areyousmarterthana5thgrader;

import static melvenia.areyousmarterthana5thgrader.Store.idle;
import static melvenia.areyousmarterthana5thgrader.Store.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app as the launcher does: the package's launch intent, from the manifest. */
    @SuppressWarnings("unchecked")
    static MainActivity launch() throws Exception {
        // getLaunchIntentForPackage resolves the manifest's launcher activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // The cast throws ClassCastException if the launcher is any activity other than
        // MainActivity.
        return (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
    }

    static Intent pick(Activity a, int grade) {
        ListView grades = a.findViewById(R.id.grades);
        // Rows are zero-based, so grade N is row N - 1.
        shadowOf(grades).performItemClick(grade - 1);
        // null when the tap started nothing, as for a locked grade.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void startsFromTheLauncherWithTheGradeList() throws Exception {
        ListView grades = launch().findViewById(R.id.grades);
        // 145 rows, one for each grade.
        assertEquals(145, grades.getAdapter().getCount());
        TextView first = (TextView) grades.getAdapter().getView(0, null, grades);
        TextView second = (TextView) grades.getAdapter().getView(1, null, grades);
        assertEquals("Grade 1", first.getText().toString());
        assertEquals("Grade 2 (locked)", second.getText().toString());
        // Only locked rows are grey.
        assertEquals(Color.GRAY, second.getCurrentTextColor());
    }

    @Test
    public void openGradeStartsItsRoundAndLockedOneSaysHowToUnlock() throws Exception {
        MainActivity a = launch();
        Intent round = pick(a, 1);
        assertEquals(MainQuestions.class.getName(), round.getComponent().getClassName());
        assertEquals(1, round.getIntExtra("quiz", -1));
        // Locked grade 5 starts no activity and explains itself in a toast instead.
        assertNull(pick(a, 5));
        assertEquals("Score 6/10 on Grade 4 to unlock Grade 5!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passingAGradeFromTheListOpensTheNext() throws Exception {
        // The round is built from the very intent the list row started, so its "quiz" extra is 1.
        MainQuestions round = Robolectric.buildActivity(MainQuestions.class, pick(launch(), 1)).setup().get();
        for (int i = 0; i < 10; i++) {
            // Ten right answers, each followed by the 2.1 s wait in answer.
            MainQuestionsTest.answer(round, true);
        }
        // With ads on, End starts only after the interstitial step, which 3.8 s covers.
        idle(3800);
        // End is built from the intent the round started, carrying the score and quiz.
        End end = Robolectric.buildActivity(End.class, shadowOf(round).getNextStartedActivity()).setup().get();
        // 6 s outlasts End's count-up to 10/10.
        idle(6000);
        // The share button leads home to the grade list.
        end.findViewById(R.id.share).performClick();
        // A new list is created here, so its labels and checks see the unlock End just stored.
        MainActivity list = Robolectric.buildActivity(MainActivity.class, shadowOf(end).getNextStartedActivity()).setup().get();
        assertTrue(prefs().getBoolean("level2Unlocked", false));
        // Grade 2 now starts its round instead of showing the toast.
        assertEquals(2, pick(list, 2).getIntExtra("quiz", -1));
    }
}
