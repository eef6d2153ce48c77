/*
 * Rating and subscription bottom sheets share a pattern of inflating a layout and, when shown,
 * sizing the sheet container to the measured content height. This one is a rating sheet with a
 * star bar. A rating of 1 to 2 or 3 to 4 opens a FeedbackSheet, 5 opens the app's store page, and
 * a rating of zero only shows a hint. Any accepted rating stores a "shown" flag in preferences,
 * and the sheet then closes unless the mode is 1.
 */
package app.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.res.LayoutIds;
import app.res.StringIds;
import app.res.StyleIds;
import app.res.ViewIds;
import app.resourceids.BottomSheetIdRes;
import util.AdPrefs;

import com.example.imagebackgroundremove.activity.SettingActivity;
import com.example.imagebackgroundremove.app.MyApplication;
import com.example.imagebackgroundremove.view.StarRatingBar;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class RateUsDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    public SettingActivity settingActivity;
    public Context context;
    /**
     * A mode of 1 keeps the sheet open after a submitted rating; any other value closes it.
     */
    public int mode = 0;
    public Button cancelButton, submitButton;
    public StarRatingBar ratingBar;
    public LinearLayout contentLayout;

    // Required empty public constructor
    public RateUsDialog() {
    }

    /**
     * Fields set here are not kept if the framework recreates the fragment; onCreate therefore
     * takes context from the activity.
     */
    public RateUsDialog(Context context, int mode) {
        settingActivity = new SettingActivity();
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity, also when the framework recreates this sheet without the context.
        context = getActivity();
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, StyleIds.rate_us_sheet_style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.dialog_rate_us, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, StyleIds.rate_us_sheet_style);

        ratingBar = view.findViewById(ViewIds.rating_bar);
        cancelButton = view.findViewById(ViewIds.cancel_button);
        submitButton = view.findViewById(ViewIds.submit_button);
        contentLayout = view.findViewById(ViewIds.content_layout);
        Dialog d = getDialog();
        // Deferred to the show event so that contentLayout has a measured height.
        d.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                setupSheet(d);
            }
        });
        view.findViewById(ViewIds.rate_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().themeClickCount++;
                dismiss();
            }
        });
        bindListeners();

    }

    private void bindListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().themeClickCount++;
                Log.d("TagRating", "Selected->" + ratingBar.getRating());

                // A rating of zero returns before the preference write, so the sheet stays open
                // and nothing is recorded.
                if (ratingBar.getRating() <= 0) {

                    Toast.makeText(context, getString(StringIds.select_rating), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Ratings up to 2 and up to 4 both open a FeedbackSheet in mode 0 under the
                    // tag "RateUsFeed". For example, 3 stars gives feedback and 5 stars opens the
                    // store. The cast requires an AppCompatActivity host.
                    if (ratingBar.getRating() <= 2) {
                        FeedbackSheet bottomSheetDialogFragment = new FeedbackSheet(context, 0);
                        bottomSheetDialogFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "RateUsFeed");
                    } else if (ratingBar.getRating() <= 4) {
                        FeedbackSheet videoEndSheet = new FeedbackSheet(context, 0);
                        videoEndSheet.show(((AppCompatActivity) context).getSupportFragmentManager(), "RateUsFeed");

                    } else if (ratingBar.getRating() == 5) {

                        openPlayStore(context);
                    }
                }

                try {
                    // Recorded for any accepted rating, whichever branch ran above.
                    AdPrefs.getInstance(context).putString("pixpoz_is_display_rate_us", "1");
                    if (getMode() != 1) {

                        dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().themeClickCount++;
                dismiss();
            }
        });
    }

    /**
     * Static, so it can open the store page from any context, not only from this sheet.
     */
    public static void openPlayStore(Context context) {

        final String appPackageName = context.getPackageName();
        // Uses the market scheme with this app's own package name, so the store app opens directly
        // on its page.
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
        // NEW_TASK allows starting from a non-activity context; CLEAR_TASK clears any existing
        // task the store activity would join.
        rateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            context.startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getString(StringIds.play_store_unavailable), Toast.LENGTH_SHORT).show();
        }

    }

    private void setupSheet(BottomSheetDialog d) {
        adjustSheetHeight(d);
    }

    private void adjustSheetHeight(BottomSheetDialog sheetDialog) {
        FrameLayout bottomSheet = (FrameLayout) sheetDialog.findViewById(BottomSheetIdRes.bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        if (layoutParams != null) {
            // The sheet container takes the content's measured height, and this is set before the
            // state change below.
            layoutParams.height = contentLayout.getMeasuredHeight();
        }
        bottomSheet.setLayoutParams(layoutParams);
        // 3 is the expanded state
        behavior.setState(3);
    }

    public int getMode() {
        return mode;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }

    }
}
