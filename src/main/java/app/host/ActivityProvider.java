/*
 * Single-method contract returning an Android Activity, with the same getAct signature as
 * ActivityHost but without finishAct.
 */
package app.host;

import android.app.Activity;

public interface ActivityProvider {
    Activity getAct();
}
