/*
 * Part of the stand-in for the app's REST backend (which cannot be had here): one endpoint.
 */
package stubserver;

import java.util.Map;

public interface Handler {
    Map<String, Object> handle(Request r) throws Exception;
}
