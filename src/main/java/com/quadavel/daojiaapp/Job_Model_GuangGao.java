package com.quadavel.daojiaapp;

public class Job_Model_GuangGao {
	protected String Code;
	protected String LinkAddress;
}
