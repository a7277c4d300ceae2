/*
 * One player row from the challenge list, which populateList turns into the head icon, name and id
 * entries of a row map.
 */
package com.talvator.sideproject.ui.game;

public class PlayerInfo {

    public String headIcon;
    public String name;
    public String userId;
    public int score;

    final GameSession session;

    public PlayerInfo(GameSession session) {
        this.session = session;
    }
}
