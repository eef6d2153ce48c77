/*
 * A bottom sheet that shows a title and an optional subtitle passed through arguments, and offers
 * a button that opens the store's subscription management page. The texts are read from the
 * fragment arguments in onViewCreated. When the sheet is shown, the container is sized to the
 * content's measured height and expanded. The manage action reads two stored preferences to decide
 * whether the page is opened with a specific subscription id or as the general list.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.LayoutIds;
import app.res.StyleIds;
import app.res.ViewIds;
import app.resourceids.BottomSheetIdRes;
import util.AdLog;
import util.AdPrefs;

import com.example.imagebackgroundremove.app.MyApplication;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class SubscriptionDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    public Context context;
    public TextView titleText, manageButton;
    public LinearLayout contentLayout;
    public SubscriptionDialog(){

    }

    /**
     * Arguments are used instead of constructor fields because they survive fragment recreation.
     * "str" becomes the title and "strsecond" the subtitle.
     */
    public static SubscriptionDialog newInstance(String str,String strSecond) {
        SubscriptionDialog fbd = new SubscriptionDialog();
        Bundle args = new Bundle();
        args.putString("str", str);
        args.putString("strsecond", strSecond);
        fbd.setArguments(args);
        return fbd;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, StyleIds.bottom_sheet_style);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the preference reads in openSubscriptions.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(LayoutIds.dialog_manage_subscription, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleText = view.findViewById(ViewIds.title_text);

        manageButton = view.findViewById(ViewIds.manage_button);
        contentLayout = view.findViewById(ViewIds.content_layout);
        // Without arguments, both text views keep whatever the layout defines.
        if (getArguments() != null) {
            titleText.setText(getArguments().getString("str"));

            // A null or empty second string leaves the subtitle view untouched.
            if(getArguments().getString("strsecond") != null && !getArguments().getString("strsecond").equalsIgnoreCase("")){
                TextView subText = view.findViewById(ViewIds.subtitle_text);
                subText.setText(getArguments().getString("strsecond"));
            }
        }



        Dialog d = getDialog();
        // Sizing happens on show, once contentLayout has been measured.
        d.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                setupSheet(d);
            }
        });

        view.findViewById(ViewIds.subscription_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().themeClickCount++;
                dismiss();
            }
        });

        bindListeners();

    }
    private void bindListeners() {

        manageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().themeClickCount++;
                openSubscriptions();
            }
        });
    }

    private void setupSheet(BottomSheetDialog d) {
        adjustSheetHeight(d);
    }

    private void adjustSheetHeight(BottomSheetDialog sheetDialog) {
        FrameLayout bottomSheet = (FrameLayout) sheetDialog.findViewById(BottomSheetIdRes.bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        if (layoutParams != null) {
            // Sets the container to the content's measured height and then expands it, so the
            // sheet shows in full.
            layoutParams.height = contentLayout.getMeasuredHeight();
        }
        bottomSheet.setLayoutParams(layoutParams);
        // 3 is the expanded state
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Chooses between the subscription page with a sku query and the plain subscription list. Only
     * an active flag of "1" together with a non-empty stored name adds the sku; every other case
     * opens the plain list.
     */
    public void openSubscriptions() {
        String skuId ;
        AdLog.logDebug("InAppPur", "Manage Subscription Call");
        String purchaseState = AdPrefs.getInstance(context).getString("pixpoz_sub_active", "0");
        String subscription_name = AdPrefs.getInstance(context).getString("tag_social_sub_active_name", "");

        if (purchaseState.equalsIgnoreCase("1")) {
            if(!subscription_name.equalsIgnoreCase("")){
                skuId = subscription_name;
                // The stored subscription name is appended as the sku query value, together with a
                // package query parameter.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/account/subscriptions?sku="+skuId+"&package=com.example.subscriptionapp")));
            }else{
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/account/subscriptions")));
            }
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/account/subscriptions")));
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }

    }
}
