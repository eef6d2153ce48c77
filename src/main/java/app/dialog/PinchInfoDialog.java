/*
 * Shows an info dialog from the pinch-info layout that can only be closed with its OK button.
 * Tapping OK counts a click on MyApplication, saves pref_user_image_pintch_info as true and
 * dismisses; back presses and outside taps are turned off in onViewCreated.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.example.imagebackgroundremove.app.MyApplication;

import util.AdPrefs;
import app.res.LayoutIds;
import app.res.StyleIds;
import app.res.ViewIds;

public class PinchInfoDialog extends DialogFragment {
    public LinearLayout contentLayout;
    public Button okButton;
    /**
     * Read by onCreate, so changing this or themeRes only takes effect before the fragment is
     * created.
     */
    public int dialogStyle = STYLE_NO_TITLE;
    public int themeRes = StyleIds.INFO_DIALOG;

    /**
     * Stores title under the "title" argument key.
     */
    public static PinchInfoDialog newInstance(String title) {
        PinchInfoDialog frag = new PinchInfoDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(dialogStyle, themeRes);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.PINCH_INFO_DIALOG, container);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        okButton = (Button) view.findViewById(ViewIds.OK_BUTTON);
        contentLayout = (LinearLayout) view.findViewById(ViewIds.PINCH_INFO_CONTENT);


        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyApplication.getInstance().themeClickCount++;
                // The flag is saved before the dialog is dismissed, using getContext, which is
                // non-null while the view exists.
                AdPrefs.getInstance(getContext()).putBoolean("pref_user_image_pintch_info", true);

                getDialog().dismiss();
            }
        });

        // Together these leave OK as the only way to close the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);

    }


}
