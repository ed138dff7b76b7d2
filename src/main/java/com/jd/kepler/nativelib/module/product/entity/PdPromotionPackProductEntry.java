package com.jd.kepler.nativelib.module.product.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One product of a suit (pack); written and read in the order skuId, skuName, skuPicUrl.
 */
public class PdPromotionPackProductEntry implements Parcelable {
	long skuId;
	String skuName;
	String skuPicUrl;

	public PdPromotionPackProductEntry() {
	}

	protected PdPromotionPackProductEntry(Parcel in) {
		skuId = in.readLong();
		skuName = in.readString();
		skuPicUrl = in.readString();
	}

	public static final Creator<PdPromotionPackProductEntry> CREATOR = new Creator<PdPromotionPackProductEntry>() {
		@Override
		public PdPromotionPackProductEntry createFromParcel(Parcel source) {
			return new PdPromotionPackProductEntry(source);
		}

		@Override
		public PdPromotionPackProductEntry[] newArray(int size) {
			return new PdPromotionPackProductEntry[size];
		}
	};

	public long getSkuId() {
		return skuId;
	}

	public String getSkuName() {
		return skuName;
	}

	public String getSkuPicUrl() {
		return skuPicUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(skuId);
		dest.writeString(skuName);
		dest.writeString(skuPicUrl);
	}
}
