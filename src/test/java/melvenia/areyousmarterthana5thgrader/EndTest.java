/*
 * Robolectric tests of the End screen, which is started with "quiz" and "score" extras. The main
 * looper's clock is moved by hand with Store.idle, so the score count-up and the buttons that
 * appear after it can be checked at set times. build returns right after setup, and end also waits
 * out the count-up. click returns the intent the tap started, and removeAdsStrip finds the strip
 * added last to the content frame. Each test's outcome is read from view text, visibility, the
 * shared preferences and started intents.
 */
package melvenia.areyousmarterthana5thgrader;

import static melvenia.areyousmarterthana5thgrader.Store.idle;
import static melvenia.areyousmarterthana5thgrader.Store.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EndTest {

    /**
     * The "pro" entitlement lives in a shared purchases instance, so it is turned off after each
     * test and does not carry into the next.
     */
    @After
    public void noPro() {
        Store.setPro(false);
    }

    /**
     * Does not advance the clock, so a test can look at the count-up midway.
     */
    static End build(int quiz, int score) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), End.class).putExtra("quiz", quiz).putExtra("score", score);
        // setup() runs the activity through create, start and resume.
        return Robolectric.buildActivity(End.class, intent).setup().get();
    }

    static End end(int quiz, int score) {
        End end = build(quiz, score);
        // The count up to 10/10 ends after 5.43 s.
        idle(6000);
        return end;
    }

    static String text(End end, int id) {
        return ((TextView) end.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity takes the intent off Robolectric's queue and gives null when the tap
     * started nothing.
     */
    static Intent click(End end, int id) {
        end.findViewById(id).performClick();
        return shadowOf(end).getNextStartedActivity();
    }

    /**
     * Gives null when the last content child is not a TextView reading "REMOVE ADS", as when ads
     * are already removed.
     */
    static TextView removeAdsStrip(End end) {
        View last = Store.lastInContent(end);
        return last instanceof TextView && "REMOVE ADS".equals(((TextView) last).getText().toString()) ? (TextView) last : null;
    }

    @Test
    public void passCountsUpThenUnlocksAndOffersTheNextGrade() {
        // With score 7, the count stands at 6/10 at 3.7 s and reaches 7/10 by 3.8 s, and the
        // next-grade button stays invisible until the count stops.
        End end = build(12, 7);
        idle(3700);
        assertEquals("6/10", text(end, R.id.per));
        assertEquals(View.INVISIBLE, end.findViewById(R.id.nextQuiz).getVisibility());
        idle(100);
        assertEquals("7/10", text(end, R.id.per));
        assertEquals("Next Grade Unlocked!", text(end, R.id.question));
        assertEquals("GRADE 13", text(end, R.id.nextQuiz));
        assertEquals(View.VISIBLE, end.findViewById(R.id.nextQuiz).getVisibility());
        assertEquals(View.VISIBLE, end.findViewById(R.id.share).getVisibility());
        // Passing grade 12 stores the key that MainActivity.isUnlocked reads for grade 13.
        assertTrue(prefs().getBoolean("level13Unlocked", false));
        // The next-grade button's intent carries quiz 13.
        assertEquals(13, click(end, R.id.nextQuiz).getIntExtra("quiz", -1));
    }

    @Test
    public void failOffersTryAgainOnTheSameGradeAndUnlocksNothing() {
        // A score of 2 is below the 6 needed to pass.
        End end = end(12, 2);
        assertEquals("2/10", text(end, R.id.per));
        assertEquals("TRY AGAIN?", text(end, R.id.nextQuiz));
        // contains rather than getBoolean, so even a stored false would fail the test.
        assertFalse(prefs().contains("level13Unlocked"));
        Intent again = click(end, R.id.nextQuiz);
        assertEquals(MainQuestions.class.getName(), again.getComponent().getClassName());
        // Trying again restarts the same grade, 12.
        assertEquals(12, again.getIntExtra("quiz", -1));
    }

    @Test
    public void passingTheFinalGradeShowsCongratulationsAndOnlyTheSecondHomeButton() {
        // Score 6 passes, and 145 is the last grade, so there is no next grade to offer.
        End end = end(145, 6);
        assertEquals("Congratulations! You are smarter than a child!", text(end, R.id.question));
        assertEquals(View.INVISIBLE, end.findViewById(R.id.nextQuiz).getVisibility());
        assertEquals(View.INVISIBLE, end.findViewById(R.id.share).getVisibility());
        assertEquals(View.VISIBLE, end.findViewById(R.id.share2).getVisibility());
    }

    @Test
    public void homeButtonsAndBackGoToTheGradeList() {
        End end = end(5, 4);
        assertEquals(MainActivity.class.getName(), click(end, R.id.share).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), click(end, R.id.share2).getComponent().getClassName());
        // Back leads to the grade list just as both home buttons do.
        end.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(end).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void removeAdsStripOpensTheUnpaidPaywallAndProHidesIt() {
        End end = end(5, 4);
        TextView strip = removeAdsStrip(end);
        // The strip's tap opens the paywall, and with no active "pro" nothing changes: the strip
        // stays and removeAds stays unset.
        strip.performClick();
        idle(0);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertFalse(prefs().getBoolean("removeAds", false));

        Store.setPro(true);
        // Even a Cancelled paywall result makes End check the entitlement again, and with "pro"
        // active it hides the strip and stores removeAds.
        end.onActivityResult(new PaywallResult.Cancelled());
        idle(0);
        assertEquals(View.GONE, strip.getVisibility());
        assertTrue(prefs().getBoolean("removeAds", false));
        // A fresh End, built once removeAds is stored, adds no strip at all.
        assertNull(removeAdsStrip(end(5, 4)));
    }
}
