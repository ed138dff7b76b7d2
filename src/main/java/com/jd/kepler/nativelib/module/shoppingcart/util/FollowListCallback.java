/*
 * Handles the reply to the batch follow request that ShoppingCartManager.collectCartItems sends.
 * onEnd reads the followlist array and gathers the product ids whose state is true. It posts a
 * toast chosen by how many were followed. It then matches those ids back to the cart SKUs and to
 * the packs not of sType "4" that the callback was built with. The matched copies go to
 * ShoppingController.refreshSelection, together with the cart host, page host, load callback and
 * view group held since construction. onError posts a FollowFailToast instead, and
 * FollowResultToast reads this callback's host field to get its Context.
 */
package com.jd.kepler.nativelib.module.shoppingcart.util;

import android.view.ViewGroup;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.common.base.KeplerPageHost;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.common.utils.JSONObjectProxy;
import com.jd.kepler.nativelib.module.shoppingcart.CartRequestSender;
import com.jd.kepler.nativelib.module.shoppingcart.ShoppingController;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartPackSummary;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartSkuSummary;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

final class FollowListCallback
    implements HttpGroup.FullListener
{

    /**
     * Progress and prepare events are ignored; only the final reply or the error leads to any
     * action.
     */
    @Override
    public final void onProgress(int i, int j)
    {
    }

    @Override
    public final void onPrepare()
    {
    }

    @Override
    public final void onEnd(HttpGroup.HttpResponse response)
    {
        JSONObjectProxy jsonobjectproxy = response.getJson();
        // A reply without JSON, or with a missing or empty followlist, ends here with no toast and
        // no refresh.
        if(jsonobjectproxy != null)
        {
            JSONArray jsonarray = jsonobjectproxy.optJSONArray("followlist");
            if(jsonarray != null && jsonarray.length() > 0)
            {
                ArrayList followedIds = new ArrayList();
                int resultCount = jsonarray.length();
                for(int j = 0; j < resultCount; j++)
                {
                    JSONObject jsonobject = jsonarray.optJSONObject(j);
                    // Entries whose state is missing or false are skipped, so only ids the server
                    // reports as followed are kept.
                    if(jsonobject.optBoolean("state", false))
                        followedIds.add(jsonobject.optString("productId"));
                }

                // followedCount is the number of followed ids out of the resultCount entries
                // returned. The branches cover none, some and all followed, and packCount only
                // counts when all were followed.
                int followedCount = followedIds.size();
                int toastRes = 0;
                // For example, 5 entries with 3 followed give cart_follow_part, while 5 of 5
                // followed with packCount 2 give cart_follow_all_but_suits.
                if(followedCount == 0)
                    toastRes = R.string.cart_follow_none;
                else
                if(followedCount < resultCount && followedCount > 0)
                    toastRes = R.string.cart_follow_part;
                else
                if(followedCount == resultCount)
                    if(packCount > 0)
                        toastRes = R.string.cart_follow_all_but_suits;
                    else
                        toastRes = R.string.cart_follow_all;
                // Resource ids are positive, so toastRes == 0 means no toast is posted.
                if(toastRes > 0)
                    host.postSafely(new FollowResultToast(this,toastRes));
                // The refresh runs only when at least one id was followed; with none, only the
                // toast is shown.
                if(followedCount != 0)
                {
                    ArrayList followedSkus = new ArrayList();
                    ArrayList followedPacks = new ArrayList();
                    int idCount = followedIds.size();
                    if(idCount > 0)
                    {
                        int skuCount = 0;
                        // A null skuList leaves skuCount at 0, so every followed id falls through
                        // to the pack search.
                        if(skuList != null)
                            skuCount = skuList.size();
                        for(int idIndex = 0; idIndex < idCount; idIndex++)
                        {
                            String skuId = (String)followedIds.get(idIndex);
                            boolean flag = false;
                            // The SKU loop does not stop at the first match, so each loose entry
                            // with this id adds its own copy with the original id and count.
                            for(int skuIndex = 0; skuIndex < skuCount; skuIndex++)
                            {
                                CartSkuSummary cartskusummary = (CartSkuSummary)skuList.get(skuIndex);
                                if(skuId.equals(cartskusummary.getSkuId()))
                                {
                                    CartSkuSummary skuCopy = new CartSkuSummary(cartskusummary.getSkuId(), cartskusummary.getNum());
                                    followedSkus.add(skuCopy);
                                    flag = true;
                                }
                            }

                            // Packs are searched only for ids not found among the loose SKUs.
                            // Packs of sType "4" are skipped, the same packs whose ids
                            // collectCartItems left out of the request.
                            if(!flag && packList != null)
                            {
                                for(Iterator iterator = packList.iterator(); iterator.hasNext();)
                                {
                                    CartPackSummary cartpacksummary = (CartPackSummary)iterator.next();
                                    if("4".equals(cartpacksummary.getsType()))
                                        continue;
                                    // A fresh copy is made for each pack visited, but it is kept
                                    // only when one of its SKUs matches, and it then holds only
                                    // that SKU.
                                    CartPackSummary packCopy = new CartPackSummary(cartpacksummary.getPackId(), cartpacksummary.getNum(), cartpacksummary.getsType());
                                    CartSkuSummary cartskusummary = null;
                                    for(int packSkuIndex = 0 ; packSkuIndex < cartpacksummary.getSkus().size(); packSkuIndex ++)
                                    {
                                        // An element that throws, for example one that is not a
                                        // CartSkuSummary, is skipped and the scan moves on to the
                                        // next SKU.
                                        try{
                                            cartskusummary = (CartSkuSummary)cartpacksummary.getSkus().get(packSkuIndex);

                                            if(skuId.equals(cartskusummary.getSkuId()))
                                            {
                                                packCopy.addSku(cartskusummary);
                                                followedPacks.add(packCopy);
                                                // break ends the search inside this pack after its
                                                // first match. The outer loop goes on, so every
                                                // other pack holding the id is added as well.
                                                break;
                                            }
                                        }catch(Exception e)
                                        { continue;  }

                                    }

                                }

                            }
                        }

                        // followedSkus and followedPacks hold only followed items, in the order of
                        // the followed ids.
                        ShoppingController.refreshSelection(task, host, followedSkus, followedPacks, cartView, viewGroup);
                    }
                }
            }
        }
    }

    @Override
    public final void onError(HttpGroup.HttpError httpgroup)
    {
        // Any request error gives only the failure toast; the selection is not refreshed.
        host.postSafely(new FollowFailToast(this));
    }

    /**
     * Number of sType "4" packs left out of the request. When all ids were followed, a value above
     * zero selects the all-but-suits message.
     */
    final int packCount;
    final KeplerPageHost host;
    /**
     * The SKU and pack lists given to collectCartItems, either of which may be null; onEnd reads
     * them to map followed ids back to cart items.
     */
    final ArrayList skuList;
    final ArrayList packList;
    final CartContextHost task;
    final CartRequestSender.CartLoadCallback cartView;
    final ViewGroup viewGroup;

    FollowListCallback(int packCount, KeplerPageHost keplerpagehost, ArrayList skus, ArrayList packs, CartContextHost cartContextHost, CartRequestSender.CartLoadCallback cartloadcallback, ViewGroup viewgroup)
    {
        this.packCount = packCount;
        host = keplerpagehost;
        skuList = skus;
        packList = packs;
        task = cartContextHost;
        cartView = cartloadcallback;
        viewGroup = viewgroup;
    }
}
