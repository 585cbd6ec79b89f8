/*
 * Uploads unsent exercise summaries to the server, then pulls missing ones from it into the local
 * ActionLst table. synchronizeRecord posts each pending action id synchronously through
 * sendDataByHttpClientPost, marks accepted rows as uploaded and reports the outcome to a Handler.
 * It then calls checkIsDownload, whose asynchronous reply may start downloadCloudData. Downloads
 * are paged through the static pageNum, which is reset to 1 before each download chain and
 * advanced while full pages keep arriving; every chain shares that one counter.
 */
package cn.ixrevel.guanaijiajia.step;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.ixrevel.guanaijiajia.inner.DefaultCallBack;
import cn.ixrevel.guanaijiajia.step.db.ActionLstTable;
import cn.ixrevel.guanaijiajia.step.entry.ActionLst;
import cn.ixrevel.guanaijiajia.utils.Md5EncryptionHelper;
import cn.ixrevel.guanaijiajia.utils.SpUtils;
import cn.ixrevel.guanaijiajia.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SynchronousData {

	public static final String URL_Step = "http://10.0.10.24:8081/SpaceApp/app";
	public static final String UPLOADSPORTDATA = "/action/dataUpload";
	public static final String DOWNLOADCLOUDDATA = "/action/downStep";
	public static final String CHECKISDOWNLOAD = "/action/checkDownload";

	/**
	 * Assigned on each downloadCloudData call and used by its callback to store the rows.
	 */
	private static ActionLstTable actionLstTable;

	// 同步数据参数
	private static int pageSize = 500;
	/**
	 * Next page to request; reset to 1 whenever the server reports that a download is needed.
	 */
	private static int pageNum = 1;

	/**
	 * tag 0 uploads every pending id, and any other value uses the queryUploadActionID5items list
	 * instead. The uploads block the calling thread.
	 */
	public static void synchronizeRecord(Context context, Handler mHandler, int tag) {

		try {
			String MEMBER_ID = "" + SpUtils.getUserInfo().getUserId();
			ActionLstTable actionListTable = new ActionLstTable(context);
			ArrayList<String> action_id_lst;// 记录该用户数据库中需要上传的数据
			if (tag==0){
				action_id_lst = actionListTable.queryUploadActionID(MEMBER_ID);
			}else{
				action_id_lst = actionListTable.queryUploadActionID5items(MEMBER_ID);
			}

			LogUtil.i("action_id_lst.size()==" + action_id_lst.size());
			// With nothing pending, no Handler message is sent, but the download check still runs
			// afterwards.
			if (action_id_lst.size() > 0) {
				String result;// 记录上传数据结果
				// 先把所有数据都上传完毕后，检查去下载服务器上的数据。
				int up_sucess_number = 0;// 记录成功上传的条数
				for (int i = 0; i < action_id_lst.size(); i++) {
					result = sendDataByHttpClientPost(context, URL_Step + UPLOADSPORTDATA, MEMBER_ID, action_id_lst.get(i));
					// Server code "0" means success; null means there was no response or the
					// request failed.
					if (result != null && result.equals("0")) {
						LogUtil.i("position=" + i + " result=" + result);
						up_sucess_number = up_sucess_number + 1;
						actionListTable.updateUpload("" + action_id_lst.get(i), "1");// 更新上传成功标志
					} else {
						LogUtil.i("position=" + i + " result=" + result);
					}
					LogUtil.i("position=" + i + " actionid=" + action_id_lst.get(i));
				}
				// 1234 is sent only when every id succeeded. For example, 3 of 4 gives 12345, and
				// the failed rows stay pending for the next run.
				if (up_sucess_number == action_id_lst.size()) {
					sendMessage(mHandler, 1234);// 全部上传成功
				} else {
					sendMessage(mHandler, 12345);// 有数据没有上传成功，下次再上传
				}

			}

			// 查询同步数据
			checkIsDownload(URL_Step + CHECKISDOWNLOAD, MEMBER_ID, context, mHandler);

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception here aborts the run with message 4: from the table, from an upload
			// reply without a code, or from setting up the download check. Ids after the failing
			// one are not tried. Errors inside the asynchronous download callbacks do not reach
			// this catch.
			sendMessage(mHandler, 4);// 同步数据失败！！！！！！
		}
	}


	/**
	 * 向handler发送消息
	 */
	public static void sendMessage(Handler mHandler, int what) {
		// A null handler simply drops the message; Message.obtain reuses a pooled Message.
		if (mHandler != null) {
			Message m = Message.obtain();
			m.what = what;
			mHandler.sendMessage(m);
		}
	}

	/**
	 * 上传数据
	 */
	public static synchronized String sendDataByHttpClientPost(Context context, String path, String member_id, String action_id) throws JSONException {
		// Stays null unless a reply arrives, in which case it holds the reply's integer code as
		// text.
		String resultStr = null;

		ActionLstTable actionLstTable = new ActionLstTable(context);
		ActionLst actionLst = actionLstTable.queryData(member_id, action_id);
		float distance = actionLst.getDistance();
		int seconds = actionLst.getSeconds();
		int calorie = actionLst.getCalorie();
		int step = actionLst.getStep();
		String start_time = actionLst.getStart_time();
		
		RequestParams params = Utils.getParams(path);
		params.addBodyParameter("actionId", action_id);
		params.addBodyParameter("deviceId", SpUtils.getUUID());
		params.addBodyParameter("deviceType", "0");// 0代表手机
		params.addBodyParameter("step", "" + step);
		params.addBodyParameter("seconds", "" + seconds);// 单位是s
		params.addBodyParameter("distance", "" + distance);// 单位是km
		params.addBodyParameter("calorie", "" + calorie);
		params.addBodyParameter("start_time", start_time);
		// 1+action_id+2 is string concatenation, so action id "100" is hashed as "11002".
		params.addBodyParameter("secret",  Md5EncryptionHelper.getMD5(1+action_id+2));// 加密字符串
		String strResult = null;

		try {
			// postSync blocks until the reply arrives; any failure is swallowed here and leaves
			// strResult null.
			strResult = x.http().postSync(params, String.class);
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}

		if (strResult != null) {
			JSONObject result_json = new JSONObject(strResult);
			LogUtil.i(action_id + "上传数据结果===" + strResult);
			// A reply without an integer code throws JSONException to the caller.
			resultStr = "" + result_json.getInt("code");

		} else {
			LogUtil.i("========上传失败...");
		}

		return resultStr;

	}

	/*
	 * 检查云端是否有数据
	 */
	public static void checkIsDownload(String path, String member_id, Context context, Handler mHandler) throws Exception {

		RequestParams params = Utils.getParams(path);
		params.addQueryStringParameter("deviceId", SpUtils.getUUID());
		ActionLstTable actionLstTable = new ActionLstTable(context);
		// The device id and the local row count are sent as query parameters, and the reply code
		// decides whether to download.
		int action_times = actionLstTable.queryTimes(member_id);// 本地数据条数
		params.addQueryStringParameter("actionTimes", Integer.toString(action_times));
		LogUtil.i("本地数据条数===========" + action_times);

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(final String result) {
				try {
					LogUtil.i("是否需要下载数据..." + result);

					JSONObject object = new JSONObject(result);
					// 6001 means nothing to download, 6000 restarts paging at page 1, and any
					// other code is ignored.
					if (object.getInt("code") == 6001) {// 不需要下载
						LogUtil.i("不需要下载~！~！");
						return;
					} else if (object.getInt("code") == 6000) {
						pageNum = 1;
						downloadCloudData(context, URL_Step + DOWNLOADCLOUDDATA, member_id);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Failures are only logged; this callback sends no Handler message.
				LogUtil.i("------是否需要下载数据 error==" + ex.toString());

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});

	}

	/*
	 * 下载数据到本地数据库
	 */
	public static void downloadCloudData(final Context context, String path, final String member_id) throws Exception {

		// Reassigns the shared static table on every page request.
		actionLstTable = new ActionLstTable(context);

		RequestParams params = Utils.getParams(path);
		params.addQueryStringParameter("pageNum", pageNum + "");
		params.addQueryStringParameter("pageSize", pageSize + "");
		x.http().post(params, new DefaultCallBack(context) {
			@Override
			public void handData(String data) {
				try {
					// data is parsed as a JSON array of action summaries; an empty array ends the
					// paging.
					JSONArray action_data_array = new JSONArray(data);
					if (action_data_array != null && action_data_array.length() > 0) {
						LogUtil.i("下载数据条数==" + action_data_array.length());
						StringBuffer SB = new StringBuffer();
						for (int i = 0; i < action_data_array.length(); i++) {

							JSONObject action_lst_object = action_data_array.getJSONObject(i);

							String action_id_action_lst = action_lst_object.getString("actionId");
							SB.append(action_id_action_lst + ",");
							String distance_action_lst = action_lst_object.getString("distance");
							String seconds_action_lst = action_lst_object.getString("seconds");
							String calorie_action_lst = action_lst_object.getString("calorie");
							String step_action_lst = action_lst_object.getString("step");
							// Read only to require the field. A missing createTime throws and
							// skips the rest of the page, while rows already added stay stored.
							action_lst_object.getLong("createTime");

							ActionLst actionLst = new ActionLst();
							actionLst.setMember_id(member_id);
							actionLst.setAction_id(action_id_action_lst);
							actionLst.setDistance(Float.parseFloat(distance_action_lst));
							actionLst.setSeconds(Integer.parseInt(seconds_action_lst));
							actionLst.setCalorie(Integer.parseInt(calorie_action_lst));
							actionLst.setStep(Integer.parseInt(step_action_lst));
							try {
								// The action id is read as a millisecond timestamp; a non-numeric
								// id leaves the start time unset.
								actionLst.setStart_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(action_id_action_lst))));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							actionLst.setTest_method("2");
							actionLst.setAction_type("1");
							// Downloaded rows get a fixed score of 20 and upload "1", so they
							// count as already sent.
							actionLst.setScore(20);
							actionLst.setUpload("1");
							actionLstTable.addData(actionLst);

						}
						LogUtil.i("all action id===" + SB.toString());

						// 继续检查服务器是否还有数据
						if (action_data_array.length() >= pageSize) {
							// A full page of 500 asks for the next one, so 1200 remote rows arrive
							// as 500, 500 and 200, and the short page stops. Exactly 1000 rows end
							// with an empty third page.
							pageNum = pageNum + 1;
							downloadCloudData(context, URL_Step + DOWNLOADCLOUDDATA, member_id);
						}

					} else {
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}
}
