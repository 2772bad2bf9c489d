package com.quicksdk.entity;

/** QuickSDK stand-in (billing service, not rebuilt): an order, keeping what the stand-in pays back. */
public class OrderInfo {
	private String cpOrderID, extrasParams;

	public void setCpOrderID(String v) { cpOrderID = v; }
	public void setGoodsName(String v) { }
	public void setGoodsDesc(String v) { }
	public void setGoodsID(String v) { }
	public void setExtrasParams(String v) { extrasParams = v; }
	public void setCount(int v) { }
	public void setAmount(int v) { }
	public String getCpOrderID() { return cpOrderID; }
	public String getExtrasParams() { return extrasParams; }
}
