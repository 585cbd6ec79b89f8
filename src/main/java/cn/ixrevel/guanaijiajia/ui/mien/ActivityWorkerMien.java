/*
 * Lists worker-mien entries in a refreshable recycler under a header that holds an auto-scrolling
 * video banner and two tabs. getUrl, getParams and getParseClass describe the list request, and
 * eType is taken from the shared type field. changeSomething builds the row adapter, attaches the
 * header and starts a separate banner request. Tapping a tab changes type, recolors the tabs and
 * refreshes, so the query and the row binding both follow the new type. Tapping a row opens
 * ActivityWorkerDetail with that record and the current type.
 */
package cn.ixrevel.guanaijiajia.ui.mien;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.ImagePagerAdapter;
import cn.ixrevel.guanaijiajia.adapter.MyRvViewHolder;
import cn.ixrevel.guanaijiajia.adapter.MySimpleRvAdapter;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.ModelWorkerVideo;
import cn.ixrevel.guanaijiajia.bean.WorkerMienModel;
import cn.ixrevel.guanaijiajia.inner.DefaultCallBack;
import cn.ixrevel.guanaijiajia.ui.ActivityBaseRefresh;
import cn.ixrevel.guanaijiajia.utils.GsonTools;
import cn.ixrevel.guanaijiajia.utils.Utils;

import com.autoscrollview.widget.AutoScrollViewPager;
import com.autoscrollview.widget.CirclePageIndicator;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * 员工风采录
 */

