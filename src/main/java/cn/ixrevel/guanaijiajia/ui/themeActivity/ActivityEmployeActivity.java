/*
 * Shows the theme activity list from the findDoingList endpoint and lets the user open a row's
 * details or sign up for it. The first row is drawn as a large header card and the other rows as
 * smaller item cards. The URL, the unchanged request parameters and the Labormodel parse class go
 * to the inherited ActivityBaseRefresh through the overrides here. Signing up posts the row's id
 * and, on success, opens ApplySuccessActivity with request code 123; when that screen returns
 * RESULT_OK, onActivityResult calls onRefresh.
 */
package cn.ixrevel.guanaijiajia.ui.themeActivity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.MyRvViewHolder;
import cn.ixrevel.guanaijiajia.adapter.MySimpleRvAdapter;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.Labormodel;
import cn.ixrevel.guanaijiajia.ui.ActivityBaseRefresh;
import cn.ixrevel.guanaijiajia.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.base_recycler_activity)
public class ActivityEmployeActivity extends ActivityBaseRefresh<Labormodel> {


    @Override
    public void changeSomething() {
        setToolbar_title(getResources().getString(R.string.theme_activity));
        // The adapter is assigned to the inherited adapter field. layoutId and getItemViewType
        // must agree: type 0 uses the header layout and type 1 uses the item layout.
        adapter = new MySimpleRvAdapter<Labormodel>() {
            @Override
            public int layoutId(int viewType) {
                if (viewType == 0) {
                    return R.layout.head_theme_activity;
                } else {
                    return R.layout.theme_activity_item;
                }
            }

            @Override
            public void handleData(MyRvViewHolder holder, final int position, final Labormodel data) {
                // Position 0 is the header row, so it takes the large image while every other row
                // takes the small one, matching the view type chosen below.
                if (position == 0) {
                    holder.setImageUri(R.id.iv_cover, data.doing_bigimg, Utils.getPicOption());
                } else {
                    holder.setImageUri(R.id.iv_cover, data.doing_smallimg, Utils.getPicOption());
                }
                holder.setText(R.id.activity_title, data.doing_title);
                holder.setText(R.id.activity_introduction, data.doing_desc);
                // Status 1 with a non-negative end value shows the days left to sign up, so 3
                // gives the text ending in 3天. Status 1 with a negative value shows that signup
                // has closed, and any other status shows the activity as ended.
                if (data.doing_status == 1 && data.doing_signup_enddate >= 0) {
                    holder.setText(R.id.last_time, "截止报名" + data.doing_signup_enddate + "天");
                } else if (data.doing_status == 1 && data.doing_signup_enddate < 0) {
                    holder.setText(R.id.last_time, "报名已截止");
                } else {
                    holder.setText(R.id.last_time, "活动已结束");
                }
                holder.setText(R.id.activity_name, data.doing_address);
                String date = data.doing_startdate;
                // Keeps only the first ten characters, the length of a yyyy-MM-dd date. A shorter
                // or null value throws, the exception is printed and the untrimmed value is shown.
                try {
                    date = date.substring(0, "2015-02-01".length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.setText(R.id.start_time, "开始日期:" + date);
                // An isUp of 1 labels the button as already signed up. The click handler below
                // sends a signup only when isUp is 0, so any other value leaves the button inert.
                holder.setText(R.id.apply, data.isUp == 1 ? "已报名" : "我要报名");
                holder.getView(R.id.see_details).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // DetailsActivity reads the whole row model back from "model" as a
                        // Serializable.
                        Intent intent = new Intent(v.getContext(), DetailsActivity.class).putExtra("model", data).putExtra("position", position);
                        startActivity(intent);
                    }
                });
                holder.getView(R.id.apply).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (data.isUp == 0) {
                            applyJoin(data);
                        }
                    }
                });
            }

            @Override
            public int getItemViewType(int position) {
                return position == 0 ? 0 : 1;
            }
        };

    }

    @Override
    public RequestParams getParams(RequestParams params) {
        return params;
    }

    @Override
    public String getUrl() {
        return Http.HOST + "/doing/findDoingList";
    }

    @Override
    public Class<Labormodel> getParseClass() {
        return Labormodel.class;
    }

    /**
     * Sends doingId and reads the JSON reply's code field. A non-zero code shows the server's msg.
     * Zero confirms the signup and passes the row's signupCnt to ApplySuccessActivity. A malformed
     * reply is only printed, and a network error is shown as toast text.
     */
    private void applyJoin(final Labormodel data) {
        LogUtil.i("报名Id===" + data.id);
        String url = Http.HOST + "/doing/addSignup";
        RequestParams params = Utils.getParams(url);
        params.addBodyParameter("doingId", data.id + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    if (code != 0) {
                        Toast.makeText(ActivityEmployeActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityEmployeActivity.this, "报名成功", Toast.LENGTH_SHORT).show();
                        startActivityForResult(new Intent(ActivityEmployeActivity.this, ApplySuccessActivity.class).putExtra("number", data.signupCnt), 123);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(ActivityEmployeActivity.this, "" + ex.toString(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 123 calls onRefresh. ApplySuccessActivity sets
        // RESULT_OK from either of its buttons.
        if (resultCode == RESULT_OK && requestCode == 123) {
            onRefresh();
        }
    }

}
