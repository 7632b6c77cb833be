/*
 * A plain data holder for one item: each attribute is a protected field with a matching getter and
 * setter, and nothing here validates, converts or derives a value. Setters store what they are
 * given, null included, and getters return it unchanged. The fields are protected, so subclasses
 * and classes in the same package can also read or write them directly, without the accessors.
 */
package com.quadavel.daojiaapp;

public class Job_Model_Objects {
	protected String ObjectClass;	
	protected String ObjectClassName;	
	/**
	 * IsFavorite is a boxed Boolean and stays null until setIsFavorite is called, so a caller that
	 * unboxes it to boolean before then gets a NullPointerException.
	 */
	protected Boolean IsFavorite;
	protected String Code;	
	protected String Name;	
	protected String FlowRemark;
	protected String Notice;	
	/**
	 * Price and Price1 are kept as text exactly as set; nothing here parses or compares them, so
	 * any arithmetic must parse them in the caller and handle text that is not a number.
	 */
	protected String Price;
	protected String Price1;
	/**
	 * SalesQty and TimeSpent are strings too, with no unit or format enforced here.
	 */
	protected String SalesQty;	
	protected String TimeSpent;
	protected String Introduce;
	protected String DiYongName;
	protected String DiYongDes;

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
	
	public String getFlowRemark()
	{
		return FlowRemark;
	}
	public void setFlowRemark(String flowremark)
	{
		FlowRemark=flowremark;
	}
	
	public String getIntroduce()
	{
		return Introduce;
	}
	public void setIntroduce(String introduce)
	{
		Introduce=introduce;
	}	
	
	public Boolean getIsFavorite()
	{
		return IsFavorite;
	}
	public void setIsFavorite(Boolean isfavorite)
	{
		IsFavorite=isfavorite;
	}	
	public String getNotice()
	{
		return Notice;
	}
	public void setNotice(String notice)
	{
		Notice=notice;
	}	
	public String getObjectClass()
	{
		return ObjectClass;
	}
	public void setObjectClass(String objectclass)
	{
		ObjectClass=objectclass;
	}	
	public String getObjectClassName()
	{
		return ObjectClassName;
	}
	public void setObjectClassName(String objectclassname)
	{
		ObjectClassName=objectclassname;
	}	
	public String getPrice()
	{
		return Price;
	}
	public void setPrice(String price)
	{
		Price=price;
	}
	public String getPrice1()
	{
		return Price1;
	}
	public void setPrice1(String price1)
	{
		Price1=price1;
	}
	public String getSalesQty()
	{
		return SalesQty;
	}
	public void setSalesQty(String salesqty)
	{
		SalesQty=salesqty;
	}
	public String getTimeSpent()
	{
		return TimeSpent;
	}
	public void setTimeSpent(String timespent)
	{
		TimeSpent=timespent;
	}	
	public String getDiYongName()
	{
		return DiYongName;
	}
	public void setDiYongName(String diyongname)
	{
		DiYongName=diyongname;
	}	
	public String getDiYongDes()
	{
		return DiYongDes;
	}
	public void setDiYongDes(String diyongdes)
	{
		DiYongDes=diyongdes;
	}

}
