/*
 * Shows mood scores for the twelve months of a year as a line chart, together with the mean of
 * those scores and a second figure read from another endpoint. onCreate sets the labels and the
 * chart's X range, then sends two independent POST requests whose replies can arrive in either
 * order. The monthly reply is parsed into a list of IndividualMoodData. Only its first element
 * feeds handleYearMonth, which refills the shared point list, hands it to the chart and writes the
 * mean into tv_my. The second reply's body is shown unchanged in tv_total.
 */
package cn.ixrevel.guanaijiajia.ui.mood;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.IndividualMoodData;
import cn.ixrevel.guanaijiajia.bean.LineChartCircleInfo;
import cn.ixrevel.guanaijiajia.inner.DefaultCallBack;
import cn.ixrevel.guanaijiajia.ui.ActivityBase;
import cn.ixrevel.guanaijiajia.utils.GsonTools;
import cn.ixrevel.guanaijiajia.utils.Utils;
import cn.ixrevel.guanaijiajia.widgets.ChartView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_myfeeling)
public class MyFeelingMonthActivity extends ActivityBase{

@ViewInject(R.id.tv_month)
private TextView tv_month;
@ViewInject(R.id.tv_my)
private TextView tv_my;
@ViewInject(R.id.tv_total)
private TextView tv_total;
	
    @ViewInject(R.id.tv_show_type)
    TextView tv_show_type;
    
    @ViewInject(R.id.tv_show_average)
    private TextView tv_show_average;
    
	private String userID;
	
	@ViewInject(R.id.cv_mood)
	private ChartView mChartView;
	/**
	 * Chart points for the months that have a score; each handleYearMonth call clears and rebuilds
	 * it and then passes it to mChartView.
	 */
	private List<LineChartCircleInfo> list=new ArrayList<LineChartCircleInfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbar_title(R.string.my_feeling_score_month);

        tv_show_type.setText(R.string.feeling_month);
		tv_month.setText(R.string.week_score);
        tv_show_average.setText(R.string.my_avg_score_month);
		
