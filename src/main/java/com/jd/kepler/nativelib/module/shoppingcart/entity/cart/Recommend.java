/*
 * Recommended-product entity, built either from a server JSON object or from a KeplerYouLikeItem,
 * and grouped into flat lists or pairs. Both constructors fill the same fields. The getters return
 * "" for any null or empty field, except sourceValue, which is returned as stored. toList filters
 * out nameless items, while the two toListFor2 overloads pair items by position with no filtering.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.cart;

import android.text.TextUtils;

import com.jd.kepler.nativelib.common.utils.JSONArrayProxy;
import com.jd.kepler.nativelib.common.utils.JSONObjectProxy;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdyoulikeEntity;
import com.jd.kepler.nativelib.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Recommend implements Serializable {

    private static final long serialVersionUID = -7320799497443117181L;

    private String index;
    private String expid;
    private String rid;
    private String name;
    private String wareId;
    private String imageUrl;
    private String jdPrice;
    private String martPrice;

    private String sourceValue;

    public Recommend() {
    }

    /**
     * The JSON keys differ from the field names in two places: the name comes from "wname" and the
     * image path from "imageurl". A null object leaves every field null.
     */
    public Recommend(JSONObjectProxy recommendObj) {

        if (recommendObj != null) {
            this.setIndex(recommendObj.getStringOrNull("index"));
            this.setExpid(recommendObj.getStringOrNull("expid"));
            this.setRid(recommendObj.getStringOrNull("rid"));
            this.setName(recommendObj.getStringOrNull("wname"));
            this.setWareId(recommendObj.getStringOrNull("wareId"));
            this.setImageUrl(recommendObj.getStringOrNull("imageurl"));
            this.setJdPrice(recommendObj.getStringOrNull("jdPrice"));
            this.setMartPrice(recommendObj.getStringOrNull("martPrice"));
            this.setSourceValue(recommendObj.getStringOrNull("sourceValue"));
        }
    }

    /**
     * The caller supplies the index because the item carries none. expid, rid, wareId and
     * sourceValue are set to null, so their getters return "", except getSourceValue, which
     * returns null.
     */
    public Recommend(KeplerPdyoulikeEntity.KeplerYouLikeItem recommendObj, String index) {

        if (recommendObj != null) {
            this.setIndex(index);
            this.setExpid(null);
            this.setRid(null);
            this.setName(recommendObj.getT());
            this.setWareId(null);
            this.setImageUrl(recommendObj.getImg());
            this.setJdPrice(recommendObj.getJp());
            this.setMartPrice(recommendObj.getMp());
            this.setSourceValue(null);
        }
    }

    /**
     * Always returns a list, and items whose name is null or empty are dropped. An exception in
     * the loop is logged and ends parsing, and the items already added are kept.
     */
    public static ArrayList<Recommend> toList(JSONArrayProxy jsonArr) {

        ArrayList<Recommend> recommendList = new ArrayList<Recommend>();
        if (jsonArr != null) {
            try {

                for (int i = 0, len = jsonArr.length(); i < len; i++) {
                    Recommend recommend = new Recommend(jsonArr.getObjectProxy(i));
                    if (!TextUtils.isEmpty(recommend.getName())) {
                        recommendList.add(recommend);
                    }
                }

            } catch (Exception e) {
                LogUtils.logError("ServerIcon", e.getMessage());
            }
        }
        return recommendList;
    }

    /**
     * 每两个组成一组
     */
    public static ArrayList<Recommend[]> toListFor2(JSONArrayProxy jsonArr) {

        ArrayList<Recommend[]> recommendList = new ArrayList<Recommend[]>();
        if (jsonArr != null) {

            try {
                // The pair count is the length divided by two, rounded down, so an odd trailing
                // element is dropped: with 5 items the pairs are (0,1) and (2,3), and item 4 is
                // never read. Unlike toList, nameless items are kept.
                for (int i = 0, len = jsonArr.length() / 2; i < len; i++) {
                    Recommend[] rec = new Recommend[2];
                    rec[0] = new Recommend(jsonArr.getObjectProxy(i * 2));
                    rec[1] = new Recommend(jsonArr.getObjectProxy(i * 2 + 1));

                    // A pair is added only after both halves are built, so an exception leaves no
                    // half-filled pair in the list, and the pairs completed before it are kept.
                    recommendList.add(rec);
                }

            } catch (Exception e) {
                LogUtils.logError("ServerIcon", e.getMessage());
            }
        }

        return recommendList;
    }

    public static ArrayList<Recommend[]> toListFor2(List<KeplerPdyoulikeEntity.KeplerYouLikeItem> jsonArr) {

        ArrayList<Recommend[]> recommendList = new ArrayList<Recommend[]>();
        if (jsonArr != null) {

            try {
                // Pairs are formed as in the JSON overload, and each item gets its list position
                // as a string index. For i = 1 the pair gets "2" and "3", because i * 2 and i * 2
                // + 1 are computed before the concatenation with "".
                for (int i = 0, len = jsonArr.size() / 2; i < len; i++) {
                    Recommend[] rec = new Recommend[2];
                    rec[0] = new Recommend(jsonArr.get(i * 2), i * 2 + "");
                    rec[1] = new Recommend(jsonArr.get(i * 2 + 1), i * 2 + 1 + "");

                    recommendList.add(rec);
                }

            } catch (Exception e) {
                LogUtils.logError("ServerIcon", e.getMessage());
            }
        }
        return recommendList;
    }

    public String getExpid() {
        return TextUtils.isEmpty(expid) ? "" : expid;
    }

    /**
     * An empty stored path gives "" rather than a bare prefix. Otherwise the path is appended to a
     * fixed image host prefix, so a stored value that is already a full address would get the
     * prefix twice.
     */
    public String getImageUrl() {
        if (TextUtils.isEmpty(imageUrl))
            return "";
        else {
            return "http://img14.images.example/n1/" + imageUrl;
        }
    }

    public String getIndex() {
        return TextUtils.isEmpty(index) ? "" : index;
    }

    public String getJdPrice() {
        return TextUtils.isEmpty(jdPrice) ? "" : jdPrice;
    }

    public String getMartPrice() {
        return TextUtils.isEmpty(martPrice) ? "" : martPrice;
    }

    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public String getRid() {
        return TextUtils.isEmpty(rid) ? "" : rid;
    }

    /**
     * Unlike the other getters, this returns the stored value unchanged, and it may be null.
     */
    public String getSourceValue() {
        return sourceValue;
    }

    public String getWareId() {
        return TextUtils.isEmpty(wareId) ? "" : wareId;
    }

    public void setExpid(String expid) {
        this.expid = expid;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setJdPrice(String jdPrice) {
        this.jdPrice = jdPrice;
    }

    public void setMartPrice(String martPrice) {
        this.martPrice = martPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setSourceValue(String sourceValue) {
        this.sourceValue = sourceValue;
    }

    public void setWareId(String wareId) {
        this.wareId = wareId;
    }

}
