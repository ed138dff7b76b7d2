/*
 * Posted for step 19: loads the controller's getContent text into web view 0 as the notice-bearing
 * page.
 */
package com.jd.kepler.nativelib.module.product.ui.fragment;

class LoadDetailTabTask implements Runnable {

    final ProductInfoCallback parent;

    LoadDetailTabTask(ProductInfoCallback parent){
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.loadTabContent(0, parent.fragment.controller.getContent());
    }

}
