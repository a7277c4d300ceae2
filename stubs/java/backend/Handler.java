// Stand-in for the app's backend (no such server can be had): one endpoint's handler.
package backend;

/** Answers one action; returns a JSONObject, a JSONArray or a String body. */
public interface Handler {
    Object handle(Request r) throws Exception;
}
