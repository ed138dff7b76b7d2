/*
 * Holds one product-detail result as a tree of plain mutable objects with no logic beyond field
 * access. The outer object carries request-level fields and four child objects: an
 * AdvertCountInfo, a PriceInfo, a StockInfo and an ItemInfo. ItemInfo holds a list of
 * ColorSizeInfo, a ShopInfo, an SpAttrInfo and a ProductFeeInfo, whose list holds FeeInfo entries.
 * StockInfo holds two separate Self_DInfo references, a PrInfo and a list of IrInfo. Every getter
 * returns the stored reference and every setter stores the given one, so lists and child objects
 * are shared with whoever set or read them. Of the reference fields only the outer item is created
 * up front; the rest start null, and primitives start at zero or false.
 */
package com.jd.kepler.nativelib.module.product.entity;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 获取商品各种信息接口实体类
 * 
 */
public class KeplerPdInfoEntity {

	/**
	 * Two string fields with plain accessors; both stay null until their setters run, and nothing
	 * ties one to the other.
	 */
	public static class AdvertCountInfo {
		String ad;
		String id;

		public String getAd() {
			return ad;
		}

		public String getId() {
			return id;
		}

		public void setAd(String ad) {
			this.ad = ad;
		}

		public void setId(String id) {
			this.id = id;
		}
	}

	/**
	 * One entry of ItemInfo's ColorSize list, holding a SkuId together with Color, Size and Spec
	 * strings and a Sequence string for each. The sequence values are strings, so sorting by them
	 * as text puts "10" before "9" unless the caller parses them first.
	 */
	public static class ColorSizeInfo {
		/**
		 * Field names start with a capital letter while the accessors use bean casing, so getColor
		 * and setColor read and write Color; renaming a field does not rename its accessors.
		 */
		String Color;
		String ColorSequence;
		String Size;
		String SizeSequence;
		String SkuId;
		String Spec;
		String SpecName;
		String SpecSequence;

		public String getColor() {
			return Color;
		}

		public String getColorSequence() {
			return ColorSequence;
		}

		public String getSize() {
			return Size;
		}

		public String getSizeSequence() {
			return SizeSequence;
		}

		public String getSkuId() {
			return SkuId;
		}

		public String getSpec() {
			return Spec;
		}

		public String getSpecName() {
			return SpecName;
		}

		public String getSpecSequence() {
			return SpecSequence;
		}

		public void setColor(String color) {
			Color = color;
		}

		public void setColorSequence(String colorSequence) {
			ColorSequence = colorSequence;
		}

		public void setSize(String size) {
			Size = size;
		}

		public void setSizeSequence(String sizeSequence) {
			SizeSequence = sizeSequence;
		}

		public void setSkuId(String skuId) {
			SkuId = skuId;
		}

		public void setSpec(String spec) {
			Spec = spec;
		}

		public void setSpecName(String specName) {
			SpecName = specName;
		}

		public void setSpecSequence(String specSequence) {
			SpecSequence = specSequence;
		}

	}

	/**
	 * Referenced from ItemInfo.shopInfo; four string fields, each null until set.
	 */
	public static class ShopInfo {
		String logo;
		String name;
		String shopId;
		String url;

		public String getLogo() {
			return logo;
		}

		public String getName() {
			return name;
		}

		public String getShopId() {
			return shopId;
		}

