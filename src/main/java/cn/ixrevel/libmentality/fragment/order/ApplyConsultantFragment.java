/*
 * Collects a consultation request: name, phone, history, requirement, description, a date and
 * time, and one of four appointment types. The request is checked locally and then posted to
 * LibUrl.saveAppointment through xUtils. onAttach requires the host activity to implement
 * OnUpdateConsultantSuccessListener, which is told when the server answers with code 0.
 * mAppointType is shared by the click handler, the icon refresh and the request body. mDate is set
 * by the date picker and joined with the time in the time picker's callback. onViewCreated must
 * run initView before setUpViewComponent so that the icon list is built from views that have
 * already been found.
 */
package cn.ixrevel.libmentality.fragment.order;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.fragment.FragmentBase;
import cn.ixrevel.libmentality.util.LibSpUtils;
import cn.ixrevel.libmentality.util.LibUrl;
import cn.ixrevel.libmentality.util.LibUtils;
import cn.ixrevel.libmentality.util.StringHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ApplyConsultantFragment extends FragmentBase implements View.OnClickListener
{

	/**
	 * Assigned in onAttach; because a host that does not implement the interface throws there,
	 * this is non-null while the fragment is attached.
	 */
	private OnUpdateConsultantSuccessListener mConsultantCallback;

	private EditText mEtName;
	private EditText mEtPhone;

	private EditText mEtHistory;
	private EditText mEtRequire;

	private EditText mEtDescription;

	private LinearLayout mLlFaceToFace;
	private ImageView mIvFaceToFace;
	private TextView mTvFaceToFace;
	private ImageView mIvExpend;

	private LinearLayout mLlPhoneConsultant;
	private ImageView mIvPhoneConsultant;
	private TextView mTvPhoneConsultant;

	private LinearLayout mLlVideoConsultant;
	private ImageView mIvVideoConsultant;
	private TextView mTvVideoConsultant;

	private LinearLayout mLlEmailConsultant;
	private ImageView mIvEmailConsultant;
	private TextView mTvEmailConsultant;

	private TextView mEtDate;

	private ProgressDialog mProgressDialog;

	/**
	 * Toggled by iv_expend; when false, updateExpand hides the phone, video and email rows. Until
	 * the first toggle, their visibility is whatever the layout declares.
	 */
	private boolean isExpand = false;

	/**
	 * -1 means no type is chosen yet and fails validation. The values 0–3 index mImageViews and
	 * both image arrays in the order face-to-face, phone, video, email.
	 */
	private int mAppointType = -1;

	private ArrayList<ImageView> mImageViews = new ArrayList<>();
	/**
	 * Must keep the same length and order as mImageViews, because updateAppointType uses the list
	 * index to pick from this array and mAppointTypeFocusImages.
	 */
	private int[] mAppointTypeNormalImages = new int[]{
			R.mipmap.ic_chat_normal,
			R.mipmap.ic_phone_normal,
			R.mipmap.ic_video_normal,
			R.mipmap.ic_email_normal};
	private int[] mAppointTypeFocusImages = new int[]{
			R.mipmap.ic_chat_focus,
			R.mipmap.ic_phone_focus,
			R.mipmap.ic_video_focus,
			R.mipmap.ic_email_focus};

    private TimePickerDialog mTimePickerDialog;
    private SimpleDateFormat mDateFormatter;
    /**
     * mDate holds yyyy-MM-dd from the date picker and mTime holds HH:mm from the time picker;
     * together they form the text of mEtDate.
     */
    private String mDate;
    private String mTime;

	public static ApplyConsultantFragment newInstance()
	{
		return new ApplyConsultantFragment();
	}

	@Override
	public int getLayout()
	{
		return R.layout.fragment_apply_consult;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			mConsultantCallback = (OnUpdateConsultantSuccessListener)activity;
		} catch (ClassCastException e)
		{
			// The original exception is replaced by one whose message names the host activity that
			// failed to implement the interface.
			throw new ClassCastException(activity.toString() + " must implement OnUpdateConsultantSuccessListener");

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        // A fixed locale keeps the formatted date independent of the device's default locale.
        mDateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		initView();
		setUpViewComponent();
	}

	private void initView()
	{
		mEtName = getView().findViewById(R.id.et_name);
		mEtPhone = getView().findViewById(R.id.et_phone);
		mLlFaceToFace = getView().findViewById(R.id.ll_face_to_face);
		mIvFaceToFace = getView().findViewById(R.id.iv_face_to_face);
		mTvFaceToFace = getView().findViewById(R.id.tv_face_to_face);
		mIvExpend = getView().findViewById(R.id.iv_expend);
		mLlPhoneConsultant = getView().findViewById(R.id.ll_phone_consultant);
		mIvPhoneConsultant = getView().findViewById(R.id.iv_phone_consultant);
		mTvPhoneConsultant = getView().findViewById(R.id.tv_phone_consultant);
		mLlVideoConsultant = getView().findViewById(R.id.ll_video_consultant);
		mIvVideoConsultant = getView().findViewById(R.id.iv_video_consultant);
		mTvVideoConsultant = getView().findViewById(R.id.tv_video_consultant);
		mLlEmailConsultant = getView().findViewById(R.id.ll_email_consultant);
		mIvEmailConsultant = getView().findViewById(R.id.iv_email_consultant);
		mTvEmailConsultant = getView().findViewById(R.id.tv_email_consultant);
		mEtDate = getView().findViewById(R.id.et_date);
		mEtHistory = getView().findViewById(R.id.et_history);
		mEtRequire = getView().findViewById(R.id.et_require);
		mEtDescription = getView().findViewById(R.id.et_description);
		getView().findViewById(R.id.btn_apply).setOnClickListener(this);
		getView().findViewById(R.id.et_date).setOnClickListener(this);
		getView().findViewById(R.id.iv_expend).setOnClickListener(this);
		getView().findViewById(R.id.ll_face_to_face).setOnClickListener(this);
		getView().findViewById(R.id.ll_phone_consultant).setOnClickListener(this);
		getView().findViewById(R.id.ll_video_consultant).setOnClickListener(this);
		getView().findViewById(R.id.ll_email_consultant).setOnClickListener(this);
		// Every option icon and the expand button are tinted with the primary colour.
		int primaryColor = getResources().getColor(R.color.colorPrimary);
		mIvFaceToFace.setColorFilter(primaryColor);
		mIvPhoneConsultant.setColorFilter(primaryColor);
		mIvVideoConsultant.setColorFilter(primaryColor);
		mIvEmailConsultant.setColorFilter(primaryColor);
		mIvExpend.setColorFilter(primaryColor);
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.btn_apply)
		{
			if (checkInputValid())
			{
				// Touching outside the dialog dismisses it, but nothing shown here cancels the
				// request that is already running.
				mProgressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.lib_loading_message));
				mProgressDialog.setCanceledOnTouchOutside(true);
				postHttp();
			}
		}
		else if (v.getId() == R.id.et_date)
		{
            showDatePickerDialog();
		}
		else if (v.getId() == R.id.iv_expend)
		{
			// Each tap flips the state, so a first tap on a fresh screen sets it to true and shows
			// all three hidden rows.
			isExpand = !isExpand;
			updateExpand();
		}
		else
		{
			// Only the four option rows reach this branch. For example, tapping
			// ll_video_consultant sets the type to 2, which highlights the third icon and is sent
			// to the server as "3".
			if (R.id.ll_face_to_face == v.getId())
			{
				mAppointType = 0;
			}
			else if (R.id.ll_phone_consultant == v.getId())
			{
				mAppointType = 1;
			}
			else if (R.id.ll_video_consultant == v.getId())
			{
				mAppointType = 2;
			}
			else if (R.id.ll_email_consultant == v.getId())
			{
				mAppointType = 3;
			}
			updateAppointType();
		}
	}

	private void setUpViewComponent()
	{
		// Clearing first keeps the list at exactly four entries if the view is created again, so
		// its indices stay aligned with the image arrays.
		mImageViews.clear();
		mImageViews.add(mIvFaceToFace);
		mImageViews.add(mIvPhoneConsultant);
		mImageViews.add(mIvVideoConsultant);
		mImageViews.add(mIvEmailConsultant);
	}

	private void updateExpand()
	{

		setGone(mLlPhoneConsultant, !isExpand);
		setGone(mLlVideoConsultant, !isExpand);
		setGone(mLlEmailConsultant, !isExpand);
		mIvExpend.setImageResource(isExpand ? R.mipmap.lib_btn_close : R.mipmap.lib_btn_open);
	}

	/**
	 * Does nothing for a null view and changes visibility only when it differs from the target.
	 * When showing a view, this also turns INVISIBLE into VISIBLE. The view is returned so calls
	 * can be chained.
	 */
	public <V extends View> V setGone(V view, boolean isGone)
	{
		if (view != null)
		{
			if (isGone)
			{
				if (View.GONE != view.getVisibility())
				{
					view.setVisibility(View.GONE);
				}
			}
			else
			{
				if (view.getVisibility() != View.VISIBLE)
				{
					view.setVisibility(View.VISIBLE);
				}
			}
		}
		return view;
	}

	private void updateAppointType()
	{
		// With mAppointType at -1, no index matches, so every icon shows its normal image.
		for (int i = 0; i < mImageViews.size(); i++)
		{
			if (i == mAppointType)
			{
				mImageViews.get(i).setImageResource(mAppointTypeFocusImages[i]);
			}
			else
			{
				mImageViews.get(i).setImageResource(mAppointTypeNormalImages[i]);
			}
		}
	}

	private boolean checkInputValid()
	{
		// The checks run in a fixed order, and the first failing check shows its message and stops
		// the rest, so each tap reports only one problem.
		boolean result = false;
		if (StringHelper.isEditTextEmpty(mEtName))
		{
			showToast(R.string.name_empty);
		}
		else if (StringHelper.isEditTextEmpty(mEtHistory))
		{
			showToast(R.string.history_empty);
		}
		else if (StringHelper.isEditTextEmpty(mEtRequire))
		{
			showToast(R.string.require_empty);
		}
		else if (StringHelper.isEditTextEmpty(mEtPhone))
		{
			showToast(R.string.phone_empty);
		}
		else if (StringHelper.getEditTextContent(mEtPhone).length() != 11 || !LibUtils.isValidCellPhone(StringHelper.getEditTextContent(mEtPhone)))
		{
			showToast(R.string.phone_num_error);
		}
		else if (StringHelper.isEditTextEmpty(mEtDescription))
		{
			showToast(R.string.description_empty);
		}
		else if (StringHelper.isEmpty(mEtDate.getText().toString().trim()))
		{
			showToast(R.string.date_time_empty);
		}
		else if (mAppointType < 0)
		{
			showToast(R.string.appoint_type_error);
		}
		else
		{
			result = true;
		}
		return result;
	}

    private void showDatePickerDialog() {
        // Both pickers open at the current date and time.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // The picker's month is zero-based, as Calendar.set expects, so it can be passed
                // through unchanged.
                newDate.set(year, monthOfYear, dayOfMonth);
                mDate = mDateFormatter.format(newDate.getTime());
                showTimePickerDialog();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setTitle(getActivity().getString(R.string.lib_date_picker));
        datePickerDialog.show();
    }

    private void showTimePickerDialog() {
        // Prevents a second time dialog from stacking on one that is still showing.
        if (mTimePickerDialog == null || !mTimePickerDialog.isShowing()) {
            Calendar calendar = Calendar.getInstance();
            mTimePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    Formatter fmt = new Formatter();
                    // Zero-pads both parts, so 9 hours and 5 minutes becomes "09:05".
                    mTime = fmt.format("%02d:%02d", hourOfDay, minute).toString();
                    mEtDate.setText(mDate + " " + mTime);
                    mTimePickerDialog.dismiss();
                }
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
            mTimePickerDialog.setTitle(getActivity().getString(R.string.lib_time_picker));
            mTimePickerDialog.show();
        }
    }

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Dismisses a progress dialog that may still be showing, so it does not outlive the
		// fragment.
		if (mProgressDialog != null)
		{
			mProgressDialog.dismiss();
		}
	}

	public void postHttp()
	{
		RequestParams params = LibUtils.getParams(LibUrl.saveAppointment);
		// The token field is filled from the stored user's userID.
		params.addBodyParameter("token", LibSpUtils.getUserInfo().userID);
		params.addBodyParameter("platform", "1");
		params.addBodyParameter("version", LibUtils.getVerName());
		params.addBodyParameter("deviceId", LibSpUtils.getUUID());
		params.addBodyParameter("citizenName", mEtName.getText().toString().trim());
		params.addBodyParameter("citizenMobilephone", mEtPhone.getText().toString().trim());
		params.addBodyParameter("bookTime", mEtDate.getText().toString().trim());
		params.addBodyParameter("referHistory", mEtHistory.getText().toString().trim());
		params.addBodyParameter("referNeed", mEtRequire.getText().toString().trim());
		params.addBodyParameter("remark", mEtDescription.getText().toString().trim());
		// Shifts the zero-based index to 1–4 for the server.
		params.addBodyParameter("appointType", "" + (mAppointType + 1));
		x.http().post(params, new Callback.CommonCallback<String>()
		{

			@Override
			public void onSuccess(String result)
			{
				try
				{
					// A code of 0 notifies the host activity; any other code shows the server's
					// msg. Unparseable JSON or a missing field throws, and the catch shows a fixed
					// failure message instead.
					JSONObject json = new JSONObject(result);
					int code = json.getInt("code");
					if (code != 0)
					{
						showToast(json.getString("msg"));
					}
					else
					{
						if (mConsultantCallback != null)
						{
							mConsultantCallback.onNavigateConsultantSuccess();
						}
					}
				} catch (Exception e)
				{
					e.printStackTrace();
					showToast("提交失败");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback)
			{
				// Dismisses the dialog before the error message. onFinished dismisses it again,
				// which xUtils calls after success, error or cancellation.
				if (mProgressDialog != null)
				{
					mProgressDialog.dismiss();
				}
				showToast("连接服务器异常");
			}

			@Override
			public void onCancelled(CancelledException cex)
			{

			}

			@Override
			public void onFinished()
			{
				if (mProgressDialog != null)
				{
					mProgressDialog.dismiss();
				}
			}
		});
	}

	/**
	 * The host activity must implement this interface; its method is called only after the server
	 * returns code 0.
	 */
	public interface OnUpdateConsultantSuccessListener
	{
		void onNavigateConsultantSuccess();
	}

}
