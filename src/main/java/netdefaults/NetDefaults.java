/*
 * Holds the engine type constant DEFAULT, the HttpURLConnection engine.
 */
package netdefaults;

import com.common.net.common.NetEngineType;

public class NetDefaults {

    public static final NetEngineType ENGINE_TYPE = NetEngineType.DEFAULT;
}
