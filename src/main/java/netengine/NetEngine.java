package netengine;

import com.common.net.GetRequest;
import com.common.net.NetworkResponse;
import com.common.net.PostRequest;

import java.util.Map;

/**
 * Sends a request off the calling thread and hands what came back to the callback.
 */
public interface NetEngine {

    /**
     * Keys: CONFIG_DEBUG, CONFIG_TIMEOUT (ms, used when a request has none), CONFIG_VERSION.
     */
    void configure(Map<String, Object> params);

    void get(GetRequest request, NetworkResponse.Callback callback);

    void post(PostRequest request, NetworkResponse.Callback callback);
}