		public String getUrl() {
			return url;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setShopId(String shopId) {
			this.shopId = shopId;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	/**
	 * All seven attributes are strings rather than booleans, so any yes or no reading depends on
	 * string values this class never checks; each stays null until set.
	 */
	public static class SpAttrInfo {
		String hYKHSP;
		String is7ToReturn;
		String isKO;
		String isOverseaPurchase;
		String isSupermarket;
		String luxuryGoods;
		String yuShou;

		public String getIs7ToReturn() {
			return is7ToReturn;
		}

		public String getIsKO() {
			return isKO;
		}

		public String getIsOverseaPurchase() {
			return isOverseaPurchase;
		}

		public String getIsSupermarket() {
			return isSupermarket;
		}

		public String getLuxuryGoods() {
			return luxuryGoods;
		}

		public String getYuShou() {
			return yuShou;
		}

		/**
		 * The accessor pair for hYKHSP keeps the field's lower-case first letter after get and
		 * set.
		 */
		public String gethYKHSP() {
			return hYKHSP;
		}

		public void setIs7ToReturn(String is7ToReturn) {
			this.is7ToReturn = is7ToReturn;
		}

		public void setIsKO(String isKO) {
			this.isKO = isKO;
		}

		public void setIsOverseaPurchase(String isOverseaPurchase) {
			this.isOverseaPurchase = isOverseaPurchase;
		}

		public void setIsSupermarket(String isSupermarket) {
			this.isSupermarket = isSupermarket;
		}

		public void setLuxuryGoods(String luxuryGoods) {
			this.luxuryGoods = luxuryGoods;
		}

		public void setYuShou(String yuShou) {
			this.yuShou = yuShou;
		}

		public void sethYKHSP(String hYKHSP) {
			this.hYKHSP = hYKHSP;
		}
	}

	/**
	 * Reached through the outer getItem. It nests ColorSizeInfo entries, ShopInfo, SpAttrInfo and
	 * ProductFeeInfo, and keeps its own errCode and retCode strings, separate from the outer
	 * entity's.
	 */
	public static class ItemInfo {
		/**
		 * Color, Size and Spec are plain string lists, distinct from the per-entry strings inside
		 * ColorSize; nothing here keeps the two views consistent.
		 */
		List<String> Color;
		List<ColorSizeInfo> ColorSize;
		List<String> Size;
		List<String> Spec;
		String areaSkuId;
		String attr;
		String brandId;
		String brandName;
		List<String> category;

		String description;
		String errCode;
		/**
		 * feeType holds a whole ProductFeeInfo object, not a code, and is read and written through
		 * getFeeType and setFeeType.
		 */
		ProductFeeInfo feeType;
		List<String> image;
		String pName;
		/**
		 * pop is the only primitive in ItemInfo, so it reads false rather than null until set, and
		 * its getter is isPop.
		 */
		boolean pop;
		String productArea;
		String retCode;
		String saleUnit;
		ShopInfo shopInfo;
		String skuId;
		String skuName;
		String skuType;
		SpAttrInfo spAttr;
		String taxInfo;
		String venderID;
		String warestatus;
		

		public String getAreaSkuId() {
			return areaSkuId;
		}

		public String getAttr() {
			return attr;
		}

		public String getBrandId() {
			return brandId;
		}

		public String getBrandName() {
			return brandName;
		}

		public List<String> getCategory() {
			return category;
		}

		public List<String> getColor() {
			return Color;
		}

		public List<ColorSizeInfo> getColorSize() {
			return ColorSize;
		}

		public String getDescription() {
			return description;
		}

		public String getErrCode() {
			return errCode;
		}
		public ProductFeeInfo getFeeType(){
			return feeType;
		}

		public List<String> getImage() {
			return image;
		}

		public String getProductArea() {
			return productArea;
		}

		public String getRetCode() {
			return retCode;
		}

		public String getSaleUnit() {
			return saleUnit;
		}

		public ShopInfo getShopInfo() {
			return shopInfo;
		}

		public List<String> getSize() {
			return Size;
		}

		public String getSkuId() {
			return skuId;
		}

		public String getSkuName() {
			return skuName;
		}

		public String getSkuType() {
			return skuType;
		}

		public SpAttrInfo getSpAttr() {
			return spAttr;
		}

		public List<String> getSpec() {
			return Spec;
		}

		public String getTaxInfo() {
			return taxInfo;
		}

		public String getVenderID() {
			return venderID;
		}

		public String getWarestatus() {
			return warestatus;
		}

		/**
		 * The pName accessors keep the lower-case p after get and set, as getpName and setpName.
		 */
		public String getpName() {
			return pName;
		}

		public boolean isPop() {
			return pop;
		}

		public void setAreaSkuId(String areaSkuId) {
			this.areaSkuId = areaSkuId;
		}

		public void setAttr(String attr) {
			this.attr = attr;
		}

		public void setBrandId(String brandId) {
			this.brandId = brandId;
		}

		public void setBrandName(String brandName) {
			this.brandName = brandName;
		}

		public void setCategory(List<String> category) {
			this.category = category;
		}

		public void setColor(List<String> color) {
			Color = color;
		}

		public void setColorSize(List<ColorSizeInfo> colorSize) {
			ColorSize = colorSize;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setErrCode(String errCode) {
			this.errCode = errCode;
		}

		public void setFeeType(ProductFeeInfo feeType){
			this.feeType = feeType;
		}
		
		public void setImage(List<String> image) {
			this.image = image;
		}

		public void setPop(boolean pop) {
			this.pop = pop;
		}

		public void setProductArea(String productArea) {
			this.productArea = productArea;
		}

		public void setRetCode(String retCode) {
			this.retCode = retCode;
		}

		public void setSaleUnit(String saleUnit) {
			this.saleUnit = saleUnit;
		}

		public void setShopInfo(ShopInfo shopInfo) {
			this.shopInfo = shopInfo;
		}

		public void setSize(List<String> size) {
			Size = size;
		}

		public void setSkuId(String skuId) {
			this.skuId = skuId;
		}

		public void setSkuName(String skuName) {
			this.skuName = skuName;
		}

		public void setSkuType(String skuType) {
			this.skuType = skuType;
		}

		public void setSpAttr(SpAttrInfo spAttr) {
			this.spAttr = spAttr;
		}

		public void setSpec(List<String> spec) {
			Spec = spec;
		}

		public void setTaxInfo(String taxInfo) {
			this.taxInfo = taxInfo;
		}

		public void setVenderID(String venderID) {
			this.venderID = venderID;
		}

		public void setWarestatus(String warestatus) {
			this.warestatus = warestatus;
		}

		public void setpName(String pName) {
			this.pName = pName;
		}
	}

	/**
	 * All four values are strings, so any arithmetic or numeric comparison needs parsing by the
	 * caller; compared as text, "10.00" sorts before "9.00".
	 */
	public static class PriceInfo {
		String id;
		String m;
		String p;
		String pcp;



		public String getId() {
			return id;
		}

		public String getM() {
			return m;
		}

		public String getP() {
			return p;
		}
		
		public String getPcp(){
			return pcp;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setM(String m) {
			this.m = m;
		}

		public void setP(String p) {
			
			this.p = p;
		}

		public void setPcp(String pcp){
			this.pcp = pcp;
		}
	}

	/**
	 * Held by StockInfo.pr. Its resultCode is a String, unlike the int resultCode in IrInfo, so
	 * the two cannot be compared without conversion.
	 */
	public static class PrInfo {
		String promiseResult;
		String resultCode;

		public String getPromiseResult() {
			return promiseResult;
		}

		public String getResultCode() {
			return resultCode;
		}

		public void setPromiseResult(String promiseResult) {
			this.promiseResult = promiseResult;
		}

		public void setResultCode(String resultCode) {
			this.resultCode = resultCode;
		}
	}

	/**
	 * One element of StockInfo's ir list. Every field is a string except resultCode, an int that
	 * reads 0 until set, so an unset code looks the same as a real 0.
	 */
	public static class IrInfo {

		String helpLink;
		String iconCode;
		String iconSrc;
		String iconTip;
		String picUrl;
		
		int resultCode;
		String showName;

		public String getHelpLink() {
			return helpLink;
		}

		public String getIconCode() {
			return iconCode;
		}

		public String getIconSrc() {
			return iconSrc;
		}

		public String getIconTip() {
			return iconTip;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public int getResultCode() {
			return resultCode;
		}

		public String getShowName() {
			return showName;
		}

		public void setHelpLink(String helpLink) {
			this.helpLink = helpLink;
		}

		public void setIconCode(String iconCode) {
			this.iconCode = iconCode;
		}

		public void setIconSrc(String iconSrc) {
			this.iconSrc = iconSrc;
		}

		public void setIconTip(String iconTip) {
			this.iconTip = iconTip;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}

		public void setResultCode(int resultCode) {
			this.resultCode = resultCode;
		}

		public void setShowName(String showName) {
			this.showName = showName;
		}

	}

	/**
	 * The type of both StockInfo.D and StockInfo.self_D. ptype and type are ints that default to
	 * 0; the other nine fields are strings that default to null.
	 */
	public static class Self_DInfo {
		String cg;
		String deliver;
		String df;
		String id;
		String linkphone;
		String po;
		int ptype;
		int type;
		String url;
		String vender;
		String vid;

		public String getCg() {
			return cg;
		}

		public String getDeliver() {
			return deliver;
		}

		public String getDf() {
			return df;
		}

		public String getId() {
			return id;
		}

		public String getLinkphone() {
			return linkphone;
		}

		public String getPo() {
			return po;
		}

		public int getPtype() {
			return ptype;
		}

		public int getType() {
			return type;
		}

		public String getUrl() {
			return url;
		}

		public String getVender() {
			return vender;
		}

		public String getVid() {
			return vid;
		}

		public void setCg(String cg) {
			this.cg = cg;
		}

		public void setDeliver(String deliver) {
			this.deliver = deliver;
		}

		public void setDf(String df) {
			this.df = df;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setLinkphone(String linkphone) {
			this.linkphone = linkphone;
		}

		public void setPo(String po) {
			this.po = po;
		}

		public void setPtype(int ptype) {
			this.ptype = ptype;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setVender(String vender) {
			this.vender = vender;
		}

		public void setVid(String vid) {
			this.vid = vid;
		}
	}

	/**
	 * Reached through the outer getStock, which returns null until setStock runs. It mixes ints
	 * that default to 0, one long, one boolean, strings, and nested PrInfo, IrInfo list and
	 * Self_DInfo objects.
	 */
	public static class StockInfo {
		String ArrivalDate;
		/**
		 * realSkuId is a long while ItemInfo.skuId is a String, so matching the two needs a
		 * conversion.
		 */
		long realSkuId;
		int channel;
		int code;

		/**
		 * D is private and self_D is package-private, but both are independent Self_DInfo fields:
		 * setD does not change getSelf_D, and setSelf_D does not change getD.
		 */
		private Self_DInfo D;
		String Ext;
		int PopType;

		Self_DInfo self_D;
		/**
		 * StockStateName and StockState are set separately; nothing keeps the name in step with
		 * the number.
		 */
		String StockStateName;
		int StockState;
		int skuState;
		PrInfo pr;
		int rfg;
		String rn;
		boolean purchase;

		List<IrInfo> ir;

		public String getArrivalDate() {
			return ArrivalDate;
		}

		public int getChannel() {
			return channel;
		}

		public int getCode() {
			return code;
		}

		public Self_DInfo getD() {
			return D;
		}

		public String getExt() {
			return Ext;
		}
		
		public List<IrInfo> getIr() {
			return ir;
		}
		
		public int getPopType() {
			return PopType;
		}

		public PrInfo getPr() {
			return pr;
		}

		public long getRealSkuId() {
			return realSkuId;
		}

		public int getRfg() {
			return rfg;
		}

		public String getRn() {
			return rn;
		}

		public Self_DInfo getSelf_D() {
			return self_D;
		}

		public int getSkuState() {
			return skuState;
		}

		public int getStockState() {
			return StockState;
		}

		public String getStockStateName() {
			return StockStateName;
		}

		public boolean isPurchase() {
			return purchase;
		}

		public void setArrivalDate(String arrivalDate) {
			ArrivalDate = arrivalDate;
		}

		public void setChannel(int channel) {
			this.channel = channel;
		}

		public void setCode(int code) {
			this.code = code;
		}

		public void setD(Self_DInfo d) {
			D = d;
		}

		public void setExt(String ext) {
			Ext = ext;
		}
		
		public void setIr(List<IrInfo> ir) {
			this.ir = ir;
		}

		public void setPopType(int popType) {
			PopType = popType;
		}

		public void setPr(PrInfo pr) {
			this.pr = pr;
		}

		/**
		 * The parameter is named isKO, but its value goes into purchase and is read back by
		 * isPurchase.
		 */
		public void setPurchase(boolean isKO) {
			this.purchase = isKO;
		}

		public void setRealSkuId(long realSkuId) {
			this.realSkuId = realSkuId;
		}

		public void setRfg(int rfg) {
			this.rfg = rfg;
		}

		public void setRn(String rn) {
			this.rn = rn;
		}

		public void setSelf_D(Self_DInfo self_D) {
			this.self_D = self_D;
		}

		public void setSkuState(int skuState) {
			this.skuState = skuState;
		}

		public void setStockState(int stockState) {
			StockState = stockState;
		}

		public void setStockStateName(String stockStateName) {
			StockStateName = stockStateName;
		}

	}

	private AdvertCountInfo AdvertCount;

	private String areaId;

	/**
	 * These outer color and size lists are separate from ItemInfo's Color and Size lists; setting
	 * one does not affect the other.
	 */
	private List<String> color;
	/**
	 * errCode and retCode at this level are separate from the ones inside ItemInfo, so a single
	 * result can carry codes in both places.
	 */
	private String errCode;
	private String huanUrl;

	private String image;
	/**
	 * mManageKey is the only public field of the outer class and has no accessors; it is read and
	 * written directly.
	 */
	public String mManageKey;
	private String msg;
	private String pingou;
	private PriceInfo price;

	private String redirectUrl;
	private String retCode;
	private String sence;
	private List<String> size;
	private String skuName;
	private StockInfo stock;
	/**
	 * item is the only outer field created up front. On a fresh object, getItem().getSkuId()
	 * therefore returns null instead of throwing.
	 */
	private ItemInfo item = new ItemInfo();

	public AdvertCountInfo getAdvertCount() {
		return AdvertCount;
	}

	public String getAreaId() {
		return areaId;
	}

	public List<String> getColor() {
		return color;
	}

	public String getErrCode() {
		return errCode;
	}

	public String getHuanUrl() {
		return huanUrl;
	}

	public String getImage() {
		return image;
	}

	public ItemInfo getItem() {
		return item;
	}

	public String getMsg() {
		return msg;
	}

	public String getPingou() {
		return pingou;
	}

	public PriceInfo getPrice() {
		return price;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public String getRetCode() {
		return retCode;
	}

	public String getSence() {
		return sence;
	}

	public List<String> getSize() {
		return size;
	}

	public String getSkuName() {
		return skuName;
	}

	public StockInfo getStock() {
		return stock;
	}

	public void setAdvertCount(AdvertCountInfo advertCount) {
		AdvertCount = advertCount;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setColor(List<String> color) {
		this.color = color;
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	public void setHuanUrl(String huanUrl) {
		this.huanUrl = huanUrl;
	}

	public void setImage(String image) {
		this.image = image;
	}
	/**
	 * Replaces the preset ItemInfo. Passing null means getItem can return null from then on.
	 */
	public void setItem(ItemInfo item) {
		this.item = item;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setPingou(String pingou) {
		this.pingou = pingou;
	}

	public void setPrice(PriceInfo price) {
		this.price = price;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}

	public void setSence(String sence) {
		this.sence = sence;
	}

	public void setSize(List<String> size) {
		this.size = size;
	}

	public void setSkuName(String skuName) {
		this.skuName = skuName;
	}

	public void setStock(StockInfo stock) {
		this.stock = stock;
	}
	
	 /**
	  * One element of ProductFeeInfo's feetype list. sku is a long; che, ft and stat are ints that
	  * default to 0; name and tip are strings.
	  */
	 public static class FeeInfo {
	        int che;
	        int ft;
	        String name;
	        long sku;
	        int stat;
	        String tip;
	
	        public int getChe(){
	            return che;
	        }
	
	        public int getFt(){
	            return ft;
	        }
	
	        public String getName(){
	            return name;
	        }
	
	        public long getSku() {
	            return sku;
	        }
	
	        public int getStat() {
	            return stat;
	        }
	
	        public String getTip() {
	            return tip;
	        }
	
	        public void setChe(int che){
	            this.che = che;
	        }
	
	        public void setFt(int ft){
	            this.ft = ft;
	        }
	
	        public void setName(String name){
	            this.name = name;
	        }
	
	        public void setSku(long sku) {
	            this.sku = sku;
	        }
	
	        public void setStat(int stat) {
	            this.stat = stat;
	        }
	
	        public void setTip(String tip) {
	            this.tip = tip;
	        }
	    }
	    //sku的增值服务情况集合
	    public static class ProductFeeInfo {
	        /**
	         * feetype is declared as ArrayList rather than List, so setFeetype accepts only
	         * ArrayList instances; getFeetype hands out the stored list itself.
	         */
	        ArrayList<FeeInfo> feetype;
	        int pid;
	        /**
	         * This sku is a long, and no check links it to FeeInfo.sku or ItemInfo.skuId. dis
	         * defaults to false and is read with isDis.
	         */
	        long sku;
	        boolean dis;
	
	        public ArrayList<FeeInfo> getFeetype(){
	            return feetype;
	        }
	
	        public int getPid(){
	            return pid;
	        }
	
	        public long getSku(){
	            return sku;
	        }
	
	        public boolean isDis(){
	            return dis;
	        }
	
	        public void setDis(boolean dis){
	            this.dis = dis;
	        }
	
	        public void setFeetype(ArrayList<FeeInfo> feetype){
	            this.feetype = feetype;
	        }
	
	        public void setPid(int pid){
	            this.pid = pid;
	        }
	
	        public void setSku(long sku){
	            this.sku = sku;
	        }
	    }

}
