package com.quadavel.daojiaapp;

public class Global_Model_Company {
}
