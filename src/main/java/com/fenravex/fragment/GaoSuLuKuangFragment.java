/*
 * Shows a highway traffic page with a list of roads and two auto-flipping tickers of traffic
 * notices. One ticker holds notices whose source is "1" and the other holds every other notice.
 * onCreateView attaches the list to an adapter, then getDate and getGsListData each start a web
 * request whose result arrives through an MHandler callback. The road callback swaps the adapter's
 * data. The notice callback splits the parsed list into the two lists and only then calls
 * inintJJFB and inintWYFB, which read those lists and the inflated mView.
 */
package com.fenravex.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenravex.adapter.GslkListAdapter;
import com.fenravex.controller.WebServiceUtil;
import com.fenravex.pojo.GslkSrarchInfo;
import com.fenravex.pojo.NesInfo;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.OnFunctionListener;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.view.ui.GaoSuDetailed;
import com.fenravex.view.ui.HigTrafficInfoActivity;
import com.fenravex.widget.ToastView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The lint check is silenced because the fragment is built through a constructor that takes an
 * argument, not only through a no-argument one.
 */
@SuppressLint("ValidFragment")
public class GaoSuLuKuangFragment extends Fragment implements View.OnClickListener{
	/**
	 * Root view inflated in onCreateView; both ticker methods look up their flippers in it, so
	 * they can run only after inflation.
	 */
	private View mView;
	private Activity mActivity;
	private ViewFlipper linearLayoutjj;
	private ViewFlipper linearLayoutwy;
	/**
	 * Notices whose source equals "1"; stays null until the getDate callback fills it.
	 */
	private List<NesInfo> JjfabuList3;
	/**
	 * Notices with any other source value, filled in the same pass as JjfabuList3.
	 */
	private List<NesInfo> WyfabuList3;
	/**
	 * Starts empty so the adapter has a list before the request returns, and is then replaced by
	 * the parsed response.
	 */
	private List<GslkSrarchInfo> listdata;
	private GslkListAdapter adapter;
	private ListView gaosuList;
	private Gson gson;
	private ToastView toastView;
	private int position = 0;
	private ImageLoader imageLoader ;
	private OnFunctionListener listener;// 接口属性
	private LinearLayout lkshangbao, lkmore;
	/**
	 * The "EachInfo" preferences file, handed to each MHandler and read directly for the cached
	 * notice list.
	 */
	private SharedPreferences sp;

