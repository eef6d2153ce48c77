package app.dialog;

/**
 * The editor's Back sheet (UnityPlayerActivity.onBackPressed): the exit panel, whose Exit leads
 * through exitToHome (which dismisses this sheet) to Home and whose Cancel returns to the editor.
 */
public class BackFromPreviewDialog extends ExitPanel {
}
