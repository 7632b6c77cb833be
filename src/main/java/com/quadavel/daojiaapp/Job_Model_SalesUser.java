/*
 * Holds one record's values, all strings except IsFavorite, through paired getters and setters
 * that store and return values as given, with no checks or conversion.
 */
package com.quadavel.daojiaapp;

public class Job_Model_SalesUser {
	/**
	 * This is a boxed Boolean, so it reads null until setIsFavorite is called, and unboxing it to
	 * boolean before then throws NullPointerException.
	 */
	protected Boolean IsFavorite;
	protected String Name;	
	protected String Code;	
	protected String GongLing;
	protected String HaoPin;	
	protected String CiShu;

	/**
	 * RuZhiDate is stored as text, so no date format is enforced here.
	 */
	protected String RuZhiDate;
	protected String ShanChang;

	public String getCiShu()
	{
		return CiShu;
	}
	public void setCiShu(String cishu)
	{
		CiShu=cishu;
	}	
	public String getCode()
	{
		return Code;
	}
	public void setCode(String code)
	{
		Code=code;
	}	
	public String getGongLing()
	{
		return GongLing;
	}
	public void setGongLing(String gongling)
	{
		GongLing=gongling;
	}
	public String getHaoPin()
	{
		return HaoPin;
	}
	public void setHaoPin(String haopin)
	{
		HaoPin=haopin;
	}
	public Boolean getIsFavorite()
	{
		return IsFavorite;
	}
	public void setIsFavorite(Boolean isfavorite)
	{
		IsFavorite=isfavorite;
	}	
	public String getName()
	{
		return Name;
	}
	public void setName(String name)
	{
		Name=name;
	}	
	public String getRuZhiDate()
	{
		return RuZhiDate;
	}
	public void setRuZhiDate(String ruzhidate)
	{
		RuZhiDate=ruzhidate;
	}
	public String getShanChang()
	{
		return ShanChang;
	}
	public void setShanChang(String shanchang)
	{
		ShanChang=shanchang;
	}
}
