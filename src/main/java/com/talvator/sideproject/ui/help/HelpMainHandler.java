/*
 * Handler that applies the results of two requesters to the help list fragment: what 123 carries
 * the outcome of a care request for one item, and what 109 carries a page of the help list. In
 * both cases arg1 chooses the outcome. The result is read from the requester's fields, not from
 * the message, so the requester must still hold the data for the message being handled. A
 * successful page replaces or extends both fragment.helpList and the adapter's items and writes
 * the same rows to the local help database. After a network failure with an empty list, cached
 * rows are shown instead.
 */
package com.talvator.sideproject.ui.help;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talvator.sideproject.model.NearbyUser;

import java.util.ArrayList;

class HelpMainHandler extends Handler {

    final HelpMainFragment fragment;

    HelpMainHandler(HelpMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {

            case 123://更新单条帮助

                // Only arg1 0 changes data; values 1 to 4 just toast the requester's message when
                // there is one, and any other value is ignored.
                switch (msg.arg1) {

                    case 0:

                        // Applies the care result (care count and care state) to the
                        // matching row. If the id is no longer listed, pos is -1 and nothing
                        // changes.
                        if (null != fragment.careRequester.careInfo) {

                            int pos = fragment.findPositionById(fragment.careRequester.careInfo.id);
                            if(pos!=-1) {

                                ((NearbyUser) fragment.helpList.get(pos)).careNum = fragment.careRequester.careInfo.careNum;
                                ((NearbyUser) fragment.adapter.items.get(pos)).careNum = fragment.careRequester.careInfo.careNum;

                                ((NearbyUser) fragment.helpList.get(pos)).isCare = fragment.careRequester.careInfo.isCare;
                                ((NearbyUser) fragment.adapter.items.get(pos)).isCare = fragment.careRequester.careInfo.isCare;

                                // The count and care state are written into helpList and into
                                // the adapter's items at the same index, so the two lists must
                                // stay in the same order. The adapter is redrawn before the row is
                                // saved to the database.
                                fragment.adapter.notifyDataSetChanged();
                                fragment.helpDatabase.saveHelp((NearbyUser) fragment.adapter.items.get(pos), true);
                            }
                        }
                        break;
                    case 1:
                        if(null != fragment.careRequester.message){
                            Toast.makeText(fragment.context, fragment.careRequester.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        if(null != fragment.careRequester.message){
                            Toast.makeText(fragment.context, fragment.careRequester.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        if(null != fragment.careRequester.message){
                            Toast.makeText(fragment.context, fragment.careRequester.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 4:
                        if(null != fragment.careRequester.message){
                            Toast.makeText(fragment.context, fragment.careRequester.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
                break;

            case 109://获取帮助列表

                //加载控件消失
                fragment.loadingDialog.dismiss();

                // This check runs before arg1 is examined, so an empty or missing page turns off
                // further loading and sets the footer text whether or not the request succeeded.
                if (null == fragment.listRequester.data || fragment.listRequester.data.size() <= 0) {

                    fragment.listView.hasMore = false;

                    fragment.listView.footerText.setText("没有更多");
                }

                //下拉空间恢复到正常状态
                fragment.listView.stopRefresh();
                fragment.listView.stopLoadMore();

                switch (msg.arg1) {

                    case 0:
                    {
                        // refreshing marks a pull-to-refresh in progress and is cleared here and
                        // again after the switch, so a refresh that fails also ends in the
                        // non-refreshing state.
                        if (fragment.refreshing) {

                            fragment.refreshing = false;

                            if (null != fragment.listRequester.data && fragment.listRequester.data.size() > 0) {

                                //下拉列表，先删除缓存再加入数据
                                fragment.helpDatabase.saveAllHelps(fragment.listRequester.data, true);

                                //添加到列表中
                                fragment.helpList.clear();
                                fragment.helpList.addAll(fragment.listRequester.data);

                                // The prefetch bounds cover the whole new list, so 20 rows give 0
                                // to 19.
                                fragment.imageLoader.prefetchStart = 0;
                                fragment.imageLoader.prefetchEnd = fragment.helpList.size() - 1;

                                // setItems gets the same data that was copied into helpList, which
                                // keeps the two lists aligned by index as the care update above
                                // requires.
                                fragment.adapter.setItems(fragment.listRequester.data);
                            }
                        }
                        else {

                            if (null != fragment.listRequester.data && fragment.listRequester.data.size() > 0) {

                                //加载更多，追加缓存数据
                                fragment.helpDatabase.saveAllHelps(fragment.listRequester.data, false);

                                //添加到列表中
                                fragment.helpList.addAll(fragment.listRequester.data);

                                // addItems appends in the same order as helpList.addAll, which
                                // keeps both lists aligned by index.
                                fragment.adapter.addItems(fragment.listRequester.data);
                            }
                        }
                        break;
                    }
                    case 1:

                        fragment.listView.footerText.setText("获取失败，重新加载");

                        if (null != fragment.listRequester.message) {
                            Toast.makeText(fragment.context, fragment.listRequester.message, Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case 2:

                        fragment.listView.footerText.setText("获取失败，重新加载");

                        if (null != fragment.listRequester.message) {
                            Toast.makeText(fragment.context, fragment.listRequester.message, Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case 3:

                        fragment.listView.footerText.setText("网络异常");

                        if (null != fragment.listRequester.message) {

                            Toast.makeText(fragment.context, fragment.listRequester.message, Toast.LENGTH_SHORT).show();

                            // Cached rows are loaded only when a message was toasted and the
                            // fragment has no rows yet, so this path never replaces rows already
                            // on screen.
                            if (null == fragment.helpList || fragment.helpList.size() <= 0) {

                                //获取缓存的列表
                                ArrayList list = fragment.helpDatabase.getRecent();

                                if (null != list && list.size() > 0) {

                                    fragment.helpList.clear();
                                    fragment.imageLoader.prefetchStart = 0;
                                    fragment.imageLoader.prefetchEnd = fragment.helpList.size() - 1;
                                    fragment.helpList.addAll(list);
                                    fragment.adapter.setItems(list);
                                }
                            }
                        }
                        break;

                    case 4:
                        fragment.listView.footerText.setText("获取失败，重新加载");

                        if (null != fragment.listRequester.message) {
                            Toast.makeText(fragment.context, fragment.listRequester.message, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }

                // The flag is cleared for every arg1, so the next page counts as a load-more
                // unless a new refresh sets it again.
                fragment.refreshing = false;
                // The empty-state text depends on the adapter's items, not helpList, and is shown
                // when items is null or empty.
                if(null!=fragment.adapter.items && fragment.adapter.items.size()>0)
                    fragment.emptyText.setVisibility(View.GONE);
                else
                    fragment.emptyText.setVisibility(View.VISIBLE);

                break;

            default:
                break;
        }
    }
}
