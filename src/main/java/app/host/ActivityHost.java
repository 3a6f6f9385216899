/*
 * Contract for implementers that return an Android Activity and expose a no-argument, no-result
 * finishAct call.
 */
package app.host;

import android.app.Activity;

public interface ActivityHost {
    Activity getAct();
    void finishAct();
}
