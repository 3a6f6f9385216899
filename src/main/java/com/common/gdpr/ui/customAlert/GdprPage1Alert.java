/*
 * Fills a GdprBaseAlert with the COM_GDPR_PAGE1 texts. initContent first runs the base setup, then
 * inflates a portrait or landscape layout into contentContainer. It sets the title, message and
 * action texts, hides extraView, shows detailText and sets it to two strings joined together.
 * applyAlpha extends the base fade to the layout's R.id.xx background.
 */
package com.common.gdpr.ui.customAlert;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.common.gdpr.R;

public class GdprPage1Alert extends GdprBaseAlert {

    public GdprPage1Alert(Context context, CustomAlertDialog.AlertCallback callback) {
        super(context, callback);
    }

    @Override
    protected void applyAlpha(float alpha, View view) {
        super.applyAlpha(alpha, view);
        // R.id.xx must exist in the view passed in; the base class applies the alpha to the rest
        // first.
        LinearLayout background = view.findViewById(R.id.xx);
        applyBackgroundAlpha(alpha, background);
    }

    @Override
    protected void initContent() {
        super.initContent();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Passing contentContainer as the root attaches the inflated layout to it, so each call
        // adds another copy.
        inflater.inflate(isPortrait() ? R.layout.gdpr_page4 : R.layout.gdpr_page4_l, contentContainer);
        titleText.setText(R.string.COM_GDPR_PAGE1_1);
        messageText.setText(R.string.COM_GDPR_PAGE1_2);
        actionText.setText(R.string.COM_GDPR_PAGE1_5);
        // Hides the extra view and shows the detail text.
        extraView.setVisibility(View.GONE);
        detailText.setVisibility(View.VISIBLE);
        String str1 = getActivity().getResources().getString(R.string.COM_GDPR_PAGE1_3);
        String str2 = getActivity().getResources().getString(R.string.COM_GDPR_PAGE1_4);
        // The two strings are joined with no separator, so any space between them must be part of
        // the resources.
        detailText.setText(str1 + str2);
    }
}
