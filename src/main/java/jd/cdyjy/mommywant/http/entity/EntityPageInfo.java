package jd.cdyjy.mommywant.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Server paging counters with helpers that report whether this is the first page and whether
 * another page follows.
 */
public class EntityPageInfo implements Serializable {
	@SerializedName("totalCount")
	public int totalcount;
	
	@SerializedName("pageNow")
	public int pagenow;
	
	@SerializedName("totalPage")
	public int totalpage;
	
	@SerializedName("pageSize")
	public int pagesize;

	/**
	 * True only when pagenow equals 1, so pages counted from 0 never report as the first page.
	 */
	public boolean isInitalPage() {
		return pagenow == 1;
	}

	/**
	 * For example page 3 of 3 gives false, and a totalpage of 0 always gives false.
	 */
	public boolean hasMore() {
		return pagenow < totalpage;
	}

}
