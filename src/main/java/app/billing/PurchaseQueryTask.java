/*
 * Callable that runs a purchase query for one SKU through BillingService and hands the outcome to
 * a BillingCallback, so the callback always receives a non-null purchase list.
 */
package app.billing;

import java.util.Collections;
import java.util.concurrent.Callable;

public final class PurchaseQueryTask implements Callable {
    public final BillingCallback callback;
    public final String sku;

    public final BillingService service;

    public PurchaseQueryTask(BillingService billingService, String str, BillingCallback billingCallback) {
        this.sku = str;
        this.callback = billingCallback;
        this.service = billingService;
    }

    @Override
    public final Object call() {
        // The query runs on whichever thread invokes call(); the task always returns null, so
        // results reach callers only through the callback.
        PurchaseQueryResult result = BillingService.runPurchaseQuery(this.service, sku, 9);
        if (result.getPurchases() != null) {
            this.callback.onQueryResult(result.getResult(), result.getPurchases());
            return null;
        }
        // No purchase list: report an empty one
        this.callback.onQueryResult(result.getResult(), Collections.emptyList());
        return null;
    }

}
