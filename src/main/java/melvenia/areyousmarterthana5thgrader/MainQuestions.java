/*
 * Runs one ten-question multiple-choice quiz for the grade passed in the "quiz" extra and then
 * opens the End screen with the score. onCreate loads and shuffles the questions and shows the
 * first one. Each answer tap goes through highlightAnswer, which colours the options and, after a
 * delay, advances count and calls moveToNextQuestion; once count reaches 10, loadAds ends the
 * quiz. When ads are on, the AppLovin interstitial callbacks (onAdHidden, onAdDisplayFailed) open
 * End; otherwise loadAds opens it directly. A RevenueCat "pro" entitlement, checked at start and
 * after the paywall closes, turns ads off through UnlockRemoveAds, which persists "removeAds" in
 * the "lol" preferences.
 */
package melvenia.areyousmarterthana5thgrader;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.microsoft.appcenter.analytics.Analytics;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivityLauncher;
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResult;
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResultHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class MainQuestions extends AppCompatActivity implements MaxAdListener, MaxAdViewAdListener, PaywallResultHandler {

    /**
     * Grade number read from the intent; it picks the question set, labels the screen, selects the
     * review and paywall triggers and is forwarded to End.
     */
    public int quiz;
    String amazonAdSlotId;
    MaxAdFormat adFormat;

    /**
     * Zero-based index of the question on screen; it runs from 0 to 9 while questions show and
     * reaches 10 when the quiz is over.
     */
    public int count;
    /**
     * Number of correct taps so far, passed to End as the "score" extra.
     */
    public int score;
    public List<Questions> answers;
    public TextView answerone, answertwo, answerthree, answerfour, bgone, bgTwo, bgThree, bgFour, question, progress, riddleLabel, loading;
    public ProgressBar progressSpinner;
    /**
     * Cleared while an answer's feedback is showing, so taps during the 2100 ms delay are ignored.
     */
    public boolean canClick;
    public ReviewManager reviewManager;
    public boolean removeAds = false;
    /**
     * Set once the quiz has reached its end; after that highlightAnswer ignores taps and loadAds
     * goes straight to End.
     */
    public boolean atEnd = false;
    public ImageView unlock;
    private MaxAdView adView;
    /**
     * Consecutive interstitial load failures; it drives the retry delay in onAdLoadFailed and is
     * reset to 0 by onAdLoaded.
     */
    private int retryAttempt;
    private static boolean isFirstLoad = true;
    private MaxInterstitialAd interstitialAd;
    private PaywallActivityLauncher paywallLauncher;
    /**
     * Entitlement identifier that both the paywall launch and the customer-info check test for.
     */
    private static final String REMOVE_ADS_ENTITLEMENT = "pro";
    private static final String PREF_REVIEW_Q1_Q5 = "review_q1_q5_shown";
    private static final String PREF_REVIEW_Q8_Q5 = "review_q8_q5_shown";
    private static final String PREF_REVIEW_Q35_Q5 = "review_q35_q5_shown";
    private static final String PREF_PAYWALL_Q2_Q5 = "paywall_q2_q5_shown";
    private static final String PREF_PAYWALL_Q20_Q5 = "paywall_q20_q5_shown";

    /**
     * Shows at most one prompt per call, because each branch returns after firing. Every prompt is
     * tied to the fifth question of one grade and to its own preference flag, so it fires once per
     * install for that grade. The flag is saved before the prompt is shown, so a review flow or
     * paywall that fails to appear is not retried.
     */
    private void checkReviewAndPaywallTriggers() {
        SharedPreferences prefs = getSharedPreferences("lol", Context.MODE_PRIVATE);
        // count is zero-based, so the fifth question shown has count 4 and displayedQuestion 5.
        int displayedQuestion = count + 1;

        if (quiz == 1 && displayedQuestion == 5 && !prefs.getBoolean(PREF_REVIEW_Q1_Q5, false)) {
            prefs.edit().putBoolean(PREF_REVIEW_Q1_Q5, true).apply();
            Review();
            return;
        }

        if (quiz == 8 && displayedQuestion == 5 && !prefs.getBoolean(PREF_REVIEW_Q8_Q5, false)) {
            prefs.edit().putBoolean(PREF_REVIEW_Q8_Q5, true).apply();
            Review();
            return;
        }

        if (quiz == 35 && displayedQuestion == 5 && !prefs.getBoolean(PREF_REVIEW_Q35_Q5, false)) {
            prefs.edit().putBoolean(PREF_REVIEW_Q35_Q5, true).apply();
            Review();
            return;
        }

        // Paywall prompts are skipped when ads are already removed; review prompts are not.
        if (!removeAds && quiz == 2 && displayedQuestion == 5 && !prefs.getBoolean(PREF_PAYWALL_Q2_Q5, false)) {
            prefs.edit().putBoolean(PREF_PAYWALL_Q2_Q5, true).apply();
            showRemoveAdsPaywall();
            return;
        }

        if (!removeAds && quiz == 20 && displayedQuestion == 5 && !prefs.getBoolean(PREF_PAYWALL_Q20_Q5, false)) {
            prefs.edit().putBoolean(PREF_PAYWALL_Q20_Q5, true).apply();
            showRemoveAdsPaywall();
        }
    }

    /**
     * Treats both connected and connecting networks as online; no active network gives false.
     */
    public static boolean isDeviceConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Called from the RevenueCat callback once the "pro" entitlement is active. It saves the flag
     * with commit(), which writes synchronously, so a later onCreate reads removeAds as true and
     * creates no ads. It then tears down the banner and hides the unlock button.
     */
    public void UnlockRemoveAds() {
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("lol", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Analytics.trackEvent("RemoveAdsBought");
        editor.putBoolean("removeAds", true);
        editor.commit();
        // adView is null when the activity started with ads already removed, because
        // createBannerAd was then never called.
        if (adView != null) {
            adView.stopAutoRefresh();
            adView.destroy();
            adView.setVisibility(View.GONE);
        }
        unlock.setVisibility(View.GONE);
        // Setting this makes a later loadAds take the no-ad branch and skip the interstitial.
        removeAds = true;
        Toast.makeText(getApplicationContext(), "Ads Removed!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses the two-step Play In-App Review API: requestReviewFlow produces a ReviewInfo, which
     * launchReviewFlow needs. The "NewReviewShown" event is recorded when the launch task
     * completes, whether or not a dialog actually appeared. A failed request logs a generic event
     * plus either the ReviewException error code or a fallback event.
     */
    private void Review() {
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                    Analytics.trackEvent("NewReviewShown");
                });
            } else {
                Analytics.trackEvent("Error: No Review");
                if (task.getException() instanceof ReviewException) {
                    Analytics.trackEvent("Error: " + ((ReviewException) task.getException()).getErrorCode());
                } else {
                    Analytics.trackEvent("ErrorLMAO");
                }
            }
        });
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        // Only an interstitial load resets the backoff; banner loads also reach this listener and
        // leave retryAttempt unchanged.
        if (ad.getFormat() == MaxAdFormat.INTERSTITIAL) {
            retryAttempt = 0;
        }
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        // Only failures of the interstitial unit, whose id is the same string createInterstitialAd
        // uses, are retried here.
        if ("YOUR_INTERSTITIAL_AD_UNIT_ID".equals(adUnitId)) {
            retryAttempt++;
            // Exponential backoff, capped at 64 seconds
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.loadAd();
                }
            }, delayMillis);
        }
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
    }
    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        // If the interstitial cannot be shown, the quiz still ends by opening End with the same
        // extras as onAdHidden.
        if (ad.getFormat() == MaxAdFormat.INTERSTITIAL) {
            Intent intent = new Intent(this, End.class);
            intent.putExtra("score", score);
            intent.putExtra("quiz", quiz);
            startActivity(intent);
        }
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {
    }

    @Override
    public void onAdHidden(final MaxAd ad) {
        // Closing the interstitial is what moves the user to End when ads are on, because loadAds
        // only starts End itself when no ad is ready.
        if (ad.getFormat() == MaxAdFormat.INTERSTITIAL) {
            Intent intent = new Intent(this, End.class);
            intent.putExtra("score", score);
            intent.putExtra("quiz", quiz);
            startActivity(intent);
        }
    }
    @Override
    public void onAdExpanded(final MaxAd ad) {
    }
    @Override
    public void onAdCollapsed(final MaxAd ad) {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs fullscreen and keeps the screen awake for the length of the quiz.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main_questions);
        // Created in onCreate, before the activity is started, so the paywall result can be
        // delivered back to onActivityResult.
        paywallLauncher = new PaywallActivityLauncher(this, this);

        canClick = true;
        score = 0;
        // Requires the "quiz" extra; the rest of onCreate depends on this value.
        quiz = getIntent().getExtras().getInt("quiz");
        unlock = findViewById(R.id.dots);
        reviewManager = ReviewManagerFactory.create(this);
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("lol", MODE_PRIVATE);
        // The saved flag decides whether any ad objects are created. When it is set, adView and
        // interstitialAd stay null and the unlock button is hidden.
        removeAds = preferences.getBoolean("removeAds", false);

        if (!removeAds) {
            createBannerAd();
            createInterstitialAd();
        }
        else {
            unlock.setVisibility(View.INVISIBLE);
        }
        loading = findViewById(R.id.loading);
        progressSpinner = findViewById(R.id.progressBar);
        unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemoveAdsPaywall();
            }
        });
        Analytics.trackEvent("Quiz: " + quiz);
        count = 0;
        answers = new LinkedList<Questions>();
        riddleLabel = findViewById(R.id.riddleLabel);
        riddleLabel.setText("Grade "+quiz);

        // The quiz shows questions 0 to 9 of this list, so after shuffling it must hold at least
        // ten questions.
        answers = GetQuestions.GetAllQuestions(quiz);

        // Shuffles before the first question is shown, giving each run a different order.
        ShuffleQuestions();

        answerone = findViewById(R.id.answerone);
        answertwo = findViewById(R.id.answertwo);
        answerthree = findViewById(R.id.answerthree);
        answerfour = findViewById(R.id.answerfour);
        bgone = findViewById(R.id.dob);
        bgTwo = findViewById(R.id.inputSearchEditText3);
        bgThree = findViewById(R.id.inputSearchEditText4);
        bgFour = findViewById(R.id.inputSearchEditText5);
        question = findViewById(R.id.question);
        progress = findViewById(R.id.progress);
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/bg.ttf");
        Typeface facefigtree = Typeface.createFromAsset(getAssets(), "fonts/gil.otf");

        answerone.setTypeface(face);
        answertwo.setTypeface(face);
        answerthree.setTypeface(face);
        answerfour.setTypeface(face);
        progress.setTypeface(face);
        loading.setTypeface(face);
        riddleLabel.setTypeface(facefigtree);
        // Lifts the progress label above the bottom banner by the banner height plus a gap that
        // depends on screen size.
        int margin = getMarginBottom();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progress.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, margin);
        progress.setLayoutParams(layoutParams);
        progress.requestLayout();
        question.setTypeface(facefigtree);
        question.setMovementMethod(new ScrollingMovementMethod());
        question.setText(answers.get(count).question + "");
        answerone.setText(answers.get(count).option1 + "");
        answertwo.setText(answers.get(count).option2 + "");
        answerthree.setText(answers.get(count).option3 + "");
        answerfour.setText(answers.get(count).option4 + "");
        // Shown one-based, so count 0 displays "1/10".
        progress.setText("" + (count + 1) + "/10");
        // Runs for the first question as well; moveToNextQuestion repeats it for every later one.
        checkReviewAndPaywallTriggers();
        // Rechecks the purchase with RevenueCat so a purchase not yet saved locally still removes
        // ads during this run.
        if (!removeAds) {
            checkRevenueCatPremium();
        }


        answerone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canClick) {
                    // Keeps the index between 0 and 9 before highlightAnswer reads
                    // answers.get(count).
                    if (count > 9) {
                        count = 9;
                    }
                    highlightAnswer(answerone, 1);
                }
            }
        });
        answertwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canClick) {
                    if (count > 9) {
                        count = 9;
                    }
                    highlightAnswer(answertwo, 2);
                }
            }
        });
        answerthree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canClick) {
                    if (count > 9) {
                        count = 9;
                    }
                    highlightAnswer(answerthree, 3);
                }
            }
        });
        answerfour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canClick) {
                    if (count > 9) {
                        count = 9;
                    }
                    highlightAnswer(answerfour, 4);
                }
            }
        });
    }

    /**
     * answer is 1 to 4 for option1 to option4 and is compared with the question's correctAnswer.
     * Both the answer TextView and its matching background view are recoloured. For example, with
     * correctAnswer 3 and a tap on option 1, option 1 turns red, option 3 turns green and score is
     * unchanged. After 2100 ms all options are reset and the quiz moves on.
     */
    public void highlightAnswer(TextView tv, int answer) {
        if (atEnd) {
            return;
        }
        // Blocks further taps until the delayed runnable sets canClick back to true.
        canClick = false;
        if (answers.get(count).correctAnswer == answer) {
            score++;
            tv.setTextColor(Color.WHITE);
            if (answer == 1) {
                bgone.setBackgroundResource(R.drawable.button_stylegreen);
                answerone.setBackgroundResource(R.drawable.button_stylegreen);
            } else if (answer == 2) {
                bgTwo.setBackgroundResource(R.drawable.button_stylegreen);
                answertwo.setBackgroundResource(R.drawable.button_stylegreen);
            } else if (answer == 3) {
                bgThree.setBackgroundResource(R.drawable.button_stylegreen);
                answerthree.setBackgroundResource(R.drawable.button_stylegreen);
            } else if (answer == 4) {
                bgFour.setBackgroundResource(R.drawable.button_stylegreen);
                answerfour.setBackgroundResource(R.drawable.button_stylegreen);
            }
        }
        else
        {
            tv.setTextColor(Color.WHITE);
            if (answer == 1) {
                bgone.setBackgroundResource(R.drawable.button_stylered);
                answerone.setBackgroundResource(R.drawable.button_stylered);
            } else if (answer == 2) {
                bgTwo.setBackgroundResource(R.drawable.button_stylered);
                answertwo.setBackgroundResource(R.drawable.button_stylered);
            } else if (answer == 3) {
                bgThree.setBackgroundResource(R.drawable.button_stylered);
                answerthree.setBackgroundResource(R.drawable.button_stylered);
            } else if (answer == 4) {
                bgFour.setBackgroundResource(R.drawable.button_stylered);
                answerfour.setBackgroundResource(R.drawable.button_stylered);
            }
            // On a wrong answer the correct option is also turned green so the user sees it during
            // the delay.
            switch (answers.get(count).correctAnswer)
            {
                case 1:
                    answerone.setTextColor(Color.WHITE);
                    answerone.setBackgroundResource(R.drawable.button_stylegreen);
                    bgone.setBackgroundResource(R.drawable.button_stylegreen);
                    break;
                case 2:
                    answertwo.setTextColor(Color.WHITE);
                    answertwo.setBackgroundResource(R.drawable.button_stylegreen);
                    bgTwo.setBackgroundResource(R.drawable.button_stylegreen);
                    break;
                case 3:
                    answerthree.setTextColor(Color.WHITE);
                    answerthree.setBackgroundResource(R.drawable.button_stylegreen);
                    bgThree.setBackgroundResource(R.drawable.button_stylegreen);
                    break;
                case 4:
                    answerfour.setTextColor(Color.WHITE);
                    answerfour.setBackgroundResource(R.drawable.button_stylegreen);
                    bgFour.setBackgroundResource(R.drawable.button_stylegreen);
                    break;
            }
        }
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After Back has finished the screen, no next question or End follows.
                if (isFinishing()) {
                    return;
                }
                // Restores every option to black text and the plain button_style before the next
                // question fills in.
                answerone.setTextColor(Color.parseColor("#000000"));
                answertwo.setTextColor(Color.parseColor("#000000"));
                answerthree.setTextColor(Color.parseColor("#000000"));
                answerfour.setTextColor(Color.parseColor("#000000"));
                bgone.setBackgroundResource(R.drawable.button_style);
                bgTwo.setBackgroundResource(R.drawable.button_style);
                bgThree.setBackgroundResource(R.drawable.button_style);
                bgFour.setBackgroundResource(R.drawable.button_style);
                answerone.setBackgroundResource(R.drawable.button_style);
                answertwo.setBackgroundResource(R.drawable.button_style);
                answerthree.setBackgroundResource(R.drawable.button_style);
                answerfour.setBackgroundResource(R.drawable.button_style);
                // The index moves forward only after the reset. On the tenth question count
                // becomes 10, and moveToNextQuestion then ends the quiz.
                count++;
                moveToNextQuestion();
                canClick = true;
            }
        }, 2100);
    }

    public void moveToNextQuestion()
    {
        // At 10, with every question answered, the quiz ends instead of reading a question.
        if (count == 10) {
            loadAds();
        }
        else
        {
            // Scrolls the scrollable question text back to the top so a long earlier question does
            // not leave the new one scrolled down.
            question.scrollTo(0, 0);
            question.setText(answers.get(count).question + "");
            answerone.setText(answers.get(count).option1 + "");
            answertwo.setText(answers.get(count).option2 + "");
            answerthree.setText(answers.get(count).option3 + "");
            answerfour.setText(answers.get(count).option4 + "");
            progress.setText("" + (count + 1) + "/10");
            checkReviewAndPaywallTriggers();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_questions, menu);
        return true;
    }

    /**
     * Has three outcomes. If the end was already reached it opens End at once. With ads on it
     * shows a loading screen and, after 3800 ms, either shows the interstitial, whose callbacks
     * then open End, or opens End itself when no ad is ready. With ads removed it records "NoAd"
     * and opens End.
     */
    public void loadAds() {
        if (atEnd) {
            Intent intent = new Intent(this, End.class);
            intent.putExtra("score", score);
            intent.putExtra("quiz", quiz);
            startActivity(intent);
        }
        else if (!removeAds) {

            // Setting atEnd first stops highlightAnswer from acting on taps while the loading
            // screen is up.
            atEnd = true;
            answerone.setVisibility(View.INVISIBLE);
            answertwo.setVisibility(View.INVISIBLE);
            answerthree.setVisibility(View.INVISIBLE);
            answerfour.setVisibility(View.INVISIBLE);
            progress.setVisibility(View.INVISIBLE);
            question.setVisibility(View.INVISIBLE);
            loading.setVisibility(View.VISIBLE);
            progressSpinner.setVisibility(View.VISIBLE);
            bgone.setVisibility(View.INVISIBLE);
            bgFour.setVisibility(View.INVISIBLE);
            bgThree.setVisibility(View.INVISIBLE);
            bgTwo.setVisibility(View.INVISIBLE);
            riddleLabel.setVisibility(View.INVISIBLE);
            unlock.setVisibility(View.INVISIBLE);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                // If Back already finished this screen during the delay, neither the ad nor End is
                // opened.
                if (isFinishing()) {
                    return;
                }
                if (interstitialAd.isReady())
                    interstitialAd.showAd(this);
                else
                {
                    Intent intent = new Intent(this, End.class);
                    intent.putExtra("score", score);
                    intent.putExtra("quiz", quiz);
                    startActivity(intent);
                }
            }, 3800);
        } else {
            atEnd = true;
            Analytics.trackEvent("NoAd");
            Intent intent = new Intent(this, End.class);
            intent.putExtra("score", score);
            intent.putExtra("quiz", quiz);
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Consumes the settings item by returning true without acting on it; other items go to the
        // default handling.
        return id == R.id.action_settings || super.onOptionsItemSelected(item);
    }

    public void loadIntAd()
    {
        interstitialAd.loadAd();
    }

    void createBannerAd() {
        final String adUnitId = "YOUR_BANNER_AD_UNIT_ID";
        // The banner is attached to the bottom of the activity's content root rather than to a
        // view in the layout, so it overlays the quiz. getMarginBottom makes room for it.
        adView = new MaxAdView( adUnitId);
        adView.setListener( this );
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int heightPx = AppLovinSdkUtils.dpToPx(this, MaxAdFormat.BANNER.getAdaptiveSize(this).getHeight());
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(width, heightPx);
        frameLayoutParams.gravity = Gravity.BOTTOM;
        adView.setLayoutParams( frameLayoutParams );
        adView.setExtraParameter("adaptive_banner", "true");
        adView.setBackgroundColor(Color.TRANSPARENT);
        ViewGroup rootView = findViewById(android.R.id.content);
        rootView.addView(adView);
        amazonAdSlotId = "";
        adFormat = MaxAdFormat.BANNER;
        adView.loadAd();
    }

    void createInterstitialAd() {
        final String adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        interstitialAd = new MaxInterstitialAd( adUnitId );
        interstitialAd.setListener( this );
        // Starts the first load now so an ad may be ready by the time loadAds checks isReady after
        // ten questions.
        loadIntAd();
    }

    /**
     * Turns the screen width from pixels into dp for the anchored adaptive banner size. For
     * example, 1080 px at density 2.75 gives an adWidth of 392 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Picks the gap from the smallest screen side in dp: 30 dp from 720 dp up, 17 dp from 600 dp
     * up, 13 dp otherwise. It adds the adaptive banner height and converts the sum to pixels. A
     * phone at 1080x2400 px and density 2.75 has a smallest side of about 392.7 dp, so the gap is
     * 13; with a 50 dp banner that gives 63 dp, which is 173 px.
     */
    private int getMarginBottom() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        float density = metrics.density;
        float smallestScreenWidthDp = Math.min(width / density, height / density);
        int extraGap = 13;
        if (smallestScreenWidthDp >= 720) {
            extraGap = 30;
        } else if (smallestScreenWidthDp >= 600) {
            extraGap = 17;
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, extraGap + getAdSize().getHeight(), getResources().getDisplayMetrics());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both ad objects are null-checked because neither is created when ads were removed at
        // startup.
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    private void showRemoveAdsPaywall() {
        // launchIfNeeded shows the paywall only when the "pro" entitlement is not already active.
        paywallLauncher.launchIfNeeded(REMOVE_ADS_ENTITLEMENT);
    }

    @Override
    public void onActivityResult(PaywallResult result) {
        // Rechecks the entitlement after the paywall closes, whatever the result, so a completed
        // purchase removes ads right away.
        checkRevenueCatPremium();
    }

    private void checkRevenueCatPremium() {
        Purchases.getSharedInstance().getCustomerInfo(new ReceiveCustomerInfoCallback() {
            @Override
            public void onReceived(CustomerInfo customerInfo) {
                // Only an active "pro" entitlement unlocks; an inactive or missing one leaves ads
                // on.
                if (customerInfo.getEntitlements().getActive().containsKey(REMOVE_ADS_ENTITLEMENT)) {
                    UnlockRemoveAds();
                }
            }

            @Override
            public void onError(PurchasesError error) {
                Analytics.trackEvent("RevenueCat customerInfo error");
            }
        });
    }

    /**
     * Passes the list through a HashSet before shuffling. Questions defines no equals or hashCode,
     * so only repeated references to the same object are dropped; distinct objects with identical
     * text are all kept. The shuffled ArrayList replaces answers.
     */
    public void ShuffleQuestions() {
        Set<Questions> questionSet = new HashSet<Questions>(answers.size());
        questionSet.addAll(answers);

        List<Questions> displayList = new ArrayList<Questions>(questionSet.size());
        displayList.addAll(questionSet);

        Collections.shuffle(displayList);
        answers = displayList;
    }

    @Override
    public void onBackPressed() {
        // Goes back to MainActivity and finishes this screen. The isFinishing checks in the
        // delayed runnables stop the pending next-question or end-of-quiz steps from running
        // afterwards.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * One quiz item. correctAnswer is 1 to 4 and names which of option1 to option4 is right,
     * matching the numbers the answer buttons pass to highlightAnswer.
     */
    public static class Questions {
        String Id;
        public String question;
        public String option1;
        public String option2;
        public String option3;
        public String option4;
        int correctAnswer;

        public Questions(String Id, String question, String option1, String option2, String option3, String option4, int correctAnswer) {
            this.Id = Id;
            this.question = question;
            this.option1 = option1;
            this.option2 = option2;
            this.option3 = option3;
            this.option4 = option4;
            this.correctAnswer = correctAnswer;
        }

    }
}
