/*
 * Holds one order record as a flat set of text properties, each reached through a get/set pair
 * that only reads or assigns its field. No field has an initializer, so every getter returns null
 * until its setter has run. No setter checks, trims or converts what it is given. Amounts, dates,
 * workflow state and evaluation data are all kept as String, so any parsing or arithmetic happens
 * wherever the values are read. The fields are protected, so subclasses and classes in the same
 * package can reach them without the accessors.
 */
package com.quadavel.daojiaapp;

/**
 * Has only the implicit no-argument constructor, so an instance is filled in by calling the
 * setters one by one. The order of those calls does not matter, because no setter reads another
 * field.
 */
public class Security_Model_Orders {
	/**
	 * 要货单
	 * */
	// 客户编码
	protected String CustCode;
	// 客户名称
	protected String CustName;
	// 单号
	protected String BillNum;
	// 合同编号
	protected String ContractNum;
	// 归属部门
	protected String ClassMoney;
	// 归属部门
	protected String ClassMoneyName;
	// 单据类型：商品订单、服务订单
	protected String BillType;
	// 送货地址1、楼号
	protected String SalesAddr;
	// 送货地址2、街道
	protected String SalesAddr1;
	// 送货联系人
	protected String SalesUser;
	// 送货联系电话
	protected String SalesUserTel;
	// 送货日期
	protected String DeliveryDate;
	// 送货时间段
	protected String DeliveryTime;
	// 送货时间段结束
	protected String DeliveryTimeEnd;
	// 送货时间精确时间戳
	protected String DeliveryDatetime;
	// 代表对象
	protected String ObjectCode;
	// 代表对象的名称
	protected String ObjectName;
	// 业务类型编码
	protected String TradeType;
	// 业务类型
	protected String TradeTypeName;
	// 预计金额
	protected String Amount;
	// 合同名称
	protected String ContractName;
	// 工作流状态
	protected String WFState;
	// 工作流状态
	protected String WFStateName;
	// 销售团队归属
	protected String SalesCompanyCode;
	// 营销人员
	protected String SalesUserName;
	// 建单人
	protected String BuildName;
	// 建单日期
	protected String BuildDate;
	// 税别编码
	protected String TaxClass;
	// 税别名称
	protected String TaxClassName;
	// 款项类别
	protected String PayType;
	// 款项类别名称
	protected String PayTypeName;
	/**
	 * Unit price as text. Nothing here parses it, so a value such as "12.50" and a non-numeric
	 * string are stored alike.
	 */
	protected String Price;
	/**
	 * Quantity as text. The class never multiplies it by Price, so TotalAmt stays at its last set
	 * value. For example, setting Price to "10" and Quantity to "3" leaves TotalAmt null until
	 * setTotalAmt is called.
	 */
	protected String Quantity;
	// 总价
	protected String TotalAmt;
	/**
	 * Stored and returned unchanged. No method in this class uses it together with BuildUser or
	 * SalesUser.
	 */
	protected String UserCode;
	// 备注
	protected String Remark;
	// 建单人编码
	protected String BuildUser;
	//是否评价完
	protected String IsPingJiaEnd;
	//评价级别
	protected String PingJiaValue;
	//评价级别
	protected String PingJiaValue1;
	//评价内容
	protected String PingJiaContent;
	//评价单数
	protected String PingJiaCount;
	//密码
	protected String Password;
	/**
	 * Amount is kept apart from TotalAmt: each has its own setter, and neither is derived from the
	 * other.
	 */
	public String getAmount() {
		return Amount;
	}
	public void setAmount(String amount) {
		Amount = amount;
	}
	public String getBillNum() {
		return BillNum;
	}
	public void setBillNum(String billNum) {
		BillNum = billNum;
	}
	public String getBillType() {
		return BillType;
	}
	public void setBillType(String billType) {
		BillType = billType;
	}
	public String getBuildDate() {
		return BuildDate;
	}
	public void setBuildDate(String buildDate) {
		BuildDate = buildDate;
	}
	public String getBuildName() {
		return BuildName;
	}
	public void setBuildName(String buildName) {
		BuildName = buildName;
	}
	public String getBuildUser() {
		return BuildUser;
	}
	public void setBuildUser(String buildUser) {
		BuildUser = buildUser;
	}
	public String getClassMoney() {
		return ClassMoney;
	}
	public void setClassMoney(String classMoney) {
		ClassMoney = classMoney;
	}
	public String getClassMoneyName() {
		return ClassMoneyName;
	}
	public void setClassMoneyName(String classMoneyName) {
		ClassMoneyName = classMoneyName;
	}
	public String getContractName() {
		return ContractName;
	}
	public void setContractName(String contractName) {
		ContractName = contractName;
	}
	public String getContractNum() {
		return ContractNum;
	}
	public void setContractNum(String contractNum) {
		ContractNum = contractNum;
	}
	public String getCustCode() {
		return CustCode;
	}
	public void setCustCode(String custCode) {
		CustCode = custCode;
	}
	public String getCustName() {
		return CustName;
	}
	public void setCustName(String custName) {
		CustName = custName;
	}
	/**
	 * The delivery date, start time, end time and combined timestamp are four separate strings. No
	 * method checks that they agree or that the end comes after the start.
	 */
	public String getDeliveryDate() {
		return DeliveryDate;
	}
	public void setDeliveryDate(String deliveryDate) {
		DeliveryDate = deliveryDate;
	}
	public String getDeliveryDatetime() {
		return DeliveryDatetime;
	}
	public void setDeliveryDatetime(String deliveryDatetime) {
		DeliveryDatetime = deliveryDatetime;
	}
	public String getDeliveryTime() {
		return DeliveryTime;
	}
	public void setDeliveryTime(String deliveryTime) {
		DeliveryTime = deliveryTime;
	}
	public String getDeliveryTimeEnd() {
		return DeliveryTimeEnd;
	}
	public void setDeliveryTimeEnd(String deliveryTimeEnd) {
		DeliveryTimeEnd = deliveryTimeEnd;
	}
	/**
	 * The completion marker is stored as given, with no boolean conversion, so callers must
	 * compare the string themselves.
	 */
	public String getIsPingJiaEnd() {
		return IsPingJiaEnd;
	}
	public void setIsPingJiaEnd(String isPingJiaEnd) {
		IsPingJiaEnd = isPingJiaEnd;
	}
	public String getObjectCode() {
		return ObjectCode;
	}
	public void setObjectCode(String objectCode) {
		ObjectCode = objectCode;
	}
	public String getObjectName() {
		return ObjectName;
	}
	public void setObjectName(String objectName) {
		ObjectName = objectName;
	}
	/**
	 * Returns the stored string as it is, or null if setPassword was never called.
	 */
	public String getPassword() {
		return Password;
	}
	public void setPassword(String password) {
		Password = password;
	}
	public String getPayType() {
		return PayType;
	}
	public void setPayType(String payType) {
		PayType = payType;
	}
	public String getPayTypeName() {
		return PayTypeName;
	}
	public void setPayTypeName(String payTypeName) {
		PayTypeName = payTypeName;
	}
	public String getPingJiaContent() {
		return PingJiaContent;
	}
	public void setPingJiaContent(String pingJiaContent) {
		PingJiaContent = pingJiaContent;
	}
	public String getPingJiaCount() {
		return PingJiaCount;
	}
	public void setPingJiaCount(String pingJiaCount) {
		PingJiaCount = pingJiaCount;
	}
	/**
	 * PingJiaValue and PingJiaValue1 are independent fields with independent accessors, so setting
	 * one leaves the other untouched.
	 */
	public String getPingJiaValue() {
		return PingJiaValue;
	}
	public void setPingJiaValue(String pingJiaValue) {
		PingJiaValue = pingJiaValue;
	}
	public String getPingJiaValue1() {
		return PingJiaValue1;
	}
	public void setPingJiaValue1(String pingJiaValue1) {
		PingJiaValue1 = pingJiaValue1;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getQuantity() {
		return Quantity;
	}
	public void setQuantity(String quantity) {
		Quantity = quantity;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getSalesAddr() {
		return SalesAddr;
	}
	public void setSalesAddr(String salesAddr) {
		SalesAddr = salesAddr;
	}
	public String getSalesAddr1() {
		return SalesAddr1;
	}
	public void setSalesAddr1(String salesAddr1) {
		SalesAddr1 = salesAddr1;
	}
	public String getSalesCompanyCode() {
		return SalesCompanyCode;
	}
	public void setSalesCompanyCode(String salesCompanyCode) {
		SalesCompanyCode = salesCompanyCode;
	}
	public String getSalesUser() {
		return SalesUser;
	}
	public void setSalesUser(String salesUser) {
		SalesUser = salesUser;
	}
	public String getSalesUserName() {
		return SalesUserName;
	}
	public void setSalesUserName(String salesUserName) {
		SalesUserName = salesUserName;
	}
	public String getSalesUserTel() {
		return SalesUserTel;
	}
	public void setSalesUserTel(String salesUserTel) {
		SalesUserTel = salesUserTel;
	}
	/**
	 * TaxClass and TaxClassName follow the same split of code and name, and each is set and read
	 * on its own.
	 */
	public String getTaxClass() {
		return TaxClass;
	}
	public void setTaxClass(String taxClass) {
		TaxClass = taxClass;
	}
	public String getTaxClassName() {
		return TaxClassName;
	}
	public void setTaxClassName(String taxClassName) {
		TaxClassName = taxClassName;
	}
	/**
	 * Returns the last value passed to setTotalAmt, with no recomputation from Price or Quantity.
	 */
	public String getTotalAmt() {
		return TotalAmt;
	}
	public void setTotalAmt(String totalAmt) {
		TotalAmt = totalAmt;
	}
	public String getTradeType() {
		return TradeType;
	}
	public void setTradeType(String tradeType) {
		TradeType = tradeType;
	}
	public String getTradeTypeName() {
		return TradeTypeName;
	}
	public void setTradeTypeName(String tradeTypeName) {
		TradeTypeName = tradeTypeName;
	}
	public String getUserCode() {
		return UserCode;
	}
	public void setUserCode(String userCode) {
		UserCode = userCode;
	}
	/**
	 * The state value and its name in WFStateName are held separately, so setting one does not
	 * update the other.
	 */
	public String getWFState() {
		return WFState;
	}
	public void setWFState(String wFState) {
		WFState = wFState;
	}
	public String getWFStateName() {
		return WFStateName;
	}
	public void setWFStateName(String wFStateName) {
		WFStateName = wFStateName;
	}
}
