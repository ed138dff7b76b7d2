package com.jd.kepler.nativelib.module.product.entity;

import java.util.List;

/**
 * "猜你喜欢" recommendations: data holds the items; sku is the product id, t the title, img the
 * image path, jp the JD price and mp the market price.
 */
public class KeplerPdyoulikeEntity {
	List<KeplerYouLikeItem> data;

	public List<KeplerYouLikeItem> getData() {
		return data;
	}

	public void setData(List<KeplerYouLikeItem> data) {
		this.data = data;
	}

	public static class KeplerYouLikeItem {
		String sku;
		String t;
		String img;
		String jp;
		String mp;

		public String getSku() {
			return sku;
		}

		public String getT() {
			return t;
		}

		public String getImg() {
			return img;
		}

		public String getJp() {
			return jp;
		}

		public String getMp() {
			return mp;
		}
	}
}
