package com.common.gdpr.ui.customAlert;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.gdpr.R;

/**
 * Shared frame of the GDPR alert pages: title, message, the page body in contentContainer, detail
 * text and one action. Subclasses fill it in initContent().
 */
public class GdprBaseAlert extends CustomAlertDialog {

    // No initializers: onInit() sets these from the super constructor, before they would run.
    protected ViewGroup contentContainer;
    protected TextView titleText;
    protected TextView messageText;
    protected TextView actionText;
    protected TextView detailText;
    protected View extraView;

    public GdprBaseAlert(Context context, CustomAlertDialog.AlertCallback callback) {
        super(context, callback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gdpr_base_alert;
    }

    @Override
    protected void onInit() {
        View view = getContentView();
        contentContainer = view.findViewById(R.id.gdpr_content);
        titleText = view.findViewById(R.id.gdpr_title);
        messageText = view.findViewById(R.id.gdpr_message);
        actionText = view.findViewById(R.id.gdpr_action);
        detailText = view.findViewById(R.id.gdpr_detail);
        extraView = view.findViewById(R.id.gdpr_extra);
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The alert closes when the callback takes the click.
                if (callback.itemClick(0, v.getId())) {
                    dismiss();
                }
            }
        });
        initContent();
    }

    protected void initContent() {
    }

    protected boolean isPortrait() {
        return getOrientation() == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Fades the alert in, from 0 to 1.
     */
    @Override
    public void show() {
        super.show();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyAlpha((Float) animation.getAnimatedValue(), getContentView());
            }
        });
        animator.start();
    }

    protected void applyAlpha(float alpha, View view) {
        view.setAlpha(alpha);
    }

    protected void applyBackgroundAlpha(float alpha, LinearLayout layout) {
        layout.getBackground().mutate().setAlpha((int) (alpha * 255));
    }
}
