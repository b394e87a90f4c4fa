/*
 * Part of the stand-in for the app's REST backend (which cannot be had here): one call, with its
 * endpoint name and its form/query parameters.
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

public class Request {
    /** The path part after /apis/1/user/, leading slashes stripped. */
    public final String endpoint;
    /** Form body and query string, URL-decoded. */
    public final Map<String, String> params;
    public final Store store;
    /** Raw request body (used by the multipart picture upload). */
    final byte[] body;
    final String contentType;
    /** "http://host:port/" the call was addressed to, for the full links handed out. */
    public final String baseUrl;

    Request(String endpoint, Map<String, String> params, Store store, byte[] body, String contentType, String baseUrl) {
        String e = endpoint == null ? "" : endpoint;
        while (e.startsWith("/")) e = e.substring(1);
        this.endpoint = e;
        this.params = params;
        this.store = store;
        this.body = body;
        this.contentType = contentType == null ? "" : contentType;
        this.baseUrl = baseUrl;
    }

    /** The parameter's value, "" when absent. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** The member whose live session matches UserId (an EncryptedUserId) and SessionToken, else null. */
    public Map<String, Object> member() {
        String userId = store.encryptedIds.get(param("UserId"));
        String owner = store.sessions.get(param("SessionToken"));
        if (userId == null || owner == null || !userId.equals(owner)) return null;
        return store.find("members", "UserId", userId);
    }

    public static Map<String, Object> ok(String message) {
        return fail("1", message);
    }

    public static Map<String, Object> fail(String code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ReturnCode", code);
        m.put("ReturnMessage", message);
        return m;
    }

    public static Map<String, Object> expired() {
        return fail("-5", "Authentication failed");
    }
}
