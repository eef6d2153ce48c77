// Stand-in for the Play Billing client (com.android.billingclient, not served), under the name
// app/billing/PurchaseQueryTask gives it. There is no store here: a purchase query answers
// "billing unavailable" with no purchase list, so the app stays unpaid. Only a test adds to
// `purchases` (what the store would hold after a purchase); a query then answers "OK" with them.
package app.billing;

import java.util.ArrayList;
import java.util.List;

import app.media2.BillingResponseCode;

public class BillingService {
    public static final List purchases = new ArrayList();

    public static PurchaseQueryResult runPurchaseQuery(BillingService service, String sku, int apiVersion) {
        if (purchases.isEmpty()) return new PurchaseQueryResult(BillingResponseCode.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null);
        return new PurchaseQueryResult(BillingResponseCode.BILLING_RESPONSE_RESULT_OK, new ArrayList(purchases));
    }
}
