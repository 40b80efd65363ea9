/*
 * Shows one coupon's details and lets the user either claim it or redeem it, depending on the
 * intent extra flag. With flag 1 a claimed coupon arrives as JSON in the intent and the button
 * sends an SP06 redeem request. Otherwise the coupon is fetched by ItemId with an SP03 request,
 * and the button, after a login check and a confirm dialog, sends an SP04 claim request. Every
 * request is posted through MHandler with a callback that dismisses the shared progressDialog and
 * treats msg.what 1 as success, toasting the server message or a fallback otherwise. A result code
 * 25 returned by the redeem screen is passed back up and this screen closes.
 */
package com.fenravex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenravex.controller.DateFormat;
import com.fenravex.controller.Logger;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.ExitApp;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.pojo.SoldCouponItem;
import com.fenravex.pojo.YHQ_CommodityItem;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.ViewUtil;
import com.fenravex.widget.ToastView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;

/**
 * 优惠券详情
 *
 */
public class YouHuiQuanDetailActivity extends Activity{

	private final static String TAG="YouHuiQuanDetailActivity";
	/**
	 * Launch mode read from the intent: 1 means an already claimed coupon passed as JSON; any
	 * other value, including the default 0, means a coupon loaded from the server by ItemId.
	 */
	private int flag;
	private ImageView imageView1;
	private TextView yhq_name;
	private TextView yhq_money;
	private TextView yhq_overtime;
	private TextView yhq_buytime;
	private TextView yhq_num;
	private TextView yhq_tips;
	private Button handlbutton;

