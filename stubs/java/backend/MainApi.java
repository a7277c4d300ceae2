// Stand-in for the app's backend (no such server can be had): the start area's endpoint, the upload of a user's
// Baidu push ids (user!updateUserOnlinePushInfo). The version check itself is UserApi's "update/android.jsp".
package backend;

import org.json.JSONException;
import org.json.JSONObject;

public class MainApi {

    MainApi(BackendServer s) {
        s.routeForUser("user!updateUserOnlinePushInfo", new Handler() {
            public Object handle(Request r) throws JSONException {
                r.user.put("pushUserId", r.param("pushUserId"));
                r.user.put("pushChannelId", r.param("pushChannelId"));
                r.user.put("deviceType", r.param("deviceType"));
                return Reply.ok(new JSONObject());
            }
        });
    }
}
