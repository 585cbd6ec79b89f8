/*
 * Loads the list of vote entries from the server and shows them in two ListViews, one for entries
 * with status 1 or 2 and one for status 3. Each response is parsed first, then the three lists are
 * cleared and refilled, and a new LegalAdapter is set on each ListView. The request goes out in
 * onCreate and again on every onResume. A tap on either list opens VoteDetailsActivity with the
 * chosen entry as a Parcelable under "model". LegalAdapter draws each row with the name, a date
 * chosen by status, the participant count and the cover image.
 */
package cn.ixrevel.guanaijiajia.ui.vote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.VoteCatalog;
import cn.ixrevel.guanaijiajia.ui.ActivityBase;
import cn.ixrevel.guanaijiajia.utils.GsonTools;
import cn.ixrevel.guanaijiajia.utils.Utils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.company_vote_layout)
public class CompanyVoteActivity extends ActivityBase {
	@ViewInject(R.id.underway_list)
	private ListView underway_list;
	@ViewInject(R.id.end_list)
	private ListView end_list;
	/**
	 * lists holds the whole response; the other two are the subsets shown. Each adapter holds one
	 * of those two lists by reference, and the click handlers index them with the row position.
	 */
	private ArrayList<VoteCatalog> lists = new ArrayList<>();
	private ArrayList<VoteCatalog> lists_underway = new ArrayList<>();
	private ArrayList<VoteCatalog> lists_end = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		postHttp();
		init();
	}

	private void postHttp() {
		String url = Http.HOST + "/eapexam/getEapEnterList";
		RequestParams params = Utils.getParams(url);
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				LogUtil.i("投票result…………………………" + result);
				try {
					JSONObject object = new JSONObject(result);
					// Parsing happens before the clear. On a missing or malformed "data" field,
					// the lists keep their previous content and a toast tells of the failure.
					ArrayList<VoteCatalog> temp = GsonTools.fromJsonArray(object.getJSONArray("data").toString(), VoteCatalog.class);
					// the list is reloaded on every request, so drop the previous results
					lists.clear();
					lists_underway.clear();
					lists_end.clear();
					lists.addAll(temp);
					// Each item goes into at most one of the two shown lists; items with any other
					// status stay only in lists.
					for (int i = 0; i < lists.size(); i++) {
						VoteCatalog model=lists.get(i);
							// status 1 (upcoming) and 2 (voting) go to the running list
							if(model.exam_status==2 || model.exam_status==1) {
								lists_underway.add(model);
							}
							// status 3 goes to the finished list
							if(model.exam_status==3) {
								lists_end.add(model);
							}
						
					}
					// Fresh adapters are set on every response instead of notifying the old ones.
					underway_list.setAdapter(new LegalAdapter(CompanyVoteActivity.this, lists_underway));
					end_list.setAdapter(new LegalAdapter(CompanyVoteActivity.this, lists_end));
				} catch (Exception e) {
					Toast.makeText(CompanyVoteActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				if (!throwable.toString().equals(null)){
					Toast.makeText(CompanyVoteActivity.this, "Be Defeated", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onCancelled(CancelledException e) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	@Override
	protected void onResume() {
		// With onCreate this sends two requests on first display; each response clears before
		// refilling, so the lists hold one copy of the data.
		postHttp();
		super.onResume();
	}

	private void init() {
		setToolbar_title(getResources().getString(R.string.choose));
		end_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes lists_end directly. This is valid because end_list's adapter
				// holds that same list.
				VoteCatalog catalog = lists_end.get(position);
				Bundle bundle = new Bundle();
				bundle.putParcelable("model", catalog);
					// The chosen entry is passed as a Parcelable under "model", with request code
					// 521; returning here runs onResume, which reloads the lists.
					startActivityForResult(new Intent(CompanyVoteActivity.this, VoteDetailsActivity.class).putExtras(bundle), 521);
			}

		});
		underway_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Same lookup as for end_list: the adapter on underway_list holds lists_underway
				// itself, so position indexes it directly.
				VoteCatalog catalog = lists_underway.get(position);
				Bundle bundle = new Bundle();
				bundle.putParcelable("model", catalog);
					startActivityForResult(new Intent(CompanyVoteActivity.this, VoteDetailsActivity.class).putExtras(bundle), 521);
			}

		});
	}

	class LegalAdapter extends BaseAdapter {
		private ArrayList<VoteCatalog> mlist = new ArrayList<VoteCatalog>();
		private LayoutInflater Inflater;
		private Context mcontext;

		public LegalAdapter(Context context, ArrayList<VoteCatalog> list) {
			this.Inflater = LayoutInflater.from(context);
			// Keeps the list reference it was given, so it shows whatever that list holds;
			// getCount returns 0 for a null list.
			this.mlist = list;
			this.mcontext = context;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mlist == null ? 0 : mlist.size();
		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public final class ViewHolder {

			public TextView exam_name;
			public TextView exam_endtime;
			public ImageView exam_img;
			private TextView countr;
			public TextView tv_state;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			if (null == convertView) {
				// A new row is inflated only when no recycled view is given; its views are looked
				// up once, stored in the holder as the tag, and tv_state is made visible.
				convertView = Inflater.inflate(R.layout.legal_list_work_item, null);
				holder = new ViewHolder();
				holder.exam_name=convertView.findViewById(R.id.exam_name);
				holder.exam_endtime = convertView.findViewById(R.id.exam_endtime);
				holder.exam_img = convertView.findViewById(R.id.exam_img);
				holder.countr = convertView.findViewById(R.id.countr);
				holder.tv_state = convertView.findViewById(R.id.tv_state);
				holder.tv_state.setVisibility(View.VISIBLE);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			VoteCatalog catalog = mlist.get(position);
			holder.exam_name.setText(catalog.exam_name);
			// The plain end date is set first; statuses 1 to 3 replace it with prefixed text, so
			// other statuses keep it.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String date = format.format(new Date(catalog.exam_endtime));
			holder.exam_endtime.setText(date);
			ImageLoader.getInstance().displayImage(catalog.exam_img, holder.exam_img, Utils.getPicOption());
			holder.countr.setText("参与人数：" + catalog.countR);
			// Status 1 shows the start date, 2 and 3 the end date; the activity only passes items
			// with status 1, 2 or 3, so the default branch is not reached from here.
			switch (catalog.exam_status) {
				case 1:
					holder.tv_state.setText("即将开始");
					holder.exam_endtime.setText("活动日期 " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(catalog.exam_starttime)));
					break;
				case 2:
					holder.tv_state.setText("正在投票");
					holder.exam_endtime.setText("投票截止 " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(catalog.exam_endtime)));
					break;
				case 3:
					holder.tv_state.setText("已结束");
					holder.exam_endtime.setText("投票截止 " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(catalog.exam_endtime)));
					break;
				default:
					break;
			}

			return convertView;
		}
	}
}
