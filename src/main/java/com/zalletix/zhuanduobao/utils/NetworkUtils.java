package com.zalletix.zhuanduobao.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class NetworkUtils {
	public interface OnResponse {
		void onSuccess(String response);
		void onFail();
	}

	/**
	 * Posts (method 1 is Request.Method.POST) params as a form to url on queue; the answer's body
	 * goes to onSuccess, a network or HTTP error to onFail.
	 */
	public static void access(String url, final Map<String, String> params, RequestQueue queue,
			final OnResponse onResponse, int method) {
		queue.add(new StringRequest(method, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				onResponse.onSuccess(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onResponse.onFail();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		});
	}
}
