/*
 * Wraps a title-less Dialog bound to one activity and builds its content lazily: getContentView
 * calls the subclass's createContentView with the activity once, installs the result in the
 * dialog, and returns the cached view afterwards. show calls it first, so the dialog never appears
 * without content. Any dismissal of the dialog reaches the listener given to setOnDismissListener.
 */
package com.common.gdpr.ui.customAlert;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

/**
 * Wraps an android.app.Dialog for one activity. The content view is made once, by
 * createContentView, the first time it is asked for.
 */
public abstract class BaseDialog {

    private final Activity activity;

    private final Dialog dialog;

    private View contentView;

    private OnDismissListener onDismissListener;

    public interface OnDismissListener {
        void onDismiss();
    }

    public BaseDialog(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        // Must come before any content is set, since the platform rejects requestWindowFeature
        // once setContentView has run.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The field is read when the dismiss happens, so a listener set after construction
                // is still called; with none set, dismissal does nothing extra.
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
    }

    public abstract View createContentView(Context ctx);

    public Activity getActivity() {
        return activity;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    protected View getContentView() {
        if (contentView == null) {
            contentView = createContentView(activity);
            dialog.setContentView(contentView);
        }
        return contentView;
    }

    public void show() {
        getContentView();
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
