/*
 * Shows a ranking list with a five tab and a ten tab. Each tab has its own
 * GameGetWorkRankingListApi request and its own result handler. requestRanking sends the request
 * for the current tab, and fillRankingList copies the session's pendingList into that tab's rows
 * and then into the users list the adapter shows. The keys written by fillRankingList must match
 * the adapter's from-keys.
 */
package com.talvator.sideproject.ui.game;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import com.talvator.sideproject.R;
import com.talvator.sideproject.http.manager.game.GameGetWorkRankingListApi;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.ui.newview.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankingListActivity extends BaseActivity {
    ListView rankingListView;
    TextView rankingLabel, scoreLabel;
    GameSession gameData;
    LoadingDialog loadingDialog;
    RankingListAdapter rankingAdapter;
    /**
     * This handler receives the results of tenRankRequest, the type 10 request.
     */
    Handler tenRankHandler = new RankingPageOneHandler(this);

    CustomImageButton fiveRankButton, tenRankButton;
    /**
     * This handler receives the results of fiveRankRequest, the type 5 request.
     */
    Handler fiveRankHandler = new RankingPageTwoHandler(this);
    RankingDataHolder rankingData;
    private GameGetWorkRankingListApi tenRankRequest, fiveRankRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ranking_list);

        gameData = GameMainFragment.getManager(this);
        loadingDialog = new LoadingDialog(RankingListActivity.this);
        rankingListView = (ListView) findViewById(R.id.rankingListView);
        rankingData = new RankingDataHolder(this);

        tenRankRequest = new GameGetWorkRankingListApi(getApplicationContext(),
                tenRankHandler);
        fiveRankRequest = new GameGetWorkRankingListApi(getApplicationContext(),
                fiveRankHandler);

        // The request goes out and the loading dialog shows before the adapter and tab buttons are
        // set up below.
        requestRanking();
        // The adapter is built on rankingData.users. The keys "index", "headIcon", "name" and
        // "score" map in order to the four view ids.
        rankingAdapter = new RankingListAdapter(this,
                RankingListActivity.this, rankingData.users,
                R.layout.ranking_item, new String[]{"index", "headIcon", "name", "score"},
                new int[]{R.id.index, R.id.headIcon, R.id.name, R.id.score});

        rankingLabel = (TextView) findViewById(R.id.ranking);
        scoreLabel = (TextView) findViewById(R.id.score);


        fiveRankButton = (CustomImageButton) findViewById(R.id.customButton1);
        tenRankButton = (CustomImageButton) findViewById(R.id.customButton2);
        fiveRankButton.setText(getResources().getString(R.string.five_rank));
        tenRankButton.setText(getResources().getString(R.string.ten_rank));

        fiveRankButton.setTextColor(Color.WHITE);
        tenRankButton.setTextColor(Color.RED);
        // The font size is 15 converted by GameSession.dpToPx, and both tab labels use it.
        int tabFontSize = GameSession.dpToPx(this.getApplicationContext(), 15);
        fiveRankButton.setTextSize(tabFontSize);
        tenRankButton.setTextSize(tabFontSize);

        fiveRankButton.setOnClickListener(new RankingTabOneClickListener(this));
        tenRankButton.setOnClickListener(new RankingTabTwoClickListener(this));

        rankingListView.setAdapter(rankingAdapter);
        rankingAdapter.setViewBinder(new RankingViewBinder(this));
    }

    /**
     * TAB_FIRST fills entries and any other type fills records. The chosen rows are cleared and
     * rebuilt from pendingList, then copied into users. Clearing and refilling users keeps the
     * same list object the adapter was built with.
     */
    final void fillRankingList(int type) {
        int i, count;
        ArrayList<PlayerInfo> list = gameData.pendingList;
        List<Map<String, String>> rows;
        if (type == RankingDataHolder.TAB_FIRST)
            rows = rankingData.entries;
        else
            rows = rankingData.records;

        rows.clear();
        // Ranks are 1-based, so three players get index "1", "2" and "3" in list order. Each score
        // is stored with the "分" suffix.
        for (i = 1, count = list.size(); i <= count; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            PlayerInfo player = list.get(i - 1);
            map.put("index", String.valueOf(i));
            map.put("headIcon", player.headIcon);
            map.put("name", player.name);
            map.put("score", String.valueOf(player.score) + "分");
            map.put("uid", player.userId);
            rows.add(map);
        }
        rankingData.users.clear();
        for (i = 0; i < rows.size(); i++)
            rankingData.users.add(rows.get(i));
    }

    final void requestRanking() {
        loadingDialog.show();
        Map<String, Object> requestMap = new HashMap<String, Object>();
        // Only TAB_SECOND sends type 10 through tenRankRequest. Every other tab type sends type 5
        // through fiveRankRequest.
        if (rankingData.getTabType() == RankingDataHolder.TAB_SECOND) {
            requestMap.put("type", 10);
            tenRankRequest
                    .sendRequest(
                            requestMap,
                            "http://c.demo.example//serv/game!demoRanking.action");
        } else {
            requestMap.put("type", 5);
            fiveRankRequest
                    .sendRequest(
                            requestMap,
                            "http://c.demo.example//serv/game!demoRanking.action");
        }
    }

    /**
     * These lifecycle overrides only call the superclass and add no behavior.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
