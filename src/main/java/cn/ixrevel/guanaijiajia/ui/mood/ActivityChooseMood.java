/*
 * A full-screen mood picker that Back cannot dismiss. Checking one of five radio buttons maps it
 * to a score from 5 down to 1 and posts that score with the stored user's site id. A zero code
 * awards the daily mood points, saves the mood and the mood date through SpUtils, and closes the
 * screen; scores 5 and 1 are also returned as RESULT_OK. A server message, a parse error or a
 * connection failure closes the screen as well.
 */
package cn.ixrevel.guanaijiajia.ui.mood;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;
import android.widget.RadioGroup;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.UserBean;
import cn.ixrevel.guanaijiajia.ui.ActivityBase;
import cn.ixrevel.guanaijiajia.utils.AddScoreUtils;
import cn.ixrevel.guanaijiajia.utils.SpUtils;
import cn.ixrevel.guanaijiajia.utils.Utils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 选择心情
 */

@ContentView(R.layout.activity_choose_mood)
public class ActivityChooseMood extends ActivityBase implements RadioGroup.OnCheckedChangeListener {
	@ViewInject(R.id.rg_mood)
	RadioGroup rg_mood;
	private boolean isCommitting;
	private int score;//获取选择心情的值
	UserBean userInfo;// 用户信息
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		rg_mood.setOnCheckedChangeListener(this);
	}

	/**
	 * The empty body ignores Back, so the only way out is to pick a mood.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An id not listed here keeps the previous score (0 at first), and it is still posted.
		switch (checkedId) {
		case R.id.rb_mood5:
			score = 5;
			break;
		case R.id.rb_mood4:
			score = 4;
			break;
		case R.id.rb_mood3:
			score = 3;
			break;
		case R.id.rb_mood2:
			score = 2;
			break;
		case R.id.rb_mood1:
			score = 1;
			break;
		}
		
		commitMood();
	}
	//提交用户选择的心情
	private void commitMood() {
		// Checks made while a request is in flight are dropped; the flag is cleared in onError and
		// onFinished.
		if (isCommitting == false) {
			isCommitting = true;
			userInfo = SpUtils.getUserInfo();
			RequestParams params = Utils.getParams(Http.HOST + Http.saveTblUserMood);
			params.addBodyParameter("userMood", ""+score);
			params.addBodyParameter("siteId", ""+userInfo.getThirdDeptmentId());
	        x.http().post(params, new Callback.CommonCallback<String>() {    
	            @Override
	            public void onSuccess(String result) {
	            	try {
	            		LogUtil.i(""+result);
	            		JSONObject object = new JSONObject(result);
	            		// Only code 0 counts as success; the stored user and the mood date are
	            		// updated only in this branch.
	            		if (object.getInt("code")==0) {
							AddScoreUtils.addScore(context, AddScoreUtils.ScoreAction.DAY_MOOD);
							userInfo.setUserMood(score);
							// The user is saved back through its string form so the stored profile
							// carries the new mood.
							SpUtils.saveUserInfo(userInfo.toString());
							SpUtils.saveMoodDate();
							chooseSuccess();
	            		} else {
							showToast(object.getString("msg"));
							finish();
	            		}
					} catch (Exception e) {
						e.printStackTrace();
						finish();
					}
	            }
	            @Override
	            public void onError(Throwable ex, boolean isOnCallback) {    
	            	LogUtil.i("error="+ex.toString());
	            	isCommitting = false;
					showToast("服务器连接异常");
					finish();
	            }    
	            @Override
	            public void onCancelled(Callback.CancelledException cex) {    
	            }           
	            @Override
	            public void onFinished() {
	            	isCommitting = false;
	            }
	        });
		}
	}

	private void chooseSuccess() {
		// 心情为5或1时把分数返回给调用方
		switch (score) {
		case 5:
		case 1:
			Intent scoreIntent = new Intent();
			scoreIntent.putExtra("score", score);
			setResult(RESULT_OK, scoreIntent);
			break;
		default:
			showToast("心情选择成功");
			break;
		}
		finish();
	}
}
