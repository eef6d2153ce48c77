// Stand-in for the Play Billing client's purchase query result (com.android.billingclient, not
// served), under the name app/billing/PurchaseQueryTask gives it: a response code and the
// purchases, null when the query failed.
package app.billing;

import java.util.List;

import app.media2.BillingResponseCode;

public class PurchaseQueryResult {
    private final BillingResponseCode result;
    private final List purchases;

    public PurchaseQueryResult(BillingResponseCode result, List purchases) {
        this.result = result;
        this.purchases = purchases;
    }

    public BillingResponseCode getResult() {
        return result;
    }

    public List getPurchases() {
        return purchases;
    }
}
