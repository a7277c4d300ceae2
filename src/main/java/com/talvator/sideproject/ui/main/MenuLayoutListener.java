/*
 * After the menu's main layout first finishes a global layout pass, copies its measured height
 * into MenuFragment.menuHeight for the translationZ animators. It then unregisters itself so that
 * later layouts leave the value alone.
 */
package com.talvator.sideproject.ui.main;

import android.view.ViewTreeObserver;

// 布局完成后记录菜单高度，只执行一次
class MenuLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    final MenuFragment menuFragment;
    MenuLayoutListener(MenuFragment menuFragment){
        this.menuFragment = menuFragment;
    }
    @Override
    public void onGlobalLayout() {
        menuFragment.menuHeight = menuFragment.mainLayout.getHeight();
        menuFragment.mainLayout.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
    }
}
