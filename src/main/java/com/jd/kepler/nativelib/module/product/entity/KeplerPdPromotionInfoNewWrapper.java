/*
 * Groups promotion results: an array of KeplerPdPromotionInfoNewEntity that stays null until set,
 * and a suit list of PdPromotionPackEntry that starts empty, so getSuit returns non-null unless
 * setSuit is given null.
 */
package com.jd.kepler.nativelib.module.product.entity;

import java.util.ArrayList;

/**
 *
 * KeplerPdPromotionInfoNewEntity的包装类
 * 
 */
public class KeplerPdPromotionInfoNewWrapper {

	KeplerPdPromotionInfoNewEntity[] promotionInfoNewlist;
    private ArrayList<PdPromotionPackEntry> suit = new ArrayList<>();

    public KeplerPdPromotionInfoNewEntity[] getPromotionInfoNewlist() {
		return promotionInfoNewlist;
	}
    
    public ArrayList<PdPromotionPackEntry> getSuit(){
    	return suit;
    }

	public void setPromotionInfoNewlist(
			KeplerPdPromotionInfoNewEntity[] promotionInfoNewlist) {
		this.promotionInfoNewlist = promotionInfoNewlist;
	}
	
	public void setSuit(ArrayList<PdPromotionPackEntry> mSuit){
		this.suit = mSuit;
	}


}
