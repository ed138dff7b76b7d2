/*
 * Posted for step 21: loads the controller's getPackInfo text into web view 2 using the plain
 * image template.
 */
package com.jd.kepler.nativelib.module.product.ui.fragment;

class LoadServiceTabTask implements Runnable {

    final ProductInfoCallback parent;

    LoadServiceTabTask(ProductInfoCallback parent){
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.loadTabContent(2, parent.fragment.controller.getPackInfo());
    }

}
