/*
 * Base class for the request engines: each subclass supplies a URL, parameters and a BaseNetData
 * parser, and this class sends them through one static Volley queue shared by every engine. A
 * caller builds an engine, registers a listener, then calls a send method; replies are parsed into
 * baseNetData and reported with the engine's flag. A session cookie is held in the static cookies
 * field, mirrored in SPUtils storage, taken from Set-Cookie headers and sent back on string
 * requests. A 401 on a string request tears down the queue and logs the user out instead of
 * calling the listener.
 */
package com.mobile.linlimediamobile.net.engine;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mobile.linlimediamobile.activity.BaseActivity;
import com.mobile.linlimediamobile.application.BaseApplication;
import com.mobile.linlimediamobile.net.data.BaseNetData;
import com.mobile.linlimediamobile.util.NetUtils;
import com.mobile.linlimediamobile.util.SPUtils;
import com.mobile.linlimediamobile.util.UIUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseNetEngine {

	public int flag;
	public static String cookies;
	private static final String TAG = BaseNetEngine.class.getName();
	/**
	 * Created by each subclass constructor; getDataParse refills this same instance on every reply
	 * before it is handed to onSuccess.
	 */
	protected BaseNetData baseNetData;
	private OnNetTaskListener listener;
	private OnGetNetTaskListener mListener;
	private Context context;

	/**
	 * Built once from the first engine's context; set to null after a 401 so the next constructor
	 * builds a new one.
	 */
	private static RequestQueue queue;

	public interface OnGetNetTaskListener {
		public void onGetSeccess(String result);

		public void onFailure(VolleyError error, int flag);
	}

	public interface OnNetTaskListener {
		public void onSuccess(BaseNetData responseData, int flag);

		public void onFailure(VolleyError error, int flag);
	}

	public BaseNetEngine(Context _context) {
		context = _context;
		if (queue == null) {
			queue = Volley.newRequestQueue(context);
		}
	}

	public void setOnNetTaskListener(OnNetTaskListener listener) {
		this.listener = listener;
	}

	/**
	 * JsonObjectRequest It is JSONObject, and specify a URL to receive a return
	 * value of JSONObject request
	 */
	public void sendJsonNetRequest() {
		// Connectivity is read on the calling thread, and new Handler() needs a Looper on that
		// thread.
		final boolean connected = NetUtils.isConnected(context);
		// The toast and failure callback are posted, so they run after this method returns; the
		// listener must already be set, as it is called without a null check.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				// 检查网络状态
				if (!connected) {
					Toast.makeText(context, "网络未连接，请设置网络",
							Toast.LENGTH_SHORT).show();
					listener.onFailure(new VolleyError(), flag);
					return;
				}
			}
		});
		// Returning here sends nothing, so the posted runnable gives the only callback.
		if (!connected) {
			return; // 没有网络时不发请求，只回调一次失败
		}
		Log.i(TAG, "======Request=====\n" + getUrl() + "\n" + getJsonParams());
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.POST,
				getUrl(), getJsonParams(), new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d(TAG, "======Response=====\n" + response.toString());
						// A response code of 0 means success; any other code goes to onFailure
						// carrying the server's description.
						baseNetData.getDataParse(response);
						if (baseNetData.getResponseCode() == 0) {
							listener.onSuccess(baseNetData, flag);
						} else {
							listener.onFailure(
									new VolleyError(baseNetData.getResponseDesc()),
									flag);
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i(TAG, "======Response=====\n" + error.toString());
				listener.onFailure(error, flag);
			}
		});
		// 加入到队列
		RetryPolicy policy = new DefaultRetryPolicy(4000, 1, 1.0f);
		// One retry, with the timeout grown by timeout times multiplier: 4000 ms on the first try,
		// then 4000 + 4000 × 1.0 = 8000 ms on the retry.
		jsonRequest.setRetryPolicy(policy);
		// The context tag lets cancel drop every pending request made with that context, from any
		// engine.
		jsonRequest.setTag(context);
		queue.add(jsonRequest);
	}


	/**
	 * 网络访问使用StringRequest
	 */
	public void sendStringNetRequest() {
		final boolean connected = NetUtils.isConnected(context);
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				// 检查网络状态
				if (!connected) {
					Toast.makeText(context, "网络未连接，请设置网络",
							Toast.LENGTH_SHORT).show();
					listener.onFailure(new VolleyError(), flag);
					return;
				}
			}
		});
		if (!connected) {
			return; // 没有网络时不发请求，只回调一次失败
		}

		StringRequest stringRequest = new StringRequest(Method.POST, getUrl(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, "======Response=====\n" + response.toString());
						JSONObject respObject;
						try {
							respObject = new JSONObject(response);
							baseNetData.getDataParse(respObject);
							// Both branches call onSuccess, so a caller sees non-zero codes there
							// and must check getResponseCode; only a body that is not valid JSON
							// ends in onFailure.
							if (baseNetData.getResponseCode() == 0) {
								listener.onSuccess(baseNetData, flag);
							} else {
								listener.onSuccess(baseNetData, flag);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							listener.onFailure(new ParseError(e), flag);
						}
					}

				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i(TAG, "======Response=====\n" + error.toString());
				// A missing networkResponse means no HTTP reply arrived, for example on a timeout.
				if (error.networkResponse == null) {
					listener.onFailure(error, flag);
				} else if (error.networkResponse.statusCode == 401) {
					Log.i(TAG, "=== 401===");
					// On 401 the listener is not called: stopping and dropping the shared queue
					// ends pending requests of every engine before logging out.
					if (queue != null) {
						queue.stop();
					}
					queue = null;
					BaseActivity.logoutLogin();
				} else {
					listener.onFailure(error, flag);
				}
			}
		}) {

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				// Runs on a Volley worker thread before onResponse, so the cookie is stored before
				// the body is delivered.
				Log.i(TAG, "======parseNetworkResponse=====" + response.headers.keySet());
				Map<String, String> headers = response.headers;
				if (headers.containsKey("Set-Cookie")) {
					String cookie = headers.get("Set-Cookie");
					if (cookie.length() > 0 && !cookie.contains("saeut")) {
						String[] splitCookie = cookie.split(";");
						// Only the part before the first semicolon is kept, e.g. "SID=abc; Path=/"
						// becomes "SID=abc"; a value containing saeut is ignored.
						cookie = splitCookie[0];
						if (!TextUtils.isEmpty(cookie)) {
							// Kept in memory and in SPUtils, so later engines and later app runs
							// can reuse it.
							cookies = cookie;
							SPUtils.put(BaseApplication.getContext(), "cookie",
									cookie);
						}

					}
				}
				Response<String> result;
				try {
					// The body is decoded as UTF-8 whatever charset the headers name.
					String jsonString = new String(response.data, "UTF-8");

					result = Response.success(jsonString,
							HttpHeaderParser.parseCacheHeaders(response));

				} catch (UnsupportedEncodingException e) {
					result = Response.error(new ParseError(e));
				}

				return result;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// 内存中没有cookie时从本地存储读取
				if (TextUtils.isEmpty(cookies)) {
					cookies = (String) SPUtils.get(UIUtils.getContext(),
							"cookie", "");
				}

				Map<String, String> headers;
				// A Cookie header replaces the defaults only when a cookie exists; otherwise the
				// base request headers are sent.
				if (!TextUtils.isEmpty(cookies)) {
					headers = new HashMap<String, String>();
					headers.put("Cookie", cookies);
				} else {
					headers = super.getHeaders();
				}
				return headers;
			}

			@Override
			protected Map<String, String> getParams() {
				Log.i(TAG, "======Request=====\n"+getStirngParams().keySet().toString());
				// Volley form-encodes this map into the POST body.
				return getStirngParams();
			}

		};
		// 加入队列
		RetryPolicy policy = new DefaultRetryPolicy(4000, 1, 1.0f);
		stringRequest.setRetryPolicy(policy);
		stringRequest.setTag(context);
		queue.add(stringRequest);
	}

	public void setOnGetNetTaskListener(OnGetNetTaskListener listener) {
		this.mListener = listener;
	}

	public void sendGetNetRequest() {
		// This two-argument StringRequest issues a GET with no connectivity check, cookie header
		// or custom retry policy; mListener must be set first via setOnGetNetTaskListener.
		StringRequest request = new StringRequest(getUrl(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						mListener.onGetSeccess(result);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mListener.onFailure(error, flag);
			}
		});
		request.setTag(context);
		queue.add(request);
		queue.start();
	}

	public void cancel() {
		// After a 401 the queue may be null, leaving nothing to cancel.
		if (queue != null) {
			queue.cancelAll(context);
		}
	}

	/**
	 * <p>Title: getUrl</p>
	 * <p>Description: 获取请求API地址；</p>
	 * 
	 * @return String 返回API地址；
	 */
	public abstract String getUrl();

	/**
	 * <p>Title: getStirngParams</p>
	 * <p>Description: 获取网络连接的数据；</p>
	 * 
	 * @return
	 */
	public abstract Map<String, String> getStirngParams();

	/**
	 * <p>Title: getJsonParams</p>
	 * <p>Description: 获取网络连接的数据；</p>
	 * 
	 * @return
	 */
	public abstract JSONObject getJsonParams();

}
