/*
 * Parcelable holder of three doubles (amount, cent, centFactor) that can be passed between Android
 * components through CREATOR. Writing and reading must use the same field order, because a Parcel
 * is read back in sequence.
 */
package com.jd.kepler.nativelib.module.product.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Discont implements Parcelable{
	public double amount;
	public double cent;
	public double centFactor;
	
	public Discont(Parcel in) {
		readToParcel(in);	
	}
	public static final Creator<Discont> CREATOR = new Creator<Discont>() {
		@Override
		public Discont createFromParcel(Parcel source) {
			return new Discont(source);
		}
		@Override
		public Discont[] newArray(int size) {
			return new Discont[size];
		}
		
	};
	@Override
	public int describeContents() {
		
		return 0;
	}
	/**
	 * Reads amount, cent and centFactor in exactly the order writeToParcel writes them; swapping
	 * any two would put each value into the wrong field.
	 */
	public void readToParcel(Parcel in) {
		amount = in.readDouble();
		cent = in.readDouble();
		centFactor = in.readDouble();
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(amount);
		dest.writeDouble(cent);
		dest.writeDouble(centFactor);
		
	}
}
