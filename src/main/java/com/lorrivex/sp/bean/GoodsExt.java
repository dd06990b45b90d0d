/*
 * Extra fields for a scan-history entry, reached through GoodsEntity.getGoodsExt(). All three are
 * strings with no defaults, so each is null until it is set.
 */
package com.lorrivex.sp.bean;

/**
 * 扫描历史中商品的扩展信息
 */
public class GoodsExt {

	private String uniformPrice; // 统一价格
	private String shelfLife; // 保质期到期日 yyyy-MM-dd
	private String compressImageUrl; // 商品压缩图片

	public String getUniformPrice() {
		return uniformPrice;
	}

	public void setUniformPrice(String uniformPrice) {
		this.uniformPrice = uniformPrice;
	}

	public String getShelfLife() {
		return shelfLife;
	}

	public void setShelfLife(String shelfLife) {
		this.shelfLife = shelfLife;
	}

	public String getCompressImageUrl() {
		return compressImageUrl;
	}

	public void setCompressImageUrl(String compressImageUrl) {
		this.compressImageUrl = compressImageUrl;
	}
}