		// X runs up to 12 so that each month number from 1 to 12 that handleYearMonth plots has a
		// slot on the axis.
		mChartView.setXMax(12);
		sendYearRequest();
		sendAverageRequest();
	}

    private void hiddenAverage() {
        findViewById(R.id.hidden_layout).setVisibility(View.GONE);
        findViewById(R.id.hidden_line).setVisibility(View.GONE);
    }

	private void sendYearRequest(){
		RequestParams params=Utils.getParams(Http.HOST+Http.IndividualMood12);
		x.http().post(params,new DefaultCallBack(this) {
			@Override
			public void handData(String data) {
				try {
					// A null or empty array, or a parse failure caught below, leaves the chart and
					// tv_my as they were; any elements after the first are ignored.
					ArrayList<IndividualMoodData>temp=GsonTools.fromJsonArray(data, IndividualMoodData.class);
					if(temp!=null&&temp.size()>0)
						handleYearMonth(temp.get(0));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Turns the twelve month getters into chart points, with the month number as X and the
	 * saveFirstNumber result as Y, then shows the mean of the plotted Y values.
	 */
	private void handleYearMonth(IndividualMoodData data){
		// Clearing first keeps a repeated call from appending to the previous reply's points.
		list.clear();
		try {
			LineChartCircleInfo mlineChartCircleInfo=null;
			// A month whose value is exactly 0 gets no point, so it is neither drawn nor counted
			// in the mean. Points are added from month 12 down to 1; for example mood11=4 and
			// mood3=2 with all others 0 gives two points, X 11 first, then X 3.
			if(data.getMood12()!=0){
				mlineChartCircleInfo=new LineChartCircleInfo();
				mlineChartCircleInfo.setCircleX(12f);
				mlineChartCircleInfo.setCircleY(Utils.saveFirstNumber(data.getMood12()));
				list.add(mlineChartCircleInfo);
			}
			if(data.getMood11()!=0){
				mlineChartCircleInfo=new LineChartCircleInfo();
				mlineChartCircleInfo.setCircleX(11f);
				mlineChartCircleInfo.setCircleY(Utils.saveFirstNumber(data.getMood11()));
				list.add(mlineChartCircleInfo);
			}
			if(data.getMood10()!=0){
				mlineChartCircleInfo=new LineChartCircleInfo();
				mlineChartCircleInfo.setCircleX(10f);
				mlineChartCircleInfo.setCircleY(Utils.saveFirstNumber(data.getMood10()));
				list.add(mlineChartCircleInfo);
			}
			if(data.getMood9()!=0){
				mlineChartCircleInfo=new LineChartCircleInfo();
				mlineChartCircleInfo.setCircleX(9f);
				mlineChartCircleInfo.setCircleY(Utils.saveFirstNumber(data.getMood9()));
				list.add(mlineChartCircleInfo);
			}
			if(data.getMood8()!=0){
				mlineChartCircleInfo=new LineChartCircleInfo();
				mlineChartCircleInfo.setCircleX(8f);
				mlineChartCircleInfo.setCircleY(Utils.saveFirstNumber(data.getMood8()));
				list.add(mlineChartCircleInfo);
			}
			if(data.getMood7()!=0){
				mlineChartCircleInfo=new LineChartCircleInfo();
				mlineChartCircleInfo.setCircleX(7f);
				mlineChartCircleInfo.setCircleY(Utils.saveFirstNumber(data.getMood7()));
				list.add(mlineChartCircleInfo);
			}
			if(data.getMood6()!=0){
				mlineChartCircleInfo=new LineChartCircleInfo();
				mlineChartCircleInfo.setCircleX(6f);
				mlineChartCircleInfo.setCircleY(Utils.saveFirstNumber(data.getMood6()));
				list.add(mlineChartCircleInfo);
			}
			if(data.getMood5()!=0){
				mlineChartCircleInfo=new LineChartCircleInfo();
				mlineChartCircleInfo.setCircleX(5f);
				mlineChartCircleInfo.setCircleY(Utils.saveFirstNumber(data.getMood5()));
				list.add(mlineChartCircleInfo);
			}
			if(data.getMood4()!=0){
				mlineChartCircleInfo=new LineChartCircleInfo();
				mlineChartCircleInfo.setCircleX(4f);
				mlineChartCircleInfo.setCircleY(Utils.saveFirstNumber(data.getMood4()));
				list.add(mlineChartCircleInfo);
			}
			if(data.getMood3()!=0){
				mlineChartCircleInfo=new LineChartCircleInfo();
				mlineChartCircleInfo.setCircleX(3f);
				mlineChartCircleInfo.setCircleY(Utils.saveFirstNumber(data.getMood3()));
				list.add(mlineChartCircleInfo);
			}
			if(data.getMood2()!=0){
				mlineChartCircleInfo=new LineChartCircleInfo();
				mlineChartCircleInfo.setCircleX(2f);
				mlineChartCircleInfo.setCircleY(Utils.saveFirstNumber(data.getMood2()));
				list.add(mlineChartCircleInfo);
			}
			if(data.getMood1()!=0){
				mlineChartCircleInfo=new LineChartCircleInfo();
				mlineChartCircleInfo.setCircleX(1f);
				mlineChartCircleInfo.setCircleY(Utils.saveFirstNumber(data.getMood1()));
				list.add(mlineChartCircleInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// If a getter threw above, the points added before it are still passed to the chart and
		// averaged.
		mChartView.setList(list);
		float sumav=0;
		for(int i=0;i<list.size();i++){
			sumav+=list.get(i).getCircleY();
		}
		// The mean divides by the number of plotted months only: Y values 4.0 and 2.0 give 3.0,
		// not 6.0 divided by 12. With no points the division is skipped and "0" is shown instead.
		if(list.size()>0){
			sumav=sumav/list.size();
			tv_my.setText(String.valueOf(Utils.saveFirstNumber(sumav)));
		}else{
			tv_my.setText("0");
		}
	}
	
	private void sendAverageRequest(){
		RequestParams params=Utils.getParams(Http.HOST+Http.localmonthaverage);
		x.http().post(params,new DefaultCallBack(this) {
			@Override
			public void handData(String data) {
				// The response string is put into tv_total without any parsing.
				tv_total.setText(data);
			}
		});
	}
	
	
	/**
	 * Tapping the tv_month label, which onCreate sets to the week_score text, closes this
	 * activity.
	 */
	@Event(value={R.id.tv_month})
	private void MyClick(View v){
		switch (v.getId()) {
		case R.id.tv_month:
			finish();
			break;

		default:
			break;
		}
	}
}
