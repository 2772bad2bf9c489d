package com.quicksdk.entity;

/** Stand-in for the QuickSDK channel SDK's order (billing service, not rebuilt). */
public class OrderInfo {
	private String cpOrderID, goodsName, goodsDesc, goodsID, extrasParams;
	private int count, amount;

	public void setCpOrderID(String v) { cpOrderID = v; }
	public void setGoodsName(String v) { goodsName = v; }
	public void setGoodsDesc(String v) { goodsDesc = v; }
	public void setGoodsID(String v) { goodsID = v; }
	public void setExtrasParams(String v) { extrasParams = v; }
	public void setCount(int v) { count = v; }
	public void setAmount(int v) { amount = v; }
	public String getCpOrderID() { return cpOrderID; }
	public String getExtrasParams() { return extrasParams; }
}
