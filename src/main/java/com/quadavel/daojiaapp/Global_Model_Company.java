package com.quadavel.daojiaapp;

public class Global_Model_Company {
	protected String Code;
	protected String Name;
	protected String Address;
	protected String Tel;
	protected Boolean IsFavorite;
}