	public GaoSuLuKuangFragment(OnFunctionListener listener) {// 构造方法来获得接口
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is taken once here and used as the context for the adapter, the inflater,
		// the toasts and both requests.
		mActivity = getActivity();
		gson = UILApplication.getInstance().gson;
		toastView = new ToastView(mActivity);
		imageLoader = ImageLoader.getInstance();
		sp = mActivity.getSharedPreferences(
				"EachInfo",
				Context.MODE_PRIVATE);
		listdata = new ArrayList<GslkSrarchInfo>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.gao_su_lu_kuang_fragment, container,
				false);
		gaosuList = (ListView) mView.findViewById(R.id.gaosu_listView_id);
		// The adapter starts on the same list instance; getGsListData later assigns the new list
		// to both the field and adapter.data.
		adapter = new GslkListAdapter(mActivity, listdata);
		gaosuList.setAdapter(adapter);
		gaosuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows with a negative id are ignored.
				if (id >= 0) {

					// Reads from adapter.data rather than listdata, so the tapped row matches what
					// the adapter is showing.
					GslkSrarchInfo item = adapter.data.get(position);
					System.out.println(item);
					Intent intent = new Intent(mActivity,
							GaoSuDetailed.class);
					// Appending "" turns the road number and name into strings, and a null value
					// becomes the text "null".
					intent.putExtra("roadId", item.getLdbh()+"");
					intent.putExtra("roadName", item.getLdmc()+"");
					startActivity(intent);

				}
			}
		});
		// Both requests start here, and the tickers and the list fill in whenever their callbacks
		// arrive.
		getDate();
		getGsListData();
		return mView;

	}

	@SuppressLint("NewApi")
	public void inintJJFB() {
		if (JjfabuList3.size() > 0) {
			linearLayoutjj = (ViewFlipper) mView
					.findViewById(R.id.jjfabu_gundong_id);
			linearLayoutjj.setInAnimation(AnimationUtils.loadAnimation(
					mActivity, R.drawable.slide_in_top));
			linearLayoutjj.setOutAnimation(AnimationUtils.loadAnimation(
					mActivity, android.R.anim.fade_out));
			// Flipping starts before the old cards are removed, so a repeated call clears the
			// earlier notices and then appends the new set.
			linearLayoutjj.startFlipping();
			linearLayoutjj.removeAllViews();
			for (int i = 0; i < JjfabuList3.size(); i++) {
				LayoutInflater inflater = (LayoutInflater) mActivity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v = inflater.inflate(R.layout.jj_fabu_gaosu_content, null);
				LinearLayout lin = (LinearLayout) v
						.findViewById(R.id.img_type_button_id);
				TextView lukuangType = (TextView) v
						.findViewById(R.id.lukuang_id);
				ImageView lukuangImg = (ImageView) v
						.findViewById(R.id.lukuang_img_id);
				TextView lukuangTiele = (TextView) v
						.findViewById(R.id.lukuang_title);
				ImageView lukuang_title_img = (ImageView) v
						.findViewById(R.id.lukuang_title_img);
				TextView lukuangContent = (TextView) v
						.findViewById(R.id.lukuang_content_id);
				TextView createTime = (TextView) v
						.findViewById(R.id.create_time);
				ImageView lukuang_type_img = (ImageView) v
						.findViewById(R.id.lukuang_type_img_id);
				LinearLayout layout = (LinearLayout) v
						.findViewById(R.id.jjfabu_gonggao_id);
				// Every card opens the same screen with type "1"; the notice itself is not passed
				// along.
				layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(mActivity, HigTrafficInfoActivity.class);
						intent.putExtra("type", "1");
						startActivity(intent);

					}
				});
				// Tags "1" to "4" pick the label and icon for clear, slow, congested and accident.
				// Any other tag keeps the layout's defaults.
				if (JjfabuList3.get(i).getTags().toString().equals("1")) {
					lukuangType.setText("畅通");
					lukuang_type_img.setImageDrawable(getResources()
							.getDrawable(R.drawable.cangtong_03));
				} else if (JjfabuList3.get(i).getTags().toString().equals("2")) {
					lukuangType.setText("缓慢");
					lukuang_type_img.setImageDrawable(getResources()
							.getDrawable(R.drawable.huanman_03));
				} else if (JjfabuList3.get(i).getTags().toString().equals("3")) {
					lukuangType.setText("拥堵");
					lukuang_type_img.setImageDrawable(getResources()
							.getDrawable(R.drawable.yongdu_03));
				} else if (JjfabuList3.get(i).getTags().toString().equals("4")) {
					lukuangType.setText("事故");
					lukuang_type_img.setImageDrawable(getResources()
							.getDrawable(R.drawable.shigu_03));
				}
				// Built anew for each card, always with the same settings.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.logo_defaultimage_small) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.logo_defaultimage_small)// 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // 创建配置过得DisplayImageOption对象
				
				imageLoader.displayImage(JjfabuList3.get(i).getPicUrl(), lukuangImg, options);
				
				// The fixed title, red colour and title image mark every card in this ticker as a
				// police notice.
				lukuangTiele.setText("交警发布");
				lukuangTiele.setTextColor(Color.parseColor("#c30d23"));
				lukuang_title_img
						.setBackgroundResource(R.drawable.scroll_title_img_jjfb);
				lukuangContent.setText(JjfabuList3.get(i).getDescription());
				createTime.setText(JjfabuList3.get(i).getShowDate());
				// Makes the type badge partly transparent at 0.7 alpha.
				lin.setAlpha(0.7f);
				linearLayoutjj.addView(v);
			}
		}
	}

	@SuppressLint("NewApi")
	public void inintWYFB() {
		if (WyfabuList3.size() > 0) {
			linearLayoutwy = (ViewFlipper) mView
					.findViewById(R.id.wyfabu_gundong_id);

			linearLayoutwy.setInAnimation(AnimationUtils.loadAnimation(
					mActivity, R.drawable.slide_in_top));
			linearLayoutwy.setOutAnimation(AnimationUtils.loadAnimation(
					mActivity, android.R.anim.fade_out));
			linearLayoutwy.startFlipping();
			linearLayoutwy.removeAllViews();
			for (int i = 0; i < WyfabuList3.size(); i++) {
				// After the loop, position holds the last index.
				position = i;
				LayoutInflater inflater = (LayoutInflater) mActivity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v = inflater.inflate(R.layout.jj_fabu_gaosu_content, null);
				LinearLayout lin = (LinearLayout) v
						.findViewById(R.id.img_type_button_id);
				TextView lukuangType = (TextView) v
						.findViewById(R.id.lukuang_id);
				ImageView lukuangImg = (ImageView) v
						.findViewById(R.id.lukuang_img_id);
				ImageView lukuang_type_img = (ImageView) v
						.findViewById(R.id.lukuang_type_img_id);
				TextView lukuangTiele = (TextView) v
						.findViewById(R.id.lukuang_title);
				ImageView lukuang_title_img = (ImageView) v
						.findViewById(R.id.lukuang_title_img);
				TextView lukuangContent = (TextView) v
						.findViewById(R.id.lukuang_content_id);
				TextView createTime = (TextView) v
						.findViewById(R.id.create_time);
				LinearLayout layout = (LinearLayout) v
						.findViewById(R.id.jjfabu_gonggao_id);
				layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(mActivity, HigTrafficInfoActivity.class);
						intent.putExtra("type", "2");
						startActivity(intent);

					}
				});
				if (WyfabuList3.get(i).getTags().toString().equals("1")) {
					lukuangType.setText("畅通");
					lukuang_type_img.setImageDrawable(getResources()
							.getDrawable(R.drawable.cangtong_03));
				} else if (WyfabuList3.get(i).getTags().toString().equals("2")) {
					lukuangType.setText("缓慢");
					lukuang_type_img.setImageDrawable(getResources()
							.getDrawable(R.drawable.huanman_03));
				} else if (WyfabuList3.get(i).getTags().toString().equals("3")) {
					lukuangType.setText("拥堵");
					lukuang_type_img.setImageDrawable(getResources()
							.getDrawable(R.drawable.yongdu_03));
				} else if (WyfabuList3.get(i).getTags().toString().equals("4")) {
					lukuangType.setText("事故");
					lukuang_type_img.setImageDrawable(getResources()
							.getDrawable(R.drawable.shigu_03));
				}
				
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.logo_defaultimage_small) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.logo_defaultimage_small)// 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // 创建配置过得DisplayImageOption对象
				
				imageLoader.displayImage(WyfabuList3.get(i).getPicUrl(), lukuangImg, options);
				
				lukuangTiele.setText("网友爆料");
				lukuangTiele.setTextColor(Color.parseColor("#67a051"));
				lukuang_title_img
						.setBackgroundResource(R.drawable.scroll_title_img_wybl);
				lukuangContent.setText(WyfabuList3.get(i).getDescription());
				createTime.setText(WyfabuList3.get(i).getShowDate());
				lin.setAlpha(0.7f);
				linearLayoutwy.addView(v);
			}
		}
	}

	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * Requests the road list with code "DM01" and hands the reply to MHandler under the key
	 * "gaosulist". When message.what is 1 and the data is not empty, the list is replaced. Any
	 * other value shows the text from the bundle's "msg".
	 */
	public void getGsListData(){
		String temp = new WebServiceUtil(mActivity).getGaoSuList(mActivity,"DM01");
		System.out.println(temp);
		new MHandler(mActivity, temp, 
				sp, new MHandler.DataCallBack() {
					
					@Override
					public void returnMessage(Message message) {
						Bundle bundle = message.getData();
						if(bundle!=null){
							String re = bundle.getString("data");
							System.out.println(re);
							switch (message.what) {
							case 1:
								// An empty data string leaves the current list in place.
								if(!re.equals("")){
									
									
									listdata = gson.fromJson(re, new TypeToken<List<GslkSrarchInfo>>(){}.getType());
									
									
									
									System.out.println(listdata);
									
									
									// Swapping the reference and then notifying makes the ListView
									// redraw from the new list.
									adapter.data = listdata;
									
									
									adapter.notifyDataSetChanged();
									
									
								}
								break;
								
								default:
									toastView.initToast(bundle.getString("msg"), Toast.LENGTH_SHORT);
									break;
							}
						}
					}
					
					@Override
					public void dataLoaded(String data) {
						
					}
				}, "gaosulist");
		
	}
	

	/**
	 * Requests the notices and routes the reply by message.what. 1 parses fresh data, 2 shows the
	 * "msg" text, and anything else falls back to the string stored in preferences under
	 * "gslknewsinfos", the same key passed to MHandler.
	 */
	public void getDate() {
		String temp = new WebServiceUtil(mActivity).getGaoSuData(mActivity,
				"CMS01", 1, 10);
		System.out.println(temp);
		new MHandler(mActivity, temp,
				sp, new MHandler.DataCallBack() {

					@Override
					public void returnMessage(Message message) {
						Bundle bundle = message.getData();
						if (bundle != null) {
							String re = bundle.getString("data");
							System.out.println(re);
							List<NesInfo> data;
							switch (message.what) {
							case 1:
								if (!re.equals("")) {

									data = gson.fromJson(re,
											new TypeToken<List<NesInfo>>() {
											}.getType());

									// Both lists are recreated on each reply, so notices from an
									// earlier call are not kept.
									JjfabuList3 = new ArrayList<NesInfo>();
									WyfabuList3 = new ArrayList<NesInfo>();

									Iterator<NesInfo> it = data.iterator();
									while (it.hasNext()) {
										NesInfo result = it.next();
										// Source "1" goes to the first ticker and every other
										// value to the second. For example, sources 1, 2, 1 give
										// two cards and one card.
										if (result.getSource().equals("1")) {
											JjfabuList3.add(result);
										} else {
											WyfabuList3.add(result);
										}
									}

									// The tickers are built only here, after both lists exist,
									// because each method reads its list.
									inintJJFB();
									inintWYFB();

								}
								break;

							case 2:
								toastView.initToast(bundle.getString("msg"),
										Toast.LENGTH_SHORT);
								break;

							default:

								// Fall back to the cached news list
								String cache2 = sp.getString(
										"gslknewsinfos", "");
								// An empty or missing cache skips the tickers entirely.
								if (!cache2.equals("")) {

									data = gson.fromJson(cache2,
											new TypeToken<List<NesInfo>>() {
											}.getType());

									JjfabuList3 = new ArrayList<NesInfo>();
									WyfabuList3 = new ArrayList<NesInfo>();

									Iterator<NesInfo> it = data.iterator();
									while (it.hasNext()) {
										NesInfo result = it.next();
										if (result.getSource().equals("1")) {
											JjfabuList3.add(result);
										} else {
											WyfabuList3.add(result);
										}
									}

									inintJJFB();
									inintWYFB();

								}
								break;
							}
						}

					}

					@Override
					public void dataLoaded(String data) {

					}
				}, "gslknewsinfos");

	}

}
