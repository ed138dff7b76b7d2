/*
 * Data holder for global notices: a list of NoticeItem entries and an int resultCode, each with a
 * plain getter and setter. Nothing is validated; the list is null and resultCode is 0 until set.
 */
package com.jd.kepler.nativelib.module.product.entity;

import java.util.List;

public class KeplerPdGlobalNoticeEntity {
	List<NoticeItem> notices;
    int resultCode;
	public List<NoticeItem> getNotices() {
		return notices;
	}
	public int getResultCode() {
		return resultCode;
	}
	
	public void setNotices(List<NoticeItem> notices) {
		this.notices = notices;
	}
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
    /**
     * Static nested record per notice; crumbsNotice and htmlNotice are kept as given text, and
     * category and noticeType are raw ints never interpreted here.
     */
    public static class NoticeItem{
        int category;
        String crumbsNotice;
        String htmlNotice;
        int noticeType;
    	public int getCategory() {
			return category;
		}
    	public String getCrumbsNotice() {
			return crumbsNotice;
		}
    	public String getHtmlNotice() {
			return htmlNotice;
		}
    
		public int getNoticeType() {
			return noticeType;
		}
		
		public void setCategory(int category) {
			this.category = category;
		}
		public void setCrumbsNotice(String crumbsNotice) {
			this.crumbsNotice = crumbsNotice;
		}
		
		public void setHtmlNotice(String htmlNotice) {
			this.htmlNotice = htmlNotice;
		}
		
		public void setNoticeType(int noticeType) {
			this.noticeType = noticeType;
		}
    }
}
