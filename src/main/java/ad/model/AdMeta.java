/*
 * Holds an ad's source name, optional JSON extras and integer priority, readable only through
 * getters since no setters exist.
 */
package ad.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public class AdMeta {

    @NonNull
    private String source;

    @Nullable
    private JSONObject extras;
    private int priority;

    @NonNull
    public String getSource() {
        return source;
    }

    public int getPriority() {
        return priority;
    }

    @Nullable
    public JSONObject getExtras() {
        return extras;
    }
}
