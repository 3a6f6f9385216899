/*
 * Shows GdprPage1Alert over a Robolectric activity and checks its texts, its page body in each
 * orientation, the fade-in, and how clicks and dismissal reach a recording AlertCallback. The main
 * looper is idled after each action, because the fade animation and the dialog's dismiss listener
 * run as posted main-thread work. A shared Callback instance collects the calls of each test.
 */
package com.common.gdpr.ui.customAlert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import com.common.gdpr.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GdprPage1AlertTest {

    /** Records the calls; itemClick answers takeClick. */
    static class Callback implements CustomAlertDialog.AlertCallback {
        final List<String> calls = new ArrayList<>();
        boolean takeClick;

        @Override
        public void viewDismiss() {
            calls.add("dismiss");
        }

        @Override
        public boolean itemClick(int position, int id) {
            // Records whether the clicked view was the action view, so each expected entry reads
            // click 0 true.
            calls.add("click " + position + " " + (id == R.id.gdpr_action));
            return takeClick;
        }
    }

    private final Callback callback = new Callback();

    private GdprPage1Alert show() {
        // setup takes the activity through create, start and resume before the alert is built on
        // it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GdprPage1Alert alert = new GdprPage1Alert(activity, callback);
        alert.show();
        return alert;
    }

    private void assertShown(GdprPage1Alert alert, int pageColor) {
        assertEquals("Your privacy matters", alert.titleText.getText().toString());
        assertEquals("Accept", alert.actionText.getText().toString());
        assertEquals(alert.getActivity().getString(R.string.COM_GDPR_PAGE1_2), alert.messageText.getText().toString());
        assertEquals("You can change your choice at any time in the settings. Our privacy policy tells you more.",
                alert.detailText.getText().toString());
        assertEquals(View.GONE, alert.extraView.getVisibility());

        // The page body is the first child placed in the alert's content container.
        View page = alert.contentContainer.getChildAt(0);
        assertEquals(R.id.xx, page.getId());
        ColorDrawable background = (ColorDrawable) page.getBackground();
        // ColorDrawable.getColor folds in the drawable's alpha, which is 0 before the fade, so the
        // alpha byte is forced to FF before comparing with the opaque resource color.
        assertEquals(alert.getActivity().getColor(pageColor), background.getColor() | 0xFF000000);
        // Fades in from 0 to 1.
        assertEquals(0, background.getAlpha());
        // One second of idle time lets the fade run to its end, taking the background alpha to
        // 255.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(255, background.getAlpha());
        // The content view's own alpha also ends at 1, from the animator that GdprBaseAlert's show
        // starts.
        assertEquals(1f, alert.getContentView().getAlpha(), 0f);
    }

    @Test
    public void portraitShowsThePageOneTextsOverThePortraitBody() {
        assertShown(show(), R.color.gdpr_page_bg);
    }

    /**
     * The land qualifier makes the alert use its landscape body, told apart by its own page color.
     */
    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsTheLandscapeBody() {
        assertShown(show(), R.color.gdpr_page_bg_l);
    }

    @Test
    public void actionClosesTheAlertOnlyWhenTheCallbackTakesTheClick() {
        GdprPage1Alert alert = show();
        alert.actionText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With takeClick false the click is recorded but the dialog stays up.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        callback.takeClick = true;
        alert.actionText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Both clicks are recorded, then a single dismiss, which comes from the accepted click
        // alone.
        assertEquals(List.of("click 0 true", "click 0 true", "dismiss"), callback.calls);
    }

    @Test
    public void dismissingCallsViewDismiss() {
        GdprPage1Alert alert = show();
        // Dismissing with no click at all still reaches viewDismiss exactly once.
        alert.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("dismiss"), callback.calls);
    }
}
