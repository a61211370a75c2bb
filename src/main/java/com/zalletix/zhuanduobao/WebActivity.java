/*
 * Shows a web page in a WebView, taking its title, url and type from the starting Intent, and
 * handles files downloaded from that page. For type "0", a Runnable on the main-thread Handler
 * updates an elapsed-seconds label once a second. Once more than 30 seconds have passed, it
 * reports the "read" task to the server and stops. A download opens a horizontal progress dialog
 * and runs DownAsy, which saves the file under the app's files directory and reports percent
 * progress. At 100 percent it closes the dialog and opens the saved file for installation through
 * a FileProvider URI.
 */
package com.zalletix.zhuanduobao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.zalletix.zhuanduobao.utils.NetworkUtils;
import com.zalletix.zhuanduobao.utils.NetworkUtils.OnResponse;
import com.zalletix.zhuanduobao.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/*
 * 动作：
 * 0：30秒任务,完成时request任务信息向服务器反馈
 */
public class WebActivity extends Activity implements OnClickListener {

	private WebView webview;
	private String type;
	private RequestQueue queue;
	private String userId;

	private TextView txtDjs;
	/**
	 * Start time in milliseconds, set when the timer starts; each tick measures elapsed time from
	 * here.
	 */
	private long mark;
	private Handler handler=new Handler();
	private Runnable runnable=new Runnable() {
		@Override
		public void run() {
			// Example: at dur 12500 the label reads "12s" and the next tick is posted. At exactly
			// 30000 it still reposts. The first tick past 30000 reports "read" and posts nothing
			// more, so the report is sent once.
			long dur=System.currentTimeMillis()-mark;
			if(dur<=30000){
				txtDjs.setText((dur/1000)+"s");
				handler.postDelayed(this, 1000);
			}else {
				finishNewTask("read");
				txtDjs.setText("30s");
				handler.removeCallbacks(this);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_web);
		initView();
	}
	@SuppressWarnings("deprecation")
	private void initView() {
		if(Utils.translucentStatus(this)){
			LayoutParams layoutParams = findViewById(R.id.layout_title).getLayoutParams();
			layoutParams.height=Utils.getActionBarSize(this)+Utils.getStatusHeight(this);
		}
		findViewById(R.id.image_back).setOnClickListener(this);

		Intent intent = getIntent();
		webview=(WebView) findViewById(R.id.webview);
		TextView txtTitle = (TextView) findViewById(R.id.txt_title);

		String title = intent.getStringExtra("title");
		String url = intent.getStringExtra("url");
		type = intent.getStringExtra("type");
		if(title!=null){ txtTitle.setText(title); }
		if(url!=null){
			webview.loadUrl(url);
		}


		queue=Volley.newRequestQueue(this);
		userId=getSharedPreferences("user", MODE_PRIVATE).getString("userId", "");
		// The type extra must be an integer string. Only 0 starts the timer; any other number adds
		// nothing in this switch.
		switch (Integer.parseInt(type)) {
		case 0:
			//需要记录阅读时间
			txtDjs = (TextView) findViewById(R.id.djs);
			txtDjs.setVisibility(View.VISIBLE);
			mark=System.currentTimeMillis();
			handler.post(runnable);
			Utils.toast("需要在此页面停留30秒", this);
			break;
		}

		// Created here but shown only when a download starts; DownAsy reuses this one instance.
		progressDialog=new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		webview.setDownloadListener(new MyWebViewDownLoadListener());
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient());
		webview.setWebChromeClient(new WebChromeClient());
	}
	@Override
	public void onResume() {
		super.onResume(); 
		MobclickAgent.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			// finish() does not stop the Handler. Without removing the callback, the runnable
			// would keep ticking and could still report the task after the page is closed.
			if("0".equals(type)){
				handler.removeCallbacks(runnable);
			}
			break;
		}
	}
	@Override
	public void onBackPressed() {
		// Same cleanup as the back image, because the system back key bypasses onClick.
		if("0".equals(type)){
			handler.removeCallbacks(runnable);
		}
		super.onBackPressed();
	}
	/**
	 * Sends the action together with the user id and toasts the server's msg. An unparseable reply
	 * or a failed request is ignored without any message.
	 */
	private void finishNewTask(String action) {
		Map<String,String> params=new HashMap<>();
		params.put("userid", userId);
		params.put("action", action);
		NetworkUtils.access("http://www.app-service.example/service/FinishNewTask.ashx", params, queue, new OnResponse() {
			@Override
			public void onSuccess(String string) {
				try {
					JSONObject jsonObject=new JSONObject(string);
					Utils.toast(jsonObject.getString("msg"), WebActivity.this);
				} catch (Exception e) {
				}

			}
			@Override
			public void onFail() {

			}
		}, 1);
	}
	private ProgressDialog progressDialog;
	private class MyWebViewDownLoadListener implements DownloadListener {  

		@Override  
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) { 
			progressDialog.show();
			new DownAsy().execute(url);
		}  
	}  
	private class DownAsy extends AsyncTask<String,Integer,String> {
		/**
		 * totallen counts the bytes written so far; progress is the percent derived from it.
		 */
		private int totallen;
		private int progress;
		private String filepath;

		@Override
		protected String doInBackground(String... params) {
			try {
				URL url=new URL(params[0]);
				HttpURLConnection conn=(HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("GET");
				if(conn.getResponseCode()==HttpURLConnection.HTTP_OK){
					File file=new File(getFilesDir(), "apk");
					if(!file.exists()){
						file.mkdirs();
					}
					Log.i("wo", params[0]);
					// Uses the last path segment of the URL as the file name. For example, a URL
					// ending in /app.apk saves to the app files directory under apk/app.apk.
					filepath=file.getAbsolutePath()+"/"+params[0].substring(params[0].lastIndexOf("/")+1);
					try(FileOutputStream outStream=new FileOutputStream(filepath);
							InputStream inputStream=conn.getInputStream()){
						int length=conn.getContentLength();
						byte buffer[]=new byte[1024];
						int len;
						while((len=inputStream.read(buffer))!=-1){
							outStream.write(buffer, 0, len);
							totallen+=len;
							// Multiplying by 100L avoids int overflow on large files. For example,
							// 512 of 2048 bytes gives 25. An unknown length (-1) keeps progress at
							// 0. Values of 100 are held back so that installation starts only
							// once.
							progress=length>0?(int)((totallen*100L)/length):0;
							if(progress<100){ publishProgress(progress); }
						}
						inputStream.close();
						outStream.flush();
						outStream.close();
					}
					// Published only after the try-with-resources has closed the stream, so
					// installApk opens a complete file.
					publishProgress(100);
					return "success";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A non-200 response or any exception ends here.
			return "fail";
		}
		@Override
		protected void onPostExecute(String result) {
			// Success needs nothing here, because onProgressUpdate(100) has already closed the
			// dialog and started installation.
			if(!"success".equals(result)){
				progressDialog.cancel();
				Utils.toast("下载失败", WebActivity.this);
			}
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			progressDialog.setProgress(values[0]); 
			if(values[0]==100){ 
				progressDialog.cancel();  
				installApk();
			}

		}
		private void installApk() {
			File apkfile=new File(filepath);
			if(!apkfile.exists()){
				return;
			}
			Intent i=new Intent(Intent.ACTION_VIEW);  
			// The authority string must match the provider declared for the app. The read grant
			// lets the installer open the content URI.
			i.setDataAndType(FileProvider.getUriForFile(WebActivity.this, "com.zalletix.zhuanduobao.fileprovider", apkfile), "application/vnd.android.package-archive");
			i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(i);					
		}
	}	
}
