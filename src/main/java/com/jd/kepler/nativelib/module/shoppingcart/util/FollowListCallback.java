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

/**
 * Handles the batch-follow reply from collectCartItems. Collects the product ids whose "state" is
 * true, posts a result toast, then passes the followed loose SKUs and pack SKUs to
 * ShoppingController.refreshSelection.
 */
final class FollowListCallback
    implements HttpGroup.FullListener
{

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
        if(jsonobjectproxy != null)
        {
            JSONArray jsonarray = jsonobjectproxy.optJSONArray("followlist");
            if(jsonarray != null && jsonarray.length() > 0)
            {
                ArrayList arraylist = new ArrayList();
                int i = jsonarray.length();
                for(int j = 0; j < i; j++)
                {
                    JSONObject jsonobject = jsonarray.optJSONObject(j);
                    if(jsonobject.optBoolean("state", false))
                        arraylist.add(jsonobject.optString("productId"));
                }

                // k is the number of followed ids out of the i entries returned. The branches
                // cover none, some and all followed, and packCount only counts when all were
                // followed.
                int k = arraylist.size();
                int l = 0;
                if(k == 0)
                    l = R.string.action_settings;
                else
                if(k < i && k > 0)
                    l = R.string.action_settings;
                else
                if(k == i)
                    if(packCount > 0)
                        l = R.string.action_settings;
                    else
                        l = R.string.action_settings;
                // Resource ids are positive, so l == 0 means no toast is posted.
                if(l > 0)
                    host.postSafely(new FollowResultToast(this,l));
                if(k != 0)
                {
                    ArrayList arraylist1 = new ArrayList();
                    ArrayList arraylist2 = new ArrayList();
                    int i1 = arraylist.size();
                    if(i1 > 0)
                    {
                        int j1 = 0;
                        if(skuList != null)
                            j1 = skuList.size();
                        for(int k1 = 0; k1 < i1; k1++)
                        {
                            String s = (String)arraylist.get(k1);
                            boolean flag = false;
                            // There is no break here, so every loose SKU with this id is copied
                            // with its count. Duplicates in skuList give duplicates.
                            for(int l1 = 0; l1 < j1; l1++)
                            {
                                CartSkuSummary cartskusummary = (CartSkuSummary)skuList.get(l1);
                                if(s.equals(cartskusummary.getSkuId()))
                                {
                                    CartSkuSummary cartskusummary1 = new CartSkuSummary(cartskusummary.getSkuId(), cartskusummary.getNum());
                                    arraylist1.add(cartskusummary1);
                                    flag = true;
                                }
                            }

                            // Packs are searched only for ids that matched no loose SKU. Every
                            // pack not of sType "4" that holds the id adds a one-SKU copy of
                            // itself. The break ends only the search inside one pack.
                            if(!flag && packList != null)
                            {
                                for(Iterator iterator = packList.iterator(); iterator.hasNext();)
                                {
                                    CartPackSummary cartpacksummary = (CartPackSummary)iterator.next();
                                    if("4".equals(cartpacksummary.getsType()))
                                        continue;
                                    CartPackSummary cartpacksummary2 = new CartPackSummary(cartpacksummary.getPackId(), cartpacksummary.getNum(), cartpacksummary.getsType());
                                    CartSkuSummary cartskusummary = null;
                                    for(int i4 = 0 ; i4 < cartpacksummary.getSkus().size(); i4 ++)
                                    {
                                        try{
                                            cartskusummary = (CartSkuSummary)cartpacksummary.getSkus().get(i4);

                                            if(s.equals(cartskusummary.getSkuId()))
                                            {
                                                // Gets the CartSkuSummary from packList itself, not
                                                // a new one as for loose SKUs.
                                                cartpacksummary2.addSku(cartskusummary);
                                                arraylist2.add(cartpacksummary2);
                                                break;
                                            }
                                        }catch(Exception e)
                                        { continue;  }

                                    }

                                }

                            }
                        }

                        ShoppingController.refreshSelection(task, host, arraylist1, arraylist2, cartView, viewGroup);
                    }
                }
            }
        }
    }

    @Override
    public final void onError(HttpGroup.HttpError httpgroup)
    {
        // Any request error shows the failure toast through the page host.
        host.postSafely(new FollowFailToast(this));
    }

    final int packCount;
    final KeplerPageHost host;
    final ArrayList skuList;
    final ArrayList packList;
    final CartContextHost task;
    final CartRequestSender.CartLoadCallback cartView;
    final ViewGroup viewGroup;

    FollowListCallback(int i, KeplerPageHost keplerpagehost, ArrayList arraylist, ArrayList arraylist1, CartContextHost cartContextHost, CartRequestSender.CartLoadCallback cartloadcallback, ViewGroup viewgroup)
    {
        packCount = i;
        host = keplerpagehost;
        skuList = arraylist;
        packList = arraylist1;
        task = cartContextHost;
        cartView = cartloadcallback;
        viewGroup = viewgroup;
    }
}
