/*
 * Holds one promotion entry as plain string fields plus pis, a list of string-to-string maps, with
 * getters and setters that pass references straight through. KeplerPdPromotionGiftInfo is declared
 * as a non-static inner class, so creating an instance needs an enclosing
 * KeplerPdPromotionInfoNewEntity.
 */
package com.jd.kepler.nativelib.module.product.entity;

import java.util.HashMap;
import java.util.List;

/**
 *
 * 获取(新)活动信息接口实体类
 * 
 */
public class KeplerPdPromotionInfoNewEntity {

	/**
	 * Nine fields with plain accessors: gs, gt, num and ss are ints that default to 0, and the
	 * other five are strings that default to null.
	 */
	public class KeplerPdPromotionGiftInfo {
		int gs;
		int gt;
		String mp;
		String nm;
		int num;
		String pno;
		String poolName;
		String sid;
		int ss;

		public int getGs() {
			return gs;
		}

		public int getGt() {
			return gt;
		}

		public String getMp() {
			return mp;
		}

		public String getNm() {
			return nm;
		}

		public int getNum() {
			return num;
		}

		public String getPno() {
			return pno;
		}

		public String getPoolName() {
			return poolName;
		}

		public String getSid() {
			return sid;
		}

		public int getSs() {
			return ss;
		}

		public void setGs(int gs) {
			this.gs = gs;
		}

		public void setGt(int gt) {
			this.gt = gt;
		}

		public void setMp(String mp) {
			this.mp = mp;
		}

		public void setNm(String nm) {
			this.nm = nm;
		}

		public void setNum(int num) {
			this.num = num;
		}

		public void setPno(String pno) {
			this.pno = pno;
		}

		public void setPoolName(String poolName) {
			this.poolName = poolName;
		}

		public void setSid(String sid) {
			this.sid = sid;
		}

		public void setSs(int ss) {
			this.ss = ss;
		}

	}

	String etg;
	String hit;
	String id;
	String jl;
	/**
	 * pis is typed as a List of HashMap rather than Map, so setPis accepts only HashMap elements;
	 * no fixed set of keys is enforced here.
	 */
	List<HashMap<String, String>> pis;
	String pl;
	String vl;

	public String getEtg() {
		return etg;
	}

	public String getHit() {
		return hit;
	}

	public String getId() {
		return id;
	}

	public String getJl() {
		return jl;
	}

	public List<HashMap<String, String>> getPis() {
		return pis;
	}

	public String getPl() {
		return pl;
	}

	public String getVl() {
		return vl;
	}

	public void setEtg(String etg) {
		this.etg = etg;
	}

	public void setHit(String hit) {
		this.hit = hit;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setJl(String jl) {
		this.jl = jl;
	}

	public void setPis(List<HashMap<String, String>> pis) {
		this.pis = pis;
	}

	public void setPl(String pl) {
		this.pl = pl;
	}

	public void setVl(String vl) {
		this.vl = vl;
	}

}
