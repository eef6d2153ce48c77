/*
 * Bottom-sheet dialog fragment that shows a waiting layout with a running loading animation.
 * onAttach keeps the context, onCreate applies the sheet style, onCreateView inflates the layout,
 * and onViewCreated stores the content view, starts the animation and registers a show listener.
 * When the dialog is shown, that listener goes through onShown to expandSheet, which sets the
 * sheet height to the content view's measured height. contentView must therefore be set in
 * onViewCreated before the dialog appears.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.loadingview.LoadingView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.resourceids.BottomSheetIdRes;
import app.res.LayoutIds;
import app.res.StyleIds;
import app.res.ViewIds;

public class AdWaitDialog extends BottomSheetDialogFragment {
    public Context context;

    public View contentView;

    public AdWaitDialog() {
    }

    // Sizes the sheet to the content and opens it fully.
    public final void expandSheet(BottomSheetDialog sheetDialog) {
        View view = sheetDialog.findViewById(BottomSheetIdRes.bottom_sheet);
        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from((FrameLayout) view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = contentView.getMeasuredHeight();
        }
        view.setLayoutParams(layoutParams);
        behavior.setState(3);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The style only has to be in place before the dialog itself is built, which happens after
        // onCreate.
        setStyle(0, StyleIds.BottomSheetStyle);
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment host adds the returned view itself.
        return layoutInflater.inflate(LayoutIds.dialog_ad_wait, viewGroup, false);
    }

    /**
     * Static bridge used by the show listener; it only forwards to expandSheet.
     */
    public static void onShown(AdWaitDialog adWaitDialog, BottomSheetDialog sheetDialog) {
        adWaitDialog.expandSheet(sheetDialog);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.contentView = view.findViewById(ViewIds.ad_wait_content);
        LoadingView v = view.findViewById(ViewIds.loading_view);
        v.start();
        // The listener runs each time the dialog is shown, so resizing and expanding happen then
        // rather than here, before the sheet is on screen.
        getDialog().setOnShowListener(dialogInterface -> {
            BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;
            AdWaitDialog.onShown(AdWaitDialog.this, dialog);
        });
    }
}
