/*
 * Profile screen that shows the signed-in user's details and lets them be edited before one
 * submit. A single UserBean is the shared state: it is read first from SpUtils and then replaced
 * by the server's copy in getUserInfo. Text edits return through onActivityResult, pickers write
 * into the bean directly, and the department rows cascade three levels deep. Nothing reaches the
 * server until the right toolbar button runs postInfo, which checks the bean, posts it, and on
 * success saves it locally and closes the screen. One OptionsPickerView serves every list choice,
 * so each selector must reconfigure it before show().
 */
package cn.ixrevel.guanaijiajia.ui.function;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.DepartmentModel;
import cn.ixrevel.guanaijiajia.bean.UserBean;
import cn.ixrevel.guanaijiajia.ui.ActivityBase;
import cn.ixrevel.guanaijiajia.ui.ActivityForChangeContent;
import cn.ixrevel.guanaijiajia.utils.GsonTools;
import cn.ixrevel.guanaijiajia.utils.SpUtils;
import cn.ixrevel.guanaijiajia.utils.Utils;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 个人信息
 */
@ContentView(R.layout.activity_me_info)
public class MeInfoActivity extends ActivityBase {
    /**
     * Made visible in onCreate; tapping it submits the profile through postInfo.
     */
    @ViewInject(R.id.toolbar_right)
    TextView toolbar_right;
    @ViewInject(R.id.iv_me_2code)
    private ImageView iv_me_2code;
    @ViewInject(R.id.iv_me_info)
    private ImageView iv_me_info;
    @ViewInject(R.id.et_me_name)
    private TextView et_me_name;
    @ViewInject(R.id.et_me_cellphone)
    private TextView et_me_cellphone;
    @ViewInject(R.id.et_me_mailbox)
    private TextView et_me_mailbox;
    @ViewInject(R.id.tv_me_membershipCard)
    private TextView tv_me_membershipCard;
    @ViewInject(R.id.tv_me_birthday)
    private TextView tv_me_birthday;
    @ViewInject(R.id.tv_me_height)
    private TextView tv_me_height;
    @ViewInject(R.id.tv_me_weight)
    private TextView tv_me_weight;
    @ViewInject(R.id.tv_me_bmi)
    private TextView tv_me_bmi;
    @ViewInject(R.id.et_me_titleShow)
    private TextView et_me_titleShow;
    @ViewInject(R.id.tv_me_company)
    private TextView tv_me_company;
    @ViewInject(R.id.tv_me_sex)
    private TextView tv_me_sex;
    @ViewInject(R.id.tv_me_departmentName1)
    private TextView tv_me_departmentName1;
    @ViewInject(R.id.tv_me_departmentName2)
    private TextView tv_me_departmentName2;
    @ViewInject(R.id.tv_me_departmentName3)
    private TextView tv_me_departmentName3;
    @ViewInject(R.id.tv_me_warmCard)
    private TextView tv_me_warmCard;
    /**
     * Second- and third-level department rows; UpdateDepartmentState hides each until the level
     * above it has a non-zero id.
     */
    @ViewInject(R.id.rl_me_department2)
    View rl_me_department2;
    @ViewInject(R.id.rl_me_department3)
    View rl_me_department3;

    /**
     * Shared list picker: the sex, height, weight and department selectors each reset its items,
     * title, selection and listener before it is shown.
     */
    private OptionsPickerView pvOptions;
    /**
     * Built anew by selectBirthday on each birthday tap, so it is null until the first one.
     */
    private TimePickerView pvTime;
    /**
     * Working copy of the profile; edits change it only in memory until postInfo sends it.
     */
    private UserBean userBean;
    /**
     * Request codes for ActivityForChangeContent, told apart in onActivityResult, so they must
     * stay distinct.
     */
    public static final int REQUEST_CODE_CHANGE_NAME = 273;
    public static final int REQUEST_CODE_CHANGE_EMAIL = 274;
    public static final int REQUEST_CODE_CHANGE_TITLE_SHOW = 275;
    public static final int REQUEST_CODE_CHANGE_PHONE = 276;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be loaded before initUserInfo dereferences it; the cached profile shows at once
        // while getUserInfo fetches the server copy.
        userBean = SpUtils.getUserInfo();
        toolbar_right.setVisibility(View.VISIBLE);
        setToolbar_title(R.string.gern_title);

