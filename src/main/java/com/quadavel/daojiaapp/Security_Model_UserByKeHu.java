/*
 * Holds a user's details: a login flag, code and name fields, two address lines, a card number
 * with its balance, and a bill type. Every field starts at false, "" or 0 rather than null, so the
 * getters on a fresh instance return those defaults. The accessors only read or assign.
 */
package com.quadavel.daojiaapp;

public class Security_Model_UserByKeHu {

	/**
	 * Starts false and changes only through setIsLogin. Nothing in this class sets it from Code or
	 * Password.
	 */
	private boolean IsLogin=false;
	private String Code="";
	private String Name="";
	private String ClientName="";
	private String ClientNameKey="";// 首字母
	private String Password="";
	private String Addr="";
	private String Addr1="";
	private String CardID="";
	private double CardAmt=0;
    private String BillType="";// 单据类型
	
	
	public boolean getIsLogin() {
		return IsLogin;
	}
	public void setIsLogin(boolean isLogin) {
		IsLogin = isLogin;
	}
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getClientName() {
		return ClientName;
	}
	public void setClientName(String clientName) {
		ClientName = clientName;
	}
	public String getClientNameKey() {
		return ClientNameKey;
	}
	public void setClientNameKey(String clientNameKey) {
		ClientNameKey = clientNameKey;
	}
	public String getPassword() {
		return Password;
	}
	public void setPassword(String password) {
		Password = password;
	}
	public String getAddr() {
		return Addr;
	}
	public void setAddr(String addr) {
		Addr = addr;
	}
	public String getAddr1() {
		return Addr1;
	}
	public void setAddr1(String addr1) {
		Addr1 = addr1;
	}
	public String getCardID() {
		return CardID;
	}
	public void setCardID(String cardID) {
		CardID = cardID;
	}
	/**
	 * CardAmt is a double, and setCardAmt accepts any value, including a negative one.
	 */
	public double getCardAmt() {
		return CardAmt;
	}
	public void setCardAmt(double cardAmt) {
		CardAmt = cardAmt;
	}
	public String getBillType() {
		return BillType;
	}
	public void setBillType(String billType) {
		BillType = billType;
	}
	

}
