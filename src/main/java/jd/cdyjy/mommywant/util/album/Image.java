/*
 * Serializable bean for one gallery entry. Each field is read and written by a plain getter and
 * setter with no checks, conversions or defaults, so fields never set stay null, zero or false.
 */
package jd.cdyjy.mommywant.util.album;

import java.io.Serializable;

/**
 * 相册中的一张图片(或视频, fileType 区分; duration 为视频时长, 毫秒)。
 */
public class Image implements Serializable {

	private String imageId;
	private String bucketId;
	private String picasaId;
	/**
	 * Kept as text exactly as set; nothing here parses it into a number.
	 */
	private String size;
	private String displayName;
	private String title;
	private String imagePath;
	/**
	 * May be null while imagePath is set; this class does not fall back from one to the other.
	 */
	private String thumbnailPath;
	private String bucketDisplayName;
	/**
	 * Whatever code fills this bean defines the values; this class only stores them.
	 */
	private int fileType;
	/**
	 * Toggle kept alongside the file data; its getter is named getSelected rather than isSelected.
	 */
	private boolean selected;
	private long duration;

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getBucketId() {
		return bucketId;
	}

	public void setBucketId(String bucketId) {
		this.bucketId = bucketId;
	}

	public String getPicasaId() {
		return picasaId;
	}

	public void setPicasaId(String picasaId) {
		this.picasaId = picasaId;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public String getBucketDisplayName() {
		return bucketDisplayName;
	}

	public void setBucketDisplayName(String bucketDisplayName) {
		this.bucketDisplayName = bucketDisplayName;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
}
