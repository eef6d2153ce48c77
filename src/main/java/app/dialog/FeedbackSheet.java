/*
 * Inflates the feedback layout and wires its send button to an ACTION_SENDTO mailto: intent
 * carrying a fixed subject and the typed text. The sheet is then dismissed whether or not a mail
 * app took the intent.
 */
package app.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * The sheet a low rating opens: the user writes what to improve and Send hands it to a mail app.
 */
public class FeedbackSheet extends BottomSheetDialogFragment {
    public Context context;
    public int mode;

    /**
     * The framework uses this no-argument constructor when it recreates the fragment, and context
     * and mode are then left unset.
     */
    public FeedbackSheet() {
    }

    public FeedbackSheet(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.feedbackSheet, container, false);
        EditText text = view.findViewById(ViewIds.feedbackText);
        view.findViewById(ViewIds.feedbackSend).setOnClickListener(v -> {
            // A bare mailto: URI matches mail handlers and leaves the recipient for the user to
            // fill in.
            Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            mail.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
            mail.putExtra(Intent.EXTRA_TEXT, text.getText().toString());
            try {
                startActivity(mail);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getContext(), "No mail app found", Toast.LENGTH_SHORT).show();
            }
            dismiss();
        });
        return view;
    }
}
