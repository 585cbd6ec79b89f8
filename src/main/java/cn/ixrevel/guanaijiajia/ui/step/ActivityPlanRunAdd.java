/*
 * Collects a picture, a title, an intro, a day and start and end times for a new run plan, and
 * posts them in one multipart request. Click_add sends each tap to the image chooser, the date and
 * time pickers, cancel or submit. Each picker writes its choice into the date, start or end array,
 * which sets where the next dialog opens, and into a text view. addRunPlan builds the server times
 * from the text views, not from the arrays. onImageChosen sets photoFile, which addRunPlan
 * requires before sending; isAdd blocks a second post while one is running, and a successful post
 * returns RESULT_OK and closes the screen.
 */
package cn.ixrevel.guanaijiajia.ui.step;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.inner.DefaultCallBack;
import cn.ixrevel.guanaijiajia.ui.ActivityBasePicVideo;
import cn.ixrevel.guanaijiajia.utils.Utils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sage.imagechooser.api.ChosenImage;

import java.io.File;
import java.util.Calendar;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 发起约跑
 */
@ContentView(R.layout.activity_plan_run_add)
public class ActivityPlanRunAdd extends ActivityBasePicVideo {
    @ViewInject(R.id.et_run_intro)
    EditText et_run_intro;
    @ViewInject(R.id.et_run_title)
    EditText et_run_title;
    @ViewInject(R.id.iv_pic)
    ImageView iv_pic;
    /**
     * Image to upload; null until onImageChosen accepts a path, and addRunPlan refuses to submit
     * while it is null.
     */
    File photoFile;
    @ViewInject(R.id.tv_date_day)
    TextView tv_date_day;
    @ViewInject(R.id.tv_date_time_end)
    TextView tv_date_time_end;
    @ViewInject(R.id.tv_date_time_start)
    TextView tv_date_time_start;
    /**
     * Picker state: date holds year, zero-based month (Calendar style) and day; start and end hold
     * hour of day and minute. These arrays only set where the dialogs open; the request reads the
     * text views.
     */
    private int[] date = new int[3], start = new int[2], end = new int[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title(R.string.title_add_run_step);
        // Every picker starts at the current moment, so the first dialog opens on today and the
        // current time; the text views stay empty until a choice is made, and addRunPlan checks
        // for that.
        Calendar calendar = Calendar.getInstance();
        date[0] = calendar.get(Calendar.YEAR);
        date[1] = calendar.get(Calendar.MONTH);
        date[2] = calendar.get(Calendar.DAY_OF_MONTH);

        start[0] = end[0] = calendar.get(Calendar.HOUR_OF_DAY);
        start[1] = end[1] = calendar.get(Calendar.MINUTE);
    }

    @Event({R.id.iv_pic, R.id.tv_date_day, R.id.tv_date_time_start, R.id.tv_date_time_end, R.id.tv_plan_cancel, R.id.tv_plan_new})
    private void Click_add(View view) {
        switch (view.getId()) {
            case R.id.iv_pic:
                chooseImage();
                break;
            case R.id.tv_date_day:
                pickDate();
                break;
            case R.id.tv_date_time_start:
                pickStart();
                break;
            case R.id.tv_date_time_end:
                pickEnd();
                break;
            case R.id.tv_plan_cancel:
                // Cancel acts like the back key and sets no RESULT_OK, so the list screen does not
                // go on to open the joined-runs list.
                onBackPressed();
                break;
            case R.id.tv_plan_new:
                addRunPlan();
                break;
        }
    }

