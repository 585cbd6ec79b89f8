/*
 * Loads the questionnaire catalog and splits it by exam_status into two lists. Entries with status
 * 2 go to the underway list and those with status 3 to the ended list, each shown in its own
 * ListView. Tapping a row in either list opens ChooseActivity with that entry under "model". The
 * inner LegalAdapter renders each entry: name, image, participant count, and a state label and
 * date chosen by exam_status.
 */
package cn.ixrevel.guanaijiajia.ui.choose;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
public class ResearchQuestionnaireActivity extends ActivityBase {
	@ViewInject(R.id.underway_list)
	private ListView underway_list;// 进行中
	@ViewInject(R.id.end_list)
	private ListView end_list;// 已结束

	/**
	 * Filled only in onSuccess; each click listener indexes its own list by row position.
	 */
	private ArrayList<VoteCatalog> lists_underway = new ArrayList<>();
	private ArrayList<VoteCatalog> lists_end = new ArrayList<>();

	/**
	 * Every entry from the response is appended here before the split.
	 */
	private ArrayList<VoteCatalog> lists = new ArrayList<>();

	public int number = 1;
	public int pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		postHttp();
		init();
	}

	/**
	 * 向服务器获取所有列表数据
	 */
	private void postHttp() {
		String url = Http.HOST + "/eapexam/getEapQuesList";
		RequestParams params = Utils.getParams(url);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (!ex.toString().equals(null))
					Toast.makeText(ResearchQuestionnaireActivity.this,
							"Be Defeated", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String result) {
				LogUtil.i("Success" + result);
				try {
					JSONObject object = new JSONObject(result);
					if (object.getInt("code") != 0) {
						Toast.makeText(ResearchQuestionnaireActivity.this,
								object.getString("msg"), Toast.LENGTH_SHORT)
								.show();
					} else {
						ArrayList<VoteCatalog> temp = GsonTools.fromJsonArray(
								object.getJSONArray("data").toString(),
								VoteCatalog.class);
						// The whole of lists is scanned after appending; statuses other than 2 and
						// 3 go into neither list.
						lists.addAll(temp);
						for (int i = 0; i < lists.size(); i++) {
							VoteCatalog model = lists.get(i);
							// Example: statuses 1, 2 and 3 give one underway row and one ended
							// row, and the status-1 entry is shown nowhere.
							if (model.exam_status == 2) {
								lists_underway.add(model);
							} else if (model.exam_status == 3) {
								lists_end.add(model);
							}
						}
						// The adapters hold lists_underway and lists_end themselves, so click positions
						// index those same lists.
						underway_list.setAdapter(new LegalAdapter(
								ResearchQuestionnaireActivity.this, lists_underway));
						end_list.setAdapter(new LegalAdapter(
								ResearchQuestionnaireActivity.this, lists_end));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {
			}
		});
	}

	private void init() {
		// Sets the title and wires both lists' row clicks to open ChooseActivity.
		setToolbar_title(getResources().getString(R.string.questionnaire));
		end_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes lists_end, the same list end_list's adapter holds.
				VoteCatalog catalog = lists_end.get(position);
				Bundle bundle = new Bundle();
				bundle.putParcelable("model", catalog);
				// Started for a result, since ChooseActivity sets RESULT_OK after a vote it
				// submitted is accepted.
				startActivityForResult(
						new Intent(ResearchQuestionnaireActivity.this,
								ChooseActivity.class).putExtras(bundle), 521);
			}
		});
		underway_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				VoteCatalog catalog = lists_underway.get(position);
				Bundle bundle = new Bundle();
				bundle.putParcelable("model", catalog);
				startActivityForResult(
						new Intent(ResearchQuestionnaireActivity.this,
								ChooseActivity.class).putExtras(bundle), 521);
			}
		});
	}

	class LegalAdapter extends BaseAdapter {

		private ArrayList<VoteCatalog> mlist = new ArrayList<>();
		private LayoutInflater Inflater;
		private Context mcontext;

		public LegalAdapter(Context context, ArrayList<VoteCatalog> list) {
			this.Inflater = LayoutInflater.from(context);
			// Keeps the given list itself, not a copy, so later changes to that list show after a
			// notify.
			this.mlist = list;
			this.mcontext = context;
			this.notifyDataSetChanged();
		}

		public ArrayList<VoteCatalog> getMlist() {
			// Gives an empty list instead of null when mlist is null.
			return mlist == null ? new ArrayList<VoteCatalog>() : mlist;

		}

		public void setMlist(ArrayList<VoteCatalog> mlist) {
			this.mlist = mlist;
			this.notifyDataSetChanged();
		}

		public int getCount() {
			return mlist == null ? 0 : mlist.size();
		}

		public Object getItem(int position) {
			return mlist.get(position);
		}

		public long getItemId(int position) {
			// Row position is used as the item id.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row only when there is nothing to recycle, and caches its views in a
			// ViewHolder stored as the tag.
			if (convertView == null) {
				convertView = Inflater.inflate(R.layout.legal_list_work_item,
						null);
				holder = new ViewHolder();
				holder.exam_name = convertView
						.findViewById(R.id.exam_name);
				holder.exam_endtime = convertView
						.findViewById(R.id.exam_endtime);
				holder.exam_img = convertView
						.findViewById(R.id.exam_img);
				holder.countr = convertView.findViewById(R.id.countr);
				holder.tv_state = convertView
						.findViewById(R.id.tv_state);
				// tv_state is made visible once at inflation and stays visible on recycled rows.
				holder.tv_state.setVisibility(View.VISIBLE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			VoteCatalog catalog = mlist.get(position);
			holder.exam_name.setText(catalog.exam_name);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			// Date(long) reads exam_endtime as milliseconds since the epoch.
			String date = format.format(new Date(catalog.exam_endtime));
			holder.exam_endtime.setText(date);
			ImageLoader.getInstance().displayImage(catalog.exam_img,
					holder.exam_img, Utils.getPicOption());
			holder.countr.setText("参与人数：" + catalog.countR);

			// Status 1 shows the start date, while statuses 2 and 3 show the end date, each with a
			// prefix. Any other status keeps the plain end date set above, and tv_state keeps
			// whatever text the recycled row had.
			switch (catalog.exam_status) {
			case 1:
				holder.tv_state.setText("即将开始");
				holder.exam_endtime.setText("活动日期 "
						+ new SimpleDateFormat("yyyy-MM-dd").format(new Date(
								catalog.exam_starttime)));
				break;
			case 2:
				holder.tv_state.setText("正在投票");
				holder.exam_endtime.setText("投票截止 "
						+ new SimpleDateFormat("yyyy-MM-dd").format(new Date(
								catalog.exam_endtime)));
				break;
			case 3:
				holder.tv_state.setText("已结束");
				holder.exam_endtime.setText("投票截止 "
						+ new SimpleDateFormat("yyyy-MM-dd").format(new Date(
								catalog.exam_endtime)));
				break;
			default:
				break;
			}
			return convertView;
		}

		/**
		 * Holds the looked-up views of one row so getView skips findViewById on reuse.
		 */
		public final class ViewHolder {
			public TextView exam_name;// 活动名称
			public TextView exam_endtime;// 截止时间
			public ImageView exam_img;// 分类图
			private TextView countr;// 参与人数
			public TextView tv_state;// 投票状态
		}
	}

}
