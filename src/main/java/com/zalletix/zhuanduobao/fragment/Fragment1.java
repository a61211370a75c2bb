/*
 * Builds the home tab: a header with the user's earnings and shortcut buttons above a list merged
 * from four sources, a DevInit ad list, an offer-wall app list, a service channel list and a DOW
 * ad list. Each source, whether it succeeds or fails, increments task and posts message 0; the
 * handler renders only at four, then resets the count. All loaders append to the shared data list,
 * which getDianleWall recreates each round. Other service calls fill the earnings text and choose
 * a reward dialog, a picture notice or a text notice, with SharedPreferences flags and stored
 * hashes keeping dismissed notices hidden.
 */
package com.zalletix.zhuanduobao.fragment;

import aga.fdf.grd.os.df.AppSummaryDataInterface;
import aga.fdf.grd.os.df.AppSummaryObject;
import aga.fdf.grd.os.df.AppSummaryObjectList;
import aga.fdf.grd.os.df.DiyOfferWallManager;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dow.android.DOW;
import cn.dow.android.listener.DLoadListener;
import cn.dow.android.listener.DataListener;

import com.zhuanqdai.DevInit;
import com.zhuanqdai.GetAdListListener;
import com.zalletix.zhuanduobao.HbActivity;
import com.zalletix.zhuanduobao.HelpActivity;
import com.zalletix.zhuanduobao.HomeActivity;
import com.zalletix.zhuanduobao.R;
import com.zalletix.zhuanduobao.SignActivity;
import com.zalletix.zhuanduobao.SyRecordActivity;
import com.zalletix.zhuanduobao.XsrwActivity;
import com.zalletix.zhuanduobao.adapter.HomeListAdapter;
import com.zalletix.zhuanduobao.myview.MyApp;
import com.zalletix.zhuanduobao.utils.NetworkUtils;
import com.zalletix.zhuanduobao.utils.Utils;
import com.zalletix.zhuanduobao.utils.passwordMD5;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment1 extends Fragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,AbsListView.OnScrollListener {
	private SharedPreferences preferences;
	/**
	 * Merged list items: maps tagged wallType 1 or 3, untagged AppSummaryObjects, and the channel
	 * maps appended last; recreated by getDianleWall on each load.
	 */
	private List<Object> data;
	/**
	 * True from getDianleWall until the handler renders, so onRefresh ignores pulls while a load
	 * round is running.
	 */
	private boolean loading;
	private Dialog dialogNew,dialogNew1,dialogLhb,dialogGg;
	private TextView txtTotal,txtToday,txtNow,txtTitle,txtContent,txtContent1;
	/**
	 * Set on the first successful earnings response that does not show the reward dialog, so that
	 * path runs notice at most once per fragment instance.
	 */
	private boolean isshowMsg;
	private SwipeRefreshLayout refreshLayout;
	/**
	 * Channel entries (wallType 2), kept apart and appended only at render time so they always end
	 * the list; null until channels first succeeds.
	 */
	private List<Map<String,Object>> channelData;
	private View viewLayoutGg;
	private ImageView imageGg;
	private ProgressDialog progressDialog;
	private List<AppSummaryObject> youmiSign;
	private View inflate;
	private View homeTop,status;
	private ListView listview;
	private HomeActivity activity;
	/**
	 * Count of finished loaders in the current round; rendering needs all four: DevInit list,
	 * offer-wall list, channels, and the DOW list or a failed DOW init.
	 */
	private int task;
	private int statusHeight;
	/**
	 * Messages run on the thread that created the fragment, which lets loader callbacks and the
	 * image download thread reach the views through it.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Earlier completions of a round do nothing here; only the fourth renders, and
				// task goes back to 0 so the next refresh counts from zero.
				if(task==4){
					task=0;
					progressDialog.cancel();
					loading=false;
					if(refreshLayout.isRefreshing()){
						refreshLayout.setRefreshing(false);
					}
					if(channelData!=null){
						data.addAll(channelData);
					}
					// A fresh adapter shows the whole rebuilt list; the header stays because it
					// was added to the ListView itself, not to the adapter.
					listview.setAdapter(new HomeListAdapter(data,activity));
				}
				break;
				// Sizes the popup picture to two thirds of the screen width while keeping the
				// bitmap's aspect ratio: on a 1080 px screen w is 720, and a 600x400 bitmap (ratio
				// 1.5) gives h 480.
				case 1:
					Bitmap bitmap=(Bitmap) msg.obj;
					int w=Utils.getScreenWidth(activity)*2/3;
					viewLayoutGg.getLayoutParams().width=w;
					float ratio=(float)bitmap.getWidth()/bitmap.getHeight();
					int h=(int) (w/ratio);
					imageGg.getLayoutParams().width=w;
					imageGg.getLayoutParams().height=h;
					imageGg.setScaleType(ImageView.ScaleType.FIT_XY);
					imageGg.setImageBitmap(bitmap);
					dialogGg.show();
					break;
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		inflate = inflater.inflate(R.layout.fragment1, container, false);		
		// initView must run first: it creates the dialogs, the list and refreshLayout that the
		// loaders and their callbacks use.
		initView(inflate);
		userMessage();
		// getDianleWall must come before requestYoumi and the DOW load because it creates the data
		// list they append to.
		getDianleWall();
		requestYoumi();
		channels();
		
		//适百威
		DOW.getInstance(activity).init(activity.getSavedUserId(),
                new DLoadListener() {
					// After a successful init the task wall is launched and a mission listener
					// added, then loadDmData supplies the round's fourth completion; a failed init
					// counts as that completion instead, so the list still renders.
					@Override
					public void onSuccess() {
						// 设置积分任务，只有初始化接口调用成功，添加积分任务的接口才能调用并且有效
						DOW.getInstance(activity).onAOWLaunch();

						// 添加监听任务接口
						DOW.getInstance(activity).addMissionListener(activity,
								new DataListener() {
									@Override
									public void onResponse(Object... arg0) {
			
									}

									@Override
									public void onError(String arg0) {
										// 此接口调用失败，请联系适百微的工作人员，及时处理
									}
								});
						loadDmData();
					}
					
					@Override
					public void onStart() {
						
					}
					
					@Override
					public void onLoading() {
						
					}
					
					@Override
					public void onFail() {
						task++;
						handler.sendEmptyMessage(0);
					}
				});
		    
		return inflate;
	}

	@Override
	public void onResume() {
		// Runs on every resume, so earnings refresh after returning from the screens opened by the
		// header buttons.
		userBaseInfo();
		super.onResume();
	}

	private void initView(View inflate) {
		activity=(HomeActivity) getActivity();
		// Only the handler cancels this dialog, when all four loaders are done; it is cancelable
		// so the user can dismiss it earlier.
		progressDialog = ProgressDialog.show(activity, null, "正在加载，请稍等...",
				false);
		progressDialog.setCancelable(true);
		preferences=activity.getSharedPreferences("user",Context.MODE_PRIVATE);
		homeTop = LayoutInflater.from(activity).inflate(R.layout.listview_top, null);
		listview = (ListView) inflate.findViewById(R.id.listview);
		status = inflate.findViewById(R.id.status);	
		listview.addHeaderView(homeTop);
		listview.setOnScrollListener(this);
		txtTotal = (TextView) homeTop.findViewById(R.id.txt_total);
		txtToday = (TextView) homeTop.findViewById(R.id.txt_today);
		txtNow = (TextView) homeTop.findViewById(R.id.txt_now);
		statusHeight = Utils.getStatusHeight(activity);
		// With a translucent status bar the placeholder view takes the bar's height and the header
		// grows by the same amount, so the header's 180 dp area starts below the bar.
		if(Utils.translucentStatus(activity)){
			 status.getLayoutParams().height = statusHeight;
	         homeTop.findViewById(R.id.layout_s).getLayoutParams().height = statusHeight + Utils.dip2px(activity, 180);
		}
	  //top
	    homeTop.findViewById(R.id.to_sy).setOnClickListener(this);
		
		refreshLayout = (SwipeRefreshLayout) inflate
				.findViewById(R.id.swiperefresh);
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		refreshLayout.setOnRefreshListener(this);
		
		homeTop.findViewById(R.id.to_help).setOnClickListener(this);
		homeTop.findViewById(R.id.to_xsrw).setOnClickListener(this);
		homeTop.findViewById(R.id.to_hb).setOnClickListener(this);
		homeTop.findViewById(R.id.to_sign).setOnClickListener(this);
		//公告弹出框
		View viewNew = activity.getLayoutInflater().inflate(R.layout.dialog_new, null);
		viewNew.findViewById(R.id.cancle).setOnClickListener(this);
		viewNew.findViewById(R.id.nomore).setOnClickListener(this);
		txtContent=(TextView) viewNew.findViewById(R.id.txt_content);
		txtTitle = (TextView) viewNew.findViewById(R.id.txt_title);
		dialogNew = new Dialog(activity, R.style.mydialog);
		dialogNew.setContentView(viewNew);
		//用户消息弹出框
		View viewNew1 = activity.getLayoutInflater().inflate(R.layout.dialog_new1, null);
		dialogNew1 = new Dialog(activity, R.style.mydialog);
		viewNew1.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogNew1.cancel();
			}
		});
		txtContent1=(TextView) viewNew1.findViewById(R.id.txt_content);
		dialogNew1.setContentView(viewNew1);
		
		//领回报
		if(!preferences.getBoolean("thb", false)){
			View viewLhb = activity.getLayoutInflater().inflate(R.layout.dialog_linghb, null);
			ImageView imageHb=(ImageView) viewLhb.findViewById(R.id.image);
			View layoutHb = viewLhb.findViewById(R.id.layout);
			viewLhb.findViewById(R.id.btn_thb).setOnClickListener(this);		
			Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.lgb);
			layoutHb.getLayoutParams().width=Utils.getScreenWidth(activity);
			imageHb.getLayoutParams().width=Utils.getScreenWidth(activity);
			// The picture is fitted to full screen width with the drawable's aspect ratio, e.g. a
			// 720x360 drawable on a 1080 px screen gives a height of 540.
			float ratio=(float)bitmap.getWidth()/bitmap.getHeight();
			layoutHb.getLayoutParams().height=(int) (Utils.getScreenWidth(activity)/ratio);
			imageHb.getLayoutParams().height=(int) (Utils.getScreenWidth(activity)/ratio);
			dialogLhb = new Dialog(activity, R.style.mydialog);
			dialogLhb.setContentView(viewLhb);	
			dialogLhb.setCancelable(false);
		}
		
		//首页广告页
		View viewGg = activity.getLayoutInflater().inflate(R.layout.dialog_gg, null);		
		viewLayoutGg = viewGg.findViewById(R.id.layout_gg);
		imageGg = (ImageView) viewGg.findViewById(R.id.image_show);
		imageGg.getLayoutParams().width=Utils.getScreenWidth(activity);
		viewGg.findViewById(R.id.btn_zd).setOnClickListener(this);
		viewGg.findViewById(R.id.btn_bts).setOnClickListener(this);
		dialogGg = new Dialog(activity, R.style.mydialog);
		dialogGg.setContentView(viewGg);
	}

	private void requestYoumi() {
		DiyOfferWallManager.getInstance(activity)
				.loadOfferWallAdList(
						1,
						1,
						20,
						new AppSummaryDataInterface() {
							public void onLoadAppSumDataSuccess(
									Context context, AppSummaryObjectList newsList) {
								// Apps already installed on the device are skipped; every other
								// AppSummaryObject is added as is, without a wallType tag.
								for(int i=0;i<newsList.size();i++){
									if(!Utils.isAppInstalled(newsList.get(i).getPackageName(), activity)){
										data.add(newsList.get(i));
									}
								}
								task++;
								handler.sendEmptyMessage(0);
							}

							@Override
							public void onLoadAppSumDataFailedWithErrorCode(
									int errorCode) {
								task++;
								handler.sendEmptyMessage(0);
							}

							public void onLoadAppSumDataFailed() {
								task++;
								handler.sendEmptyMessage(0);
							}
						});
	}
	
	//首页广告图
	private void notice(){
		// Shows a picture notice or a text notice from the service. A notice whose hash differs
		// from the stored one is shown and re-enables its flag; a repeated one is shown only while
		// its flag (isshowpic or isshow) is still true, which btn_bts and nomore clear.
		Map<String, String> map=new HashMap<String, String>();
		NetworkUtils.access("http://service-host.example/service/Notice.ashx", map, activity.getQueue(), new NetworkUtils.OnResponse() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject jsonObject=new JSONObject(response);
					if("success".equals(jsonObject.getString("result"))){
						String picture=jsonObject.getString("picture");
						// An empty picture field selects the text notice branch below.
						if(!"".equals(picture)){
						    String contentmd5=preferences.getString("picture", "");
							boolean isshow=preferences.getBoolean("isshowpic", true);
							// The stored value is the digest of the picture URL, so a new URL
							// counts as a new notice even if the image is the same.
							if(!passwordMD5.pwdMD5(picture).equals(contentmd5)){
								loadGgPic(picture);
								SharedPreferences.Editor eidtor = preferences.edit();
								eidtor.putBoolean("isshowpic", true);
								eidtor.putString("picture", passwordMD5.pwdMD5(picture));
								eidtor.commit();
							}else{
								if(isshow){
									loadGgPic(picture);
								}
							}
						}else{
						    String contentmd5=preferences.getString("contentmd5", "");
						    boolean isshow=preferences.getBoolean("isshow", true);
							if(!passwordMD5.pwdMD5(jsonObject.getString("content")).equals(contentmd5)){
								txtTitle.setText(jsonObject.getString("title"));
								txtContent.setText(jsonObject.getString("content"));
								dialogNew.show();
								SharedPreferences.Editor eidtor = preferences.edit();
								eidtor.putBoolean("isshow", true);
								eidtor.putString("contentmd5", passwordMD5.pwdMD5(jsonObject.getString("content")));
								eidtor.commit();
								
							}else{
								if(isshow){
									txtTitle.setText(jsonObject.getString("title"));
									txtContent.setText(jsonObject.getString("content"));
									dialogNew.show();
								}
							}
						}
					}
				} catch (Exception e) {
	
				}
			}
			@Override
			public void onFail() {
				
			}
		},1);
	}
	/**
	 * Downloads on a background thread because Android does not allow network access on the main
	 * thread; the bitmap goes to the handler, which sizes and shows it. A non-200 status, an
	 * undecodable image or any exception just skips the popup.
	 */
	private void loadGgPic(final String pic) {
		new Thread(){
			public void run() {
				try {
					URL url=new URL(pic);
					HttpURLConnection conn=(HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					// Only the connect phase is bounded; no read timeout is set.
					conn.setConnectTimeout(5000);
					if(conn.getResponseCode()==HttpURLConnection.HTTP_OK){
						InputStream is=conn.getInputStream();
						Bitmap bitmap=BitmapFactory.decodeStream(is);
						is.close();
						Message msg = handler.obtainMessage();
						msg.what=1;
						msg.obj=bitmap;
						if(bitmap!=null){ handler.sendMessage(msg); }
					}
					conn.disconnect();
				} catch (Exception e) {
					
				}
			};
		}.start();
		
	}

	/**
	 * Fetches a per-user message and, on a success result, shows it as HTML in dialogNew1; it runs
	 * each time the fragment view is created.
	 */
	private void userMessage(){
		Map<String, String> map=new HashMap<String, String>();
		map.put("userid", activity.getSavedUserId());
		NetworkUtils.access("http://service-host.example/service/UserMessage.ashx", map, activity.getQueue(), new NetworkUtils.OnResponse() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject jsonObject=new JSONObject(response);
					if("success".equals(jsonObject.getString("result"))){
						txtContent1.setText(Html.fromHtml(jsonObject.getString("message")));
						dialogNew1.show();
					}
				} catch (Exception e) {
	
				}
			}
			@Override
			public void onFail() {
				
			}
		},1);
	}
	
	/**
	 * Starts a load round: replaces data with a new list, shows the refresh spinner and sets
	 * loading. Each ad map gets wallType 1, the marker that sets it apart from channel (2) and DOW
	 * (3) entries.
	 */
	private void getDianleWall() {
		data=new ArrayList<Object>();
		refreshLayout.setRefreshing(true);
		loading=true;
		DevInit.getList(activity, 1, 20,new GetAdListListener() {
			@Override
			public void getAdListSucceeded(List list) {
				// A null or empty list adds nothing but still counts as a finished loader.
				if(list!=null&&list.size()!=0){
					for (Map map2 : (List<Map>) list) {
						map2.put("wallType", 1);
					}
					data.addAll(list);
				}
				task++;
				handler.sendEmptyMessage(0);
			}
			@Override
			public void getAdListFailed(String message) {
				task++;
				handler.sendEmptyMessage(0);
			}
			
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle:
			dialogNew.cancel();
			break;
		case R.id.btn_zd:
			dialogGg.cancel();
			break;
		case R.id.btn_bts:
			// btn_bts keeps the current picture notice hidden until its URL changes; btn_zd only
			// closes it this time.
			SharedPreferences.Editor editor1 = preferences.edit();
			editor1.putBoolean("isshowpic", false);
			editor1.commit();
			dialogGg.cancel();
			break;
		// Closing the reward dialog chains into the notice, which userBaseInfo skipped while it
		// showed the reward dialog.
		case R.id.btn_thb:
			dialogLhb.cancel();
			notice();
			break;
		case R.id.nomore:
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("isshow", false);
			editor.commit();
			dialogNew.cancel();
			break;
		case R.id.to_sy:
			startActivity(new Intent(activity, SyRecordActivity.class));
			break;
		case R.id.to_xsrw:
			startActivity(new Intent(activity, XsrwActivity.class));
			break;
		case R.id.to_hb:
			startActivity(new Intent(activity, HbActivity.class));
			break;
		case R.id.to_sign:
			startActivity(new Intent(activity, SignActivity.class));
			break;
		case R.id.to_help:
			startActivity(new Intent(activity, HelpActivity.class));
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Ignored while a round is running, since a second round would share the same task counter
		// and replace data before the first renders.
		if(!loading){
			loading=true;
			getDianleWall();
			requestYoumi();
			channels();
			userBaseInfo();
			// loadDmData is called directly rather than re-running the DOW init, so it supplies
			// the fourth completion in refresh rounds.
			loadDmData();
		}
	}
	/**
	 * Fills the earnings header and the shared MyApp fields. On a success with thb unset, a total
	 * of exactly "3.00" and a built dialog, the reward dialog shows; otherwise notice runs once.
	 * thb is then set either way, so the reward check can pass only on that first successful
	 * response.
	 */
	private void userBaseInfo() {
		Map<String, String> param=new HashMap<String, String>();
		param.put("userid", activity.getSavedUserId());
		NetworkUtils.access("http://service-host.example/service/UserBaseInfo.ashx", param, activity.getQueue(), new NetworkUtils.OnResponse() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject jsonObject=new JSONObject(response);
					if("success".equals(jsonObject.getString("result"))){
						txtTotal.setText("总收入："+jsonObject.getString("totalscore")+"元");
						txtToday.setText("今日收入："+jsonObject.getString("todayscore")+"元");
						txtNow.setText(jsonObject.getString("nowscore"));
						MyApp.photo = jsonObject.getString("photo");
						MyApp.name = jsonObject.getString("name");
						MyApp.userid = jsonObject.getString("userid");
						MyApp.nowScore = jsonObject.getString("nowscore");
						if(!preferences.getBoolean("thb", false)&&"3.00".equals(jsonObject.getString("totalscore"))&&dialogLhb!=null){
							dialogLhb.show();
						}else{
							if(!isshowMsg){
								isshowMsg=true;
								notice();
							}
						}
						if(!preferences.getBoolean("thb", false)){
							SharedPreferences.Editor eidtor = preferences.edit();
							eidtor.putBoolean("thb", true);
							eidtor.commit();
						}
					}						
				} catch (Exception e) {
	
				}
			}
			@Override
			public void onFail() {
				
			}
		},1);
	}
	private void channels() {
		Map<String, String> param=new HashMap<String, String>();
		param.put("ostype","0");
		NetworkUtils.access("http://service-host.example/service/Channels.ashx", param, activity.getQueue(), new NetworkUtils.OnResponse() {
			@Override
			public void onSuccess(String response) {
				// channelData is replaced before parsing, so a malformed response leaves the
				// entries parsed before the error, and the round still completes.
				channelData = new ArrayList<Map<String,Object>>();
				try {
					JSONArray array = new JSONArray(response);
					int length = array.length();
					for (int i = 0; i < length; i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("name", jsonObject.getString("title"));
						map.put("number", jsonObject.getString("score"));
						map.put("tag", jsonObject.getString("tag"));
						map.put("wallType", 2);
						map.put("size", "");
						channelData.add(map);
					}
				} catch (Exception e) {
				}
				task++;
				handler.sendEmptyMessage(0);
			}
			@Override
			public void onFail() {
				task++;
				handler.sendEmptyMessage(0);
			}
		},1);
	}
	/**
	 * Requests the DOW ad list and copies its fields into the keys the other entries use: point to
	 * number, brife_desc to text and the trimmed logo to icon, with wallType 3.
	 */
	private void loadDmData() {
		// 获取列表数据
		DOW.getInstance(activity).getNormalAdList(activity, 0,
				new DataListener() {
					@Override
					public void onResponse(Object... result) {
						if(result!=null){
							List<Map<String,Object>> listData=(List<Map<String, Object>>) result[0];
							if(listData!=null){
								for (Map<String,Object> map : listData) {
									map.put("wallType",3);
									map.put("number", map.get("point"));
									map.put("text", map.get("brife_desc"));
									map.put("icon",map.get("logo").toString().trim());
								}
								data.addAll(listData);
							}
						}
						task++;
						handler.sendEmptyMessage(0);
					}

					@Override
					public void onError(String ex) {
						// The error text is shown as a toast, and this loader still counts as done
						// for the round.
						Toast.makeText(activity, ex, Toast.LENGTH_SHORT).show();
						task++;
						handler.sendEmptyMessage(0);
					}
				});
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		  if (listview.getChildAt(0) != null){  
		        if(listview.getChildAt(0)==homeTop){  
		            int scrollY = Math.abs(listview.getChildAt(0).getTop());  
		            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			            if(status.getVisibility()==View.INVISIBLE&&scrollY>=Utils.dip2px(activity, 180)){
		    				status.setVisibility(View.VISIBLE);
		    			}else if(status.getVisibility()==View.VISIBLE&&scrollY<Utils.dip2px(activity, 180)){
		    				status.setVisibility(View.INVISIBLE);
		    			}
		            }
		        }  
		        }  
	}
	
}