        // Created here so it exists before any click can reach pvOptions.show().
        pvOptions = new OptionsPickerView(this);
        pvOptions.setCancelable(true);
        initUserInfo();//init
        getUserInfo();//get info
        // Registers changeHead for tagged head-photo events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    public void initUserInfo() {
        et_me_name.setText(userBean.getUserName());
        et_me_cellphone.setText(userBean.getPhone());
        tv_me_membershipCard.setText(userBean.getEmpCardNo());
        // Sex code 0 is female and 1 is male, matching the index order in selectSex; any other
        // code leaves the label as the layout set it.
        if (userBean.getSex() == 0) tv_me_sex.setText("女");
        else if (userBean.getSex() == 1) tv_me_sex.setText("男");
        tv_me_birthday.setText(userBean.getUserBirthday());
        // Numbers are shown bare here, while the height and weight pickers append CM or KG.
        tv_me_height.setText(userBean.getHeight() + "");
        tv_me_weight.setText(userBean.getWeight() + "");
        tv_me_bmi.setText(userBean.getBmi() + "");
        et_me_titleShow.setText(userBean.getTitleShow());
        tv_me_company.setText(userBean.getENTER_NAME());
        et_me_mailbox.setText(userBean.getUserEmail());
        tv_me_warmCard.setText(userBean.getCardNo());
        ImageLoader.getInstance().displayImage(userBean.getPhoto(), iv_me_info, Utils.getHeaderOption());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Takes a new photo URL posted on the EventBus with this tag and updates both the bean and the
     * avatar without a reload.
     */
    @Subscriber(tag = "MeInfoActivity_Head")
    public void changeHead(String head) {
        userBean.setPhoto(head);
        ImageLoader.getInstance().displayImage(head, iv_me_info, Utils.getHeaderOption());
    }

