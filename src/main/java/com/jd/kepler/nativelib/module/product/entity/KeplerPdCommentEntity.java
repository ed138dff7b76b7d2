/*
 * Plain data holder for a product's comment data: a top-level entity with the comment list, a
 * summary of counts and rates, and three ints, plus nested types for a single comment, its images
 * and tag statistics. Every field is package-private and reached through matching public getters
 * and setters. Nothing is computed, validated or cross-checked, so each value is whatever was last
 * set, and unset fields keep Java defaults (0, false or null). Setters store the given reference
 * as is, and list getters hand back that same list.
 */
package com.jd.kepler.nativelib.module.product.entity;

import java.util.ArrayList;

public class KeplerPdCommentEntity {
    String jwotestProduct;
    /**
     * getComments returns this same list object, so a caller that adds or removes items changes
     * this entity's list too; it is null until setComments runs, so check before iterating.
     */
    ArrayList<KeplerCommentItem> comments;
    /**
     * Aggregate counts and rates for the comments; null until setProductCommentSummary is called.
     */
    ProductCommentSummary productCommentSummary;

    public ArrayList<KeplerCommentItem> getComments() {
		return comments;
	}
	/**
	 * Reads imageListCount, which is declared below the methods; Java lets methods use fields
	 * declared later in the class body.
	 */
	public int getImageListCount() {
		return imageListCount;
	}
	public String getJwotestProduct() {
		return jwotestProduct;
	}
	/**
	 * Returns the stored summary reference, or null if setProductCommentSummary was never called.
	 */
	public ProductCommentSummary getProductCommentSummary() {
		return productCommentSummary;
	}
	public int getScore() {
		return score;
	}
	public int getSoType() {
		return soType;
	}
	public void setComments(ArrayList<KeplerCommentItem> comments) {
		this.comments = comments;
	}
	public void setImageListCount(int imageListCount) {
		this.imageListCount = imageListCount;
	}
	public void setJwotestProduct(String jwotestProduct) {
		this.jwotestProduct = jwotestProduct;
	}
	public void setProductCommentSummary(ProductCommentSummary productCommentSummary) {
		this.productCommentSummary = productCommentSummary;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public void setSoType(int soType) {
		this.soType = soType;
	}
	/**
	 * These three ints are declared after their accessors and are 0 until set; score here is
	 * separate from the per-comment score in KeplerCommentItem.
	 */
	int soType;
	int imageListCount;
	int score;
	
	
  /**
   * Static nested class, so it can be created without an outer instance, as new
   * KeplerPdCommentEntity.ProductCommentSummary().
   */
  public static class ProductCommentSummary {
	    /**
	     * productId and skuId are long, so they can hold ids beyond int range; CommentImage keeps
	     * its productId as an int instead.
	     */
	    long productId;
	    long skuId;
	    /**
	     * Counts per star value 1 to 5, held beside generalCount, poorCount and goodCount; no code
	     * here sums them or checks them against commentCount, so for example score5Count 7 and
	     * goodCount 0 can coexist if set that way.
	     */
	    int score1Count;
	    int score2Count;
	    int score3Count;
	    int score4Count;
	    int score5Count;
	    int generalCount;
	    int poorCount ;
	    /**
	     * averageScore is an int, so a fractional average must be converted before storing; a
	     * plain (int) cast turns 4.6 into 4.
	     */
	    int averageScore ;
	    int commentCount;
	    int showCount;
		/**
		 * Poor, general and good each have a float rate plus two int companions, Style and Show;
		 * the ints are stored without interpretation, and no code relates the rates to the counts
		 * or makes them add up to any total.
		 */
		float poorRate;
	    int poorRateStyle ;
	    int poorRateShow ;
	    float generalRate;
	    int generalRateStyle;
	    int generalRateShow; 
	    
	    float goodRate;
	    int goodRateStyle;   
	    int goodRateShow;                                              
	    int goodCount;
	    /**
	     * Row bounds are stored as given; nothing checks that beginRowNumber is at most
	     * endRowNumber.
	     */
	    int beginRowNumber;
	    int endRowNumber;
	    
		public int getAverageScore() {
			return averageScore;
		}
		public int getBeginRowNumber() {
			return beginRowNumber;
		}
		public int getCommentCount() {
			return commentCount;
		}
		public int getEndRowNumber() {
			return endRowNumber;
		}


		public int getGeneralCount() {
			return generalCount;
		}


		public float getGeneralRate() {
			return generalRate;
		}


		public int getGeneralRateShow() {
			return generalRateShow;
		}

	

		public int getGeneralRateStyle() {
			return generalRateStyle;
		}


		public int getGoodCount() {
			return goodCount;
		}


		public float getGoodRate() {
			return goodRate;
		}


		public int getGoodRateShow() {
			return goodRateShow;
		}


		public int getGoodRateStyle() {
			return goodRateStyle;
		}


		public int getPoorCount() {
			return poorCount;
		}


		public float getPoorRate() {
			return poorRate;
		}


		public int getPoorRateShow() {
			return poorRateShow;
		}


		public int getPoorRateStyle() {
			return poorRateStyle;
		}

	

		public long getProductId() {
			return productId;
		}


		public int getScore1Count() {
			return score1Count;
		}


		public int getScore2Count() {
			return score2Count;
		}


		public int getScore3Count() {
			return score3Count;
		}


		public int getScore4Count() {
			return score4Count;
		}

		public int getScore5Count() {
			return score5Count;
		}


		public int getShowCount() {
			return showCount;
		}


		public long getSkuId() {
			return skuId;
		}


		/**
		 * Setters below only assign; they accept negative or out-of-range values without
		 * complaint.
		 */
		public void setAverageScore(int averageScore) {
			this.averageScore = averageScore;
		}


		public void setBeginRowNumber(int beginRowNumber) {
			this.beginRowNumber = beginRowNumber;
		}


		public void setCommentCount(int commentCount) {
			this.commentCount = commentCount;
		}


		public void setEndRowNumber(int endRowNumber) {
			this.endRowNumber = endRowNumber;
		}

		public void setGeneralCount(int generalCount) {
			this.generalCount = generalCount;
		}

		public void setGeneralRate(float generalRate) {
			this.generalRate = generalRate;
		}


		public void setGeneralRateShow(int generalRateShow) {
			this.generalRateShow = generalRateShow;
		}


		public void setGeneralRateStyle(int generalRateStyle) {
			this.generalRateStyle = generalRateStyle;
		}


		public void setGoodCount(int goodCount) {
			this.goodCount = goodCount;
		}


		public void setGoodRate(float goodRate) {
			this.goodRate = goodRate;
		}


		public void setGoodRateShow(int goodRateShow) {
			this.goodRateShow = goodRateShow;
		}

	
		public void setGoodRateStyle(int goodRateStyle) {
			this.goodRateStyle = goodRateStyle;
		}


		public void setPoorCount(int poorCount) {
			this.poorCount = poorCount;
		}


		public void setPoorRate(float poorRate) {
			this.poorRate = poorRate;
		}


		public void setPoorRateShow(int poorRateShow) {
			this.poorRateShow = poorRateShow;
		}

	
		public void setPoorRateStyle(int poorRateStyle) {
			this.poorRateStyle = poorRateStyle;
		}


		public void setProductId(long productId) {
			this.productId = productId;
		}



		public void setScore1Count(int score1Count) {
			this.score1Count = score1Count;
		}


		public void setScore2Count(int score2Count) {
			this.score2Count = score2Count;
		}

	
		public void setScore3Count(int score3Count) {
			this.score3Count = score3Count;
		}

	
		public void setScore4Count(int score4Count) {
			this.score4Count = score4Count;
		}


		public void setScore5Count(int score5Count) {
			this.score5Count = score5Count;
		}


		public void setShowCount(int showCount) {
			this.showCount = showCount;
		}


		public void setSkuId(long skuId) {
			this.skuId = skuId;
		}

	}
  /**
   * Static nested class for one comment; each field stays 0, false or null until its setter runs,
   * and it can be created without an outer entity.
   */
  public static class KeplerCommentItem {
	    long id;
	    String guid;
	    /**
	     * Per-comment score, kept apart from the entity-level score and from the summary counts;
	     * nothing bounds it to a range.
	     */
	    int score;
	    /**
	     * anonymousFlag, mergeOrderStatus, userClient and the three category fields are ints
	     * stored without interpretation.
	     */
	    int anonymousFlag;
	    int usefulVoteCount;
	    int uselessVoteCount;
	    String content;
	    int mergeOrderStatus;	    
	    /**
	     * Time values are held as text and never parsed here, so their format is whatever the data
	     * source supplied.
	     */
	    String userRegisterTime;
	    String creationTime;    
	    long discussionId;
	    int firstCategory;
	    int secondCategory;
	    int thirdCategory;
	    /**
	     * User level id, name and color are all strings, so even the id and color are not parsed
	     * into numbers here.
	     */
	    String userLevelId;
	    String userLevelName;
	    String userLevelColor;
	    /**
	     * The boolean fields recommend, isTop, isMobile and isReplyGrade are read through
	     * isRecommend, isTop, isMobile and isReplyGrade and written through setRecommend, setTop,
	     * setMobile and setReplyGrade.
	     */
	    boolean recommend;
	    int userClient;
	    String nickname;
	    String userProvince;
	    
	    String userClientShow;
	    boolean isTop;
	    String productSize;
	    String productColor;
	    
	    int integral;
	    /**
	     * orderId is an int, so an order number above 2147483647 cannot be stored in it.
	     */
	    int orderId;
	    int status;
	    String referenceId;
	    String referenceName;
	    /**
	     * referenceTime is text like the other time fields; it is not converted to a date here.
	     */
	    String referenceTime;
	    String referenceType;
	    String referenceImage;
	    /**
	     * referenceTypeId is an int held alongside the text referenceType; nothing ties the two
	     * values together.
	     */
	    int referenceTypeId;
	    int days;
	    
	    
	    int replyCount;
	    boolean isMobile;
	    
	    int viewCount;
	    boolean isReplyGrade;
	    /**
	     * imageCount and images are set separately; nothing keeps imageCount equal to
	     * images.size(), and images can be null while imageCount is positive.
	     */
	    int imageCount;
	    ArrayList<CommentImage> images; 
	    /**
	     * Inner (non-static) class, so every CommentImage needs an enclosing KeplerCommentItem,
	     * created as item.new CommentImage(), and keeps a hidden reference to that item.
	     */
	    public class CommentImage{	    
		    /**
		     * Held as an int, so values above 2147483647 do not fit.
		     */
		    int productId;
		    String imgTitle;
		    long id;
		    String pin;
		    /**
		     * isMain, dealt and available are stored as ints, not booleans, and this class never
		     * interprets them.
		     */
		    int isMain;
		    int dealt;
		    String imgUrl;
		    int available;
		    long associateId;
		    
			/**
			 * Image accessors only read or assign their field; nothing checks imgUrl or the ids.
			 */
			public long getAssociateId() {
				return associateId;
			}
			public int getAvailable() {
				return available;
			}
			public int getDealt() {
				return dealt;
			}
			public long getId() {
				return id;
			}
			

	
			public String getImgTitle() {
				return imgTitle;
			}

			public String getImgUrl() {
				return imgUrl;
			}
			
			public int getIsMain() {
				return isMain;
			}
		
			public String getPin() {
				return pin;
			}
			public int getProductId() {
				return productId;
			}
			public void setAssociateId(long associateId) {
				this.associateId = associateId;
			}
			public void setAvailable(int available) {
				this.available = available;
			}
			public void setDealt(int dealt) {
				this.dealt = dealt;
			}			
			public void setId(long id) {
				this.id = id;
			}
		
			public void setImgTitle(String imgTitle) {
				this.imgTitle = imgTitle;
			}
			
			public void setImgUrl(String imgUrl) {
				this.imgUrl = imgUrl;
			}
			public void setIsMain(int isMain) {
				this.isMain = isMain;
			}
			public void setPin(String pin) {
				this.pin = pin;
			}
			
			public void setProductId(int productId) {
				this.productId = productId;
			}
	
		}
		public int getAnonymousFlag() {
			return anonymousFlag;
		}


		public String getContent() {
			return content;
		}


		public String getCreationTime() {
			return creationTime;
		}

		public int getDays() {
			return days;
		}

		public long getDiscussionId() {
			return discussionId;
		}

		public int getFirstCategory() {
			return firstCategory;
		}

		public String getGuid() {
			return guid;
		}

		public long getId() {
			return id;
		}
	
	
		public int getImageCount() {
			return imageCount;
		}
		/**
		 * Returns the stored list itself, not a copy, or null if setImages was never called.
		 */
		public ArrayList<CommentImage> getImages() {
			return images;
		}

		public int getIntegral() {
			return integral;
		}

		
		public int getMergeOrderStatus() {
			return mergeOrderStatus;
		}

		public String getNickname() {
			return nickname;
		}

		public int getOrderId() {
			return orderId;
		}
		

		public String getProductColor() {
			return productColor;
		}
		
		public String getProductSize() {
			return productSize;
		}
		
		public String getReferenceId() {
			return referenceId;
		}
	
		public String getReferenceImage() {
			return referenceImage;
		}
		
		public String getReferenceName() {
			return referenceName;
		}
		public String getReferenceTime() {
			return referenceTime;
		}
		public String getReferenceType() {
			return referenceType;
		}
		
		public int getReferenceTypeId() {
			return referenceTypeId;
		}
		
		public int getReplyCount() {
			return replyCount;
		}

		public int getScore() {
			return score;
		}
		public int getSecondCategory() {
			return secondCategory;
		}
		public int getStatus() {
			return status;
		}
		public int getThirdCategory() {
			return thirdCategory;
		}
		
		
		public int getUsefulVoteCount() {
			return usefulVoteCount;
		}
		public int getUselessVoteCount() {
			return uselessVoteCount;
		}
		public int getUserClient() {
			return userClient;
		}
		public String getUserClientShow() {
			return userClientShow;
		}
		/**
		 * userImage and userImageUrl are declared at the end of the class body; the accessors work
		 * regardless of declaration order.
		 */
		public String getUserImage() {
			return userImage;
		}
		public String getUserImageUrl() {
			return userImageUrl;
		}

		

		public String getUserLevelColor() {
			return userLevelColor;
		}
		public String getUserLevelId() {
			return userLevelId;
		}
		
		public String getUserLevelName() {
			return userLevelName;
		}
		public String getUserProvince() {
			return userProvince;
		}
		public String getUserRegisterTime() {
			return userRegisterTime;
		}
		
		public int getViewCount() {
			return viewCount;
		}
		public boolean isMobile() {
			return isMobile;
		}
		
		public boolean isRecommend() {
			return recommend;
		}

		
		public boolean isReplyGrade() {
			return isReplyGrade;
		}

		public boolean isTop() {
			return isTop;
		}

		/**
		 * Setters only assign: no trimming, null checks or range checks happen, so setScore(-1) is
		 * kept as -1.
		 */
		public void setAnonymousFlag(int anonymousFlag) {
			this.anonymousFlag = anonymousFlag;
		}


		public void setContent(String content) {
			this.content = content;
		}


		public void setCreationTime(String creationTime) {
			this.creationTime = creationTime;
		}


		public void setDays(int days) {
			this.days = days;
		}

		public void setDiscussionId(long discussionId) {
			this.discussionId = discussionId;
		}


		public void setFirstCategory(int firstCategory) {
			this.firstCategory = firstCategory;
		}

		public void setGuid(String guid) {
			this.guid = guid;
		}
		

		public void setId(long id) {
			this.id = id;
		}

		
		public void setImageCount(int imageCount) {
			this.imageCount = imageCount;
		}
		
		/**
		 * Stores the caller's list reference, so later changes to that list are visible through
		 * getImages.
		 */
		public void setImages(ArrayList<CommentImage> images) {
			this.images = images;
		}
		
		public void setIntegral(int integral) {
			this.integral = integral;
		}

		public void setMergeOrderStatus(int mergeOrderStatus) {
			this.mergeOrderStatus = mergeOrderStatus;
		}


		public void setMobile(boolean isMobile) {
			this.isMobile = isMobile;
		}


		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		
		public void setOrderId(int orderId) {
			this.orderId = orderId;
		}


	
		public void setProductColor(String productColor) {
			this.productColor = productColor;
		}

	
		public void setProductSize(String productSize) {
			this.productSize = productSize;
		}

		
		public void setRecommend(boolean recommend) {
			this.recommend = recommend;
		}

		
		public void setReferenceId(String referenceId) {
			this.referenceId = referenceId;
		}


		public void setReferenceImage(String referenceImage) {
			this.referenceImage = referenceImage;
		}


		public void setReferenceName(String referenceName) {
			this.referenceName = referenceName;
		}


		public void setReferenceTime(String referenceTime) {
			this.referenceTime = referenceTime;
		}


		public void setReferenceType(String referenceType) {
			this.referenceType = referenceType;
		}


		public void setReferenceTypeId(int referenceTypeId) {
			this.referenceTypeId = referenceTypeId;
		}


		public void setReplyCount(int replyCount) {
			this.replyCount = replyCount;
		}


		public void setReplyGrade(boolean isReplyGrade) {
			this.isReplyGrade = isReplyGrade;
		}


		public void setScore(int score) {
			this.score = score;
		}


		public void setSecondCategory(int secondCategory) {
			this.secondCategory = secondCategory;
		}


		public void setStatus(int status) {
			this.status = status;
		}


		public void setThirdCategory(int thirdCategory) {
			this.thirdCategory = thirdCategory;
		}


		public void setTop(boolean isTop) {
			this.isTop = isTop;
		}


		public void setUsefulVoteCount(int usefulVoteCount) {
			this.usefulVoteCount = usefulVoteCount;
		}


		public void setUselessVoteCount(int uselessVoteCount) {
			this.uselessVoteCount = uselessVoteCount;
		}


		public void setUserClient(int userClient) {
			this.userClient = userClient;
		}


		public void setUserClientShow(String userClientShow) {
			this.userClientShow = userClientShow;
		}


		public void setUserImage(String userImage) {
			this.userImage = userImage;
		}


		public void setUserImageUrl(String userImageUrl) {
			this.userImageUrl = userImageUrl;
		}


		public void setUserLevelColor(String userLevelColor) {
			this.userLevelColor = userLevelColor;
		}


		public void setUserLevelId(String userLevelId) {
			this.userLevelId = userLevelId;
		}


		public void setUserLevelName(String userLevelName) {
			this.userLevelName = userLevelName;
		}


		public void setUserProvince(String userProvince) {
			this.userProvince = userProvince;
		}


		public void setUserRegisterTime(String userRegisterTime) {
			this.userRegisterTime = userRegisterTime;
		}
	

	

		public void setViewCount(int viewCount) {
			this.viewCount = viewCount;
		}
		   /**
		    * Declared after the methods that use them; both are null until set.
		    */
		   String userImage;
		    String userImageUrl;
	}
  
											//评论标签统计
  public static class HotCommentTagStatisticsItem{
	  /**
	   * Each tag statistics entry is a standalone record with its own long id and productId; count
	   * is an int, and created and modified are text that is never parsed here.
	   */
	  long id;
	  String name;
	  int status;
	  String created;
	  String modified;
	  int rid;
	  long productId;
	  int count;
	public int getCount() {
		return count;
	}
	public String getCreated() {
		return created;
	}
	public long getId() {
		return id;
	}
	public String getModified() {
		return modified;
	}
	  public String getName() {
		return name;
	}
	  public long getProductId() {
		return productId;
	}
	  public int getRid() {
		return rid;
	}
	  public int getStatus() {
		return status;
	}
	  /**
	   * Setters assign directly, so zero or negative counts are stored unchanged.
	   */
	  public void setCount(int count) {
		this.count = count;
	}
	  public void setCreated(String created) {
		this.created = created;
	}
	  public void setId(long id) {
		this.id = id;
	}
	  public void setModified(String modified) {
			this.modified = modified;
		}
	    public void setName(String name) {
			this.name = name;
		}

	    public void setProductId(long productId) {
			this.productId = productId;
		}
	    public void setRid(int rid) {
			this.rid = rid;
		}
	    public void setStatus(int status) {
			this.status = status;
		}
	  
  }
}
