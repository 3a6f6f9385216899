/*
 * Abstract base for dialogs whose content view comes from a layout resource, with dismissal
 * forwarded to an AlertCallback. The constructor casts the given context to an Activity for
 * BaseDialog and keeps a weak reference to it. It stores the callback and installs a dismiss
 * listener that calls callback.viewDismiss. It then calls onInit. Subclasses supply the layout
 * through getLayoutId, which createContentView inflates with no parent.
 */
package com.common.gdpr.ui.customAlert;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 自定义提示框封装类
 */
public abstract class CustomAlertDialog extends BaseDialog {

    protected WeakReference<Context> contextRef;

    public CustomAlertDialog(Context context, AlertCallback callback) {
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        super((Activity) context);
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
        this.setOnDismissListener(new BaseDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The callback field is read when the dialog is dismissed, not when the listener
                // is created, so a null callback throws NullPointerException only at dismiss time.
                CustomAlertDialog.this.callback.viewDismiss();
            }
        });
        // onInit runs inside this constructor, before any subclass field initializers have run, so
        // an override sees those fields still at their default values.
        onInit();
    }

    private View inflateLayout(Context context, int layout){
        return View.inflate(context, layout, null);
    }

    @Override
    public View createContentView(Context ctx) {
        return inflateLayout(ctx, getLayoutId());
    }

    protected AlertCallback callback;

    public interface AlertCallback {

        /**
         * view will disappear
         */
        void viewDismiss();

        boolean itemClick(int position, int id);

    }

    /**
     * Reports portrait whenever getActivity returns null.
     */
    protected int getOrientation() {
        return getActivity() == null ? Configuration.ORIENTATION_PORTRAIT :
                getActivity().getResources().getConfiguration().orientation;
    }

    protected void onInit(){
    }

    /**
     * createContentView passes this id straight to View.inflate, so a subclass whose content comes
     * from here overrides it; 0 is not a valid layout id.
     */
    protected int getLayoutId(){
        return 0;
    }

}
