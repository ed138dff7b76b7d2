/*
 * Serializable suit record that adds a delete flag, a maximum quantity, a contract flag and a
 * name, all as Strings, to whatever AbstractSuit carries.
 */
package com.jd.kepler.nativelib.module.shoppingcart.entity.kpcart;

import java.io.Serializable;

/**
 * 套装
 */
public class Suit extends AbstractSuit implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to "0" so an instance built without setDelFlag never reports a null flag.
	 */
	private String delFlag = "0";
	// 最大数量
	private String maxNum;
	private String mobileContractFlag;
	private String name;

	public String getDelFlag()
	{
		return delFlag;
	}

	public String getMaxNum()
	{
		return maxNum;
	}

	public String getMobileContractFlag()
	{
		return mobileContractFlag;
	}

	public String getName()
	{
		return name;
	}

	public void setDelFlag(String delFlag)
	{
		this.delFlag = delFlag;
	}

	public void setMaxNum(String maxNum)
	{
		this.maxNum = maxNum;
	}

	public void setMobileContractFlag(String mobileContractFlag)
	{
		this.mobileContractFlag = mobileContractFlag;
	}

	public void setName(String name)
	{
		this.name = name;
	}
}
