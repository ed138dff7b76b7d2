/*
 * Data holder for a coupon list response: a list of CouponItem batches plus errorCode and result
 * ints, each reached through plain getters and setters. Nothing is validated or derived; the ints
 * are 0 and the list is null until set, and CouponItem starts with isApplicability true while its
 * other fields take Java defaults.
 */
package com.jd.kepler.nativelib.module.product.entity;

import java.util.List;

public class KeplerPdCouponListEntity {
	/**
	 * getBatches returns this same list, so a caller that changes it changes the entity.
	 */
	List<CouponItem>batches ;
	public List<CouponItem> getBatches() {
		return batches;
	}

    /**
     * errorCode and result are stored as raw ints; no code here maps them to outcomes.
     */
    int errorCode;
    int result;


    public int getErrorCode() {
		return errorCode;
	}
  

	public int getResult() {
		return result;
	}
	

	public void setBatches(List<CouponItem> batches) {
		this.batches = batches;
	}



	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}



	public void setResult(int result) {
		this.result = result;
	}



	/**
	 * Static nested, so it can be built as new KeplerPdCouponListEntity.CouponItem() without an
	 * outer instance.
	 */
	public static class CouponItem{
    	/**
    	 * The only field with an explicit initializer: a fresh CouponItem reports
    	 * isApplicability() true until setIsApplicability(false) is called.
    	 */
    	boolean isApplicability=true;
    	int addDays;
        int area;
        long batchId;
        /**
         * beginTime and endTime are longs stored as given; nothing checks that beginTime comes
         * before endTime.
         */
        long beginTime;   
        int couponKind;
       
        int couponType;

        /**
         * discount is a float, so decimal amounts can pick up binary rounding; 0.1f, for example,
         * is not exactly 0.1.
         */
        float discount;
        String encryptedKey;
        long endTime;
        int limitType;
        String name;
        int quota;
        long roleId;

        String timeDesc;
        String toUrl;
        String url;
        int userClass;
        int userRiskLevel;
        

		public int getAddDays() {
			return addDays;
		}
        public int getArea() {
			return area;
		}
     
		public long getBatchId() {
			return batchId;
		}
		public long getBeginTime() {
			return beginTime;
		}
        
        public int getCouponKind() {
			return couponKind;
		}
      

		public int getCouponType() {
			return couponType;
		}
     
		public float getDiscount() {
			return discount;
		}
     
		public String getEncryptedKey() {
			return encryptedKey;
		}
      
        public long getEndTime() {
			return endTime;
		}
      
 
		public int getLimitType() {
			return limitType;
		}

	
		public String getName() {
			return name;
		}
     
        public int getQuota() {
			return quota;
		}
        public long getRoleId() {
			return roleId;
		}

		public String getTimeDesc() {
			return timeDesc;
		}
        public String getToUrl() {
			return toUrl;
		}
     
		public String getUrl() {
			return url;
		}
	

		public int getUserClass() {
			return userClass;
		}
	

		public int getUserRiskLevel() {
			return userRiskLevel;
		}
		public boolean isApplicability() {
			return isApplicability;
		}
    	public void setAddDays(int addDays) {
			this.addDays = addDays;
		}

		public void setArea(int area) {
			this.area = area;
		}
	
		public void setBatchId(long batchId) {
			this.batchId = batchId;
		}

		
		public void setBeginTime(long beginTime) {
			this.beginTime = beginTime;
		}
   
		public void setCouponKind(int couponKind) {
			this.couponKind = couponKind;
		}

		
		public void setCouponType(int couponType) {
			this.couponType = couponType;
		}

		public void setDiscount(float discount) {
			this.discount = discount;
		}

		public void setEncryptedKey(String encryptedKey) {
			this.encryptedKey = encryptedKey;
		}
	

		public void setEndTime(long endTime) {
			this.endTime = endTime;
		}
	

		/**
		 * Only way to change the true default set on the field.
		 */
		public void setIsApplicability(boolean isApplicability) {
			this.isApplicability = isApplicability;
		}
	

		public void setLimitType(int limitType) {
			this.limitType = limitType;
		}
		public void setName(String name) {
			this.name = name;
		}

		public void setQuota(int quota) {
			this.quota = quota;
		}
		
		public void setRoleId(long roleId) {
			this.roleId = roleId;
		}
		public void setTimeDesc(String timeDesc) {
			this.timeDesc = timeDesc;
		}

		public void setToUrl(String toUrl) {
			this.toUrl = toUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	
		public void setUserClass(int userClass) {
			this.userClass = userClass;
		}
		public void setUserRiskLevel(int userRiskLevel) {
			this.userRiskLevel = userRiskLevel;
		}
 	
	}}
