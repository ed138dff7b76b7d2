/*
 * Keeps the drawer lock mode and the menu pages in step with the drawer. On close it locks the
 * drawer closed and turns off the page shown in menuContainer; on open it unlocks the drawer and
 * turns that page on. currentMenu picks the page: 1 is the style page and 2 is the product page,
 * while any other value changes only the lock mode.
 */
package com.jd.kepler.nativelib.module.product.ui;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class ProductDetailDrawerListener implements DrawerLayout.DrawerListener {

    final ProductDetailActivity activity;

    ProductDetailDrawerListener(ProductDetailActivity detail){
        this.activity = detail;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Because the drawer is locked closed after every close, a swipe cannot open it and it has
        // to be opened from code.
        this.activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        if (drawerView == this.activity.menuContainer) {
            if (this.activity.currentMenu == 1) {
                this.activity.stylePage.setFeeEnabled(false);
            } else if (this.activity.currentMenu == 2) {
                this.activity.productPage.setLoaded(false);
                this.activity.productPage.onHide();
            }
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // The drawer is unlocked first; when currentMenu is 2 this lock mode is replaced by
        // locked-open below.
        this.activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        if (drawerView == this.activity.menuContainer) {
            if (this.activity.currentMenu == 1) {
                this.activity.stylePage.setFeeEnabled(true);
            } else if (this.activity.currentMenu == 2) {
                this.activity.productPage.setLoaded(true);
                this.activity.productPage.open();
                // Only the product page locks the drawer open after opening, so a swipe cannot close it.
                this.activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
            }
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

}
