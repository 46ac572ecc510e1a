package com.bratevel.entities;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Plain Serializable holder with public fields, all null until assigned.
 */
public class InforMobileData implements Serializable{

	public String m1111;
	public String m2222;
	public String m3333;
	public String m4444;
	public String m5555;
	public String m6666;
	public String m7777;
	public String m8888;
	
	public ArrayList m9999;
}
