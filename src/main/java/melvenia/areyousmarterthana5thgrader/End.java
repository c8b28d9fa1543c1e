/*
 * Shows the result screen after a quiz. It reads the quiz number and score from the launching
 * intent and counts the score up in a text view. A text watcher reveals the buttons and message
 * only once the view shows the final "score/10". A score of 6 or more writes an unlock flag for
 * the next quiz into the "lol" preferences, while a lower score turns the next button into a retry
 * of the same quiz. Unless "removeAds" is already stored, a purple "REMOVE ADS" strip is pinned
 * above the navigation bar and opens a RevenueCat paywall; when the paywall closes, the customer's
 * entitlements are read again, and an active entitlement stores "removeAds" and hides the strip.
 * The home button's bottom margin uses the same screen-size rules as the strip, so the two stay
 * apart.
 */
package melvenia.areyousmarterthana5thgrader;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdSize;
import com.microsoft.appcenter.analytics.Analytics;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivityLauncher;
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResult;
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResultHandler;

/**
 * Activity that owns the result UI. It implements the AppLovin banner listener interface and the
 * RevenueCat paywall result handler, and onCreate passes it to the paywall launcher as that
 * handler. All screen state is set in onCreate and later read by the watcher and click callbacks
 * created there, so those callbacks depend on onCreate having finished first.
 */
