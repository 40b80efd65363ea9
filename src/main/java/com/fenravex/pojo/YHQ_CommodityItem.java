package com.fenravex.pojo;

import java.util.Date;

/**
 * A coupon on offer (markers SP01, SP02, SP03). Price 0 means free; PriceType "2" names
 * the other price unit. RealCount is the number left of TotalCount; DoIHave tells whether
 * the user has claimed it. OverTime is read in the date format of InitPojo.getGson.
 */
public class YHQ_CommodityItem {
	private long ItemID;// 道具标识
	private String Title;// 名称
	private String Description;// 描述
	private String ImgPic;// 图片
	private float Price;// 价格
	private String PriceType;// 价格类型
	private Date OverTime;// 到期时间
	private int RealCount;// 剩余数量
	private int TotalCount;// 总数量
	private boolean DoIHave;// 是否已领取

	public long getItemID() {
		return ItemID;
	}

	public String getTitle() {
		return Title;
	}

	public String getDescription() {
		return Description;
	}

	public String getImgPic() {
		return ImgPic;
	}

	public float getPrice() {
		return Price;
	}

	public String getPriceType() {
		return PriceType;
	}

	public Date getOverTime() {
		return OverTime;
	}

	public int getRealCount() {
		return RealCount;
	}

	public int getTotalCount() {
		return TotalCount;
	}

	public boolean isDoIHave() {
		return DoIHave;
	}
}
