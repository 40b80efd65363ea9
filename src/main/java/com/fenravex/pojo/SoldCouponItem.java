/*
 * Holds one purchased item as private fields behind accessors, together with a list of Addendum
 * entries. No total price is computed here; a caller wanting one multiplies BuyCount by BuyPrice,
 * so 3 at 2.5 gives 7.5. The dates and the list are kept as the objects passed in.
 */
package com.fenravex.pojo;

import java.util.Date;
import java.util.List;

/**
 * 
 * @ClassName: SoldCouponItem
 * @Description: 用户购买的商品信息集合
 */
public class SoldCouponItem {
	private long SoldID;// 售出标识
	private long ItemID;// 道具标识
	private long BusinessID;// 商家标识
	private long CategoryID;// 分类标识
	private String Title;// 道具名称
	private String Description;// 描述
	private String ImgPic;// 道具图片
	private int BuyCount;// 购买数量
	/**
	 * A float, so many decimal prices are stored inexactly; 0.1 becomes about 0.100000001, and
	 * sums over many items can drift by small amounts.
	 */
	private float BuyPrice;// 购买单价
	private String PriceType;// 价格类型
	private String UserID;// 售对象
	private Date BuyTime;// 购买时间
	/**
	 * Nothing here compares OverTime with BuyTime or with the current time.
	 */
	private Date OverTime;// 到期时间
	private int IsUsed;// 是否已使用

	/**
	 * Null until set. The getter returns the stored list itself, so adding to it changes this
	 * item.
	 */
	private List<Addendum> BuyAddendum;// 附加信息

	public long getSoldID() {
		return SoldID;
	}

	public void setSoldID(long soldID) {
		SoldID = soldID;
	}

	public long getBusinessID() {
		return BusinessID;
	}

	public void setBusinessID(long businessID) {
		BusinessID = businessID;
	}

	public long getItemID() {
		return ItemID;
	}

	public void setItemID(long itemID) {
		ItemID = itemID;
	}

	public long getCategoryID() {
		return CategoryID;
	}

	public void setCategoryID(long categoryID) {
		CategoryID = categoryID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getImgPic() {
		return ImgPic;
	}

	public void setImgPic(String imgPic) {
		ImgPic = imgPic;
	}

	public int getBuyCount() {
		return BuyCount;
	}

	public void setBuyCount(int buyCount) {
		BuyCount = buyCount;
	}

	public float getBuyPrice() {
		return BuyPrice;
	}

	public void setBuyPrice(float buyPrice) {
		BuyPrice = buyPrice;
	}

	public String getPriceType() {
		return PriceType;
	}

	public void setPriceType(String priceType) {
		PriceType = priceType;
	}

	public Date getBuyTime() {
		return BuyTime;
	}

	public void setBuyTime(Date buyTime) {
		BuyTime = buyTime;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public List<Addendum> getBuyAddendum() {
		return BuyAddendum;
	}

	public void setBuyAddendum(List<Addendum> buyAddendum) {
		BuyAddendum = buyAddendum;
	}

	/**
	 * Returns the int IsUsed despite the is prefix, so callers compare numbers rather than test a
	 * boolean.
	 */
	public int isUsed() {
		return IsUsed;
	}

	public void setUsed(int isUsed) {
		IsUsed = isUsed;
	}

	public Date getOverTime() {
		return OverTime;
	}

	public void setOverTime(Date overTime) {
		OverTime = overTime;
	}
}
