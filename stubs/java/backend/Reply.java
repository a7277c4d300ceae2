// Stand-in for the app's backend (no such server can be had): the reply envelope the app reads.
package backend;

import org.json.JSONException;
import org.json.JSONObject;

public class Reply {

    /** {"state":"success","message":"","dataType":"","data":data,"type":0} */
    public static JSONObject ok(Object data) {
        return envelope("success", "", data, 0);
    }

    /** {"state":"failure","message":message,"dataType":"","type":0} */
    public static JSONObject fail(String message) {
        return envelope("failure", message, null, 0);
    }

    /** A failure with "type":-4: the session has expired. */
    public static JSONObject relogin(String message) {
        return envelope("failure", message, null, -4);
    }

    private static JSONObject envelope(String state, String message, Object data, int type) {
        try {
            JSONObject o = new JSONObject();
            o.put("state", state);
            o.put("message", message);
            o.put("dataType", data == null ? "" : data.getClass().getSimpleName());
            if (data != null) {
                o.put("data", data);
            }
            o.put("type", type);
            return o;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
