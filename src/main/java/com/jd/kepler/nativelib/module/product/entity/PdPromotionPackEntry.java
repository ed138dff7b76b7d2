package com.jd.kepler.nativelib.module.product.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One suit (pack) of the product: its id, the main sku picture, the products in it and its
 * prices. Passed to ProductPacksListActivity as the "packinfo" Parcelable list.
 */
public class PdPromotionPackEntry implements Parcelable {
	public long packId;
	String packName;
	String mainSkuPicUrl;
	Discont packPrice;
	Discont packListPrice;
	Discont discount;
	List<PdPromotionPackProductEntry> productList = new ArrayList<PdPromotionPackProductEntry>();

	public PdPromotionPackEntry() {
	}

	protected PdPromotionPackEntry(Parcel in) {
		packId = in.readLong();
		packName = in.readString();
		mainSkuPicUrl = in.readString();
		packPrice = in.readParcelable(Discont.class.getClassLoader());
		packListPrice = in.readParcelable(Discont.class.getClassLoader());
		discount = in.readParcelable(Discont.class.getClassLoader());
		productList = in.createTypedArrayList(PdPromotionPackProductEntry.CREATOR);
	}

	public static final Creator<PdPromotionPackEntry> CREATOR = new Creator<PdPromotionPackEntry>() {
		@Override
		public PdPromotionPackEntry createFromParcel(Parcel source) {
			return new PdPromotionPackEntry(source);
		}

		@Override
		public PdPromotionPackEntry[] newArray(int size) {
			return new PdPromotionPackEntry[size];
		}
	};

	public String getPackName() {
		return packName;
	}

	public String getMainSkuPicUrl() {
		return mainSkuPicUrl;
	}

	public Discont getPackPrice() {
		return packPrice;
	}

	public Discont getPackListPrice() {
		return packListPrice;
	}

	public Discont getDiscount() {
		return discount;
	}

	public List<PdPromotionPackProductEntry> getProductList() {
		return productList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(packId);
		dest.writeString(packName);
		dest.writeString(mainSkuPicUrl);
		dest.writeParcelable(packPrice, flags);
		dest.writeParcelable(packListPrice, flags);
		dest.writeParcelable(discount, flags);
		dest.writeTypedList(productList);
	}
}
