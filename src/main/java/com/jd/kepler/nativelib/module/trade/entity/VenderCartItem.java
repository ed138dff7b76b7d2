/*
 * Serializable data tree for one vendor's group within a cart, with no logic beyond getters and
 * setters. A VenderCartItem holds vendor fields, a products list and three SuitItem lists (suits,
 * mfsuits, mzsuits); a SuitItem in turn holds its own products and selectedGiftSkus as Product
 * lists, so products appear both directly under the vendor and inside suits. Each Product carries
 * a MainSku, an optional Gift of further MainSku entries and a ybList of YanBao, each wrapping one
 * MainSku. Promotion is shared by Gift, MainSku and SuitItem. Prices, counts and flags are mostly
 * kept as Strings, and nothing here parses them.
 */
package com.jd.kepler.nativelib.module.trade.entity;

import java.io.Serializable;
import java.util.List;

/**
 * All fields are package-private, so code in this package can read or write them without the
 * accessors. No class here declares a serialVersionUID, so Java serialization computes one from
 * each class's shape, and adding or renaming a field makes older serialized instances fail to
 * deserialize.
 */
public class VenderCartItem implements Serializable {
    /**
     * Freight stays text; neither this class nor its setter checks or converts the value.
     */
    String freight;
    boolean idCardVerifyRequired;
    String jdShipment;
    boolean limitBuyVender;
    /**
     * mfsuits, mzsuits and suits share the SuitItem type and are told apart only by which field
     * holds them; any of them is null until set.
     */
    List<SuitItem> mfsuits;
    List<SuitItem> mzsuits;
    /**
     * Products listed directly under the vendor, separate from the products nested in each
     * SuitItem.
     */
    List<Product> products;
    List<SuitItem> suits;
    String venderId;
    String venderName;

    public String getFreight() {
        return this.freight;
    }

    public String getJdShipment() {
        return this.jdShipment;
    }

    public List<SuitItem> getMfsuits() {
        return this.mfsuits;
    }

    public List<SuitItem> getMzsuits() {
        return this.mzsuits;
    }

    public List<Product> getProducts() {
        return this.products;
    }

    public List<SuitItem> getSuits() {
        return this.suits;
    }

    public String getVenderId() {
        return this.venderId;
    }

    public String getVenderName() {
        return this.venderName;
    }

    public boolean isIdCardVerifyRequired() {
        return this.idCardVerifyRequired;
    }

