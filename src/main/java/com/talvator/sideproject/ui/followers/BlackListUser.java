/*
 * Plain record for one blacklisted user as parsed by BlackListHandler; a field stays null when the
 * reply lacks it.
 */
package com.talvator.sideproject.ui.followers;

public class BlackListUser {

    public String nickname;
    public String userId;
    public String headPhoto;
    public String intro;
    final BlackListActivity activity;

    public BlackListUser(BlackListActivity activity) {
        this.activity = activity;
    }
}
