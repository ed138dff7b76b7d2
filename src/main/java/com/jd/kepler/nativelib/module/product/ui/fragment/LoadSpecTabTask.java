/*
 * Posted for step 20: loads the controller's getServiceText text into web view 1 using the
 * table-styled template.
 */
package com.jd.kepler.nativelib.module.product.ui.fragment;

class LoadSpecTabTask implements Runnable {

    final ProductInfoCallback parent;

    LoadSpecTabTask(ProductInfoCallback parent){
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.loadTabContent(1, parent.fragment.controller.getServiceText());
    }

}
