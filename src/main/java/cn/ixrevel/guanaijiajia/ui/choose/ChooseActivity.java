/*
 * Runs one questionnaire vote for the VoteCatalog passed in under "model". It posts the catalog id
 * to fetch the questions and shows each one as a ViewPager page through AdapterQuestionChoose. The
 * next button walks the pages, and on the last page it checks every question and posts the joined
 * answer ids. The shared state is questions, current, result and itemId. The fields questions and
 * current must be filled before the next button or the details icon is used. updateCheck is the
 * path by which a question's checked answers get replaced.
 */
package cn.ixrevel.guanaijiajia.ui.choose;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.AdapterQuestionChoose;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.BaseBean;
import cn.ixrevel.guanaijiajia.bean.ChooseAnserModel;
import cn.ixrevel.guanaijiajia.bean.ChooseDetailsmodel;
import cn.ixrevel.guanaijiajia.bean.VoteCatalog;
import cn.ixrevel.guanaijiajia.ui.ActivityBase;
import cn.ixrevel.guanaijiajia.utils.GsonTools;
import cn.ixrevel.guanaijiajia.utils.Util;
import cn.ixrevel.guanaijiajia.utils.Utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.check_in_layout)
public class ChooseActivity extends ActivityBase {

	@ViewInject(R.id.btn_next_question)
	private Button btn_next;
	@ViewInject(R.id.question_view_pager)
	private ViewPager vp;
	/**
	 * Stays null until the first successful fetch; updateQuestion, onClickNext, allCheck and the
	 * details click all index it.
	 */
	ArrayList<ChooseDetailsmodel> questions;
	@ViewInject(R.id.tv_index)
	private TextView tv_index;
	// 标示 当前位置
	int current = 0;
	// 用于接受 答案 提交到服务器
	String result = "";
	/**
	 * Comma-joined examinationId values, one per question, rebuilt by allCheck together with
	 * result.
	 */
	String itemId = "";

	@ViewInject(R.id.include_three)
	ImageView include_three;