    @Event({R.id.rl_me_headPic, R.id.rl_me_name, R.id.rl_me_2code, R.id.rl_me_cellphone, R.id.rl_me_mailbox
            , R.id.rl_me_sex, R.id.rl_me_birthday, R.id.rl_me_height, R.id.rl_me_weight, R.id.rl_me_titleShow
            , R.id.rl_me_department1, R.id.rl_me_department2, R.id.rl_me_department3, R.id.toolbar_right
            , R.id.toolbar_left})
    private void click(View view) {
        // Text fields open ActivityForChangeContent with the current value and report back through
        // onActivityResult. List fields first reconfigure the shared picker, then show it.
        switch (view.getId()) {
            case R.id.rl_me_headPic:
                startActivity(new Intent(this, ActivityChangeHead.class));
                break;
            case R.id.rl_me_name:
                startActivityForResult(ActivityForChangeContent.createByTag(this, 0, userBean.getUserName()), REQUEST_CODE_CHANGE_NAME);
                break;
            case R.id.rl_me_2code:
                startActivity(new Intent(this, ActivityShow2Code.class));
                break;
            case R.id.rl_me_cellphone:
                startActivityForResult(ActivityForChangeContent.createByTag(this, 3, userBean.getPhone()), REQUEST_CODE_CHANGE_PHONE);
                break;
            case R.id.rl_me_mailbox:
                startActivityForResult(ActivityForChangeContent.createByTag(this, 1, userBean.getUserEmail()), REQUEST_CODE_CHANGE_EMAIL);
                break;
            case R.id.rl_me_sex:
                selectSex();
                pvOptions.show();
                break;
            case R.id.rl_me_birthday:
                // selectBirthday creates pvTime, so it has to run before show().
                selectBirthday();
                pvTime.show();
                break;
            case R.id.rl_me_height:
                selectHeight();
                pvOptions.show();
                break;
            case R.id.rl_me_weight:
                selectWeight();
                pvOptions.show();
                break;
            case R.id.rl_me_titleShow:
                startActivityForResult(ActivityForChangeContent.createByTag(this, 2, userBean.getTitleShow()), REQUEST_CODE_CHANGE_TITLE_SHOW);
                break;
            case R.id.rl_me_department1:
                // Level 1 needs no parent; levels 2 and 3 pass the id chosen one level up, which
                // is 0 if none was picked.
                getDepartment(1, 0);
                break;
            case R.id.rl_me_department2:
                getDepartment(2, userBean.getFristDeptmentId());
                break;
            case R.id.rl_me_department3:
                getDepartment(3, userBean.getSecondDeptmentId());
                break;
            case R.id.toolbar_right:
                postInfo();
                break;
            case R.id.toolbar_left:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving is blocked until a third-level department is set. This also blocks the toolbar's
        // left button, which routes here.
        if (userBean.getThirdDeptmentId() == 0) {
            showToast("请选择部门");
        } else super.onBackPressed();
    }

    /**
     * get  user info
     */
    private void getUserInfo() {
        // On a network error or a non-zero code, the cached profile stays on screen.
        RequestParams  params = Utils.getParams(Http.HOST + Http.HTTP_GetInfo);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("result==" + result);
                try {
                    JSONObject jb = new JSONObject(result);
                    if (jb.getInt("code") != 0) {
                        showToast(jb.getString("msg"));
                    } else {
                        // A null parse result keeps the cached bean and its display.
                        UserBean temp = GsonTools.getObject(jb.getString("data"), UserBean.class);
                        if (temp != null) {
                            userBean = temp;
                            initUserInfo();
                            // Department rows get their visibility and names here, so until the
                            // reply arrives they keep their layout state.
                            UpdateDepartmentState();
                            //update info
                            Utils.insertMyInfo(userBean);
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing key lands here and is only logged, with no
                    // toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i("error===" + ex.toString());
                showToast("连接服务器异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void postInfo() {
        // Checks run in this order and stop at the first failure, showing one toast; 30 is the
        // floor for both height and weight, so unset values of 0 are caught.
        if (TextUtils.isEmpty(userBean.getUserName())) {
            showToast("用户名不能为空");
        } else if (userBean.getFristDeptmentId() == 0 || userBean.getSecondDeptmentId() == 0 || userBean.getThirdDeptmentId() == 0) {
            showToast("请选择完整的部门分级");
        } else if (userBean.getHeight() < 30) {
            showToast("请选择身高");
        } else if (userBean.getWeight() < 30) {
            showToast("请选择体重");
        } else {
            RequestParams params = Utils.getParams(Http.HOST + Http.HTTP_postInfo);
            // Of the three department levels, only the leaf id is posted; the upper two serve the
            // cascade and the checks above.
            params.addBodyParameter("deptmentId", userBean.getThirdDeptmentId() + "");
            params.addBodyParameter("sex", userBean.getSex() + "");
            params.addBodyParameter("titleShow", userBean.getTitleShow());
            params.addBodyParameter("userName", userBean.getUserName());
            params.addBodyParameter("phone", userBean.getPhone());
            params.addBodyParameter("userEmail", userBean.getUserEmail());
            params.addBodyParameter("userBirthday", userBean.getUserBirthday());
            params.addBodyParameter("height", userBean.getHeight() + "");
            params.addBodyParameter("weight", userBean.getWeight() + "");
            params.addBodyParameter("bmi", userBean.getBmi());

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.i("result==" + result);
                    try {
                        JSONObject jb = new JSONObject(result);
                        if (jb.getInt("code") != 0) {
                            showToast(jb.getString("msg"));
                        } else {
                            // The local copy and the app-wide user info change only after the
                            // server accepts the update.
                            SpUtils.saveUserInfo(userBean.toString());
                            Utils.updateUserInfo();
                            showToast("修改成功");
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtil.i("error===" + ex.toString());
                    showToast("连接服务器异常");
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * 修改姓名  邮箱  titleShow  手机号的返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit or null data leaves both label and bean untouched; the edited text
        // comes back in the "new" extra.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String change = data.getStringExtra("new");
            switch (requestCode) {
                case REQUEST_CODE_CHANGE_NAME:
                    et_me_name.setText(change);
                    userBean.setUserName(change);
                    break;
                case REQUEST_CODE_CHANGE_EMAIL:
                    et_me_mailbox.setText(change);
                    userBean.setUserEmail(change);
                    break;
                case REQUEST_CODE_CHANGE_TITLE_SHOW:
                    et_me_titleShow.setText(change);
                    userBean.setTitleShow(change);
                    break;
                case REQUEST_CODE_CHANGE_PHONE:
                    et_me_cellphone.setText(change);
                    userBean.setPhone(change);
                    break;
            }
        }
    }

    /**
     * 选择性别
     */
    public void selectSex() {
        // The index doubles as the sex code, so the chosen index is stored directly.
        final ArrayList<String> sexItems = new ArrayList<>();
        sexItems.add(0, "女");
        sexItems.add(1, "男");
        pvOptions.setPicker(sexItems, true);
        pvOptions.setTitle("选择性别");
        // Opens on the current sex, relying on code equals index.
        pvOptions.setSelectOptions(userBean.getSex());
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                userBean.setSex(options1);
                tv_me_sex.setText(sexItems.get(options1));
            }
        });
    }

    /**
     * 选择生日
     */
    public void selectBirthday() {
        // A fresh picker each time, so its range, start date and listener never carry over from a
        // previous tap.
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        //控制时间范围
        pvTime.setRange(1900, 2017);
        Date date;
        String birthday = userBean.getUserBirthday();
        // Today is the fallback when the birthday is empty, cannot be parsed, or falls outside the
        // picker's range.
        date = new Date();
        if (!TextUtils.isEmpty(birthday)) {
            try {
                date = new SimpleDateFormat("yyyy-MM-dd").parse(birthday);
                // Date.getYear() counts from 1900, so 0..117 is 1900..2017, the range set above;
                // for example "1985-06-01" gives 85 and is kept.
                if (date.getYear() < 0 || date.getYear() > 117) {
                    date = new Date();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        pvTime.setTime(date);
        pvTime.setTitle("选择生日");
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Stored in the same yyyy-MM-dd form that selectBirthday parses, so reopening the
                // picker restores it.
                userBean.setUserBirthday(new SimpleDateFormat("yyyy-MM-dd").format(date));
                tv_me_birthday.setText(userBean.getUserBirthday());
            }
        });
    }

    /**
     * 选择身高
     */
    public void selectHeight() {
        // 131 entries from 120 to 250 cm, so a height's index is height minus 120.
        final ArrayList<Integer> heightItems = new ArrayList<>();
        for (int i = 120; i <= 250; i++) {
            heightItems.add(i);
        }
        pvOptions.setPicker(heightItems, true);
        pvOptions.setTitle("选择身高(cm)");
        int select = userBean.getHeight() - 120;
        // Out-of-range values, including an unset 0, fall back to index 50, which is 170 cm.
        if (select < 0 || select > 130) {
            select = 50;
        }
        pvOptions.setSelectOptions(select);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                userBean.setHeight(heightItems.get(options1));
                tv_me_height.setText(userBean.getHeight() + "CM");
                // Recomputed after each change so the BMI label and bean stay in step.
                getBmi();
            }
        });
    }

    /**
     * 选择体重
     */
    public void selectWeight() {
        // 171 entries from 30 to 200 kg, so a weight's index is weight minus 30.
        final ArrayList<Integer> weightItems = new ArrayList<>();
        for (int i = 30; i <= 200; i++) {
            weightItems.add(i);
        }
        pvOptions.setPicker(weightItems, true);
        pvOptions.setTitle("选择体重(" + "kg" + ")");
        int select = (int) (userBean.getWeight() - 30);
        // Out-of-range values, including an unset 0, fall back to index 30, which is 60 kg.
        if (select < 0 || select > 170) {
            select = 30;
        }
        pvOptions.setSelectOptions(select);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                userBean.setWeight(weightItems.get(options1));
                tv_me_weight.setText(userBean.getWeight() + "KG");
                getBmi();
            }
        });
    }

    /**
     * bmi计算
     */
    private double getBmi() {

        double BMI = 0;
        // Returns 0 without touching the label or bean when either value is below its picker's
        // minimum, so the previous BMI stays.
        if (userBean.getHeight() < 120 || userBean.getWeight() < 30) return 0;
        double heights = userBean.getHeight() / 100.0f;
        double weights = userBean.getWeight();
        // Weight in kg divided by the square of the height in metres; for example 170 cm and 65 kg
        // give 65 / 2.89 ≈ 22.49, kept as 22.5.
        double BMI1 = weights / (heights * heights);
        // This keeps one decimal, rounded with DecimalFormat's default half-even mode, with a point
        // whatever the device's locale, as parseDouble reads it.
        NumberFormat nf = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        BMI = Double.parseDouble(nf.format(BMI1));
        tv_me_bmi.setText("" + BMI);
        userBean.setBmi("" + BMI);
        return BMI;
    }

    /**
     * 获取部门数据
     *
     * @param deptParentId
     */
    private void getDepartment(final int type, final int deptParentId) {
        // type is the department level, 1 to 3.
        RequestParams params = Utils.getParams(Http.HOST + Http.getDepartment);
        params.addBodyParameter("type", "" + type);
        // Level 1 sends no parent and lists the top level; levels 2 and 3 list the children of
        // deptParentId.
        if (type == 2 || type == 3) {
            params.addBodyParameter("deptParentId", deptParentId + "");
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("onSuccess====" + result);
                try {
                    JSONObject jb = new JSONObject(result);
                    if (jb.getInt("code") != 0) {
                        showToast(jb.getString("msg"));
                    } else {
                        ArrayList<DepartmentModel> temp = GsonTools.fromJsonArray(jb.getString("data"), DepartmentModel.class);
                        // An empty list shows a toast and no picker, so the user cannot descend
                        // below a parent with no children.
                        if (temp == null || temp.size() == 0) {
                            showToast("暂无数据");
                        } else {
                            LogUtil.i("temp===" + temp.size());
                            handleDepartment(temp, type);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i("onError====" + ex.toString());
                showToast("失败");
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
     * Picker titles per level, loaded lazily from resources and indexed by level minus 1.
     */
    String[] prompt;

    /**
     * 显示部门选择
     *
     * @param data
     * @param type
     */
    private void handleDepartment(final ArrayList<DepartmentModel> data, final int type) {
        pvOptions.setPicker(data, true);
        if (prompt == null) prompt = getResources().getStringArray(R.array.prompt_department);
        int select = 0;
        // Starts from the stored id for this level so the picker opens on the current choice.
        int oldDepartmentID = userBean.getFristDeptmentId();
        switch (type) {
            case 1:
                pvOptions.setTitle(prompt[type - 1]);
                break;
            case 2:
                pvOptions.setTitle(prompt[type - 1]);
                oldDepartmentID = userBean.getSecondDeptmentId();
                break;
            case 3:
                pvOptions.setTitle(prompt[type - 1]);
                oldDepartmentID = userBean.getThirdDeptmentId();
                break;
        }
        // An id of 0 means unset, so the search is skipped; an unset id or one absent from the
        // list opens on the first entry.
        if (oldDepartmentID != 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getId() == oldDepartmentID) {
                    select = i;
                    break;
                }
            }
        }
        pvOptions.setSelectOptions(select);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                DepartmentModel departmentModel = data.get(options1);
                switch (type) {
                    case 1:
                        // Choosing a different parent clears the child to 0 with a placeholder
                        // name, so UpdateDepartmentState hides the row beneath it; choosing the
                        // same one keeps the child.
                        if (departmentModel.getId() != userBean.getFristDeptmentId()) {
                            userBean.setSecondDeptmentId(0);
                            userBean.setSecondDepmentName("选择二级部门");
                        }
                        userBean.setFristDeptmentId(departmentModel.getId());
                        userBean.setFristDepmentName(departmentModel.getDept_name());
                        tv_me_departmentName1.setText(departmentModel.getDept_name());
                        break;
                    case 2:
                        // Likewise, a new second level clears the third, which onBackPressed and
                        // postInfo then require again.
                        if (departmentModel.getId() != userBean.getSecondDeptmentId()) {
                            userBean.setThirdDeptmentId(0);
                            userBean.setThirdDepmentName("选择三级部门");
                        }
                        userBean.setSecondDeptmentId(departmentModel.getId());
                        userBean.setSecondDepmentName(departmentModel.getDept_name());
                        tv_me_departmentName2.setText(departmentModel.getDept_name());
                        break;
                    case 3:
                        userBean.setThirdDeptmentId(departmentModel.getId());
                        userBean.setThirdDepmentName(departmentModel.getDept_name());
                        tv_me_departmentName3.setText(departmentModel.getDept_name());
                        break;
                }
                // Refreshes row visibility and all three labels from the bean, so placeholder
                // names set above appear at once.
                UpdateDepartmentState();
            }
        });
        pvOptions.show();
    }

    /**
     * 上级部门未选择时  隐藏下级条目
     */
    private void UpdateDepartmentState() {
        // Each row shows only when every level above it has a non-zero id; for example, a first
        // level set with a second of 0 shows row 2 but hides row 3.
        if (userBean.getFristDeptmentId() == 0) {
            rl_me_department2.setVisibility(View.GONE);
            rl_me_department3.setVisibility(View.GONE);
        } else {
            rl_me_department2.setVisibility(View.VISIBLE);
            if (userBean.getSecondDeptmentId() == 0) {
                rl_me_department3.setVisibility(View.GONE);
            } else {
                rl_me_department3.setVisibility(View.VISIBLE);
            }
        }
        tv_me_departmentName1.setText(userBean.getFristDepmentName());
        tv_me_departmentName2.setText(userBean.getSecondDepmentName());
        tv_me_departmentName3.setText(userBean.getThirdDepmentName());
    }
}
