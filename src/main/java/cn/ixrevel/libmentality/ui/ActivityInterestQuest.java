/*
 * Runs one interest test from the TestModel in extra model. onCreate posts the test id to
 * getquestion, and a good reply fills questions and the ViewPager, one page per question.
 * updateCheck stores the answers a page reports, and the page listener keeps current and the
 * counter in step. The next button either advances, or on the last page sums the questions' scores
 * and posts them to getresult. The result's title and content then appear in a dialog whose OK
 * ends the activity.
 */
package cn.ixrevel.libmentality.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.adapter.AdapterQuestion;
import cn.ixrevel.libmentality.bean.InterestQuestionList;
import cn.ixrevel.libmentality.bean.InterestQuestion_Answer;
import cn.ixrevel.libmentality.bean.TestModel;
import cn.ixrevel.libmentality.util.LibUrl;
import cn.ixrevel.libmentality.util.LibUtils;

import java.util.ArrayList;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Takes one interest test (extra "model"): its questions one a page, then the summed score is sent
 * and the result shown.
 */
public class ActivityInterestQuest extends ActivityBase {
    private TextView tv_index;
    private ViewPager vp;
    private Button btn_next;
    TestModel model;
    /**
     * Questions from the server, indexed by page; null until they have loaded.
     */
    ArrayList<InterestQuestionList> questions;
    /**
     * Index of the page on screen, set by the page listener and read by updateQuestion and
     * onClickNext.
     */
    int current = 0;

    @Override
    public int getLayoutID() {
        return R.layout.lib_activity_interest_quest;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callers must pass the model extra, because the title and both requests read it.
        model = (TestModel) getIntent().getSerializableExtra("model");
        setToolbar_title(model.getTitle());
        tv_index = findViewById(R.id.tv_index);
        vp = findViewById(R.id.vp);
        btn_next = findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickNext();
            }
        });
        // Fires both for swipes and for setCurrentItem in onClickNext, so current follows the
        // visible page either way.
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                updateQuestion();
            }
        });
        postHttp();
    }

    private void postHttp() {
        RequestParams params = LibUtils.getParams(LibUrl.HOST + LibUrl.getquestion);
        params.addBodyParameter("testId", model.getId() + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("questions " + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // A nonzero code means the server refused; its msg is shown and the pager
                    // stays empty.
                    if (object.getInt("code") != 0) {
                        showToast(object.getString("msg"));
                    } else {
                        questions = LibUtils.fromJsonArray(object.getString("data"), InterestQuestionList.class);
                        // When the list is empty or unparsable, the adapter stays unset and the
                        // button keeps its layout state.
                        if (questions != null && questions.size() > 0) {
                            btn_next.setEnabled(true);
                            vp.setAdapter(new AdapterQuestion(getSupportFragmentManager(), questions));
                            updateQuestion();
                        }
                    }
                } catch (Exception e) {
                    // JSON errors, including a missing code or data field, end here with the
                    // load-failure toast.
                    e.printStackTrace();
                    showToast("获取数据失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("获取数据失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Sends the test's total score and shows the result it gets back.
     */
    private void apply(int score) {
        RequestParams params = LibUtils.getParams(LibUrl.HOST + LibUrl.getresult);
        params.addBodyParameter("testId", model.getId() + "");
        params.addBodyParameter("score", score + "");
        // Disabled while the request is out so a second tap cannot submit again; onFinished
        // re-enables it after success, error or cancel.
        btn_next.setEnabled(false);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("result " + result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("code") != 0) {
                        showToast(object.getString("msg"));
                    } else {
                        JSONObject data = object.getJSONObject("data");
                        // optString does not throw when title or content is missing, so the dialog
                        // still opens.
                        showResult(data.optString("title"), data.optString("content"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("提交失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("服务器异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                btn_next.setEnabled(true);
            }
        });
    }

    private void showResult(String title, String content) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton(R.string.prompt_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * The last page shows submit, every other page next.
     */
    public void updateQuestion() {
        // E.g. on the third of ten questions current is 2, so the counter reads 3/10 and the
        // button shows next until current reaches 9.
        tv_index.setText((current + 1) + "/" + questions.size());
        btn_next.setText(current == questions.size() - 1 ? R.string.submit : R.string.next);
    }

    private void onClickNext() {
        // A page with no chosen answer blocks both advancing and submitting.
        if (questions.get(current).getChecked().size() == 0) {
            showToast("请选择一个答案");
        } else if (current == questions.size() - 1) {
            // Sums each question's getScore(), e.g. scores 2, 0 and 5 send 7.
            int score = 0;
            for (int i = 0; i < questions.size(); i++) {
                // an unanswered question is shown instead of sending
                if (questions.get(i).getChecked().size() == 0) {
                    vp.setCurrentItem(i);
                    return;
                }
                score += questions.get(i).getScore();
            }
            apply(score);
        } else {
            vp.setCurrentItem(current + 1);
        }
    }

    /**
     * Called by each question page with all the answers now chosen on it.
     */
    public void updateCheck(ArrayList<InterestQuestion_Answer> check, int index) {
        // Clearing and then adding replaces the stored answers, so deselecting every answer makes
        // the page count as unanswered again.
        questions.get(index).getChecked().clear();
        questions.get(index).getChecked().addAll(check);
    }
}