	private DialogConfig dc;
	private Gson gson;
	/**
	 * Set only when flag is 1; useYHQ reads its sold ID and addendum list.
	 */
	private SoldCouponItem soldCouponItem;
	/**进度条*/
	private	Dialog progressDialog;
	/**
	 * One listener serves both the title bar back button and the action button, telling them apart
	 * by view ID.
	 */
	View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.back_pointButton:
				finish();
				break;
			case R.id.yhqget:
				switch(flag){
				case 1:		//已领取优惠券列表打开
					useYHQ();
					return;
				default:		//商家列表和推荐列表
					//判断是否登录，没登陆
					SharedPreferences sp = getSharedPreferences(
							"EachInfo", Context.MODE_PRIVATE);
					// Status defaults to 1 when never stored, so a missing value opens the login
					// dialog; only values above 1 open the confirmation that leads to getYHQ.
					int status=sp.getInt("Status", 1);
					if(status>1){
						dc.TwoSorCButtonDialog(
								getString(R.string.suer_toget),
								new DialogConfig.DialogCallBack() {

									@Override
									public void resulthandler(boolean issure) {
										if(issure){
											getYHQ();
										}
									}
								}).show();
					}else{
						dc.showLoginDialog().show();
					}
					return;
				}
			}
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.i(TAG, "onCreate");
		setContentView(R.layout.youhuiquan_my_activity_detail);
		ExitApp.getInstance().addActivity(this);
		
		//修改title
		ViewUtil.modifyTitle(this, getString(R.string.YHQdetail), listener);
		//初始化面板和优惠券控件
		imageView1=(ImageView) findViewById(R.id.yhq1);
		yhq_name=(TextView) findViewById(R.id.yhq_name);
		yhq_money=(TextView) findViewById(R.id.yhq_money);
		yhq_buytime=(TextView) findViewById(R.id.yhq_buytime);
		yhq_overtime=(TextView) findViewById(R.id.yhq_overtime);
		yhq_num=(TextView) findViewById(R.id.yhq_num);
		yhq_tips=(TextView) findViewById(R.id.yhq_tips);
		handlbutton=(Button) findViewById(R.id.yhqget);
		handlbutton.setOnClickListener(listener);
		dc=new DialogConfig(this);
		gson = UILApplication.getInstance().gson;
		//有三种情况，一种是我的优惠券，一种是商家的优惠券，一种是首页推荐
		flag=getIntent().getIntExtra("flag", 0);
		if(flag==1){		//1为我的优惠券，其他为商家优惠券详情
			String data=getIntent().getStringExtra("data");
			soldCouponItem=InitPojo.getGson(this).fromJson(data, SoldCouponItem.class);
			showMyYHQdeteal(soldCouponItem);
		}else{
			//未领取的优惠券没有购买时间，隐藏该行
			TableRow rowDate = (TableRow) findViewById(R.id.yqh_buytimeRow);
			// A coupon not yet claimed has no purchase time, so its row is hidden before the
			// details load.
			rowDate.setVisibility(View.GONE);
			getYHQdetail();
		}
	}

	/**
	 * 获取优惠券详细
	 */
	public void getYHQdetail(){
		// A missing ItemId extra is sent as 0.
		long ItemId=getIntent().getLongExtra("ItemId", 0);
		SendDataBasicInfo<Long> sendDataBasicInfo = InitPojo.getBasicInfo(this);
		// SP03 tells the server which request this is; MHandler posts the JSON and delivers the
		// reply to the callback below.
		sendDataBasicInfo.setMarker("SP03");
		sendDataBasicInfo.setData(ItemId);
		String postData=gson.toJson(sendDataBasicInfo);
		//显示loading
		progressDialog =  DialogConfig.loadingDialog(YouHuiQuanDetailActivity.this, null);
		progressDialog.show();
		/** 使用回调处理结果 */
		MHandler.DataCallBack mHandlerCallBack= new MHandler.DataCallBack(){

			@Override
			public void dataLoaded(String jsonData) {
			}

			@Override
			public void returnMessage(Message msg) {
				// 关闭加载框
				progressDialog.dismiss();
				Bundle result = msg.getData();
				if (result != null) {
					switch (msg.what) {
					case 1:
						/** 解析数据 */
						String re = result.getString("data");
						// Empty, null or the literal text null in data is ignored and nothing is
						// shown.
						if (re == null || re.equals("")
								|| re.equals("null")) {
						} else {
							YHQ_CommodityItem commodityItem = gson.fromJson(re,
									YHQ_CommodityItem.class);
							if (commodityItem != null) {
								showYHQdeteal(commodityItem);
							}
						}
						break;
					default:
						// Any code other than 1 toasts the server's msg, or the generic
						// fetch-failure text when msg is missing or empty.
						String showinfo = result.getString("msg");
						if (showinfo == null || showinfo.equals("")) {
							showinfo = getString(R.string.getdatafail);
						}
						new ToastView(YouHuiQuanDetailActivity.this)
								.initToast(showinfo, Toast.LENGTH_SHORT);
					}
				}
			}
		};
		//添加一个mHandler
		new MHandler(YouHuiQuanDetailActivity.this, postData, null,mHandlerCallBack,null);
	}

	/**
	 * 显示优惠券详细-商家优惠券详情，推荐优惠券详情
	 */
	public void showYHQdeteal(YHQ_CommodityItem commodityItem){
		
		//显示图片
		DisplayImageOptions options= new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.logo_defaultimage_big)
		.showImageForEmptyUri(R.drawable.logo_defaultimage_big)
		.showImageOnLoading(R.drawable.logo_defaultimage_big)
		.showImageOnFail(R.drawable.logo_defaultimage_big)
		.cacheInMemory(false)
		.cacheOnDisc(true).build();
		// The options show the default logo while loading, for an empty URI and on failure, and
		// cache on disk rather than in memory.
		ImageLoader imageLoader=ImageLoader.getInstance();
		imageLoader.displayImage(commodityItem.getImgPic(), imageView1, options);

		//显示名字
		yhq_name.setText(commodityItem.getTitle());
		//显示过期时间
		String overtime=DateFormat.getCommFormatDate(this, commodityItem.getOverTime());
		yhq_overtime.setText(String.format(getString(R.string.yhq_validity_time), overtime));
		//价钱
		float mony=commodityItem.getPrice();
		// A price of 0 shows the free label; otherwise a price type of "2" picks the yhq_money2
		// format and any other type picks yhq_money, each filled with the float price.
		if(mony==0){
			yhq_money.setText(getString(R.string.Yhq_getmethod_free));
		}else{
			String type=commodityItem.getPriceType().trim();
			String priceType=getString(R.string.yhq_money);
			if(type.equals("2")){
				priceType=getString(R.string.yhq_money2);
			}
			yhq_money.setText(String.format(priceType, mony));
		}
		//显示发出优惠券个数
		String nums=String.format(getString(R.string.yhq_num), commodityItem.getRealCount(),commodityItem.getTotalCount());
		yhq_num.setText(nums);
		//显示优惠券描述
		String tip=commodityItem.getDescription();
		yhq_tips.setText(tip);
		//是否领取
		if(commodityItem.isDoIHave()){
			handlbutton.setText(R.string.arlodget);
			handlbutton.setClickable(false);
			handlbutton.setBackgroundResource(R.color.usercenter_list_seleted);
		}
	}

	/**
	 * 提交领取优惠券请求
	 */
	public void getYHQ(){
		//获取商品ID，提交给服务器，请求领取优惠券
		long ItemId=getIntent().getLongExtra("ItemId", 0);
		SendDataBasicInfo<Long> sendDataBasicInfo = InitPojo.getBasicInfo(this);
		// Same request shape as getYHQdetail, but marker SP04 asks the server to claim the coupon.
		sendDataBasicInfo.setMarker("SP04");
		sendDataBasicInfo.setData(ItemId);
		String postData=gson.toJson(sendDataBasicInfo);
		//显示loading
		progressDialog =  DialogConfig.loadingDialog(YouHuiQuanDetailActivity.this, null);
		progressDialog.show();

		/** 使用回调处理结果 */
		MHandler.DataCallBack mHandlerCallBack= new MHandler.DataCallBack(){

			@Override
			public void dataLoaded(String jsonData) {
			}

			@Override
			public void returnMessage(Message msg) {
				// 关闭加载框
				progressDialog.dismiss();
				Bundle result = msg.getData();
				if (result != null) {
					switch (msg.what) {
					case 1:
						new ToastView(YouHuiQuanDetailActivity.this).initToast(
								R.string.getYHQmessage1, Toast.LENGTH_SHORT);
						// On success the toast is shown and this screen closes.
						finish();
						break;
					default:
						String showinfo = result.getString("msg");
						if (showinfo == null || showinfo.equals("")) {
							showinfo = getString(R.string.getdatafail);
						}
						new ToastView(YouHuiQuanDetailActivity.this).initToast(
								showinfo, Toast.LENGTH_SHORT);
					}
				}
			}
		};
		//添加一个mHandler
		new MHandler(YouHuiQuanDetailActivity.this, postData, null,
				mHandlerCallBack,null);
	}
	

	/**显示已领取的优惠券详情**/
	public void showMyYHQdeteal(SoldCouponItem soldCouponItem){
		//显示图片
		DisplayImageOptions options= new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.logo_defaultimage_big)
		.showImageForEmptyUri(R.drawable.logo_defaultimage_big)
		.showImageOnLoading(R.drawable.logo_defaultimage_big)
		.showImageOnFail(R.drawable.logo_defaultimage_big)
		.cacheInMemory(true)
		.cacheOnDisc(false).build();
		ImageLoader imageLoader=ImageLoader.getInstance();
		// These options use the memory cache only, unlike showYHQdeteal, which uses the disk
		// cache.
		imageLoader.displayImage(soldCouponItem.getImgPic(), imageView1, options);
		
		//显示名字
		yhq_name.setText(soldCouponItem.getTitle());
		//显示过期时间
		String overtime=DateFormat.getCommFormatDate(this, soldCouponItem.getOverTime());
		yhq_overtime.setText(String.format(getString(R.string.yhq_validity_time), overtime));
		
		// The purchase time is formatted from the current date at display time.
		String buytime=DateFormat.getCommFormatDate(this, new Date());
		yhq_buytime.setText(String.format(getString(R.string.yhq_buytime), buytime));
		//价钱
		float mony=soldCouponItem.getBuyPrice();
		if(mony==0){
			yhq_money.setText(getString(R.string.Yhq_getmethod_free));
		}else{
			String type=soldCouponItem.getPriceType().trim();
			String priceType=getString(R.string.yhq_money);
			if(type.equals("2")){
				priceType=getString(R.string.yhq_money2);
			}
			yhq_money.setText(String.format(priceType, mony));
		}
		//显示以领取优惠券个数
		yhq_num.setText(String.format(getString(R.string.yhq_havereceivenum), soldCouponItem.getBuyCount()));
		//显示优惠券描述
		String tip=soldCouponItem.getDescription();
		if(tip!=null){
			yhq_tips.setText(tip);
		}
		//是否使用
		if(soldCouponItem.isUsed()!=2){
			handlbutton.setClickable(false);
			handlbutton.setText(R.string.used);
			handlbutton.setBackgroundResource(R.color.usercenter_list_seleted);
		}else{
			handlbutton.setText(R.string.use);
		}
	}
	
	/**点击使用优惠券**/
	public void useYHQ(){
		//这里调用SP06 后台需要商品ID和addendumId，先取已经购买的优惠券create里面放交货回执单addendum
		SendDataBasicInfo<UseMyCouponInput> sendDataBasicInfo = InitPojo.getBasicInfo(this);
		// SP06 takes a UseMyCouponInput body instead of a bare item ID.
		sendDataBasicInfo.setMarker("SP06");
		UseMyCouponInput myCouponInput=new UseMyCouponInput();
		myCouponInput.SoldItemID=soldCouponItem.getSoldID();
		// AddendumID takes the first addendum's ID; with a null or empty list it stays at its
		// default 0.
		if(soldCouponItem.getBuyAddendum()!=null&&soldCouponItem.getBuyAddendum().size()>0){
			myCouponInput.AddendumID=soldCouponItem.getBuyAddendum().get(0).getAddendumID();
		}
		sendDataBasicInfo.setData(myCouponInput);
		String postData=gson.toJson(sendDataBasicInfo);
		//显示loading
		progressDialog =  DialogConfig.loadingDialog(YouHuiQuanDetailActivity.this, null);
		progressDialog.show();
		/** 使用回调处理结果 */
		MHandler.DataCallBack mHandlerCallBack= new MHandler.DataCallBack(){

			@Override
			public void dataLoaded(String jsonData) {
			}

			@Override
			public void returnMessage(Message msg) {
				// 关闭加载框
				progressDialog.dismiss();
				Bundle result = msg.getData();
				if (result != null) {
					switch (msg.what) {
					case 1:
						//返回的只有一个二维码图片，需要接下编码啊
						String re = result.getString("data");
						if (re == null || re.equals("")) {
						} else {
							// A non-empty data reply is passed to BuinessInfo with msg as the
							// code; request code 2 is started for a result that onActivityResult
							// inspects.
							Intent intent=new Intent(YouHuiQuanDetailActivity.this,BuinessInfo.class);
							intent.putExtra("twocode", re);
							intent.putExtra("code", result.getString("msg"));
							startActivityForResult(intent, 2);
						}
						break;
					default:
						String showinfo = result.getString("msg");
						if (showinfo == null || showinfo.equals("")) {
							showinfo = getString(R.string.getdatafail);
						}
						new ToastView(YouHuiQuanDetailActivity.this).initToast(
								showinfo, Toast.LENGTH_SHORT);
					}
				}
			}
		};
		//添加一个mHandler
		new MHandler(YouHuiQuanDetailActivity.this, postData,null,
				mHandlerCallBack,null);
	}

	protected void onActivityResult(final int requestCode,
            final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked: 25 is forwarded to this screen's caller and the screen
        // finishes, so the close passes up the chain; other codes keep it open.
        switch (resultCode) {
        case 25:
        	setResult(25);
        	finish();
            break;
        default:
            break;
        }
	}
	@Override
	protected void onDestroy() {
		Logger.i(TAG, "OnDestroy");
		// Undoes the ExitApp registration made in onCreate.
		ExitApp.getInstance().removeActivity(this);
		super.onDestroy();
	}
	/**
	 * Request body for SP06; Gson writes these two fields under their own names.
	 */
	class UseMyCouponInput{
		 long SoldItemID;
		 long AddendumID;
	}
}
