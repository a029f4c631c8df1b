// Stand-in for the host framework that loads the channel plug-in (written from the plug-in's calls).
package com.selvevik.game.api.common;

import com.selvevik.game.api.connector.IInitCallback;

/** One purchase as the host describes it; the price is in fen. */
public class LHPayInfo
{
	private final String productPrice;
	private final String productCount;
	private final String orderSerial;
	private final String productName;
	private final String productDes;
	private final String payCustomInfo;
	private final String cusinfo;
	private final IInitCallback payCallback;

	public LHPayInfo(String productPrice, String productCount, String orderSerial,
	        String productName, String productDes, String payCustomInfo, String cusinfo,
	        IInitCallback payCallback) {
		this.productPrice = productPrice;
		this.productCount = productCount;
		this.orderSerial = orderSerial;
		this.productName = productName;
		this.productDes = productDes;
		this.payCustomInfo = payCustomInfo;
		this.cusinfo = cusinfo;
		this.payCallback = payCallback;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public String getProductCount() {
		return productCount;
	}

	public String getOrderSerial() {
		return orderSerial;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductDes() {
		return productDes;
	}

	public String getPayCustomInfo() {
		return payCustomInfo;
	}

	public String getCusinfo() {
		return cusinfo;
	}

	public IInitCallback getPayCallback() {
		return payCallback;
	}
}
