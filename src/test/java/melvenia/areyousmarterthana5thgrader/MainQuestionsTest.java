/*
 * Robolectric tests of the MainQuestions round. They read its fields directly (answers, count,
 * score and the views), tap options and move the main looper's clock to step through the 2.1 s
 * pause after each answer. They cover the answer colours, how a round ends with and without
 * removed ads, the banner and interstitial callbacks, paywall results, prompts that show once per
 * grade at question five, the options menu and Back. The ad and billing answers arrive through the
 * main looper, so each check follows an idle. The pro entitlement is reset after each test.
 */
package melvenia.areyousmarterthana5thgrader;

import static melvenia.areyousmarterthana5thgrader.Store.idle;
import static melvenia.areyousmarterthana5thgrader.Store.lastInContent;
import static melvenia.areyousmarterthana5thgrader.Store.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainQuestionsTest {

    /**
     * Resets "pro", which is kept in a shared purchases instance, so one test's grant does not
     * reach the next.
     */
    @After
    public void noPro() {
        Store.setPro(false);
    }

    static MainQuestions start(int quiz) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainQuestions.class).putExtra("quiz", quiz);
        MainQuestions activity = Robolectric.buildActivity(MainQuestions.class, intent).setup().get();
        // idle(0) runs what start-up posted, such as the ad load and customer-info callbacks.
        idle(0);
        return activity;
    }

    static TextView option(MainQuestions a, int number) {
        // Maps option numbers 1 to 4 to their views; any other number throws
        // ArrayIndexOutOfBoundsException.
        return new TextView[]{a.answerone, a.answertwo, a.answerthree, a.answerfour}[number - 1];
    }

    /** Taps the right option (or a wrong one) of the question on screen and waits out the 2.1 s. */
    static void answer(MainQuestions a, boolean right) {
        // count indexes the question now on screen.
        int correct = a.answers.get(a.count).correctAnswer;
        // correct % 4 + 1 always names another option: 1 gives 2, 2 gives 3, 3 gives 4, 4 gives 1.
        option(a, right ? correct : correct % 4 + 1).performClick();
        // 2100 ms is the exact point at which the round moves to the next question.
        idle(2100);
    }

    static int background(View view) {
        // getCreatedFromResId gives the drawable resource the background was made from, so colours
        // are compared by resource id.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    static void assertEndStarted(MainQuestions a, int score, int quiz) {
        // Takes the next started intent off the queue, so each call sees a later start.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(End.class.getName(), next.getComponent().getClassName());
        assertEquals(score, next.getIntExtra("score", -1));
        // End receives both the round's score and its grade.
        assertEquals(quiz, next.getIntExtra("quiz", -1));
    }

    @Test
    public void roundShowsTenShuffledQuestionsOfItsGrade() {
        MainQuestions a = start(7);
        // The label names the grade, and progress counts from 1.
        assertEquals("Grade 7", a.riddleLabel.getText().toString());
        assertEquals("1/10", a.progress.getText().toString());
        List<String> bank = new ArrayList<String>();
        for (MainQuestions.Questions q : GetQuestions.GetAllQuestions(7)) {
            bank.add(q.question);
        }
        assertEquals(10, a.answers.size());
        // The question shown must come from grade 7's bank, while its position there is left free
        // by the shuffle.
        assertTrue(bank.contains(a.question.getText().toString()));
        // Options are filled from the first shuffled question.
        assertEquals(a.answers.get(0).option3, a.answerthree.getText().toString());
    }

    @Test
    public void rightAnswerTurnsGreenScoresAndIgnoresTapsUntilTheNextQuestion() {
        MainQuestions a = start(3);
        int correct = a.answers.get(0).correctAnswer;
        option(a, correct).performClick();
        // The second tap is ignored: the score stays 1 and that option keeps its plain background.
        option(a, correct % 4 + 1).performClick();
        assertEquals(1, a.score);
        assertEquals(R.drawable.button_stylegreen, background(option(a, correct)));
        assertEquals(R.drawable.button_style, background(option(a, correct % 4 + 1)));
        // At 2099 ms the round is still on question 1, and one more millisecond moves it on.
        idle(2099);
        assertEquals("1/10", a.progress.getText().toString());
        idle(1);
        assertEquals("2/10", a.progress.getText().toString());
        assertEquals(a.answers.get(1).question, a.question.getText().toString());
        // The next question resets every option to the plain background.
        assertEquals(R.drawable.button_style, background(option(a, correct)));
    }

    @Test
    public void wrongAnswerTurnsThePickRedAndTheRightOneGreen() {
        MainQuestions a = start(3);
        int correct = a.answers.get(0).correctAnswer;
        // One wrong tap scores nothing and marks both the pick and the right answer.
        option(a, correct % 4 + 1).performClick();
        assertEquals(0, a.score);
        assertEquals(R.drawable.button_stylered, background(option(a, correct % 4 + 1)));
        assertEquals(R.drawable.button_stylegreen, background(option(a, correct)));
    }

    @Test
    public void roundEndsThroughTheInterstitialOnEndWithScoreAndQuiz() {
        MainQuestions a = start(9);
        for (int i = 0; i < 10; i++) {
            // Seven right answers and three wrong ones give a score of 7.
            answer(a, i < 7);
        }
        // With ads on, the last answer shows the loading view and hides the options instead of
        // starting End.
        assertEquals(View.VISIBLE, a.loading.getVisibility());
        assertEquals(View.INVISIBLE, a.answerone.getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());
        // The interstitial is shown and closed within 3.8 s, after which End starts.
        idle(3800);
        assertEndStarted(a, 7, 9);
    }

    @Test
    public void withAdsRemovedTheRoundEndsAtOnceWithoutBannerOrLoading() {
        // commit writes at once, so the flag is in place before the activity reads it at creation.
        prefs().edit().putBoolean("removeAds", true).commit();
        MainQuestions a = start(4);
        assertEquals(View.INVISIBLE, a.unlock.getVisibility());
        // With ads removed, no banner is added to the content frame.
        assertFalse(lastInContent(a) instanceof MaxAdView);
        for (int i = 0; i < 10; i++) {
            // Answers at even i are right, which gives 5 right out of 10.
            answer(a, i % 2 == 0);
        }
        assertEquals(View.GONE, a.loading.getVisibility());
        // End starts with no extra wait beyond the last answer's 2.1 s.
        assertEndStarted(a, 5, 4);
    }

    @Test
    public void bannerSitsAtTheBottomAndInterstitialFailuresRetryOrStillEnd() throws Exception {
        MainQuestions a = start(5);
        View banner = lastInContent(a);
        assertTrue(banner instanceof MaxAdView);
        // The banner is the last child of the content frame and is pinned to the bottom.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

        // retryAttempt is private, so it is read through reflection.
        java.lang.reflect.Field retry = MainQuestions.class.getDeclaredField("retryAttempt");
        retry.setAccessible(true);
        // A failed load raises retryAttempt to 1 and retries 2 s later; by 2000 ms the count is
        // back at 0.
        a.onAdLoadFailed("YOUR_INTERSTITIAL_AD_UNIT_ID", null);
        idle(1999);
        assertEquals(1, retry.getInt(a));
        idle(1);
        assertEquals(0, retry.getInt(a));

        // A failed display still ends the round, here with score 0 since nothing was answered.
        a.onAdDisplayFailed(() -> MaxAdFormat.INTERSTITIAL, null);
        assertEndStarted(a, 0, 5);
    }

    @Test
    public void removeAdsButtonOpensTheUnpaidPaywallAndProRemovesAds() {
        MainQuestions a = start(6);
        // Without "pro" the paywall changes nothing: the button stays and removeAds stays unset.
        a.unlock.performClick();
        idle(0);
        assertFalse(prefs().getBoolean("removeAds", false));
        assertEquals(View.VISIBLE, a.unlock.getVisibility());

        Store.setPro(true);
        // Even a Cancelled result makes the round check "pro" again, which now stores removeAds,
        // hides the button and shows a toast.
        a.onActivityResult(new PaywallResult.Cancelled());
        idle(0);
        assertTrue(prefs().getBoolean("removeAds", false));
        assertEquals(View.GONE, a.unlock.getVisibility());
        assertEquals("Ads Removed!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void launchRechecksProAndRemovesTheBanner() {
        // With "pro" active before start, the launch check alone hides the banner and sets
        // removeAds in both the field and the preferences.
        Store.setPro(true);
        MainQuestions a = start(6);
        View banner = lastInContent(a);
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(a.removeAds);
        assertTrue(prefs().getBoolean("removeAds", false));
    }

    @Test
    public void promptsAtQuestionFiveFireOncePerGrade() {
        // Each grade has its own flag, review or paywall, keyed by the grade number.
        String[] flags = {"review_q1_q5_shown", "paywall_q2_q5_shown", "review_q8_q5_shown", "paywall_q20_q5_shown", "review_q35_q5_shown"};
        int[] quizzes = {1, 2, 8, 20, 35};
        for (int i = 0; i < quizzes.length; i++) {
            MainQuestions a = start(quizzes[i]);
            // Three answers reach question 4, where the flag is still absent; the fourth answer
            // reaches question five and sets it.
            for (int k = 0; k < 3; k++) {
                answer(a, true);
            }
            assertFalse(prefs().contains(flags[i]));
            answer(a, true);
            assertTrue(prefs().getBoolean(flags[i], false));
        }
    }

    @Test
    public void paywallPromptIsSkippedOnceAdsAreRemoved() {
        // With ads removed, grade 2's paywall prompt never fires and its flag is never written.
        prefs().edit().putBoolean("removeAds", true).commit();
        MainQuestions a = start(2);
        for (int i = 0; i < 4; i++) {
            answer(a, true);
        }
        assertFalse(prefs().contains("paywall_q2_q5_shown"));
    }

    @Test
    public void optionsMenuShowsAndConsumesSettings() {
        MainQuestions a = start(3);
        RoboMenu menu = new RoboMenu(a);
        // true means the menu is shown, and choosing settings is handled and consumed.
        assertTrue(a.onCreateOptionsMenu(menu));
        assertTrue(menu.findItem(R.id.action_settings).isVisible());
        assertTrue(a.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings)));
    }

    @Test
    public void backGoesToTheGradeListAndNoPendingStepOpensEnd() {
        MainQuestions a = start(3);
        // Back opens the grade list and finishes the round.
        a.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());

        MainQuestions loading = start(9);
        for (int i = 0; i < 10; i++) {
            answer(loading, true);
        }
        // Back during the interstitial wait cancels it, so no End starts after 3.8 s.
        loading.onBackPressed();
        // Takes the list intent off the queue, leaving only a later End start to find.
        shadowOf(loading).getNextStartedActivity();
        idle(3800);
        assertNull(shadowOf(loading).getNextStartedActivity());

        prefs().edit().putBoolean("removeAds", true).commit();
        MainQuestions answering = start(4);
        for (int i = 0; i < 9; i++) {
            answer(answering, true);
        }
        // The tenth answer is tapped, and Back before its 2.1 s pause ends leaves that step no End
        // to start.
        answering.answerone.performClick();
        answering.onBackPressed();
        shadowOf(answering).getNextStartedActivity();
        idle(2100);
        assertNull(shadowOf(answering).getNextStartedActivity());
    }
}