	/**
	 * Its id keys both requests and its exam_name becomes the toolbar title.
	 */
	VoteCatalog catalog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller must put a VoteCatalog under "model", as ResearchQuestionnaireActivity does;
		// otherwise the title line fails.
		catalog = getIntent().getExtras().getParcelable("model");
		setToolbar_title(catalog.exam_name);
		init();
		// Kept disabled until questions arrive, because onClickNext reads questions.get(current).
		btn_next.setEnabled(false);
		vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Swiping updates current, so the button label, onClickNext and the details icon
				// act on the page on screen.
				current = position;
				updateQuestion();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		postHttp();
	}

	/**
	 * Post 请求 获得问卷题目
	 */
	private void postHttp() {
		String url = Http.HOST + "/eapexamination/getItemByExaminationId";
		RequestParams params = Utils.getParams(url);
		params.addBodyParameter("eapexamId", catalog.id + "");

		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (!ex.toString().equals(null))
					Toast.makeText(ChooseActivity.this, "Be Defeated",
							Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String result) {
				try {
					LogUtil.i("result***************" + result);
					JSONObject object = new JSONObject(result);
					// A nonzero code only shows the server's msg; code 0 means data holds the
					// question array.
					if (object.getInt("code") != 0) {
						Toast.makeText(ChooseActivity.this,
								object.getString("msg"), Toast.LENGTH_SHORT)
								.show();
					} else {
						questions = GsonTools.fromJsonArray(
								object.getJSONArray("data").toString(),
								ChooseDetailsmodel.class);
						if (questions != null && questions.size() > 0) {
							// The details icon is shown only once questions is filled, since its click
							// reads questions.get(current).
							include_three.setVisibility(View.VISIBLE);
							btn_next.setEnabled(true);
							// Shows the total count; for example, five questions display "[ 5 ]".
							tv_index.setText("[ " + questions.size() + " ]");
							vp.setAdapter(new AdapterQuestionChoose(
									getSupportFragmentManager(), questions));
							// Run after the adapter is set, so page 0 gets the right label; with a
							// single question the button reads 投票 at once.
							updateQuestion();
						}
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

	/**
	 * 设置 下一步按钮与详情图标 的点击监听
	 */
	public void init() {
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickNext();
			}
		});
		include_three.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putParcelable("data", catalog);
				// Passes the examinationId of the question on screen, with the catalog under
				// "data", which ChooseDetailsActivity reads.
				bundle.putInt("examinationId", questions.get(current).examinationId);
				startActivity(new Intent(ChooseActivity.this,
						ChooseDetailsActivity.class).putExtras(bundle));
			}
		});
	}

	/**
	 * post 提交问卷内容
	 */
	private void apply() {
		String url = Http.HOST + "/eapexamination/addEapExamResult";
		RequestParams params = Utils.getParams(url);
		params.addBodyParameter("eapExamId", catalog.id + "");
		// itemId and result are the strings allCheck has just built, because apply is reached only
		// after allCheck returns true.
		params.addBodyParameter("eapExaminationIds", itemId);
		params.addBodyParameter("eapItemIds", result);
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtil.i("===" + ex.toString());
				Util.showToast(ChooseActivity.this, "服务器异常");
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				LogUtil.i("==" + result);
				try {
					Gson gson = new Gson();
					BaseBean resultMSG = gson
							.fromJson(result, BaseBean.class);
					if (resultMSG.code == 0) {
						Util.showToast(ChooseActivity.this, "提交成功");
						Bundle bundle = new Bundle();
						bundle.putParcelable("data", catalog);
						// current is the last index here, since apply runs only from the last
						// page.
						bundle.putInt("examinationId",
								questions.get(current).examinationId);
						startActivity(new Intent(ChooseActivity.this,
								ChooseDetailsActivity.class).putExtras(bundle));
						// The list screen starts this activity with startActivityForResult, so it
						// receives RESULT_OK once the vote is accepted.
						setResult(RESULT_OK);
						finish();
					} else {
						Util.showToast(ChooseActivity.this, resultMSG.msg);
					}

				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					Util.showToast(ChooseActivity.this, "提交失败");
				}
			}

		});
	}

	/**
	 * The last index gets the submit label and every other index gets 下一个; with three questions,
	 * current 2 shows 投票.
	 */
	public void updateQuestion() {
		if (current == questions.size() - 1)
			btn_next.setText("投票");
		else
			btn_next.setText("下一个");
	}

	/**
	 * 下一步按键 点击事件，最后一题时提交答案
	 */
	private void onClickNext() {
		// Moving on is blocked while the question on screen has no checked answer.
		if (questions.get(current).getChecked().size() == 0)
			Util.showToast(ChooseActivity.this, "请选择一个答案");
		else {
			if (current == questions.size() - 1) {
				if (allCheck())
					apply();// 提交服务器
			} else {
				// current is advanced here and set again to the same value by the page listener,
				// so the two agree.
				current++;
				updateQuestion();
				vp.setCurrentItem(current);
			}
		}
	}

	/**
	 * 检查 所有的选中答案是否 为 空 ，为空则 跳转到该题
	 */
	private boolean allCheck() {
		// Reset so that an earlier failed check does not leave text to be appended to.
		result = "";
		itemId = "";
		for (int i = 0; i < questions.size(); i++) {
			ArrayList<ChooseAnserModel> check = questions.get(i).getChecked();
			if (check.size() == 0) {
				// Jumps to the first unanswered question and returns false, so apply is not called
				// and the partial strings are not sent.
				vp.setCurrentItem(i);
				return false;
			} else {
				for (ChooseAnserModel answer : check) {
					result = result + answer.getId();
				}
				// Example: examinationIds 10 and 11 with chosen answer ids 4 and 7 give itemId
				// "10,11" and result "4,7", with no comma after the last question.
				itemId = itemId + questions.get(i).examinationId;
				if (i != questions.size() - 1) {
					result += ",";
					itemId += ",";
				}
			}
		}
		return true;
	}

	/**
	 * adapter item 选中回调函数 先清除所有选中内容 ，再添加新的
	 * 
	 * @param check
	 * @param position
	 */
	public void updateCheck(ArrayList<ChooseAnserModel> check, int position) {
		// Clear and then addAll replace the question's checked answers with check instead of
		// adding to them.
		questions.get(position).getChecked().clear();
		questions.get(position).getChecked().addAll(check);
	}

}