    private void pickDate() {
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                date[0] = year;
                date[1] = monthOfYear;
                date[2] = dayOfMonth;
                // The picker's month is zero-based, so 1 is added before padding: monthOfYear 1
                // and dayOfMonth 5 give "-02-05 ". The trailing space separates the day from the
                // time when addRunPlan joins them.
                String month = ((monthOfYear + 1) < 10 ? "0" : "") + (monthOfYear + 1);
                String day = (dayOfMonth < 10 ? "0" : "") + dayOfMonth;
                tv_date_day.setText(year + "-" + month + "-" + day + " ");
            }
        }, date[0], date[1], date[2]).show();
    }


    private void pickStart() {
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                start[0] = hourOfDay;
                start[1] = minute;
                // Zero-pads to HH:mm, so hour 7 and minute 5 become "07:05"; the dialog runs in
                // 24-hour mode (true), so hours stay in 0-23.
                String hour = (hourOfDay < 10 ? "0" : "") + hourOfDay;
                String m = (minute < 10 ? "0" : "") + minute;
                tv_date_time_start.setText(hour + ":" + m);
            }
        }, start[0], start[1], true).show();
    }

    private void pickEnd() {
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                end[0] = hourOfDay;
                end[1] = minute;
                String hour = (hourOfDay < 10 ? "0" : "") + hourOfDay;
                String m = (minute < 10 ? "0" : "") + minute;
                tv_date_time_end.setText(hour + ":" + m);
            }
        }, end[0], end[1], true).show();
    }

    @Override
    public void onImageChosen(ChosenImage chosenImage) {
        if (chosenImage != null) {
            String filePathOriginal = chosenImage.getFilePathOriginal();
            if (!TextUtils.isEmpty(filePathOriginal)) {
                photoFile = new File(filePathOriginal);
                // Files of 1 MiB (1,048,576 bytes) or more are replaced by the chooser's
                // thumbnail, but only when the thumbnail path is non-empty and its file has a
                // nonzero length; otherwise the original is kept.
                if (photoFile.length() >= 1024 * 1024) {//太大了
                    String fileThumbnail = chosenImage.getFileThumbnail();
                    if (!TextUtils.isEmpty(fileThumbnail) && new File(fileThumbnail).length() > 0)
                        photoFile = new File(fileThumbnail);
                }
                ImageLoader.getInstance().displayImage("file://" + photoFile.getAbsolutePath(), iv_pic);
                LogUtil.i("onImageChosen==" + photoFile.getAbsolutePath());
            } else {
                // An empty original path leaves any earlier photoFile as it was; only this toast
                // is shown.
                showToast("获取图片失败");
            }
        } else {
            showToast("获取图片失败");
        }
    }

    /**
     * Guards against a double submit: it is set just before the post and cleared in both handData
     * and onFinished, so a failed request also allows another try.
     */
    private boolean isAdd = false;

    private void addRunPlan() {
        if (!isAdd) {
            // Checks run in order: image, title, then the three time fields. The first failure
            // shows its toast and returns without setting isAdd.
            if (photoFile == null) {
                showToast("图片不能为空");
                return;
            }
            String title = et_run_title.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                showToast("活动名称不能为空");
                return;
            }
            // Only the text views are tested; the pickers are what fill them, so an untouched
            // picker blocks submission.
            if (TextUtils.isEmpty(tv_date_day.getText().toString()) ||
                    TextUtils.isEmpty(tv_date_time_start.getText().toString()) ||
                    TextUtils.isEmpty(tv_date_time_end.getText().toString())){
                showToast("活动时间不能为空");
                return;
            }
            isAdd = true;
            RequestParams params = Utils.getParams(Http.HOST + "/jkpaction/addJkpAction");
            params.setMultipart(true);
            params.addBodyParameter("actionName", et_run_title.getText().toString());
            params.addBodyParameter("file", photoFile);
            params.addBodyParameter("actionDesc", et_run_intro.getText().toString());
            // Joins the day text, trailing space included, with HH:mm and seconds: a day text
            // ending "-02-05 " plus "07:05" plus ":00" gives "...-02-05 07:05:00".
            params.addBodyParameter("actionStarttime", tv_date_day.getText().toString() + tv_date_time_start.getText().toString() + ":00");
            params.addBodyParameter("actionEndtime", tv_date_day.getText().toString() + tv_date_time_end.getText().toString() + ":00");
            params.addBodyParameter("actionAtatus", "1");//status of action | 使用 1带表正在招募
            x.http().post(params, new DefaultCallBack(this) {
                @Override
                public void handData(String s) {
                    isAdd = false;
                    showToast("发起约跑成功");
                    // ActivityPlanRunList checks RESULT_OK before opening the joined-runs list.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFinished() {
                    isAdd = false;
                }
            });
        }
    }
}
