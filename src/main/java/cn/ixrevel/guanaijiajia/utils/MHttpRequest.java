/*
 * Runs one HTTP request on a background thread and reports each stage back on the Handler's thread
 * through HttpRequestListeners: first beforeHttpRequest, then either receiveResponse or
 * errorResponse. Each constructor resolves the device id and user id, then builds the parameter
 * list with common fields appended. sendRequest then uses a new BaseHttpRequest to POST or GET,
 * depending on mPost. The response, the last exception and the timings sit in fields that the
 * worker thread and the handler share, and stopRequest suppresses messages that have not yet been
 * handled.
 */
package cn.ixrevel.guanaijiajia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xutils.common.util.LogUtil;

/**
 * 异步http请求
 */
public class MHttpRequest {

	private String mRequestTag;
	private Context mContext;
	private String mResponseResult;
	private boolean mPost = true;
	private HttpRequestHandler mHandler = null;

	public interface HttpRequestListeners {
		void receiveResponse(MHttpRequest request, String requestTag, String response);

		void errorResponse(MHttpRequest request, String requestTag);

		void beforeHttpRequest(MHttpRequest request, String requestTag);
	}

	private List<NameValuePair> mParams;
	private List<HashMap<String, String>> mFilePathList;
	private HttpRequestListeners mHttpRequestListeners;
	private String mFilePath;
	private Exception mTmpException;
	private String mUrl;
	private String mApi;
	private String deviceId;

	// for test
	private boolean mShowDebugTime = false;
	private String userId;

	private long mStartTime;
	private long mEndTime;

	/**
	 * getUUID must run before stripNulls, because stripNulls appends the deviceId and userId
	 * values that getUUID sets. The three constructors differ only in whether they store a single
	 * file path, a file-path list, or neither.
	 */
	public MHttpRequest(String strEndPoint, Context context, String api, String filePath, NameValuePair... params) {
		mUrl = strEndPoint + api;
		getUUID(context);
		mApi = api;
		mResponseResult = null;
		mRequestTag = null;
		mContext = context;
		mFilePath = filePath;
		mParams = stripNulls(params);
		// The no-argument Handler constructor binds to the current thread's Looper, so construct
		// this object on a thread that has one, such as the main thread.
		mHandler = new HttpRequestHandler(this);
	}

	public MHttpRequest(String strEndPoint, Context context, String api, List<HashMap<String, String>> filePathList,
			NameValuePair... params) {
		mUrl = strEndPoint + api;
		getUUID(context);
		mApi = api;
		mResponseResult = null;
		mRequestTag = null;
		mContext = context;
		mFilePathList = filePathList;
		mParams = stripNulls(params);
		mHandler = new HttpRequestHandler(this);
	}

	public MHttpRequest(String strEndPoint, Context context, String api, NameValuePair... params) {
		mUrl = strEndPoint + api;
		getUUID(context);
		mApi = api;
		mResponseResult = null;
		mRequestTag = null;
		mContext = context;
		mParams = stripNulls(params);
		mHandler = new HttpRequestHandler(this);
	}

	/**
	 * Reads the device id from the device_id preference file, generating and saving one on first
	 * use so that later requests reuse it. It also captures the current user id as a string.
	 */
	private void getUUID(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
		String uuid = preferences.getString("device_id", null);
		if (TextUtils.isEmpty(uuid)) {
			uuid = new DeviceUUIDFactory(context).getDeviceUuid().toString();
			context.getSharedPreferences("device_id", Context.MODE_PRIVATE).edit().putString("device_id", uuid)
					.commit();
		}
		deviceId = uuid;
		 userId = SpUtils.getUserInfo().getUserId()+"";
	}

	public void setmPost(boolean mPost) {
		this.mPost = mPost;
	}

	/**
	 * Set by stopRequest and cleared by sendRequest; it is checked both before a message is posted
	 * and when a message is handled.
	 */
	private boolean isStop;

	public void stopRequest() {
		isStop = true;
	}

	public void setHttpRequestListeners(HttpRequestListeners httpRequestListeners) {
		this.mHttpRequestListeners = httpRequestListeners;
	}

	public void setRequestTag(String requestTag) {
		this.mRequestTag = requestTag;
	}

