/*
 * Routes the refresh view's two callbacks to HelpMainFragment: onRefresh calls refresh and
 * onLoadMore calls loadNextPage.
 */
package com.talvator.sideproject.ui.help;

import com.talvator.sideproject.ui.newview.refrash.RefreshListener;

class RefreshForwarder implements RefreshListener {

	final HelpMainFragment fragment;
 RefreshForwarder(HelpMainFragment fragment){
	 
	 this.fragment = fragment;
 }
	@Override
	public void onRefresh() {
		
		fragment.refresh();
		
	}

	@Override
	public void onLoadMore() {
		
		fragment.loadNextPage();
		
	}

}
