/*
 * Describes one service item for a product: productId, the item's sortId and sortName, and the
 * list of ServiceItemProduct entries under it. Each ServiceItemProduct keeps its own sortId and a
 * public parentSortId, and nothing here links them.
 */
package com.jd.kepler.nativelib.module.product.entity;

import java.util.List;

/**
 *
 * 获得商品服务列表接口实体类
 * 
 */
public class KeplerPdServiceEntity {

	/**
	 * 服务项目下的商品
	 * 
	 */
	public static class ServiceItemProduct {
		long platformPid; // 商品ID
		/**
		 * price is kept as a string, so any arithmetic on it needs parsing by the caller.
		 */
		String price; // 价格
		int sortId; // 所属类型ID
		String sortName; // 所属类型名称
		boolean selected;
		/**
		 * index and parentSortId are public fields with no accessors; they are read and written
		 * directly and both default to 0.
		 */
		public int index;
		public int parentSortId;//父节点Id

		/**
		 * 获取商品ID
		 */
		public long getPlatformPid() {
			return platformPid;
		}

		public String getPrice() {
			return price;
		}

		/**
		 * 获取所属类型ID
		 */
		public int getSortId() {
			return sortId;
		}

		public String getSortName() {
			return sortName;
		}

		public boolean isSelected() {
			return selected;
		}

		/**
		 * The setter is named setIsSelected while the getter is isSelected; both use the selected
		 * field, which defaults to false.
		 */
		public void setIsSelected(boolean isSelected) {
			this.selected = isSelected;
		}

		public void setPlatformPid(long platformPid) {
			this.platformPid = platformPid;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public void setSortId(int sortId) {
			this.sortId = sortId;
		}

		public void setSortName(String sortName) {
			this.sortName = sortName;
		}

	}

	long productId; // 商品ID
	List<ServiceItemProduct> products;
	int sortId; // 服务项ID
	String sortName; // 服务项名称

	public long getProductId() {
		return productId;
	}

	public List<ServiceItemProduct> getProducts() {
		return products;
	}

	/**
	 * 获取服务项ID
	 */
	public int getSortId() {
		return sortId;
	}

	/**
	 * 获取服务项名称
	 */
	public String getSortName() {
		return sortName;
	}

	public void setProductId(long productId) {
		this.productId = productId;
	}

	public void setProducts(List<ServiceItemProduct> products) {
		this.products = products;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	public void setSortName(String sortName) {
		this.sortName = sortName;
	}

}
