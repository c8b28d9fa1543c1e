package melvenia.areyousmarterthana5thgrader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Test helpers: the app's preferences, the main looper's clock, the view an activity added last, and the billing stand-in's "pro". */
final class Store {

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("lol", Context.MODE_PRIVATE);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The view added last to the activity's content frame: where the banner and the remove-ads strip go. */
    static View lastInContent(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    /** Makes the "pro" entitlement active or not: tests alone may, the app has nothing to buy it with. */
    static void setPro(final boolean active) {
        Purchases.getSharedInstance().getCustomerInfo(new ReceiveCustomerInfoCallback() {
            @Override
            public void onReceived(CustomerInfo customerInfo) {
                if (active) {
                    customerInfo.getEntitlements().getActive().put("pro", true);
                } else {
                    customerInfo.getEntitlements().getActive().remove("pro");
                }
            }

            @Override
            public void onError(PurchasesError error) {
            }
        });
        idle(0);
    }
}
