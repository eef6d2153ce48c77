// Stand-in for the Play Billing client (com.android.billingclient, not served), under the name
// app/billing/PurchaseQueryTask gives it. There is no store here: a purchase query answers
// "billing unavailable" with no purchase list, so the app stays unpaid.
package app.billing;

import app.media2.BillingResponseCode;

public class BillingService {
    public static PurchaseQueryResult runPurchaseQuery(BillingService service, String sku, int apiVersion) {
        return new PurchaseQueryResult(BillingResponseCode.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null);
    }
}