	/**
	 * Resetting the stop flag and the previous result lets the same instance be sent again. Each
	 * call starts a new thread.
	 */
	public void sendRequest() {
		isStop = false;
		mResponseResult = null;
		new Thread(new Runnable() {

			@Override
			public void run() {
				sendMsgToHandler(MSG_HTTP_REQUEST_PREPARE);
				BaseHttpRequest request = new BaseHttpRequest();
				try {
					if (mPost) {
						mResponseResult = request.doHttpPost(request.createHttpPost(mUrl, mParams));
					} else {
						mResponseResult = request.doHttpRequest(request.createHttpGet(mUrl, mParams));
					}
					sendMsgToHandler(MSG_NET_RECEIVE_RESPONSE);
				} catch (IOException e) {
					e.printStackTrace();
					// The exception is kept in a field because the handler receives only the
					// message code, not the object.
					mTmpException = e;
					sendMsgToHandler(MSG_CONNECT_NET_EXCEPTION);
				} catch (HttpException e) {
					e.printStackTrace();
					mTmpException = e;
					sendMsgToHandler(MSG_CONNECT_NET_EXCEPTION);
				}
			}
		}).start();
	}

	private static final int MSG_NET_RECEIVE_RESPONSE = 1;
	private static final int MSG_CONNECT_NET_EXCEPTION = 2;
	private static final int MSG_HTTP_REQUEST_PREPARE = 3;

	class HttpRequestHandler extends Handler {
		WeakReference<MHttpRequest> mHttpRequest;// 防止handler引起的gc问题

		HttpRequestHandler(MHttpRequest instance) {
			mHttpRequest = new WeakReference<MHttpRequest>(instance);
		}

		@Override
		public void handleMessage(Message msg) {
			// Drops the message if the request object has been garbage-collected or was stopped
			// after the message was posted.
			MHttpRequest instance = mHttpRequest.get();
			if (instance == null) {
				return;
			}
			if (instance.isStop) {
				return;
			}

			long cost;
			switch (msg.what) {
			case MSG_NET_RECEIVE_RESPONSE:
				// Timing and reset run only when a listener is set. mShowDebugTime gates the
				// toast, which shows whole seconds; for example, 2500 ms shows 2.
				if (mHttpRequestListeners != null) {
					LogUtil.i("success===" + mResponseResult);
					mHttpRequestListeners.receiveResponse(MHttpRequest.this, mRequestTag, mResponseResult);

					mEndTime = System.currentTimeMillis();
					cost = mEndTime - mStartTime;
					if (mShowDebugTime) {
						Toast.makeText(mContext, "http 请求需要时间:" + cost / 1000 + "", Toast.LENGTH_SHORT).show();
					}
					mStartTime = 0;
					mEndTime = 0;
				}
				break;
			case MSG_HTTP_REQUEST_PREPARE:
				if (mHttpRequestListeners != null) {
					mHttpRequestListeners.beforeHttpRequest(MHttpRequest.this, mRequestTag);

					mStartTime = System.currentTimeMillis();
				}
				break;
			case MSG_CONNECT_NET_EXCEPTION:
				if (mHttpRequestListeners != null) {
					mHttpRequestListeners.errorResponse(MHttpRequest.this, mRequestTag);
					String excepiton = "";
					if (mTmpException != null) {
						excepiton = mTmpException.getMessage();
					}
					System.err.println("error===" + excepiton);
					mEndTime = System.currentTimeMillis();
					cost = mEndTime - mStartTime;
					if (mShowDebugTime) {
						Toast.makeText(mContext, "http 异常请求需要时间:" + cost / 1000 + "" + (Util.isEmpty(excepiton) ? "" : excepiton),
								Toast.LENGTH_SHORT).show();
					}
					mStartTime = 0;
					mEndTime = 0;
				}
				break;
			}
		}
	}

	/**
	 * Skips params whose value is null, then always appends userId, systemflag, deviceId,
	 * versionNo and phoneType. Example: (a=1, b=null) yields a=1 followed by the five common
	 * fields.
	 */
	private List<NameValuePair> stripNulls(NameValuePair... params) {
		List<NameValuePair> list = new ArrayList<>();
		for (int i = 0; i < params.length; i++) {
			NameValuePair param = params[i];
			if (param.getValue() != null) {
				list.add(param);
			}
		}
		list.add(new BasicNameValuePair("userId", userId+""));
		list.add(new BasicNameValuePair("systemflag", SpUtils.getUserInfo().getSystem_flag() + ""));
		list.add(new BasicNameValuePair("deviceId", deviceId+""));
		list.add(new BasicNameValuePair("versionNo", "1" + ""));
		list.add(new BasicNameValuePair("phoneType", "1" + ""));
		return list;
	}

	private void sendMsgToHandler(int what) {
		// Once stopRequest has been called, no further message is posted.
		if (mHandler != null && !isStop) {
			mHandler.sendEmptyMessage(what);
		}
	}
}
