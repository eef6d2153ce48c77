/*
 * A dialog that shows one string resource in the core_loading_dialog layout and cannot be
 * dismissed by the user. Whoever shows it must also close it.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.example.imagebackgroundremove.R;

/**
 * The "Loading Ad…" dialog shown for a moment before an interstitial ad.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        this(context, R.string.core_loading_ad);
    }

    /**
     * Package-private so subclasses can reuse the layout with another message.
     */
    LoadingDialog(Context context, int messageId) {
        super(context);
        setContentView(R.layout.core_loading_dialog);
        ((TextView) findViewById(R.id.loadingText)).setText(messageId);
        // Back and outside taps do not close it; only dismiss() or cancel() in code does.
        setCancelable(false);
    }
}
