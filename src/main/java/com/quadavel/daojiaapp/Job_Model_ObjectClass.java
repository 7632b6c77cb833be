/*
 * Holds one record's values as plain strings, each reached through a matching getter and setter
 * that store or return the value unchanged, with no checks, defaults or conversion. Every field
 * stays null until its setter is called.
 */
package com.quadavel.daojiaapp;

public class Job_Model_ObjectClass {
	/**
	 * IsStopped and EndDate are kept as text, so any flag or date parsing is left to callers.
	 */
	protected String IsStopped;	
	protected String Code;	
	protected String Name;	
	protected String Des;
	protected String ImagePath;	
	protected String EndDate;
	protected String GroupClass;

	public String getCode()
	{
		return Code;
	}
	public void setCode(String code)
	{
		Code=code;
	}	
	
	public String getName()
	{
		return Name;
	}
	public void setName(String name)
	{
		Name=name;
	}
	public String getIsStopped()
	{
		return IsStopped;
	}
	public void setIsStopped(String isstoped)
	{
		IsStopped=isstoped;
	}
	public String getDes()
	{
		return Des;
	}
	public void setDes(String des)
	{
		Des=des;
	}
	public String getImagePath()
	{
		return ImagePath;
	}
	public void setImagePath(String imagepath)
	{
		ImagePath=imagepath;
	}	
	public String getEndDate()
	{
		return EndDate;
	}
	public void setEndDate(String enddate)
	{
		EndDate=enddate;
	}	
	public String getGroupClass()
	{
		return GroupClass;
	}
	public void setGroupClass(String groupclass)
	{
		GroupClass=groupclass;
	}
}
