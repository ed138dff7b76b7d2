/*
 * Holds one address-list response: return code, error code and message, account and region
 * identifiers, a next URL, and a list of AddressItem entries, each describing one recipient
 * address. Values pass through setters and getters unchanged. Gson fills fields by their own
 * names, except the one mapped from the JSON key "default". Only AddressItem implements
 * Serializable, so items, not the whole response, can go through Java serialization.
 */
package com.jd.kepler.nativelib.module.trade.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RecvAddress {
    /**
     * 收货人地址
     */
    String dealRecord;
    String defaultPin;
    String pin;
    /**
     * errCode and retCode are two independent strings; neither is derived from the other here.
     */
    String errCode;
    String jdaddrid;
    String jdaddrname;
    String retCode;
    String msg;
    /**
     * Has no initializer, so it stays null until setList or a parser fills it; callers cannot
     * count on an empty list.
     */
    List<AddressItem> list;
    String nextUrl;
    /**
     * The leading underscore carries into the accessors get_debug_switch and set_debug_switch, and
     * Gson maps the field by this literal name.
     */
    String _debug_switch;

    public String getDealRecord() {
        return dealRecord;
    }

    public String getDefaultPin() {
        return defaultPin;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getJdaddrid() {
        return jdaddrid;
    }

    public String getJdaddrname() {
        return jdaddrname;
    }

    public List<AddressItem> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public String getPin() {
        return pin;
    }

    public String getRetCode() {
        return retCode;
    }

    public String get_debug_switch() {
        return _debug_switch;
    }

    public void setDealRecord(String dealRecord) {
        this.dealRecord = dealRecord;
    }

    public void setDefaultPin(String defaultPin) {
        this.defaultPin = defaultPin;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setJdaddrid(String jdaddrid) {
        this.jdaddrid = jdaddrid;
    }

    public void setJdaddrname(String jdaddrname) {
        this.jdaddrname = jdaddrname;
    }

    public void setList(List<AddressItem> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void set_debug_switch(String _debug_switch) {
        this._debug_switch = _debug_switch;
    }

    /**
     * Static nested and Serializable, so an item can be stored or passed around apart from the
     * RecvAddress that held it.
     */
    public static class AddressItem implements Serializable {
        /**
         * Every id here is a string, so numeric comparison needs parsing by the caller.
         */
        String adid;
        String cityId;
        String countyId;
        String type;
        String addrdetail;
        String rgid;
        String idCard;
        String provinceId;
        String mobile;
        String name;
        /**
         * A separate key from "default" below; nothing here keeps the two values in step.
         */
        String default_address;
        String addrfull;
        String townId;
        /**
         * Gson reads and writes this field under the key "default", which is a Java keyword and
         * cannot be a field name; Java code reaches it as isDefault.
         */
        @SerializedName("default")
        String isDefault;
        String need_upgrade;

        public String getAddrdetail() {
            return addrdetail;
        }

        public String getAddrfull() {
            return addrfull;
        }

        public String getAdid() {
            return adid;
        }

        public String getCityId() {
            return cityId;
        }

        public String getCountyId() {
            return countyId;
        }

        public String getDefault_address() {
            return default_address;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getIsDefault() {
            return isDefault;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getNeed_upgrade() {
            return need_upgrade;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public String getRgid() {
            return rgid;
        }

        public String getTownId() {
            return townId;
        }

        public String getType() {
            return type;
        }

        public void setAddrdetail(String addrdetail) {
            this.addrdetail = addrdetail;
        }

        public void setAddrfull(String addrfull) {
            this.addrfull = addrfull;
        }

        public void setAdid(String adid) {
            this.adid = adid;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public void setCountyId(String countyId) {
            this.countyId = countyId;
        }

        public void setDefault_address(String default_address) {
            this.default_address = default_address;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNeed_upgrade(String need_upgrade) {
            this.need_upgrade = need_upgrade;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public void setRgid(String rgid) {
            this.rgid = rgid;
        }

        public void setTownId(String townId) {
            this.townId = townId;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

}
