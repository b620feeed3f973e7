// Stand-in for the app store's billing service: a purchase is answered on the main thread, and
// the answer is "not paid" (no store, no payment on this device) unless a test has called
// setAnswerPaidForTest(true).
package billing;

import android.os.Handler;
import android.os.Looper;

public abstract class BillingService {

    public interface PurchaseCallback {
        void onPurchaseResult(boolean paid);
    }

    private static boolean answerPaid = false;

    /**
     * For tests only: makes later purchases answer paid (true) or unpaid (false).
     */
    public static void setAnswerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    /**
     * Starts buying productId; the callback gets whether it was paid.
     */
    public static void purchase(String productId, final PurchaseCallback callback) {
        final boolean paid = answerPaid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPurchaseResult(paid);
            }
        });
    }
}
