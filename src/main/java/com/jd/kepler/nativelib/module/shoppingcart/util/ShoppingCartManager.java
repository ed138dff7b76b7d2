/*
 * Tracks which cart items are picked in edit mode, and holds static helpers for the cart screen.
 * Picked loose SKUs sit in the pending map keyed by SKU id. Suits sit in the packs map keyed by
 * suit id, each as a CartPackSummary holding its picked SKUs. addShops and addShopItems fill these
 * maps from server shop data, while removeShopItems and the clear methods empty them. isShopInCart
 * and containsAllShops check whether all of a shop's items are picked, and they move SKUs between
 * the two maps as they check. collectCartItems builds the batch follow request, whose reply
 * FollowListCallback handles.
 */
package com.jd.kepler.nativelib.module.shoppingcart.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.jd.kepler.nativelib.auth.sdk.util.AuthPreferences;
import com.jd.kepler.nativelib.common.base.ApplicationProxy;
import com.jd.kepler.nativelib.common.base.KeplerPageHost;
import com.jd.kepler.nativelib.config.AppConfig;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.shoppingcart.CartRequestSender;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartPackSummary;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponse;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseShop;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSku;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartResponseSuit;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.CartSkuSummary;
import com.jd.kepler.nativelib.module.shoppingcart.entity.cart.yanbao.CartResonseNewYB;
import com.jd.kepler.nativelib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;

public class ShoppingCartManager
{

    /**
     * Filled only by callers through getSkuMap; removeSku and clearSkuMaps take entries out of it.
     */
    private HashMap<String, CartSkuSummary> mSkuMap;
    /**
     * Only reachable through getPackMap, and cleared together with mSkuMap by clearSkuMaps.
     */
    private HashMap<String, CartPackSummary> mPackMap;
    /**
     * Picked loose SKUs keyed by SKU id. takeSkuFromPack and addSkuToPack move SKUs between this
     * map and the SKU lists inside mPacks, so a SKU is meant to sit in only one of them.
     */
    private HashMap<String, CartSkuSummary> mPendingSkus;
    /**
     * Picked suits keyed by suit id. A pack of sType "4" counts as a whole, while for other packs
     * each SKU in the pack's list is checked separately.
     */
    private HashMap<String, CartPackSummary> mPacks;
    private HashMap<String, CartPackSummary> mPendingPacks;
    private HashMap<String, CartResonseNewYB> mYanbaoMap;
    private HashMap<String, Object> mExtras;
    private String cartId;
    private int sourceType;
    private int scene;
    private int version;
    private int limit;

    public ShoppingCartManager()
    {
        mSkuMap = new HashMap<>();
        mPackMap = new HashMap<>();
        mPendingSkus = new HashMap<>();
        mPacks = new HashMap<>();
        mPendingPacks = new HashMap<>();
        mYanbaoMap = new HashMap<>();
        mExtras = new HashMap<>();
        sourceType = -1;
        scene = -1;
        version = 0;
        limit = -1;
    }

    /**
     * Returns the first non-null shop whose vender type is 99, or null when the list is null,
     * empty or holds no such shop.
     */
    public static CartResponseShop findSpecialShop(ArrayList<CartResponseShop> arraylist)
    {
        if(arraylist != null)
        {
            Iterator iterator = arraylist.iterator();
            do
            {
                if(!iterator.hasNext())
                    return null;
                CartResponseShop cartresponseshop = (CartResponseShop)iterator.next();
                if(cartresponseshop != null && cartresponseshop.getVenderType() == 99)
                    return cartresponseshop;
            } while(true);
        } else
        {
            return null;
        }
    }

    public static void showTip(Context context)
    {
        ToastUtils.showLongToast(context, "\u53bb\u79d2\u6740");
    }

    public static void showCombineTip(Context context, CartResponseShop cartresponseshop)
    {
        ToastUtils.showLongToast(context, "CombineOrderActivity");
    }

