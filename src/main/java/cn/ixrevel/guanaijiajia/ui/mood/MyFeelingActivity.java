/*
 * Plots the signed-in user's seven mood values on a ChartView and shows their average next to the
 * raw reply of a monthly-average request. initData reads the stored UserBean and then starts both
 * requests, which fill their views independently. The mood request sends the user's site id; the
 * average request sends no extra parameters. The month tab opens MyFeelingMonthActivity.
 */
package cn.ixrevel.guanaijiajia.ui.mood;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.IndividualMoodData;
import cn.ixrevel.guanaijiajia.bean.LineChartCircleInfo;
import cn.ixrevel.guanaijiajia.bean.UserBean;
import cn.ixrevel.guanaijiajia.inner.DefaultCallBack;
import cn.ixrevel.guanaijiajia.ui.ActivityBase;
import cn.ixrevel.guanaijiajia.utils.GsonTools;
import cn.ixrevel.guanaijiajia.utils.SpUtils;
import cn.ixrevel.guanaijiajia.utils.Utils;
import cn.ixrevel.guanaijiajia.widgets.ChartView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 个人心情积分折线图
 */

@ContentView(R.layout.activity_myfeeling)
public class MyFeelingActivity extends ActivityBase {
	@ViewInject(R.id.cv_mood)
	private ChartView mChartView;
	@ViewInject(R.id.tv_total)
	private TextView tv_total;
	@ViewInject(R.id.tv_my)
	private TextView tv_my;
	private String userID;
	private String siteId;
	/**
	 * Shared by handleWeek, which clears it on each response so points from an earlier reply never
	 * remain.
	 */
	private List<LineChartCircleInfo> list = new ArrayList<>();
	String formatName = "我";
	@ViewInject(R.id.tv_show_type)
	TextView tv_show_type;
	private UserBean userInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	// 初始化
	private void initData() {
		setToolbar_title(R.string.my_feeling_score);
		tv_show_type.setText(R.string.feeling_date);
		userInfo = SpUtils.getUserInfo();
		userID = ""+userInfo.getUserId();
		siteId = ""+userInfo.getThirdDeptmentId();
		sendRequest();
		sendAverageRequest();
	}

	private void sendRequest() {
		RequestParams params = Utils.getParams(Http.HOST + Http.IndividualMood);
		params.addBodyParameter("siteId", siteId);
		x.http().post(params, new DefaultCallBack(this){
			@Override
			public void handData(String data) {
				try {
					// Only the first element of the returned array is plotted. An empty reply or a
					// failed parse leaves the chart as it was.
					ArrayList<IndividualMoodData> temp =  GsonTools.fromJsonArray(data, IndividualMoodData.class);
					if(temp!=null && temp.size()>0){
						handleWeek(temp.get(0));
					}
				} catch (Exception e) {e.printStackTrace();}
			}
		});
	}
	
	private void sendAverageRequest() {
		RequestParams params = Utils.getParams(Http.HOST + Http.localmonthaverage);
		x.http().post(params, new DefaultCallBack(this){
			@Override
			public void handData(String data) {
				// The reply body is shown as is, without parsing.
				tv_total.setText(data);
			}
		});
	}
	
	private void handleWeek(IndividualMoodData data) {
		list.clear();
		try {
			// x轴：依次加入七组数值，值为0的跳过
			if (data.getMood7()!= 0) {
				LineChartCircleInfo mlineChartCircleInfo = new LineChartCircleInfo();
				mlineChartCircleInfo.setCircleX(7);// 设置每个点的横坐标值
				mlineChartCircleInfo.setCircleY(Utils.saveFirstNumber(data.getMood7()));// 设置每个点的纵坐标值
				list.add(mlineChartCircleInfo);
			}
			if (data.getMood6() != 0) {
				LineChartCircleInfo mlineChartCircleInfo = new LineChartCircleInfo();
				mlineChartCircleInfo.setCircleX(6);// 设置每个点的横坐标值
				mlineChartCircleInfo.setCircleY(Utils.saveFirstNumber(data.getMood6()));// 设置每个点的纵坐标值
				list.add(mlineChartCircleInfo);
			}
			if (data.getMood5() != 0) {
				LineChartCircleInfo mlineChartCircleInfo = new LineChartCircleInfo();
				mlineChartCircleInfo.setCircleX(5);// 设置每个点的横坐标值
				mlineChartCircleInfo.setCircleY(Utils.saveFirstNumber(data.getMood5()));// 设置每个点的纵坐标值
				list.add(mlineChartCircleInfo);
			}
			if (data.getMood4() != 0) {
				LineChartCircleInfo mlineChartCircleInfo = new LineChartCircleInfo();
				mlineChartCircleInfo.setCircleX(4);// 设置每个点的横坐标值
				mlineChartCircleInfo.setCircleY(Utils.saveFirstNumber(data.getMood4()));
				list.add(mlineChartCircleInfo);
			}
			if (data.getMood3() != 0) {
				LineChartCircleInfo mlineChartCircleInfo = new LineChartCircleInfo();
				mlineChartCircleInfo.setCircleX(3);// 设置每个点的横坐标值
				mlineChartCircleInfo.setCircleY(Utils.saveFirstNumber(data.getMood3()));
				list.add(mlineChartCircleInfo);
			}
			if (data.getMood2() != 0) {
				LineChartCircleInfo mlineChartCircleInfo = new LineChartCircleInfo();
				mlineChartCircleInfo.setCircleX(2);// 设置每个点的横坐标值
				mlineChartCircleInfo.setCircleY(Utils.saveFirstNumber(data.getMood2()));
				list.add(mlineChartCircleInfo);
			}
			if (data.getMood1() != 0) {
				LineChartCircleInfo mlineChartCircleInfo = new LineChartCircleInfo();
				mlineChartCircleInfo.setCircleX(1);// 设置每个点的横坐标值
				mlineChartCircleInfo.setCircleY(Utils.saveFirstNumber(data.getMood1()));
				list.add(mlineChartCircleInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Fixing the x range at 7 keeps each point at its own slot even when some values were
		// skipped.
		mChartView.setXMax(7);
		mChartView.setList(list);
		// Averages only the plotted points: moods 4, 0 and 2 give (4+2)/2 = 3, not 2.
		float sumav=0.0f;
		for (int i = 0; i < list.size(); i++) {
			sumav += list.get(i).getCircleY();
		}
		if (list.size() > 0) {
			sumav = sumav / list.size();
			tv_my.setText(String.valueOf(Utils.saveFirstNumber(sumav)));
		} else {
			// When every value was 0, "0" is shown, which avoids dividing by an empty list.
			tv_my.setText("0");
		}
	}
	
	@Event(R.id.tv_month)
	private void MyClick(View v) {
		switch (v.getId()) {
		case R.id.tv_month:
			intent(MyFeelingMonthActivity.class);
			break;
		default:
			break;
		}
	}
}
