/*
 * Fetches pages of followed and nearby players, caches them per mode and fills the single
 * displayList that the list adapter shows. loadPage sends a request whose reply goes to
 * FollowListHandler or NearbyListHandler. On success that handler calls populateList, which reads
 * GameSession.playerList, rebuilds the mode's cache and displayList, and rebinds the adapter.
 * PullRefreshListener and TabClickListener change the page counters and mode from outside.
 * setListView and setAdapter must be called before any reply arrives or before showCachedList
 * runs, because both paths use listView and adapter directly.
 */
package com.talvator.sideproject.ui.game;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.SimpleAdapter;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.manager.game.GameGetChallengePlayerListApi;
import com.talvator.sideproject.ui.newview.LoadingDialog;
import com.talvator.sideproject.ui.newview.refrash.PullToRefreshListView;
import com.talvator.sideproject.imagecache.RemoteImageLoader;
import com.talvator.sideproject.util.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChallengeListLoader {
    /**
     * Posted by sendFocusMessage and matched by FollowListHandler.
     */
    static final int MSG_REFRESH_LIST = 0x101010;

    public static final int MODE_FOLLOW = 0x1;
    public static final int MODE_NEARBY = 0x2;

    public static final int DEFAULT_TIMEOUT = 1000;

    private GameGetChallengePlayerListApi nearbyRequest;
    private GameGetChallengePlayerListApi followRequest;

    /**
     * displayList is the list the adapter was built on. It is cleared and refilled in place, never
     * replaced, so the adapter keeps seeing the same list object.
     */
    public  List            displayList;
    public  List            followList;
    public  List            nearbyList;

    /**
     * The page numbers start at 1 and PullRefreshListener increments followPage. nearbyPage is
     * never changed in this code.
     */
    public int followPage;
    public int nearbyPage;

    /**
     * These flags are true only when the last reply held exactly PAGE_SIZE rows.
     */
    public boolean hasMoreFollow;
    public boolean hasMoreNearby;

    private int listType;

    public static final int PAGE_SIZE = 20;

    LoadingDialog loadingIndicator;

    public RemoteImageLoader imageLoader;

    /**
     * Each request gets its own handler, so a reply is routed to the mode it was asked for.
     */
    Handler followHandler   = new FollowListHandler(this);
    Handler nearbyHandler   = new NearbyListHandler(this);

    PullToRefreshListView listView;

    SimpleAdapter adapter;

    Activity activity;

    ChallengeListLoader(Activity activity) {
        this.activity = activity;
        this.listType = MODE_FOLLOW;
        displayList = new ArrayList();
        followList = new ArrayList();
        nearbyList = new ArrayList();
        loadingIndicator = new LoadingDialog(activity);
        followRequest = new GameGetChallengePlayerListApi(
                this.activity, followHandler);
        nearbyRequest = new GameGetChallengePlayerListApi(
                this.activity, nearbyHandler);
        imageLoader = new RemoteImageLoader(activity);
        followPage = 1;
        nearbyPage = 1;

        hasMoreFollow = false;
        hasMoreNearby = false;
    }

    public void setListView(PullToRefreshListView listView) {
        this.listView = listView;
    }

    /**
     * A non-empty reply clears the mode's cache before adding rows, so each page replaces the rows
     * shown rather than appending to them. A null or empty player list leaves the cache as it was
     * and only redraws it.
     */
    final void populateList(int type) {
        GameSession manager = GameMainFragment.getManager(activity);
        if(manager.playerList != null) {
            if(manager.playerList.size() > 0) {
                if(type == MODE_NEARBY) {
                    nearbyList.clear();
                }
                if(type == MODE_FOLLOW) {
                    followList.clear();
                }

                for(int i = 0; i < manager.playerList.size(); i++) {
                    PlayerInfo p = (PlayerInfo)manager.playerList.get(i);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("headIcon", p.headIcon);
                    map.put("name", p.name);
                    map.put("id", p.userId);
                    if(type == MODE_FOLLOW) {
                        // The button value is the row's index within its cache, as a string. The
                        // third player becomes "2", and ChallengeViewBinder stores it as the
                        // button's tag.
                        map.put("customButton_tiaozhan", "" + followList.size());
                        followList.add(map);
                    } else if(type == MODE_NEARBY) {
                        map.put("customButton_tiaozhan", "" + nearbyList.size());
                        nearbyList.add(map);
                    }
                }
            }
        }

        displayList.clear();
        if(type == MODE_FOLLOW) {
            for(int i = 0; i < followList.size(); i++) {
                displayList.add((Map<String, String>)followList.get(i));
            }
            // With 20 rows the flag becomes true and one more page can be requested. With 19 rows,
            // or an empty reply, it becomes false.
            if(manager.playerList != null && manager.playerList.size() == PAGE_SIZE) {
                hasMoreFollow = true;
            } else {
                hasMoreFollow = false;
            }
        } else if (type == MODE_NEARBY) {
            for(int i = 0; i < nearbyList.size(); i++) {
                displayList.add((Map<String, String>)nearbyList.get(i));
            }
            if(manager.playerList != null && manager.playerList.size() == PAGE_SIZE) {
                hasMoreNearby = true;
            } else {
                hasMoreNearby = false;
            }
        }

        // Ends the pull animation and sets the adapter again, so the list redraws from the
        // refilled displayList.
        listView.onRefreshComplete();

        listView.setAdapter(adapter);
    }

    public void setAdapter(SimpleAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Uses the stored listType, not an argument. The loading dialog is shown here and dismissed by
     * whichever handler receives the reply.
     */
    public void loadPage() {
        Map<String, Object> data = new HashMap<String, Object>();
        if(listType == MODE_FOLLOW) {
            loadingIndicator.show();
            data.put("pageNumber", followPage);
            data.put("pageCount", PAGE_SIZE);
            followRequest.sendRequest(data,
                    "http://game.example//serv/game!concernPlayer.action");
        } else if(listType == MODE_NEARBY) {
            // Without a known location nothing is sent and no dialog is shown, so no reply and no
            // redraw follow.
            if(AppHelper.location != null){
                loadingIndicator.show();
                data.put("px", AppHelper.location.getLatitude());
                data.put("py", AppHelper.location.getLongitude());
                data.put("pageNumber", nearbyPage);
                data.put("pageCount", PAGE_SIZE);
                nearbyRequest.sendRequest(data,
                        "http://game.example//serv/game!inbyPlayer.action");
            } else {
                Logger.d(Logger.TAG, "The location instance is null");
            }
        }
    }

    /**
     * Shows the cached rows for the given type without a network call. An empty cache falls back
     * to loadPage, which fetches for listType, so callers set the type first.
     */
    public void showCachedList(int type) {
        displayList.clear();
        if(type == MODE_FOLLOW) {
            List list = followList;
            if(list != null && list.size() > 0) {
                for(int i = 0; i < list.size(); i++) {
                    displayList.add((Map<String, String>)list.get(i));
                }
                listView.setAdapter(adapter);
            } else {
                loadPage();
            }
        } else if(type == MODE_NEARBY) {
            List list = nearbyList;
            if(list != null && list.size() > 0) {
                for(int i = 0; i < list.size(); i++) {
                    displayList.add((Map<String, String>)list.get(i));
                }
                listView.setAdapter(adapter);
            } else {
                loadPage();
            }
        }
    }

    /**
     * Posted to followHandler whichever mode is active, since only FollowListHandler handles
     * MSG_REFRESH_LIST.
     */
    public void sendFocusMessage() {
        Message msg = new Message();
        msg.what = MSG_REFRESH_LIST;
        followHandler.sendMessage(msg);
    }

    public void setListType(int type) {
        this.listType = type;
    }

    public int getListType() {
        return this.listType;
    }
}