@ContentView(R.layout.base_recycler_activity)
public class ActivityWorkerMien extends
		ActivityBaseRefresh<WorkerMienModel> implements View.OnClickListener {
	/**
	 * Read by the query, the row binding and the row click. A value of 2 means the collective tab,
	 * which is highlighted first.
	 */
	private int type = 2;
	AutoScrollViewPager autoVP ;
	CirclePageIndicator circle_indicator;
	ArrayList<ModelWorkerVideo> banners;
	View layout_personal;
	View layout_collective;

	@Override
	protected void changeSomething() {
		setToolbar_title(R.string.me_fengcai);
		adapter = new MySimpleRvAdapter<WorkerMienModel>() {

			@Override
			public int layoutId(int viewType) {
				return R.layout.item_worker_mien;
			}

			@Override
			public void handleData(MyRvViewHolder holder, int position,
					final WorkerMienModel data) {
				// Personal rows show the name, the indented deeds and the personal honor; the
				// department and collective honor views are hidden.
				if (type == 1) {
					holder.setText(R.id.tv_name, data.getE_name());
					holder.setTextVisible(R.id.tv_person_intro,
							"    " 
									+ data.getE_deeds());
					holder.setTextVisible(R.id.tv_medal_person,
							data.getE_honorary_title());
					holder.setImageUri(R.id.iv_logo, data.getE_user_photos(),
							Utils.getPicOption());
					holder.setViewGone(R.id.tv_department);
					holder.setViewGone(R.id.tv_medal_collective);
				} else if (type == 2) {
					// Only the first comma-separated work photo is shown. A null value throws, is
					// caught, and leaves the image unset.
					try {
						holder.setImageUri(R.id.iv_logo, data.getE_work_photos()
								.split(",")[0], Utils.getPicOption());
					} catch (Exception e) {e.printStackTrace();}
					try {
						// Same split as the detail screen: "A\nB" sets the name to A and the
						// department to B. Without a line break, only the name is set.
						String[] arr_name = data.getE_name().split("\\\n");
						holder.setText(R.id.tv_name, arr_name[0]);
						holder.setTextVisible(R.id.tv_department, arr_name[1]);
					} catch (Exception e) {e.printStackTrace();}
					holder.setTextVisible(R.id.tv_medal_collective,
							data.getE_honorary_title());
					holder.setViewGone(R.id.tv_person_intro);
					holder.setViewGone(R.id.tv_medal_person);
				}
				
				//给每个item添加事件
				holder.getmConvertView().setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The detail screen uses this type to pick the matching layout for
								// the record.
								startActivity(new Intent(v.getContext(),
										ActivityWorkerDetail.class).putExtra(
										"data", data).putExtra("type", type));
							}
						});
			}
		};
		// Inflated against base_rv but not attached, so the adapter can place it as its header
		// row.
		View head = LayoutInflater.from(this).inflate(R.layout.head_worker_mien, base_rv, false);
		initHead(head);
		adapter.addHeader(head);	
		postVideo();
	}

	@Override
	protected Class<WorkerMienModel> getParseClass() {
		return WorkerMienModel.class;
	}

	@Override
	public RequestParams getParams(RequestParams params) {
		// Sent as a query string, for example eType=2 while the collective tab is selected.
		params.addQueryStringParameter("eType", "" + type);
		return params;
	}

	@Override
	public String getUrl() {
		return Http.HOST + "/financeAdvancedDeeds/getFinanceAdvancedDeedsList";
	}
	
	private void initHead(View v){
		autoVP = v.findViewById(R.id.autoVP);
		circle_indicator = v.findViewById(R.id.circle_indicator);
		layout_collective = v.findViewById(R.id.layout_collective);
		layout_collective.setOnClickListener(this);
		layout_personal = v.findViewById(R.id.layout_personal);
		layout_personal.setOnClickListener(this);
		// Matches the initial type of 2 by highlighting the collective tab.
		showLeft(true);
	}	
	
	private void showLeft(boolean showLeft){
		// One tab gets the gray background and the other is made fully transparent.
		layout_collective.setBackgroundColor(Color.parseColor(showLeft ? "#DADADA":"#00000000"));
		layout_personal.setBackgroundColor(Color.parseColor(!showLeft ? "#DADADA":"#00000000"));
	}
	
	private void postVideo() {
		// Runs independently of the list load. An empty or unparsable reply leaves the banner
		// without an adapter.
		RequestParams params = Utils.getParams(Http.HOST + "/banner/getAll");
		x.http().post(params, new DefaultCallBack(this){
			@Override
			public void handData(String data) {
				try {
					banners = GsonTools.fromJsonArray(data,
							ModelWorkerVideo.class);
					if (banners != null && banners.size() > 0)
					updateBanner();
				} catch (Exception e) {e.printStackTrace();}
			}
		});
	}
	private void updateBanner(){
		ImagePagerAdapter<ModelWorkerVideo> adapterBanner = new ImagePagerAdapter<ModelWorkerVideo>(this,
				banners).setInfiniteLoop(true);
		adapterBanner.setImageClickListener(new ImagePagerAdapter.ImageClickListener<ModelWorkerVideo>() {
			@Override
			public void imageClick(int position, ModelWorkerVideo banner) {
				try {
					// The banner content is opened as an mp4 video URL by whatever app handles it.
					// If no app can handle it, the exception is caught and logged.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(banner.getBannerContent());
					intent.setDataAndType(uri, "video/mp4");
			        startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void imageClick() {}
		});
		autoVP.setAdapter(adapterBanner);
		autoVP.setInterval(4000);
		autoVP.startAutoScroll();
		// Starts at the banner count times 10000 (3 banners give item 30000), far from 0, so the
		// looping pager has room to swipe backwards.
		autoVP.setCurrentItem(banners.size() * 10000);
		
		// The indicator gets the real banner count rather than the looped page count, so it draws
		// one dot per banner.
		circle_indicator.size = banners.size();
		circle_indicator.setViewPager(autoVP);
		circle_indicator.setRadius(10);
		circle_indicator.setStrokeWidth(2);
		circle_indicator.setStrokeColor(Color.WHITE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_collective:
			type = 2;
			showLeft(true);
			break;
		case R.id.layout_personal:
			type = 1;
			showLeft(false);
			break;
		}
		// Reloads even when the already-selected tab is tapped.
		onRefresh();
	}
}
