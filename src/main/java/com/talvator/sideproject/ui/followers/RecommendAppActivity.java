/*
 * Shows a pull-to-refresh list whose rows come from HttpRequestManager, which reports its results
 * to a RecommendHandler bound to this activity. The view setup, the adapter and the listeners are
 * all built in onCreate, and each listener receives this activity. The loading dialog is shown
 * only by refreshData, before it repeats the request.
 */
package com.talvator.sideproject.ui.followers;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageButton;

import com.talvator.sideproject.R;
import com.talvator.sideproject.http.manager.recommend.HttpRequestManager;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.ui.newview.LoadingDialog;
import com.talvator.sideproject.ui.newview.refrash.PullToRefreshListView;
import com.talvator.sideproject.util.image.ImageLoader;

public class RecommendAppActivity extends  BaseActivity {
    protected static final String TAG = "RecommendAppActivity";
    private ImageButton backButton ;
    PullToRefreshListView refreshListView;
    HttpRequestManager requestManager;
    LoadingDialog loadingHelper;
    ImageLoader imageLoader;
    RecommendAdapter adapter;
    /**
     * Built during field initialisation, so the handler exists before onCreate passes it to
     * HttpRequestManager.
     */
    private Handler handler = new RecommendHandler(this);

    /**
     * Shows the loading dialog and then issues a new request. Results arrive asynchronously
     * through the handler, not as a return value.
     */
    public void refreshData(){
        loadingHelper.show();
        requestManager.request();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.recommend);

        backButton = (ImageButton) this.findViewById(R.id.recommend_back);

        refreshListView = (PullToRefreshListView) this.findViewById(R.id.recommend_lv);
        //初始化网络请求
        requestManager = new HttpRequestManager(getApplicationContext(),handler);

        //加载
        loadingHelper = new LoadingDialog(this);

        imageLoader = new ImageLoader(getApplicationContext());

        // The adapter is created before setAdapter below, so the list is never bound to a null
        // adapter.
        adapter = new RecommendAdapter(this);

        refreshListView.setAdapter(adapter);
        refreshListView.c(true);
        refreshListView.getRefreshableView().setTag(2);

        refreshListView.getRefreshableView().setOnItemClickListener(new RecommendItemClickListener(this));

        refreshListView.setOnRefreshListener(new RecommendRefreshListener(this));


        // Unlike refreshData, this first load does not show the loading dialog.
        requestManager.request();

        backButton.setOnClickListener(new RecommendBackClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();




    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }


}
