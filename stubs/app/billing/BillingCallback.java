// Stand-in for the Play Billing client's purchases listener (com.android.billingclient, not
// served), under the name app/billing/PurchaseQueryTask gives it.
package app.billing;

import java.util.List;

import app.media2.BillingResponseCode;

public interface BillingCallback {
    void onQueryResult(BillingResponseCode result, List purchases);
}
