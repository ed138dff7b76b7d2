package com.jd.kepler.nativelib.module.product.entity;

import java.util.ArrayList;

/**
 * Reply of the suit request: suit.data.packResponseList holds the packs; data is null when the
 * product has none.
 */
public class Pack {
	public Suit suit;

	public static class Suit {
		public SuitData data;
	}

	public static class SuitData {
		public ArrayList<PdPromotionPackEntry> packResponseList;
	}
}
