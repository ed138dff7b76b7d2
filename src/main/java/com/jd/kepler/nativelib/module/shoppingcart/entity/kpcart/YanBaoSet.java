/*
 * Serializable holder pairing one Sku, ybsku, with two String ids, rSuitId and rWid, each exposed
 * by a plain getter and setter.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart;

import java.io.Serializable;

public class YanBaoSet implements Serializable
{
	/**
	 * Explicit serialVersionUID fixes the stream identity of this class.
	 */
	private static final long serialVersionUID = 9203991573975660408L;
	private String rSuitId;
	private String rWid;
	private Sku ybsku;

	public Sku getYbsku()
	{
		return ybsku;
	}

	public String getrSuitId()
	{
		return rSuitId;
	}

	public String getrWid()
	{
		return rWid;
	}

	public void setYbsku(Sku ybsku)
	{
		this.ybsku = ybsku;
	}

	public void setrSuitId(String rSuitId)
	{
		this.rSuitId = rSuitId;
	}

	public void setrWid(String rWid)
	{
		this.rWid = rWid;
	}

}
