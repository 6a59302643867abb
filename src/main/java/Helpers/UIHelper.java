/*
 * Builds and shows indeterminate progress dialogs, returning the dialog so the caller can close
 * it.
 */
package Helpers;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Progress dialogs; the caller dismisses them.
 */
public class UIHelper {

    /**
     * progress(true, 0) makes the bar indeterminate; cancelable(false) blocks dismissal by back
     * press or outside tap.
     */
    public MaterialDialog ShowDialog(Context context, String title, String content) {
        return new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .progress(true, 0)
                .cancelable(false)
                .show();
    }

    public MaterialDialog ShowLoadingDialog(Context context) {
        return ShowDialog(context, "", "Loading...");
    }
}