    public boolean isLimitBuyVender() {
        return this.limitBuyVender;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setIdCardVerifyRequired(boolean idCardVerifyRequired) {
        this.idCardVerifyRequired = idCardVerifyRequired;
    }

    public void setJdShipment(String jdShipment) {
        this.jdShipment = jdShipment;
    }

    public void setLimitBuyVender(boolean limitBuyVender) {
        this.limitBuyVender = limitBuyVender;
    }

    public void setMfsuits(List<SuitItem> mfsuits) {
        this.mfsuits = mfsuits;
    }

    public void setMzsuits(List<SuitItem> mzsuits) {
        this.mzsuits = mzsuits;
    }

    /**
     * Setters store the given list reference itself, so later changes the caller makes to that
     * list show through the getter, and a null argument is stored as null.
     */
    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public void setSuits(List<SuitItem> suits) {
        this.suits = suits;
    }

    public void setVenderId(String venderId) {
        this.venderId = venderId;
    }

    public void setVenderName(String venderName) {
        this.venderName = venderName;
    }

    /**
     * One product entry that bundles a MainSku with an optional Gift and a list of YanBao entries;
     * being a static nested class, it can be created and serialized without any VenderCartItem
     * instance.
     */
    public static class Product implements Serializable {
        /**
         * A single Gift object, not a list; its own skus list holds the individual gift MainSku
         * entries.
         */
        Gift gifts;
        /**
         * These boolean fields keep the is prefix, but their accessors are isJJG/setJJG and
         * isMz/setMz, so mappers that go by JavaBeans accessors see properties JJG and mz rather
         * than the field names.
         */
        boolean isJJG;
        boolean isMz;
        MainSku mainSku;
        String proId;
        String proType;
        String suitId;
        List<YanBao> ybList;
        /**
         * New instances start at 33 rather than 0; Java deserialization does not rerun this
         * initializer and restores the serialized value instead.
         */
        int stockstate = 33;

        public Gift getGifts() {
            return this.gifts;
        }

        public MainSku getMainSku() {
            return this.mainSku;
        }

        public String getProId() {
            return this.proId;
        }

        public String getProType() {
            return this.proType;
        }

        public int getStockstate() {
            return this.stockstate;
        }

        public String getSuitId() {
            return this.suitId;
        }

        public List<YanBao> getYbList() {
            return this.ybList;
        }

        public boolean isJJG() {
            return this.isJJG;
        }

        public boolean isMz() {
            return this.isMz;
        }

        public void setGifts(Gift gifts) {
            this.gifts = gifts;
        }

        public void setJJG(boolean isJJG) {
            this.isJJG = isJJG;
        }

        public void setMainSku(MainSku mainSku) {
            this.mainSku = mainSku;
        }

        public void setMz(boolean isMz) {
            this.isMz = isMz;
        }

        public void setProId(String proId) {
            this.proId = proId;
        }

        public void setProType(String proType) {
            this.proType = proType;
        }

        public void setStockstate(int stockstate) {
            this.stockstate = stockstate;
        }

        public void setSuitId(String suitId) {
            this.suitId = suitId;
        }

        public void setYbList(List<YanBao> ybList) {
            this.ybList = ybList;
        }

        /**
         * Gift bundle attached to a Product: a count kept as text, an optional Promotion and the
         * MainSku entries it lists.
         */
        public static class Gift implements Serializable {
            String count;
            Promotion promotion;
            List<MainSku> skus;

            public String getCount() {
                return this.count;
            }

            public Promotion getPromotion() {
                return this.promotion;
            }

            public List<MainSku> getSkus() {
                return this.skus;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public void setPromotion(Promotion promotion) {
                this.promotion = promotion;
            }

            public void setSkus(List<MainSku> skus) {
                this.skus = skus;
            }
        }

        /**
         * Per-SKU detail reused in three places: a Product's mainSku, a Gift's skus list and a
         * YanBao's ybsku. Numeric-looking values such as num and maxNum are Strings, so comparing
         * them needs parsing by the caller.
         */
        public static class MainSku implements Serializable {
            /**
             * The only private field in this class, so unlike the rest it can be reached solely
             * through getChangeSku and setChangeSku.
             */
            private ChangeCommodity changeSku;
            String cid;
            String id;
            String image;
            String is7Day;
            String isAccessory;
            String isLA;
            /**
             * Public and true for new instances, so code can flip it either directly or through
             * setOpen; both paths write the same field.
             */
            public boolean isOpen = true;
            String maxNum;
            String name;
            String num;
            String productId;
            Promotion promotion;
            String suitId;
            String supInstall;

            public ChangeCommodity getChangeSku() {
                return this.changeSku;
            }

            public String getCid() {
                return this.cid;
            }

            public String getId() {
                return this.id;
            }

            public String getImage() {
                return this.image;
            }

            public String getIs7Day() {
                return this.is7Day;
            }

            public String getIsAccessory() {
                return this.isAccessory;
            }

            public String getIsLA() {
                return this.isLA;
            }

            public String getMaxNum() {
                return this.maxNum;
            }

            public String getName() {
                return this.name;
            }

            public String getNum() {
                return this.num;
            }

            public String getProductId() {
                return this.productId;
            }

            public Promotion getPromotion() {
                return this.promotion;
            }

            public String getSuitId() {
                return this.suitId;
            }

            public String getSupInstall() {
                return this.supInstall;
            }

            public boolean isOpen() {
                return this.isOpen;
            }

            public void setChangeSku(ChangeCommodity changeSku) {
                this.changeSku = changeSku;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setIs7Day(String is7Day) {
                this.is7Day = is7Day;
            }

            public void setIsAccessory(String isAccessory) {
                this.isAccessory = isAccessory;
            }

            public void setIsLA(String isLA) {
                this.isLA = isLA;
            }

            public void setMaxNum(String maxNum) {
                this.maxNum = maxNum;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public void setOpen(boolean isOpen) {
                this.isOpen = isOpen;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public void setPromotion(Promotion promotion) {
                this.promotion = promotion;
            }

            public void setSuitId(String suitId) {
                this.suitId = suitId;
            }

            public void setSupInstall(String supInstall) {
                this.supInstall = supInstall;
            }
        }

        /**
         * Pairs one MainSku (ybsku) with the rSuitId and rWid strings; a Product can hold any
         * number of these in ybList.
         */
        public static class YanBao implements Serializable {
            MainSku ybsku;
            String rSuitId;
            String rWid;

            public MainSku getYbsku() {
                return this.ybsku;
            }

            /**
             * The accessors keep a lowercase r after get and set, which under JavaBeans rules
             * yields property names rSuitId and rWid, equal to the field names.
             */
            public String getrSuitId() {
                return this.rSuitId;
            }

            public String getrWid() {
                return this.rWid;
            }

            public void setYbsku(MainSku ybsku) {
                this.ybsku = ybsku;
            }

            public void setrSuitId(String rSuitId) {
                this.rSuitId = rSuitId;
            }

            public void setrWid(String rWid) {
                this.rWid = rWid;
            }
        }
    }

    /**
     * Promotion values shared by Gift, MainSku and SuitItem; all twelve fields are Strings,
     * including money amounts such as price, needMoney and taxAmount, and none is validated or
     * converted here.
     */
    public static class Promotion implements Serializable {
        String addMoney;
        String cashback;
        String discount;
        String jbean;
        String manfan;
        String needMoney;
        String needNum;
        String pid;
        String price;
        String ptype;
        String score;
        String taxAmount;

        public String getAddMoney() {
            return this.addMoney;
        }

        public String getCashback() {
            return this.cashback;
        }

        public String getDiscount() {
            return this.discount;
        }

        public String getJbean() {
            return this.jbean;
        }

        public String getManfan() {
            return this.manfan;
        }

        public String getNeedMoney() {
            return this.needMoney;
        }

        public String getNeedNum() {
            return this.needNum;
        }

        public String getPid() {
            return this.pid;
        }

        public String getPrice() {
            return this.price;
        }

        public String getPtype() {
            return this.ptype;
        }

        public String getScore() {
            return this.score;
        }

        public String getTaxAmount() {
            return this.taxAmount;
        }

        public void setAddMoney(String addMoney) {
            this.addMoney = addMoney;
        }

        public void setCashback(String cashback) {
            this.cashback = cashback;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setJbean(String jbean) {
            this.jbean = jbean;
        }

        public void setManfan(String manfan) {
            this.manfan = manfan;
        }

        public void setNeedMoney(String needMoney) {
            this.needMoney = needMoney;
        }

        public void setNeedNum(String needNum) {
            this.needNum = needNum;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setPtype(String ptype) {
            this.ptype = ptype;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setTaxAmount(String taxAmount) {
            this.taxAmount = taxAmount;
        }
    }

    /**
     * A suit group within the vendor: its own products, an optional Promotion, and
     * selectedGiftSkus, which is also a list of Product rather than MainSku, so each selected gift
     * carries a full Product tree.
     */
    public static class SuitItem implements Serializable {
        String freeShipping;
        /**
         * isAchieved, freeShipping and num are text, not booleans or numbers; nothing here checks
         * which strings they hold.
         */
        String isAchieved;
        String manSuitType;
        String name;
        String num;
        List<Product> products;
        Promotion promotion;
        List<Product> selectedGiftSkus;

        public String getFreeShipping() {
            return this.freeShipping;
        }

        public String getIsAchieved() {
            return this.isAchieved;
        }

        public String getManSuitType() {
            return this.manSuitType;
        }

        public String getName() {
            return this.name;
        }

        public String getNum() {
            return this.num;
        }

        public List<Product> getProducts() {
            return this.products;
        }

        public Promotion getPromotion() {
            return this.promotion;
        }

        public List<Product> getSelectedGiftSkus() {
            return this.selectedGiftSkus;
        }

        public void setFreeShipping(String freeShipping) {
            this.freeShipping = freeShipping;
        }

        public void setIsAchieved(String isAchieved) {
            this.isAchieved = isAchieved;
        }

        public void setManSuitType(String manSuitType) {
            this.manSuitType = manSuitType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setProducts(List<Product> products) {
            this.products = products;
        }

        public void setPromotion(Promotion promotion) {
            this.promotion = promotion;
        }

        public void setSelectedGiftSkus(List<Product> selectedGiftSkus) {
            this.selectedGiftSkus = selectedGiftSkus;
        }
    }
}
