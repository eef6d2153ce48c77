/*
 * The same non-cancelable dialog as LoadingDialog, showing the please-wait string instead.
 */
package dialog;

import android.content.Context;

import com.example.imagebackgroundremove.R;

/**
 * The "Please wait…" dialog shown while an image is processed or a list loads.
 */
public class LoadingDialog2 extends LoadingDialog {

    public LoadingDialog2(Context context) {
        super(context, R.string.core_please_wait);
    }
}