    /**
     * Puts the ids under productIdSet, uses batchFavorite as the base url and starts the task on
     * the page host's HttpGroup; the given listener receives the reply.
     */
    public static void requestBatchFavorite(KeplerPageHost keplerPageHost, HttpGroup.FullListener fullListener, JSONArray jsonArray)
    {
        HttpGroup.RequestConfig requestConfig = new HttpGroup.RequestConfig();
        requestConfig.putJson("productIdSet", jsonArray);
        requestConfig.setBaseUrl("batchFavorite");
        requestConfig.setFunctionName(AppConfig.getFunctionName());
        requestConfig.setListener(fullListener);
        requestConfig.setPriority(0);
        keplerPageHost.getHttpGroup().startTask(requestConfig);
    }

    public static void notifyCartResponse(HttpGroup httpgroup, int i, int j, CartResponse cartresponse, CartCallback cartcallback)
    {
    }

    /**
     * Puts the ids of loose SKUs and of SKUs in packs whose sType is not "4" into one JSON array
     * and sends it to the follow request. Packs of sType "4" add no ids. They are only counted in
     * skippedPacks, which FollowListCallback receives as packCount.
     */
    public static void collectCartItems(CartContextHost cartContextHost, KeplerPageHost keplerPageHost, ArrayList<CartSkuSummary> skuList, ArrayList<CartPackSummary> packList, CartRequestSender.CartLoadCallback cartloadcallback, ViewGroup viewgroup)
    {
        // The array holds the loose SKUs first, then the SKUs of each pack not of sType "4", in
        // list order.
        JSONArray jsonarray = new JSONArray();
        int skuSize = 0;
        if(skuList != null)
        {
            skuSize = skuList.size();
            for(int i = 0; i < skuSize; i++)
                jsonarray.put(((CartSkuSummary)skuList.get(i)).getSkuId());

        }
        int skippedPacks = 0;
        int packCount = 0;
        if(packList != null)
        {
            packCount = packList.size();
            Iterator iterator = packList.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                CartPackSummary cartpacksummary = (CartPackSummary)iterator.next();
                if("4".equals(cartpacksummary.getsType()))
                {
                    skippedPacks++;
                } else
                {
                    CartSkuSummary skuSummary = null;
                    // A pack SKU that throws when read, for example one that is not a
                    // CartSkuSummary, is left out and the loop continues.
                    for(int packSkuIndex = 0 ; packSkuIndex < cartpacksummary.getSkus().size(); packSkuIndex++)
                    {
                        try{
                            skuSummary = (CartSkuSummary)cartpacksummary.getSkus().get(packSkuIndex);
                            jsonarray.put(skuSummary.getSkuId());

                        }catch(Exception e)
                        {}
                    }
                }
            } while(true);
        }
        // Nothing can be sent when every pack is of sType "4" and there are no loose SKUs. For
        // example, 2 packs both of sType "4" and 0 SKUs gives skippedPacks == packCount == 2. No
        // packs and no SKUs (0 == 0) also takes this branch.
        if(skippedPacks == packCount && skuSize == 0)
        {
            ToastUtils.showLongToast(ApplicationProxy.getApplication(), "cart_pack_collect_fail");
        } else
        {
            // The callback keeps the original lists so that it can match the returned ids against
            // them.
            HttpGroup.FullListener fulllistener = new FollowListCallback(skippedPacks, keplerPageHost, skuList, packList, cartContextHost, cartloadcallback, viewgroup);
            // The request is sent only when the native login flag is set.
            if(AuthPreferences.getInstance().isNativeLoggedIn()){
                requestBatchFavorite(keplerPageHost, fulllistener, jsonarray);
            }else{
                new CollectLoginToast();
            }

        }
    }

    /**
     * Returns true as soon as any item of the shop is checked: a loose SKU, an sType "4" suit
     * through its own flag, or any SKU inside another suit. A null shop or an empty summary gives
     * false.
     */
    public static boolean hasCheckedItem(CartResponseShop cartresponseshop)
    {
        boolean flag = false;
        if(cartresponseshop != null)
        {
            ArrayList arraylist = cartresponseshop.getCartSummary();
            if(arraylist != null && arraylist.size() != 0)
            {
                for(int i = 0; i < arraylist.size(); i++)
                {
                    Object obj = arraylist.get(i);
                    if(obj instanceof CartResponseSku)
                    {
                        if(((CartResponseSku)obj).isChecked())
                            return true;
                    } else
                    if(obj instanceof CartResponseSuit)
                    {
                        CartResponseSuit cartresponsesuit = (CartResponseSuit)obj;
                        // For sType "4" suits only the suit's flag is read; their inner SKUs are
                        // not looked at.
                        if("4".equals(cartresponsesuit.getsType()))
                        {
                            if(cartresponsesuit.isChecked())
                                return true;
                        } else
                        {
                            ArrayList arraylist1 = cartresponsesuit.getSkus();
                            for(int j = 0; j < arraylist1.size(); j++)
                                if(((CartResponseSku)arraylist1.get(j)).isChecked())
                                    return true;

                        }
                    }
                }

            } else
            {
                return flag;
            }
        } else
        {
            return flag;
        }
        return flag;
    }

    /**
     * Never returns null: if the field is null, a new empty map is made and stored. getPackMap,
     * getPacks, getPendingSkus and getYanbaoMap follow the same rule.
     */
    public HashMap<String, CartSkuSummary> getSkuMap()
    {
        if(mSkuMap == null)
            mSkuMap = new HashMap<>();
        return mSkuMap;
    }

    public void setScene(int i)
    {
        scene = i;
    }

    /**
     * Tries to place one SKU into the held pack with this pack's id, moving it out of the pending
     * map. A null SKU stands for the whole pack and only asks whether the pack is already held.
     * Returns true when the SKU or pack ends up held. Returns false when the pack id is empty, or
     * when the SKU is neither in the pack nor pending.
     */
    public boolean addSkuToPack(CartPackSummary cartpacksummary, CartSkuSummary cartskusummary)
    {
        boolean flag = false;
        String packId = cartpacksummary.getPackId();
        String skuId;
        if(cartskusummary == null)
            skuId = "";
        else
            skuId = cartskusummary.getSkuId();
        if(TextUtils.isEmpty(packId))
            return flag;
        CartPackSummary existingPack = getPacks().get(packId);
        if(existingPack == null)
        {
            // A new pack is created only from a pending SKU. It starts with that one SKU and
            // copies the suit's id, count and sType.
            if(!TextUtils.isEmpty(skuId) && getPendingSkus().containsKey(skuId))
            {
                CartSkuSummary newSku = new CartSkuSummary(skuId, cartskusummary == null ? 1 : cartskusummary.getNum());
                CartPackSummary newPack = new CartPackSummary(packId, cartpacksummary.getNum(), cartpacksummary.getsType());
                newPack.addSku(newSku);
                getPacks().put(packId, newPack);
                getPendingSkus().remove(skuId);
                flag = true;
                return flag;
            }
        } else
        {
            if(TextUtils.isEmpty(skuId))
            {
                flag = true;
                return flag;
            }
            ArrayList arraylist = existingPack.getSkus();
            boolean alreadyInPack = false;
            if(arraylist != null)
            {
                int j = 0;
                while(j < arraylist.size())
                {
                    Object obj = arraylist.get(j);
                    // Null entries and entries that are not CartSkuSummary are passed over; a SKU
                    // id match ends the scan.
                    if(obj == null || !(obj instanceof CartSkuSummary) || !((CartSkuSummary)obj).getSkuId().equals(skuId))
                    {
                        j++;
                    } else
                    {
                        alreadyInPack = true;
                        break;
                    }
                }
            }
            // A SKU the pack already holds counts as success, and the pending map is left
            // unchanged.
            if(alreadyInPack)
            {
                flag = true;
                return flag;
            }
            if(!TextUtils.isEmpty(skuId) && getPendingSkus().containsKey(skuId))
            {
                CartSkuSummary newSku = new CartSkuSummary(skuId, cartskusummary == null ? 1 : cartskusummary.getNum());
                existingPack.addSku(newSku);
                // The pending entry is removed so that the SKU is held only inside the pack.
                getPacks().put(packId, existingPack);
                getPendingSkus().remove(skuId);
                flag = true;
                return flag;
            }
        }
        return flag;
    }

    /**
     * Returns true only when the shop has items and every one of them is held. Along the way,
     * loose SKUs are moved out of packs into the pending map, and suit SKUs are moved from the
     * pending map into their packs. It returns false at the first item that fails, and moves
     * already made stay in place.
     */
    public boolean isShopInCart(CartResponseShop cartresponseshop)
    {
        boolean flag = false;
        if(cartresponseshop != null)
        {
            ArrayList arraylist = cartresponseshop.getCartSummary();
            if(arraylist != null && arraylist.size() != 0)
            {
                boolean flag1 = true;
                for(int i = 0; i < arraylist.size(); i++)
                {
                    Object obj = arraylist.get(i);
                    if(obj instanceof CartResponseSku)
                    {
                        // takeSkuFromPack may move this SKU out of a suit pack and into the
                        // pending map.
                        if(!takeSkuFromPack(((CartResponseSku)obj).getSkuId()))
                            return false;
                        flag1 = true;
                        continue;
                    }
                    if(!(obj instanceof CartResponseSuit))
                        continue;
                    CartResponseSuit cartresponsesuit = (CartResponseSuit)obj;
                    if("4".equals(cartresponsesuit.getsType()))
                    {
                        // A null SKU is passed for sType "4" suits, so only whether the pack is
                        // held is checked.
                        if(!addSkuToPack(cartresponsesuit, null))
                            return false;
                        flag1 = true;
                        continue;
                    }
                    ArrayList suitSkus = cartresponsesuit.getSkus();
                    for(int j = 0; j < suitSkus.size(); j++)
                        if(!addSkuToPack(cartresponsesuit, (CartResponseSku)suitSkus.get(j)))
                            return false;

                    flag1 = true;
                }

                flag = flag1;
            }
        }
        return flag;
    }

    /**
     * Makes sure a loose SKU is held in the pending map. Returns true at once if it is already
     * there. Otherwise it searches the packs not of sType "4", removes the SKU from the first one
     * holding it and stores that CartSkuSummary in the pending map. Returns false when no pack
     * holds it. The packs are visited in HashMap order.
     */
    public boolean takeSkuFromPack(String skuId)
    {
        if(getPendingSkus() == null)
            return false;
        if(getPendingSkus().containsKey(skuId))
            return true;
        Iterator iterator = getPacks().values().iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            CartPackSummary cartpacksummary = (CartPackSummary)iterator.next();
            if(cartpacksummary != null && !"4".equals(cartpacksummary.getsType()))
            {
                ArrayList arraylist = cartpacksummary.getSkus();
                if(arraylist != null)
                {
                    int i = arraylist.size();
                    for(int j = 0; j < i; j++)
                    {
                        Object obj = arraylist.get(j);
                        if((obj instanceof CartSkuSummary) && TextUtils.equals(((CartSkuSummary) obj).getSkuId(), skuId))
                        {
                            CartSkuSummary cartskusummary = (CartSkuSummary)obj;
                            // The method returns right after removeSku, so the SKU list is not
                            // read again after it has changed.
                            CartPackSummary ownerPack = getPacks().get(cartpacksummary.getPackId());
                            if(ownerPack != null)
                                ownerPack.removeSku(skuId);
                            getPendingSkus().put(skuId, cartskusummary);
                            return true;
                        }
                    }

                }
            }
        } while(true);
        return false;
    }

    /**
     * In edit mode: true when the SKU is picked, either pending on its own or, inside a suit, held
     * by that suit's pack. A null SKU gives false.
     */
    public boolean isSkuSelected(CartResponseSuit cartresponsesuit, CartResponseSku cartresponsesku)
    {
        if(cartresponsesku == null)
            return false;
        if(cartresponsesuit == null)
            return getPendingSkus().containsKey(cartresponsesku.getSkuId());
        CartPackSummary cartpacksummary = getPacks().get(cartresponsesuit.getSuitId());
        return cartpacksummary != null && cartpacksummary.getSku(cartresponsesku.getSkuId()) != null;
    }

    /**
     * Drops a SKU from the edited counts and from the pending picks.
     */
    public void removeSku(String skuId)
    {
        getSkuMap().remove(skuId);
        getPendingSkus().remove(skuId);
    }

    /**
     * Empties the picked packs and pending SKUs, the same as clearPendingAndPacks. mSkuMap and
     * mPackMap are left as they are.
     */
    public void clearCart()
    {
        getPacks().clear();
        getPendingSkus().clear();
    }

    public void setSourceType(int i)
    {
        sourceType = i;
    }

    public void setCartId(String s)
    {
        cartId = s;
    }

    /**
     * The for loop's update step calls addShopItems after each shop is read, so every shop, the
     * last one included, gets added. A null or empty list does nothing.
     */
    public void addShops(ArrayList<CartResponseShop> arraylist)
    {
        if(arraylist != null && arraylist.size() != 0)
        {
            CartResponseShop cartresponseshop;
            for(Iterator iterator = arraylist.iterator(); iterator.hasNext(); addShopItems(cartresponseshop))
                cartresponseshop = (CartResponseShop)iterator.next();

        }
    }

    public HashMap<String, CartResonseNewYB> getYanbaoMap()
    {
        if(mYanbaoMap == null)
            mYanbaoMap = new HashMap<>();
        return mYanbaoMap;
    }

    public void setLimit(int i)
    {
        limit = i;
    }

    /**
     * Marks all of a shop's items as picked. A loose SKU replaces any pending entry with the same
     * id. Each suit gets a pack under its suit id that keeps the SKUs it already held and gains
     * the missing ones.
     */
    public void addShopItems(CartResponseShop cartresponseshop)
    {
        if(cartresponseshop != null)
        {
            ArrayList arraylist = cartresponseshop.getCartSummary();
            if(arraylist != null && arraylist.size() != 0)
            {
                for(int i = 0; i < arraylist.size(); i++)
                {
                    Object obj = arraylist.get(i);
                    if(obj instanceof CartResponseSku)
                    {
                        CartResponseSku cartresponsesku = (CartResponseSku)obj;
                        CartSkuSummary skuSummary = new CartSkuSummary(cartresponsesku.getSkuId(), cartresponsesku.getNum());
                        skuSummary.setIconUrl(cartresponsesku.getImgUrl());
                        getPendingSkus().put(cartresponsesku.getSkuId(), skuSummary);
                    } else
                    if(obj instanceof CartResponseSuit)
                    {
                        CartResponseSuit cartresponsesuit = (CartResponseSuit)obj;
                        CartPackSummary cartpacksummary = getPacks().get(cartresponsesuit.getSuitId());
                        ArrayList suitSkus = cartresponsesuit.getSkus();
                        // For example, a suit with SKUs A and B and no pack yet creates one pack
                        // holding A. B is then added to that same pack, because cartpacksummary is
                        // no longer null.
                        for(int j = 0; j < suitSkus.size(); j++)
                        {
                            CartResponseSku suitSku = (CartResponseSku)suitSkus.get(j);
                            CartSkuSummary suitSkuSummary = new CartSkuSummary(suitSku.getSkuId(), suitSku.getNum());
                            suitSkuSummary.setIconUrl(suitSku.getImgUrl());
                            if(cartpacksummary != null)
                            {
                                // SKUs the pack already holds are not replaced, so their counts
                                // and icons stay as they were.
                                if(cartpacksummary.getSku(suitSkuSummary.getSkuId()) == null)
                                    cartpacksummary.addSku(suitSkuSummary);
                            } else
                            {
                                cartpacksummary = new CartPackSummary(cartresponsesuit.getSuitId(), cartresponsesuit.getNum(), cartresponsesuit.getsType());
                                cartpacksummary.addSku(suitSkuSummary);
                            }
                        }

                        // A suit with an empty SKU list still gets an empty pack, so the suit
                        // counts as held.
                        if(cartpacksummary == null)
                            cartpacksummary = new CartPackSummary(cartresponsesuit.getSuitId(), cartresponsesuit.getNum(), cartresponsesuit.getsType());
                        getPacks().put(cartresponsesuit.getSuitId(), cartpacksummary);
                    }
                }

            }
        }
    }

    /**
     * True only when the list is non-empty and isShopInCart holds for every shop. It stops at the
     * first shop that fails, and because isShopInCart moves SKUs, this check changes the selection
     * state.
     */
    public boolean containsAllShops(ArrayList<CartResponseShop> arraylist)
    {
        if(arraylist != null && arraylist.size() != 0)
        {
            Iterator iterator = arraylist.iterator();
            while(iterator.hasNext()) 
            {
                CartResponseShop cartresponseshop = (CartResponseShop)iterator.next();
                if(!isShopInCart(cartresponseshop))
                    return false;
            }
            return true;
        } else
        {
            return false;
        }
    }

    public HashMap<String, CartPackSummary> getPackMap()
    {
        if(mPackMap == null)
            mPackMap = new HashMap<>();
        return mPackMap;
    }

    /**
     * Unpicks a shop's items: loose SKUs are removed from the pending map by SKU id, and suits are
     * removed from the packs map by suit id.
     */
    public void removeShopItems(CartResponseShop cartresponseshop)
    {
        if(cartresponseshop != null)
        {
            ArrayList arraylist = cartresponseshop.getCartSummary();
            if(arraylist != null && arraylist.size() != 0)
            {
                for(int i = 0; i < arraylist.size(); i++)
                {
                    Object obj = arraylist.get(i);
                    if(obj instanceof CartResponseSku)
                    {
                        CartResponseSku cartresponsesku = (CartResponseSku)obj;
                        getPendingSkus().remove(cartresponsesku.getSkuId());
                    } else
                    if(obj instanceof CartResponseSuit)
                    {
                        CartResponseSuit cartresponsesuit = (CartResponseSuit)obj;
                        getPacks().remove(cartresponsesuit.getSuitId());
                    }
                }

            }
        }
    }

    public HashMap<String, CartPackSummary> getPacks()
    {
        if(mPacks == null)
            mPacks = new HashMap<>();
        return mPacks;
    }

    public HashMap<String, CartSkuSummary> getPendingSkus()
    {
        if(mPendingSkus == null)
            mPendingSkus = new HashMap<>();
        return mPendingSkus;
    }

    /**
     * Clears only mSkuMap and mPackMap; the picked selection in the pending and packs maps stays.
     */
    public void clearSkuMaps()
    {
        getSkuMap().clear();
        getPackMap().clear();
    }

    public void clearPendingAndPacks()
    {
        getPendingSkus().clear();
        getPacks().clear();
    }

    public String getCartId()
    {
        return cartId;
    }

    public HashMap<String, Object> getExtras()
    {
        return mExtras;
    }

    public int getLimit()
    {
        return limit;
    }

    /**
     * Returns the first non-empty icon url, looking at pending SKUs before the SKUs inside packs,
     * or an empty string when none has one. Which SKU comes first follows HashMap iteration order,
     * not the order the items were added.
     */
    public String getFirstIconUrl()
    {
        Iterator iterator = getPendingSkus().entrySet().iterator();
        while(iterator.hasNext()) 
        {
            java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
            if(!TextUtils.isEmpty(((CartSkuSummary)entry.getValue()).getIconUrl()))
                return ((CartSkuSummary)entry.getValue()).getIconUrl();
        }
        Iterator packIterator = getPacks().entrySet().iterator();
        do
        {
            if(!packIterator.hasNext())
                break;
            java.util.Map.Entry packEntry = (java.util.Map.Entry)packIterator.next();
            ArrayList arraylist = ((CartPackSummary)packEntry.getValue()).getSkus();
            if(arraylist != null)
            {
                int i = arraylist.size();
                for(int j = 0; j < i; j++)
                {
                    Object obj = arraylist.get(j);
                    if((obj instanceof CartSkuSummary) && !TextUtils.isEmpty(((CartSkuSummary)obj).getIconUrl()))
                        return ((CartSkuSummary)obj).getIconUrl();
                }

            }
        } while(true);
        return "";
    }
    /**
     * Type with no methods; its only use is as the callback parameter of notifyCartResponse.
     */
    public interface CartCallback{
        
    }
}
