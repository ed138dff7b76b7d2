/*
 * Switches the comment list between five filtered pages, each a CommentListContentFragment held on
 * the parent CommentListFragment. A page is created lazily on its first visit, with the product
 * id, sku and a score type. It is also wired to the parent's imageCallback, which receives the
 * loaded counts. One fragment transaction then hides every page created so far and shows the
 * chosen one, adding it to the content container the first time it appears.
 */
package com.jd.kepler.nativelib.module.product.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.widgets.TabViewIndicator;

class CommentTabChangeListener implements TabViewIndicator.OnViewChangeListener {

    final CommentListFragment fragment;

    CommentTabChangeListener(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewChanged(int index) {
        // Reselecting the current tab does nothing, so no transaction is built and no page is
        // recreated.
        if(index != fragment.currentTab){
            // currentTab is updated before the switch, so an index outside 0 to 4 still counts as
            // selected. In that case currentFragment keeps its previous page, which is shown again
            // below and so must not be null.
            fragment.currentTab = index;
            switch (index) {
                case 0:
                    if (fragment.allFragment == null) {
                        fragment.allFragment = new CommentListContentFragment();
                        fragment.allFragment.setListener(fragment.imageCallback);
                        Bundle bundle = new Bundle();
                        // The keys are "id", "sku" and scoreTypeKey, and the content fragment must
                        // read the same names.
                        bundle.putLong("id", fragment.productId);
                        bundle.putString("sku", fragment.skuId);
                        // Score types per tab are: all 0, good 3, medium 2, bad 1, photo 4. So the
                        // tab index equals the score type only for tabs 0, 2 and 4.
                        bundle.putInt(CommentListFragment.scoreTypeKey, 0);
                        fragment.allFragment.setArguments(bundle);
                    }
                    fragment.currentFragment = fragment.allFragment;
                    break;
                case 1:
                    if (fragment.goodFragment == null) {
                        fragment.goodFragment = new CommentListContentFragment();
                        fragment.goodFragment.setListener(fragment.imageCallback);
                        Bundle bundle = new Bundle();
                        bundle.putLong("id", fragment.productId);
                        bundle.putString("sku", fragment.skuId);
                        bundle.putInt(CommentListFragment.scoreTypeKey, 3);
                        fragment.goodFragment.setArguments(bundle);
                    }
                    fragment.currentFragment = fragment.goodFragment;
                    break;
                case 2:
                    if (fragment.mediumFragment == null) {
                        fragment.mediumFragment = new CommentListContentFragment();
                        fragment.mediumFragment.setListener(fragment.imageCallback);
                        Bundle bundle = new Bundle();
                        bundle.putLong("id", fragment.productId);
                        bundle.putString("sku", fragment.skuId);
                        bundle.putInt(CommentListFragment.scoreTypeKey, 2);
                        fragment.mediumFragment.setArguments(bundle);
                    }
                    fragment.currentFragment = fragment.mediumFragment;
                    break;
                case 3:
                    if (fragment.badFragment == null) {
                        fragment.badFragment = new CommentListContentFragment();
                        fragment.badFragment.setListener(fragment.imageCallback);
                        Bundle bundle = new Bundle();
                        bundle.putLong("id", fragment.productId);
                        bundle.putString("sku", fragment.skuId);
                        bundle.putInt(CommentListFragment.scoreTypeKey, 1);
                        fragment.badFragment.setArguments(bundle);
                    }
                    fragment.currentFragment = fragment.badFragment;
                    break;
                case 4:
                    if (fragment.photoFragment == null) {
                        fragment.photoFragment = new CommentListContentFragment();
                        fragment.photoFragment.setListener(fragment.imageCallback);
                        Bundle bundle = new Bundle();
                        bundle.putLong("id", fragment.productId);
                        bundle.putString("sku", fragment.skuId);
                        bundle.putInt(CommentListFragment.scoreTypeKey, 4);
                        fragment.photoFragment.setArguments(bundle);
                    }
                    fragment.currentFragment = fragment.photoFragment;
                    break;
            }
            // Every existing page is hidden before the chosen one is shown, so at most one page is
            // visible whatever order the tabs were visited in.
            FragmentTransaction transaction = fragment.fragmentManager.beginTransaction();
            if (fragment.allFragment != null) {
                transaction.hide(fragment.allFragment);
            }
            if (fragment.goodFragment != null) {
                transaction.hide(fragment.goodFragment);
            }
            if (fragment.badFragment != null) {
                transaction.hide(fragment.badFragment);
            }
            if (fragment.mediumFragment != null) {
                transaction.hide(fragment.mediumFragment);
            }
            if (fragment.photoFragment != null) {
                transaction.hide(fragment.photoFragment);
            }

            // A page is added to R.id.commentlist_content only on its first display. Later
            // switches just show it again, so its loaded list is kept.
            if (fragment.currentFragment.isAdded()) {
                transaction.show(fragment.currentFragment);
            } else {
                transaction.add(R.id.commentlist_content,
                        fragment.currentFragment);
                transaction.show(fragment.currentFragment);
            }
            // commit schedules the transaction rather than running it at once, so the page change
            // appears after this callback returns.
            transaction.commit();
        }
    }
}
