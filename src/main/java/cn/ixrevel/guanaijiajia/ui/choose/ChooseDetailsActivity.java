/*
 * Shows the vote results for one catalog and question, both passed in the intent extras. It posts
 * both ids, parses the QuestionResult array and sorts a copy by resultCnt, highest first. From
 * that copy it fills the three leading names, the summary counts and max. It then lists the
 * results with ChooseDetailsAdapter, which also gets max.
 */
package cn.ixrevel.guanaijiajia.ui.choose;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.ChooseDetailsAdapter;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.QuestionResult;
import cn.ixrevel.guanaijiajia.bean.VoteCatalog;
import cn.ixrevel.guanaijiajia.ui.ActivityBase;
import cn.ixrevel.guanaijiajia.utils.GsonTools;
import cn.ixrevel.guanaijiajia.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.choose_details_layout)
public class ChooseDetailsActivity extends ActivityBase {

	@ViewInject(R.id.choose_list)
	private ListView choose_list;

	private ChooseDetailsAdapter adapter;

	@ViewInject(R.id.first_name)
	TextView first_name;
	@ViewInject(R.id.second_name)
	TextView second_name;
	@ViewInject(R.id.three_name)
	TextView three_name;

	@ViewInject(R.id.works_number)
	TextView works_number;

	@ViewInject(R.id.all_vote)
	TextView all_vote;

	@ViewInject(R.id.view_number)
	TextView view_number;

	/**
	 * Replaced by the parsed array on success, in the order the server sent it.
	 */
	ArrayList<QuestionResult> lists = new ArrayList<>();

	private int examination_id;
	private String eapexamId;

	/**
	 * Starts at 1 and is set to the highest resultCnt in sort, which runs before the adapter is
	 * built.
	 */
	private int max = 1;
	VoteCatalog catalog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the extras or "data" are missing, the exception is printed and no request is sent.
		try {
			Bundle bundle = getIntent().getExtras();
			catalog = bundle.getParcelable("data");
			// Bundle.getInt gives 0 when "examinationId" is absent.
			examination_id = bundle.getInt("examinationId");
			setToolbar_title(catalog.exam_name);
			postHttp();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求服务器 接口 ，获取所有信息
	 */
	private void postHttp() {
		String url = Http.HOST + "/eapexamination/findEapexamResult";
		RequestParams params = Utils.getParams(url);
		params.addBodyParameter("exam_id", catalog.id + "");
		params.addBodyParameter("examination_id", examination_id + "");
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (!ex.toString().equals(null))
					Toast.makeText(ChooseDetailsActivity.this, "Be Defeated",
							Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject object = new JSONObject(result);
					LogUtil.i("detail  ==" + result);
					if (object.getInt("code") != 0) {
						Toast.makeText(ChooseDetailsActivity.this,
								object.getString("msg"), Toast.LENGTH_SHORT)
								.show();
					} else {
						lists = GsonTools.fromJsonArray(
								object.getJSONArray("data").toString(),
								QuestionResult.class);
						if (lists != null && lists.size() != 0) {
							// Sort works on a copy, so the adapter gets lists in server order
							// while max holds the top count.
							sort(lists);
							adapter = new ChooseDetailsAdapter(max, lists,
									ChooseDetailsActivity.this);
							choose_list.setAdapter(adapter);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 对获取到的数据按票数降序排序 ，取出 最高票数 及前三名
	 * 
	 * @param old
	 */
	private void sort(ArrayList<QuestionResult> old) {
		// Copying keeps the sort from reordering the caller's list.
		ArrayList<QuestionResult> lists = new ArrayList<>();
		lists.addAll(old);
		Collections.sort(lists, new CountComparable());
		try {
			// After sorting, index 0 has the highest count; for example, counts 3, 9, 5 become 9,
			// 5, 3 and max is 9.
			max = lists.get(0).getResultCnt();
			// The summary totals are read from the first entry only.
			works_number.setText("项目数量\n" + lists.get(0).getItemCnt());
			all_vote.setText("累计投票\n" + lists.get(0).getSumResultCnt());
			view_number.setText("访问次数\n" + lists.get(0).getLogCnt());

			first_name.setText(lists.get(0).getItem_desc());
			// With fewer than three results, get(1) or get(2) throws into the catch below; max and
			// the totals set above are kept.
			second_name.setText(lists.get(1).getItem_desc());
			three_name.setText(lists.get(2).getItem_desc());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public class CountComparable implements Comparator<QuestionResult> {
		@Override
		public int compare(QuestionResult lhs, QuestionResult rhs) {
			// Returns rhs minus lhs, giving descending order; lhs 9 and rhs 5 give -4, so lhs
			// comes first.
			return -lhs.getResultCnt() + rhs.getResultCnt();
		}
	}
}
