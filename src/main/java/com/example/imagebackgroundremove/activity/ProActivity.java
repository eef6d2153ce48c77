/*
 * Looks up subscriptions when the screen opens and then updates both the stored flag and the
 * screen. A worker thread runs PurchaseQueryTask, which answers through onQueryResult. That answer
 * is moved to the main thread, where the subscription flag is stored first and the UI changes come
 * after. The ad loaders in MyApplication read that flag and skip loading when it is "1".
 */
package com.example.imagebackgroundremove.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.imagebackgroundremove.R;

import java.util.List;

import app.billing.BillingCallback;
import app.billing.BillingService;
import app.billing.PurchaseQueryTask;
import app.dialog.SubscriptionDialog;
import app.media2.BillingResponseCode;
import util.AdPrefs;

/**
 * The Pro screen that Home and the video share screen open. It asks billing for the app's
 * subscription purchases (PurchaseQueryTask, on a worker thread) and writes the subscription flag
 * "pixpoz_sub_active" from the answer: with a purchase "1" and the SubscriptionDialog, which opens
 * the store's subscription page; without one "0" and the text that no subscription can be bought
 * here. Close goes back to the screen that opened it.
 */
public class ProActivity extends AppCompatActivity implements BillingCallback {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro);
        findViewById(R.id.pro_close).setOnClickListener(v -> finish());
        // The query runs on its own thread so the main thread does not block while billing
        // answers.
        new Thread(new PurchaseQueryTask(new BillingService(), "subs", this)::call).start();
    }

    @Override
    public void onQueryResult(BillingResponseCode result, List purchases) {
        // The answer arrives on the worker thread, so the preference write and the view changes
        // are posted to the UI thread.
        runOnUiThread(() -> {
            // The flag is written before the closed-screen check, so a late answer still updates
            // it for the ad loaders.
            AdPrefs.getInstance(this).putString("pixpoz_sub_active", purchases.isEmpty() ? "0" : "1");
            if (getSupportFragmentManager().isStateSaved()) return; // closed before the answer came
            if (purchases.isEmpty()) ((TextView) findViewById(R.id.pro_text)).setText(R.string.home_pro_text);
            else SubscriptionDialog.newInstance(getString(R.string.unity_subscription_title), null).show(getSupportFragmentManager(), "subscription");
        });
    }
}