public class End extends AppCompatActivity
    implements MaxAdViewAdListener, PaywallResultHandler {

    // RevenueCat Configuration
    private static final String REMOVE_ADS_ENTITLEMENT = "pro";
    /**
     * Built in onCreate with this activity as both host and result handler, and used only when the
     * strip is tapped. REMOVE_ADS_ENTITLEMENT decides whether the paywall opens and is also what
     * checkRevenueCatPremium looks for among active entitlements, so changing the identifier
     * changes both checks together.
     */
    private PaywallActivityLauncher paywallLauncher;

    /**
     * Stays null when "removeAds" was already true at creation, because createBannerAd is then
     * skipped. checkRevenueCatPremium tests for null before hiding it for that reason.
     */
    private TextView removeAdsBanner;
    /**
     * Set to true only by the text watcher when the revealed score is below 6. The next button's
     * click handler reads it to decide whether to relaunch the same quiz number or quiz + 1.
     */
    boolean tryAgain = false;
    boolean noAd = false;
    /**
     * Quiz number from the intent's "quiz" extra. It picks which unlock flag the switch writes,
     * the "GRADE n" label and the number the next button passes on. Bundle.getInt yields 0 when
     * the key is absent, and 0 matches no case in the unlock switch.
     */
    public int quiz;
    private MaxAdView adView;
    MaxAdFormat adFormat;

    // Show RevenueCat paywall for Remove Ads option
    private void showRemoveAdsPaywall() {
        // Use launchIfNeeded to check if paywall should be shown
        paywallLauncher.launchIfNeeded(REMOVE_ADS_ENTITLEMENT);
    }
    // PaywallResultHandler callback - called when paywall is dismissed
    @Override
    public void onActivityResult(PaywallResult result) {
        // Refresh premium status
        checkRevenueCatPremium();
    }

    // Check RevenueCat premium status
    private void checkRevenueCatPremium() {
        // Called from onActivityResult each time the paywall closes, whether or not anything was
        // bought; the PaywallResult itself is never inspected. The lookup is asynchronous: its
        // outcome arrives later in one of the two callbacks below, so code right after this call
        // cannot assume the strip is already hidden.
        Purchases.getSharedInstance().getCustomerInfo(new ReceiveCustomerInfoCallback() {
            @Override
            public void onReceived(@NonNull CustomerInfo customerInfo) {
                // True only when the "pro" identifier appears among the active entitlements. An
                // expired or never-bought entitlement leaves it false, and then nothing at all is
                // changed.
                boolean hasProEntitlement = customerInfo.getEntitlements().getActive().containsKey(REMOVE_ADS_ENTITLEMENT);

                // Only the positive case acts. Nothing here ever writes "removeAds" back to false,
                // so once stored it stays true. From then on createBannerAd is skipped in every
                // later onCreate.
                if (hasProEntitlement) {
                    // If user has premium, ensure ads are removed
                    SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("lol", MODE_PRIVATE).edit();
                    // Same preferences file and key that onCreate reads before deciding to build
                    // the strip. The two places must stay in step, or the strip will come back on
                    // the next result screen.
                    editor.putBoolean("removeAds", true);
                    // commit writes synchronously and returns a success flag, which is ignored
                    // here. The flag reaches storage before the strip is hidden.
                    editor.commit();

                    // Hide banner ad
                    if (removeAdsBanner != null) {
                        // GONE rather than INVISIBLE, so the strip takes no space in the content
                        // frame. The home button's margin from getMarginBottom is not
                        // recalculated, so the button keeps its raised position.
                        removeAdsBanner.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(@NonNull PurchasesError error) {
                // On failure only an analytics event is recorded. The stored flag and the strip
                // stay as they were for this screen.
                Analytics.trackEvent("RevenueCat customerInfo error");
            }
        });
    }

    /**
     * Builds the "REMOVE ADS" strip in code and adds it to the activity's content frame, on top of
     * the inflated layout. It must run after setContentView, so the strip overlays that layout.
     * onCreate calls it once; a second call would add a second strip and overwrite the field.
     */
    void createBannerAd() {
        // Create remove ads banner
        removeAdsBanner = new TextView(this);

        // Responsive sizing
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the default display metrics; dividing pixels by density gives dp. For example,
        // 1080 × 2339 px at density 2.625 gives about 411 × 891 dp.
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float screenHeightDp = dm.heightPixels / dm.density;
        float screenWidthDp = dm.widthPixels / dm.density;
        // Using the smaller side keeps the choice the same across rotation. A 411 × 891 dp phone
        // yields 411 in both portrait and landscape.
        float smallestScreenWidthDp = Math.min(screenWidthDp, screenHeightDp);
        // The same 600 dp cut is used in getMarginBottom. A 411 dp phone gets the small strip and
        // an 800 dp tablet gets the large one (90 dp, 28 sp).
        boolean isLargeScreen = smallestScreenWidthDp >= 600;

        // These heights must stay in step with bannerHeight in getMarginBottom, or the home
        // button will overlap the strip or float above it. For a 411 dp screen: 58 dp × 2.625 =
        // 152 px tall, with 20 sp text.
        int heightDp = isLargeScreen ? 90 : 58;
        int textSizeSp = isLargeScreen ? 28 : 20;

        removeAdsBanner.setText("REMOVE ADS");
        removeAdsBanner.setTextColor(Color.WHITE);
        // Text size is given in sp, so it follows the system font scale. The strip height is in dp
        // and does not grow with it.
        removeAdsBanner.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        removeAdsBanner.setGravity(Gravity.CENTER);
        // Keeps the text exactly as set; the literal is already upper case.
        removeAdsBanner.setAllCaps(false);
        removeAdsBanner.setPadding(0, 0, 0, 0);

        // Set font matching the quiz buttons
        Typeface bannerFont = Typeface.createFromAsset(getAssets(), "fonts/gil.otf");
        // createFromAsset throws if "fonts/gil.otf" is not in the app's assets. Passing BOLD asks
        // TextView for a bold style of that face, which Android synthesizes when the face has
        // none.
        removeAdsBanner.setTypeface(bannerFont, Typeface.BOLD);

        GradientDrawable gradient = new GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            new int[]{Color.parseColor("#8B5CF6"), Color.parseColor("#7C3AED")} // Purple gradient
        );
        gradient.setCornerRadius(0f); // No rounded corners
        // The gradient replaces any default background and fills the whole strip, since the
        // padding was set to zero above.
        removeAdsBanner.setBackground(gradient);

        // Convert to pixels
        int heightPx = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, heightDp, getResources().getDisplayMetrics());

        // Add to root layout at the bottom
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            heightPx
        );
        // Gravity BOTTOM works here because the content frame is a FrameLayout, which is why
        // FrameLayout.LayoutParams are used. The margin lifts the strip by the navigation bar
        // height so it sits just above that bar.
        params.gravity = Gravity.BOTTOM;
        // getMarginBottom adds this same value, so the home button clears both the bar and the
        // strip by the dp gap.
        params.bottomMargin = getNavigationBarHeight();
        removeAdsBanner.setLayoutParams(params);

        // android.R.id.content is the frame that holds the setContentView layout. Because the
        // strip is added last, it is drawn above that layout's views wherever they overlap.
        ViewGroup rootView = findViewById(android.R.id.content);
        rootView.addView(removeAdsBanner);

        // Tapping the strip opens the paywall. When the paywall closes, control returns through
        // onActivityResult(PaywallResult).
        removeAdsBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemoveAdsPaywall();
            }
        });
    }


    /**
     * Order matters here. The text watcher is attached before any setText on the score view,
     * because the result is revealed only from inside that watcher. The strip is built after
     * paywallLauncher exists, so its click handler always has a launcher.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setting Full Screen
        this.getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The window flags are set before the layout is inflated. Every findViewById below expects
        // activity_end to provide share, share2, nextQuiz, question and per.
        setContentView(R.layout.activity_end);

        // Initialize PaywallActivityLauncher
        paywallLauncher = new PaywallActivityLauncher(this, this);

        SharedPreferences pref = getSharedPreferences("lol", MODE_PRIVATE);
        noAd = pref.getBoolean("noAd", false);

        // Create banner unless ads have been removed
        if (!getApplicationContext().getSharedPreferences("lol", MODE_PRIVATE).getBoolean("removeAds", false)) {
            // Runs unless an earlier entitlement check stored "removeAds". The paywall launcher
            // was created above, so a tap on the strip can always reach it.
            createBannerAd();
        }

        // Quiz number
        Bundle b = getIntent().getExtras();
        // Precondition: the launching intent must carry extras. getExtras() returns null when
        // there are none, and this call then throws NullPointerException; a missing "quiz" or
        // "score" key reads as 0.
        quiz = b.getInt("quiz");

        noAd = false;

        // Get quiz score
        final int score = b.getInt("score");

        // Declare shared editor
        SharedPreferences.Editor editor = getSharedPreferences("lol", MODE_PRIVATE).edit();

        // Button block
        final Button homeButton = findViewById(R.id.share);
        final Button homeButton2 = findViewById(R.id.share2);
        // Their starting visibility comes from activity_end, and the watcher changes it when the
        // final score appears. homeButton2 is shown only on the path where quiz 145 is passed.
        final Button nextQuizButton = findViewById(R.id.nextQuiz);

        // Text Blocks
        final TextView messageTextView = findViewById(R.id.question);
        // "per" holds the "n/10" text that drives the watcher. "question" shows the pass or fail
        // message.
        final TextView fractionTextView = findViewById(R.id.per);

        // Responsive bottom margin above the banner
        int responsivePadding = getMarginBottom();
        // The margin reserves room for the banner, its gap and the navigation bar, so the home
        // button sits above the banner. It is applied whether or not the banner was created. The
        // cast assumes the home button's direct parent in activity_end is a RelativeLayout; any
        // other parent type throws ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)homeButton.getLayoutParams();
        // Left, top and right margins are reset to 0, replacing any set in the layout. On a 411 dp
        // phone at density 2.625 the bottom margin is 217 px plus the navigation bar height.
        params.setMargins(0, 0, 0, responsivePadding);
        homeButton.setLayoutParams(params);
        homeButton.requestLayout();

        // Add text changed listener to fraction textview
        fractionTextView.addTextChangedListener(new TextWatcher() {

            // Runs on every setText of the score view, including the "0/10" written repeatedly by
            // animateTextView. Only the exact string score + "/10" acts, so intermediate counts
            // pass through; with score 7, only "7/10" reveals the result.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Once the animated score reaches its final value, show the result
                if (s.length() != 0) {
                    // Scores are expected to be 0 to 10. animateTextView never shows more than
                    // "10/10", so a score of 10 matches, but a larger score would never match and
                    // nothing would be revealed.
                    if (s.toString().equals(score +"/10")) {
                        // All three views appear together only when the final value lands. With
                        // the delays used in animateTextView, that is the last posted step.
                        nextQuizButton.setVisibility(Button.VISIBLE);
                        homeButton.setVisibility(Button.VISIBLE);
                        messageTextView.setVisibility(TextView.VISIBLE);

                        // 5 or below fails and 6 or above passes, matching the "6/10" in the
                        // message. The fail path writes no unlock flag.
                        if(score < 6) {
                            nextQuizButton.setText("TRY AGAIN?");
                            // The next button's click handler reads this flag to resend the same
                            // quiz number.
                            tryAgain = true;
                            messageTextView.setText("Score 6/10 to unlock the next grade!");
                        } else {
                            // Pass path: the message is set first and may be replaced just below
                            // for quiz 145. The unlock switch runs after either branch.
                            messageTextView.setText("Next Grade Unlocked!");
                            // Quiz 145 is treated as the final grade. The next-grade button is
                            // hidden and only the second home button is offered. The switch below
                            // still runs for it.
                            if(quiz == 145) {
                                homeButton.setVisibility(Button.INVISIBLE);
                                nextQuizButton.setVisibility(Button.INVISIBLE);
                                homeButton2.setVisibility(Button.VISIBLE);
                                // Sent on every pass of quiz 145, including repeat passes.
                                Analytics.trackEvent("BeatGame");
                                messageTextView.setText("Congratulations! You are smarter than a child!");
                            } else {
                                homeButton.setVisibility(Button.VISIBLE);
                                // The label shows quiz + 1. For quiz 12 it reads "GRADE 13", which
                                // is the number the button sends when tryAgain is false.
                                nextQuizButton.setText("GRADE " + (quiz+1));
                                nextQuizButton.setVisibility(Button.VISIBLE);
                            }

                            // Unlock next grade in preferences
                            switch(quiz) {
                                // Each case n stores "level(n+1)Unlocked" as true; for example,
                                // passing quiz 12 sets "level13Unlocked". Quiz numbers outside 1
                                // to 150 match no case and store nothing. Passing a quiz again
                                // just writes true again. The editor was created once in onCreate
                                // and is reused by this listener, and each case commits its single
                                // put synchronously on the UI thread.
                                case 1:
                                    editor.putBoolean("level2Unlocked", true);
                                    editor.commit();
                                    break;
                                case 2:
                                    editor.putBoolean("level3Unlocked", true);
                                    editor.commit();
                                    break;
                                case 3:
                                    editor.putBoolean("level4Unlocked", true);
                                    editor.commit();
                                    break;
                                case 4:
                                    editor.putBoolean("level5Unlocked", true);
                                    editor.commit();
                                    break;
                                case 5:
                                    editor.putBoolean("level6Unlocked", true);
                                    editor.commit();
                                    break;
                                case 6:
                                    editor.putBoolean("level7Unlocked", true);
                                    editor.commit();
                                    break;
                                case 7:
                                    editor.putBoolean("level8Unlocked", true);
                                    editor.commit();
                                    break;
                                case 8:
                                    editor.putBoolean("level9Unlocked", true);
                                    editor.commit();
                                    break;
                                case 9:
                                    editor.putBoolean("level10Unlocked", true);
                                    editor.commit();
                                    break;
                                case 10:
                                    editor.putBoolean("level11Unlocked", true);
                                    editor.commit();
                                    break;
                                case 11:
                                    editor.putBoolean("level12Unlocked", true);
                                    editor.commit();
                                    break;
                                case 12:
                                    editor.putBoolean("level13Unlocked", true);
                                    editor.commit();
                                    break;
                                case 13:
                                    editor.putBoolean("level14Unlocked", true);
                                    editor.commit();
                                    break;
                                case 14:
                                    editor.putBoolean("level15Unlocked", true);
                                    editor.commit();
                                    break;
                                case 15:
                                    editor.putBoolean("level16Unlocked", true);
                                    editor.commit();
                                    break;
                                case 16:
                                    editor.putBoolean("level17Unlocked", true);
                                    editor.commit();
                                    break;
                                case 17:
                                    editor.putBoolean("level18Unlocked", true);
                                    editor.commit();
                                    break;
                                case 18:
                                    editor.putBoolean("level19Unlocked", true);
                                    editor.commit();
                                    break;
                                case 19:
                                    editor.putBoolean("level20Unlocked", true);
                                    editor.commit();
                                    break;
                                case 20:
                                    editor.putBoolean("level21Unlocked", true);
                                    editor.commit();
                                    break;
                                case 21:
                                    editor.putBoolean("level22Unlocked", true);
                                    editor.commit();
                                    break;
                                case 22:
                                    editor.putBoolean("level23Unlocked", true);
                                    editor.commit();
                                    break;
                                case 23:
                                    editor.putBoolean("level24Unlocked", true);
                                    editor.commit();
                                    break;
                                case 24:
                                    editor.putBoolean("level25Unlocked", true);
                                    editor.commit();
                                    break;
                                case 25:
                                    editor.putBoolean("level26Unlocked", true);
                                    editor.commit();
                                    break;
                                case 26:
                                    editor.putBoolean("level27Unlocked", true);
                                    editor.commit();
                                    break;
                                case 27:
                                    editor.putBoolean("level28Unlocked", true);
                                    editor.commit();
                                    break;
                                case 28:
                                    editor.putBoolean("level29Unlocked", true);
                                    editor.commit();
                                    break;
                                case 29:
                                    editor.putBoolean("level30Unlocked", true);
                                    editor.commit();
                                    break;
                                case 30:
                                    editor.putBoolean("level31Unlocked", true);
                                    editor.commit();
                                    break;
                                case 31:
                                    editor.putBoolean("level32Unlocked", true);
                                    editor.commit();
                                    break;
                                case 32:
                                    editor.putBoolean("level33Unlocked", true);
                                    editor.commit();
                                    break;
                                case 33:
                                    editor.putBoolean("level34Unlocked", true);
                                    editor.commit();
                                    break;
                                case 34:
                                    editor.putBoolean("level35Unlocked", true);
                                    editor.commit();
                                    break;
                                case 35:
                                    editor.putBoolean("level36Unlocked", true);
                                    editor.commit();
                                    break;
                                case 36:
                                    editor.putBoolean("level37Unlocked", true);
                                    editor.commit();
                                    break;
                                case 37:
                                    editor.putBoolean("level38Unlocked", true);
                                    editor.commit();
                                    break;
                                case 38:
                                    editor.putBoolean("level39Unlocked", true);
                                    editor.commit();
                                    break;
                                case 39:
                                    editor.putBoolean("level40Unlocked", true);
                                    editor.commit();
                                    break;
                                case 40:
                                    editor.putBoolean("level41Unlocked", true);
                                    editor.commit();
                                    break;
                                case 41:
                                    editor.putBoolean("level42Unlocked", true);
                                    editor.commit();
                                    break;
                                case 42:
                                    editor.putBoolean("level43Unlocked", true);
                                    editor.commit();
                                    break;
                                case 43:
                                    editor.putBoolean("level44Unlocked", true);
                                    editor.commit();
                                    break;
                                case 44:
                                    editor.putBoolean("level45Unlocked", true);
                                    editor.commit();
                                    break;
                                case 45:
                                    editor.putBoolean("level46Unlocked", true);
                                    editor.commit();
                                    break;
                                case 46:
                                    editor.putBoolean("level47Unlocked", true);
                                    editor.commit();
                                    break;
                                case 47:
                                    editor.putBoolean("level48Unlocked", true);
                                    editor.commit();
                                    break;
                                case 48:
                                    editor.putBoolean("level49Unlocked", true);
                                    editor.commit();
                                    break;
                                case 49:
                                    editor.putBoolean("level50Unlocked", true);
                                    editor.commit();
                                    break;
                                case 50:
                                    editor.putBoolean("level51Unlocked", true);
                                    editor.commit();
                                    break;
                                case 51:
                                    editor.putBoolean("level52Unlocked", true);
                                    editor.commit();
                                    break;
                                case 52:
                                    editor.putBoolean("level53Unlocked", true);
                                    editor.commit();
                                    break;
                                case 53:
                                    editor.putBoolean("level54Unlocked", true);
                                    editor.commit();
                                    break;
                                case 54:
                                    editor.putBoolean("level55Unlocked", true);
                                    editor.commit();
                                    break;
                                case 55:
                                    editor.putBoolean("level56Unlocked", true);
                                    editor.commit();
                                    break;
                                case 56:
                                    editor.putBoolean("level57Unlocked", true);
                                    editor.commit();
                                    break;
                                case 57:
                                    editor.putBoolean("level58Unlocked", true);
                                    editor.commit();
                                    break;
                                case 58:
                                    editor.putBoolean("level59Unlocked", true);
                                    editor.commit();
                                    break;
                                case 59:
                                    editor.putBoolean("level60Unlocked", true);
                                    editor.commit();
                                    break;
                                case 60:
                                    editor.putBoolean("level61Unlocked", true);
                                    editor.commit();
                                    break;
                                case 61:
                                    editor.putBoolean("level62Unlocked", true);
                                    editor.commit();
                                    break;
                                case 62:
                                    editor.putBoolean("level63Unlocked", true);
                                    editor.commit();
                                    break;
                                case 63:
                                    editor.putBoolean("level64Unlocked", true);
                                    editor.commit();
                                    break;
                                case 64:
                                    editor.putBoolean("level65Unlocked", true);
                                    editor.commit();
                                    break;
                                case 65:
                                    editor.putBoolean("level66Unlocked", true);
                                    editor.commit();
                                    break;
                                case 66:
                                    editor.putBoolean("level67Unlocked", true);
                                    editor.commit();
                                    break;
                                case 67:
                                    editor.putBoolean("level68Unlocked", true);
                                    editor.commit();
                                    break;
                                case 68:
                                    editor.putBoolean("level69Unlocked", true);
                                    editor.commit();
                                    break;
                                case 69:
                                    editor.putBoolean("level70Unlocked", true);
                                    editor.commit();
                                    break;
                                case 70:
                                    editor.putBoolean("level71Unlocked", true);
                                    editor.commit();
                                    break;
                                case 71:
                                    editor.putBoolean("level72Unlocked", true);
                                    editor.commit();
                                    break;
                                case 72:
                                    editor.putBoolean("level73Unlocked", true);
                                    editor.commit();
                                    break;
                                case 73:
                                    editor.putBoolean("level74Unlocked", true);
                                    editor.commit();
                                    break;
                                case 74:
                                    editor.putBoolean("level75Unlocked", true);
                                    editor.commit();
                                    break;
                                case 75:
                                    editor.putBoolean("level76Unlocked", true);
                                    editor.commit();
                                    break;
                                case 76:
                                    editor.putBoolean("level77Unlocked", true);
                                    editor.commit();
                                    break;
                                case 77:
                                    editor.putBoolean("level78Unlocked", true);
                                    editor.commit();
                                    break;
                                case 78:
                                    editor.putBoolean("level79Unlocked", true);
                                    editor.commit();
                                    break;
                                case 79:
                                    editor.putBoolean("level80Unlocked", true);
                                    editor.commit();
                                    break;
                                case 80:
                                    editor.putBoolean("level81Unlocked", true);
                                    editor.commit();
                                    break;
                                case 81:
                                    editor.putBoolean("level82Unlocked", true);
                                    editor.commit();
                                    break;
                                case 82:
                                    editor.putBoolean("level83Unlocked", true);
                                    editor.commit();
                                    break;
                                case 83:
                                    editor.putBoolean("level84Unlocked", true);
                                    editor.commit();
                                    break;
                                case 84:
                                    editor.putBoolean("level85Unlocked", true);
                                    editor.commit();
                                    break;
                                case 85:
                                    editor.putBoolean("level86Unlocked", true);
                                    editor.commit();
                                    break;
                                case 86:
                                    editor.putBoolean("level87Unlocked", true);
                                    editor.commit();
                                    break;
                                case 87:
                                    editor.putBoolean("level88Unlocked", true);
                                    editor.commit();
                                    break;
                                case 88:
                                    editor.putBoolean("level89Unlocked", true);
                                    editor.commit();
                                    break;
                                case 89:
                                    editor.putBoolean("level90Unlocked", true);
                                    editor.commit();
                                    break;
                                case 90:
                                    editor.putBoolean("level91Unlocked", true);
                                    editor.commit();
                                    break;
                                case 91:
                                    editor.putBoolean("level92Unlocked", true);
                                    editor.commit();
                                    break;
                                case 92:
                                    editor.putBoolean("level93Unlocked", true);
                                    editor.commit();
                                    break;
                                case 93:
                                    editor.putBoolean("level94Unlocked", true);
                                    editor.commit();
                                    break;
                                case 94:
                                    editor.putBoolean("level95Unlocked", true);
                                    editor.commit();
                                    break;
                                case 95:
                                    editor.putBoolean("level96Unlocked", true);
                                    editor.commit();
                                    break;
                                case 96:
                                    editor.putBoolean("level97Unlocked", true);
                                    editor.commit();
                                    break;
                                case 97:
                                    editor.putBoolean("level98Unlocked", true);
                                    editor.commit();
                                    break;
                                case 98:
                                    editor.putBoolean("level99Unlocked", true);
                                    editor.commit();
                                    break;
                                case 99:
                                    editor.putBoolean("level100Unlocked", true);
                                    editor.commit();
                                    break;
                                case 100:
                                    editor.putBoolean("level101Unlocked", true);
                                    editor.commit();
                                    break;
                                case 101:
                                    editor.putBoolean("level102Unlocked", true);
                                    editor.commit();
                                    break;
                                case 102:
                                    editor.putBoolean("level103Unlocked", true);
                                    editor.commit();
                                    break;
                                case 103:
                                    editor.putBoolean("level104Unlocked", true);
                                    editor.commit();
                                    break;
                                case 104:
                                    editor.putBoolean("level105Unlocked", true);
                                    editor.commit();
                                    break;
                                case 105:
                                    editor.putBoolean("level106Unlocked", true);
                                    editor.commit();
                                    break;
                                case 106:
                                    editor.putBoolean("level107Unlocked", true);
                                    editor.commit();
                                    break;
                                case 107:
                                    editor.putBoolean("level108Unlocked", true);
                                    editor.commit();
                                    break;
                                case 108:
                                    editor.putBoolean("level109Unlocked", true);
                                    editor.commit();
                                    break;
                                case 109:
                                    editor.putBoolean("level110Unlocked", true);
                                    editor.commit();
                                    break;
                                case 110:
                                    editor.putBoolean("level111Unlocked", true);
                                    editor.commit();
                                    break;
                                case 111:
                                    editor.putBoolean("level112Unlocked", true);
                                    editor.commit();
                                    break;
                                case 112:
                                    editor.putBoolean("level113Unlocked", true);
                                    editor.commit();
                                    break;
                                case 113:
                                    editor.putBoolean("level114Unlocked", true);
                                    editor.commit();
                                    break;
                                case 114:
                                    editor.putBoolean("level115Unlocked", true);
                                    editor.commit();
                                    break;
                                case 115:
                                    editor.putBoolean("level116Unlocked", true);
                                    editor.commit();
                                    break;
                                case 116:
                                    editor.putBoolean("level117Unlocked", true);
                                    editor.commit();
                                    break;
                                case 117:
                                    editor.putBoolean("level118Unlocked", true);
                                    editor.commit();
                                    break;
                                case 118:
                                    editor.putBoolean("level119Unlocked", true);
                                    editor.commit();
                                    break;
                                case 119:
                                    editor.putBoolean("level120Unlocked", true);
                                    editor.commit();
                                    break;
                                case 120:
                                    editor.putBoolean("level121Unlocked", true);
                                    editor.commit();
                                    break;
                                case 121:
                                    editor.putBoolean("level122Unlocked", true);
                                    editor.commit();
                                    break;
                                case 122:
                                    editor.putBoolean("level123Unlocked", true);
                                    editor.commit();
                                    break;
                                case 123:
                                    editor.putBoolean("level124Unlocked", true);
                                    editor.commit();
                                    break;
                                case 124:
                                    editor.putBoolean("level125Unlocked", true);
                                    editor.commit();
                                    break;
                                case 125:
                                    editor.putBoolean("level126Unlocked", true);
                                    editor.commit();
                                    break;
                                case 126:
                                    editor.putBoolean("level127Unlocked", true);
                                    editor.commit();
                                    break;
                                case 127:
                                    editor.putBoolean("level128Unlocked", true);
                                    editor.commit();
                                    break;
                                case 128:
                                    editor.putBoolean("level129Unlocked", true);
                                    editor.commit();
                                    break;
                                case 129:
                                    editor.putBoolean("level130Unlocked", true);
                                    editor.commit();
                                    break;
                                case 130:
                                    editor.putBoolean("level131Unlocked", true);
                                    editor.commit();
                                    break;
                                case 131:
                                    editor.putBoolean("level132Unlocked", true);
                                    editor.commit();
                                    break;
                                case 132:
                                    editor.putBoolean("level133Unlocked", true);
                                    editor.commit();
                                    break;
                                case 133:
                                    editor.putBoolean("level134Unlocked", true);
                                    editor.commit();
                                    break;
                                case 134:
                                    editor.putBoolean("level135Unlocked", true);
                                    editor.commit();
                                    break;
                                case 135:
                                    editor.putBoolean("level136Unlocked", true);
                                    editor.commit();
                                    break;
                                case 136:
                                    editor.putBoolean("level137Unlocked", true);
                                    editor.commit();
                                    break;
                                case 137:
                                    editor.putBoolean("level138Unlocked", true);
                                    editor.commit();
                                    break;
                                case 138:
                                    editor.putBoolean("level139Unlocked", true);
                                    editor.commit();
                                    break;
                                case 139:
                                    editor.putBoolean("level140Unlocked", true);
                                    editor.commit();
                                    break;
                                case 140:
                                    editor.putBoolean("level141Unlocked", true);
                                    editor.commit();
                                    break;
                                case 141:
                                    editor.putBoolean("level142Unlocked", true);
                                    editor.commit();
                                    break;
                                case 142:
                                    editor.putBoolean("level143Unlocked", true);
                                    editor.commit();
                                    break;
                                case 143:
                                    editor.putBoolean("level144Unlocked", true);
                                    editor.commit();
                                    break;
                                case 144:
                                    editor.putBoolean("level145Unlocked", true);
                                    editor.commit();
                                    break;
                                case 145:
                                    editor.putBoolean("level146Unlocked", true);
                                    editor.commit();
                                    break;
                                case 146:
                                    editor.putBoolean("level147Unlocked", true);
                                    editor.commit();
                                    break;
                                case 147:
                                    editor.putBoolean("level148Unlocked", true);
                                    editor.commit();
                                    break;
                                case 148:
                                    editor.putBoolean("level149Unlocked", true);
                                    editor.commit();
                                    break;
                                case 149:
                                    editor.putBoolean("level150Unlocked", true);
                                    editor.commit();
                                    break;
                                // Highest case: passing quiz 150 stores "level151Unlocked". No
                                // larger quiz number has a case.
                                case 150:
                                    editor.putBoolean("level151Unlocked", true);
                                    editor.commit();
                                    break;
                            }
                        }
                    }
                }
            }

            // Only onTextChanged does any work. This callback and the next one are required by
            // TextWatcher and are left empty.
            @Override
            public void afterTextChanged(Editable s) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
        });


        // Starts MainActivity with a plain intent and does not finish this activity, so it stays
        // in the back stack beneath the main page.
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Return to main page
                Intent main = new Intent(End.this, MainActivity.class);
                startActivity(main);
            }
        });

        // Same target as the first home button. This one is only made visible after quiz 145 is
        // passed.
        homeButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Return to main page
                Intent main = new Intent(End.this, MainActivity.class);
                startActivity(main);
            }
        });

        // Next Quiz Button
        nextQuizButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "quiz" extra depends on tryAgain as set by the watcher. With quiz 12, a
                // score of 4 sends 12 and a score of 8 sends 13.
                Intent intent = new Intent(End.this, MainQuestions.class);
                if(tryAgain) {
                    intent.putExtra("quiz", quiz);
                } else {
                    // Increment current Quiz
                    intent.putExtra("quiz", (quiz + 1));
                }
                startActivity(intent);

            }
        });

        // Face for the three buttons. The score and message views use a second face loaded below.
        Typeface font = Typeface.createFromAsset(getAssets(),"fonts/gil.otf");

        // Start animation for fraction
        if(score == 2) {
            // Scores 0, 1 and 2 are written directly. The watcher is already attached, sees the
            // final string at once and reveals the result without a count-up.
            fractionTextView.setText("2/10");
        } else if (score == 1) {
            fractionTextView.setText("1/10");
        } else if (score == 0) {
            fractionTextView.setText("0/10");
        } else {
            // Reached only for scores of 3 or more. The view counts up from 1 to the score on
            // delayed posts, and the watcher fires when the last one lands.
            animateTextView(1, score, fractionTextView);
        }

        Typeface bgFont = Typeface.createFromAsset(getAssets(), "fonts/bg.ttf");
        // Applied after the text calls. Changing the typeface does not change the text, so it does
        // not fire the watcher.
        fractionTextView.setTypeface(bgFont);

        // Set font
        homeButton.setTypeface(font);
        homeButton2.setTypeface(font);
        nextQuizButton.setTypeface(font);
        messageTextView.setTypeface(bgFont);
    }

    /**
     * Counts a TextView from initialValue to finalValue by posting one delayed Runnable per step
     * to a Handler on the calling thread's looper. All posts are queued at once, and only their
     * delays space them out. It must be called on a thread with a Looper, the UI thread here,
     * because the Runnables update the view. Pending posts are never cancelled, even if the screen
     * is left.
     */
    public void animateTextView(int initialValue, int finalValue, final TextView   textview) {

        // A factor of 1 gives 1 − (1 − x)², so early steps move quickly and later ones slow down.
        // For example, x = 0.5 maps to 0.75.
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(1);

        int start = Math.min(initialValue, finalValue);
        int end = Math.max(initialValue, finalValue);
        // start and end are ordered so the loop always counts upward, and difference normalizes
        // each count to x. onCreate always calls with (1, score) and score of at least 3, so
        // difference is at least 2 and never zero.
        int difference = Math.abs(finalValue - initialValue);

        Handler handler = new Handler();

        // The bounds are inclusive: (1, 5) runs five steps, counts 1 to 5. At the last step count
        // exceeds difference, giving x = 5 / 4 = 1.25.
        for(int count = start; count <= end; count++) {
            // Eased progress for this step
            float interpolation = decelerateInterpolator.getInterpolation((float)count / difference);
            final int newValue;
            // The delay is round(interpolation × 550) × count. For (1, 5) the interpolations are
            // 0.4375, 0.75, 0.9375, 1.0 and 0.9375, giving 241, 826, 1548, 2200 and 2580 ms. For
            // onCreate's calls these delays rise with count, so the steps appear in order and the
            // final value is written last.
            int durationMs = 550;

            //compute time
            final int delay = Math.round(interpolation * durationMs) * count;
            // The downward branch applies only when initialValue is larger. onCreate only counts
            // up, so there newValue equals count.
            if(initialValue > finalValue) {
                newValue = initialValue - count;
            } else {
                newValue = count;
            }
            // Written synchronously on every loop pass, so the view reads "0/10" until the first
            // post runs. Each of these writes fires the watcher, which ignores it because only
            // scores of 3 or more are animated.
            textview.setText("0/10");
            // Only a positive target is posted. A final value of 0 or less leaves the view at
            // "0/10".
            if(finalValue > 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Values of 10 and above display as "10/10", so the view never shows more
                        // than ten.
                        if(newValue < 10) {
                            textview.setText(newValue+"/10");
                        } else {
                            textview.setText("10/10");
                        }
                    }
                }, delay);
            }
        }
    }

    /**
     * AppLovin banner listener callbacks. Each body is empty, so ad events do not change anything
     * on this screen.
     */
    @Override
    public void onAdLoaded(MaxAd ad)
    {
        // loaded
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error)
    {
        // Failed
    }

    @Override
    public void onAdClicked(MaxAd ad)
    {
    }

    @Override
    public void onAdDisplayed(MaxAd ad) { }

    @Override
    public void onAdHidden(MaxAd ad) { }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) { }

    @Override
    public void onAdExpanded(final MaxAd ad) { }

    @Override
    public void onAdCollapsed(final MaxAd ad) { }

    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Looks up the platform dimen "navigation_bar_height" by name. getIdentifier returns 0 when it
     * does not exist, and the method then returns 0, adding no margin. The code reads the resource
     * size only and does not check whether a bar is currently shown.
     */
    private int getNavigationBarHeight() {
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            // getDimensionPixelSize converts the dimen to pixels for the current density and
            // rounds to a whole pixel.
            return getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Bottom margin in pixels for the home button: banner height plus a gap, both in dp, plus the
     * navigation bar. It uses the same 600 dp smallest-side threshold as createBannerAd.
     */
    private int getMarginBottom() {
        // Calculate dp value for bottom margin (banner height + extra gap)
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        float screenHeightDp = dm.heightPixels / dm.density;
        float screenWidthDp = dm.widthPixels / dm.density;
        // The same smallest-side rule as createBannerAd, so both methods pick the same strip
        // height for a given screen.
        float smallestScreenWidthDp = Math.min(screenWidthDp, screenHeightDp);

        // Banner height + extra gap, navigation bar height is added below
        int bannerHeight = smallestScreenWidthDp >= 600 ? 90 : 58;
        // The gap is 25 dp below 600 dp, 33 dp from 600 to 719 dp, and 40 dp at 720 dp and above.
        // A 411 dp phone gets 58 + 25 = 83 dp, and an 800 dp tablet gets 90 + 40 = 130 dp.
        int extraGap = smallestScreenWidthDp >= 720 ? 40 : (smallestScreenWidthDp >= 600 ? 33 : 25);
        // At density 2.625, 83 dp × 2.625 = 217.875, and the int cast below truncates it to 217 px
        // before the navigation bar height is added.
        int dpValue = bannerHeight + extraGap;

        // Convert dp to pixels
        int marginPx = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpValue,
            getResources().getDisplayMetrics()
        );

        // Add navigation bar height
        return marginPx + getNavigationBarHeight();
    }

    /**
     * super is not called, so Back does not close this screen. Instead it starts MainActivity on
     * top, leaving this activity in the back stack.
     */
    @Override
    public void onBackPressed() {
        // Return to main page
        Intent main = new Intent(End.this, MainActivity.class);
        startActivity(main);
    }
}
