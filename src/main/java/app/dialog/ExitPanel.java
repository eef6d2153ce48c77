/*
 * Bottom-sheet exit confirmation shown over the Unity player activity, with title and message
 * views, a cancel button and an exit button. Cancelling, by the button or by cancelling the
 * dialog, sends OnExitPanelCancelClick to the Unity ApplicationManager object; the button path
 * also shows the banner container and dismisses. Exiting resets several fields of the
 * MyApplication singleton, clears its shared lists, tells two Unity objects to clear their data,
 * and starts ClearTempTask to delete temporary crop images off the main thread, then shows the
 * banner and returns home. A show listener expands the sheet to the measured content height.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.imagebackgroundremove.activity.UnityPlayerActivity;
import com.example.imagebackgroundremove.app.MyApplication;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.Objects;

import app.resourceids.BottomSheetIdRes;
import app.res.LayoutIds;
import app.res.StyleIds;
import app.res.ViewIds;

public class ExitPanel extends BottomSheetDialogFragment {
    public Context context;
    public TextView messageView;
    public TextView titleView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(0, StyleIds.BottomSheetStyle);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        // Runs when the dialog is cancelled, for example by back press or a touch outside;
        // dismiss() from the buttons does not trigger it, so the cancel button sends its own copy
        // of the message.
        UnityPlayer.UnitySendMessage("ApplicationManager", "OnExitPanelCancelClick", "");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(LayoutIds.dialog_exit_panel, viewGroup, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause of the host closes the panel, so it is not still open when the activity
        // resumes.
        dismiss();
    }

    public static void onShown(ExitPanel exitPanel, BottomSheetDialog sheetDialog) {
        exitPanel.expandSheet(sheetDialog);
    }

    public View contentView;

    // Deletes the temporary crop images in the background.
    public class ClearTempTask extends AsyncTask<Void, Void, Void> {

        public ClearTempTask() {
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        public Void doInBackground(Void... params) {
            return deleteTempImages(params);
        }

        /**
         * Builds outputRootPath + separator + CropTempImg + separator, empties ogList, then
         * deletes that directory tree through MyApplication; the result is always null because the
         * task reports nothing back.
         */
        public Void deleteTempImages(Void... params) {
            // Throws NullPointerException if the application instance is not available, before any
            // path is built or anything is deleted.
            Objects.requireNonNull(MyApplication.getInstance());
            File file = new File(MyApplication.getInstance().outputRootPath + File.separator + "CropTempImg" + File.separator);
            MyApplication.ogList.clear();
            MyApplication.getInstance().deleteFileTree(file);
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    // Sizes the sheet to the content and opens it fully.
    private void expandSheet(BottomSheetDialog sheetDialog) {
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
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.contentView = view.findViewById(ViewIds.exit_panel_content);
        titleView = (TextView) view.findViewById(ViewIds.tv_title);
        messageView = (TextView) view.findViewById(ViewIds.tv_message);
        // getDialog() exists by onViewCreated, so the listener can be attached here; it resizes
        // and expands the sheet once shown.
        getDialog().setOnShowListener(dialogInterface -> {
            BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;
            ExitPanel.onShown(ExitPanel.this, dialog);
        });

        // Casting context to UnityPlayerActivity requires the panel to be attached to that
        // activity; any other host throws ClassCastException on click.
        view.findViewById(ViewIds.btn_cancel).setOnClickListener(clicked -> {
            MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
            UnityPlayer.UnitySendMessage("ApplicationManager", "OnExitPanelCancelClick", "");
            ((UnityPlayerActivity) context).showBannerContainer();
            dismiss();
        });
        // These resets run before the Unity clear messages and the temp-file task, so the fields
        // already hold their reset values (retryCount 0, both status strings "0", isFirstRun true)
        // when exitToHome runs.
        view.findViewById(ViewIds.btn_exit).setOnClickListener(clicked -> {
            MyApplication.getInstance().themeClickCount = MyApplication.getInstance().themeClickCount + 1;
            MyApplication.getInstance().isFirstRun = true;
            MyApplication.recentItems.clear();
            MyApplication.ogList.clear();
            MyApplication.getInstance().isEnabledFlag = false;
            MyApplication.getInstance().retryCount = 0;
            MyApplication.getInstance().lastStatus = "0";
            MyApplication.getInstance().cachedStatus = "0";
            UnityPlayer.UnitySendMessage("ClearDripData", "ClearDripVideoData", "");
            UnityPlayer.UnitySendMessage("ClearImageData", "ClearImagedata", "");
            // A new task instance is needed on each click because an AsyncTask can be executed
            // only once; deletion continues in the background while the activity goes home.
            new ClearTempTask().execute();
            ((UnityPlayerActivity) context).showBannerContainer();
            ((UnityPlayerActivity) context).exitToHome();
        });
    }
}
