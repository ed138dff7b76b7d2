/*
 * Parses the user's address list reply and exposes it as view items. Gson fills userAreaList from
 * JSON. parseVho then runs the base step, makes the nested addressVOList the item list mVho, and
 * copies each entry's fullAddress into its inherited mTitle. When userAreaList is null, this class
 * leaves mVho as the base step left it. AddressVOList extends IBaseVHO, which lets the addresses
 * themselves serve as list items without conversion.
 */
package jd.cdyjy.mommywant.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.util.ListUtils;

/**
 * 获取用户地址列表实体类
 */
public class EntityUserAddress extends EntityBase<EntityUserAddress.AddressVOList> {

    @SerializedName("userAreaList")
    public UserAreaList userAreaList;

    @Override
    public void parseVho() {
        // The base step runs first; when userAreaList is present, its mVho is replaced below.
        super.parseVho();
        if (userAreaList != null) {
            // The list is shared, not copied, so changes to mVho entries also show in
            // userAreaList.addressVOList.
            mVho = userAreaList.addressVOList;
            // The copy loop is skipped when ListUtils reports the list empty; mVho still holds the
            // assigned list, which may be null.
            if (ListUtils.isNotEmpty(mVho)) {
                for (int i = 0; i < mVho.size(); i++) {
                    AddressVOList addressVOList = mVho.get(i);
                    // The title comes only from fullAddress, so an entry with a null fullAddress
                    // gets a null title.
                    addressVOList.mTitle = addressVOList.fullAddress;
                }
            }
        }
    }

    public static class UserAreaList implements Serializable{
        /** code : 0
         * noteGiftSender : false
         * success : true
         */
        @SerializedName("success")
        public boolean success;
        @SerializedName("code")
        public String code;
        @SerializedName("noteGiftSender")
        public boolean noteGiftSender;
        /**
         * There is no annotation here; Gson matches the JSON key addressVOList by the field name,
         * so renaming the field breaks parsing.
         */
        public ArrayList<AddressVOList> addressVOList;
    }

    public static class AddressVOList extends IBaseVHO implements Serializable{
        /** mobile : 手机号
         * addressName : 地址名称
         * provinceId : 省ID
         * cityId : 城市ID
         * addressDetail : 具体地址
         * townId : 乡镇ID
         * id : 地址ID
         * countyId : 区县ID
         * addressDefault : 是否是默认地址
         * addressType : 地址类型
         * phone : 固定电话
         * fullAddress : 完整地址
         * name : 收货人姓名
         * areaName : 区域名称
         */
        @SerializedName("mobile")
        public String mobile;
        @SerializedName("addressName")
        public String addressName;
        @SerializedName("provinceId")
        public String provinceId;
        /**
         * Read from the JSON key selected; this is separate from addressDefault below.
         */
        @SerializedName("selected")
        public boolean selected;
        @SerializedName("cityId")
        public String cityId;
        @SerializedName("paymentId")
        public String paymentId;
        @SerializedName("pickId")
        public String pickId;
        @SerializedName("addressDetail")
        public String addressDetail;
        @SerializedName("coord_type")
        public String coord_type;
        @SerializedName("townId")
        public String townId;
        @SerializedName("id")
        public String id;
        @SerializedName("countyId")
        public String countyId;
        @SerializedName("addressDefault")
        public boolean addressDefault;
        @SerializedName("addressType")
        public String addressType;
        @SerializedName("phone")
        public String phone;
        @SerializedName("latitude")
        public String latitude;
        @SerializedName("fullAddress")
        public String fullAddress;
        @SerializedName("name")
        public String name;
        @SerializedName("longitude")
        public String longitude;
        @SerializedName("areaName")
        public String areaName;
    }
}
