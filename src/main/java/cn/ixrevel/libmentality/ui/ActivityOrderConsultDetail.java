/*
 * Shows a consultant's picture, name, level and field from the Consultant passed in the launching
 * intent, and hosts the consultation steps in R.id.container. ApplyConsultantFragment is placed
 * there first. When it reports success through OnUpdateConsultantSuccessListener, the success
 * fragment replaces it in the same container.
 */
package cn.ixrevel.libmentality.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.bean.Consultant;
import cn.ixrevel.libmentality.fragment.order.ApplyConsultSuccessFragment;
import cn.ixrevel.libmentality.fragment.order.ApplyConsultantFragment;
import cn.ixrevel.libmentality.util.LibUrl;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ActivityOrderConsultDetail extends ActivityBase implements ApplyConsultantFragment.OnUpdateConsultantSuccessListener{
    ImageView mCivImg;
    TextView mTvTitle;
    TextView mTvLevel;
    TextView mTvContent;
    LinearLayout layout_header;
    private String[] mConsultantLevels;

    @Override
    public int getLayoutID() {
        return R.layout.activity_order_consult_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place when the base class's
        // onCreate runs.
        hasToolBar = false;
        super.onCreate(savedInstanceState);
        initView();
        // On recreation the fragment manager restores the current fragment itself, so the first
        // step is only added on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, ApplyConsultantFragment.newInstance())
                    .commit();
        }
    }

    private void initView() {
        layout_header = findViewById(R.id.layout_consult_header);
        layout_header.setBackgroundColor(Color.parseColor("#E6F0FA"));
        mConsultantLevels = getResources().getStringArray(R.array.consultant_levels);
        setToolbar_title(getIntent().getStringExtra("title"));
        mCivImg = findViewById(R.id.civ_img);
        mTvTitle = findViewById(R.id.tv_title);
        mTvLevel = findViewById(R.id.tv_level);
        mTvContent = findViewById(R.id.tv_content);
        Consultant bean = getIntent().getParcelableExtra("data");
        if (bean != null) {
            ImageLoader.getInstance().displayImage(bean.consultantImage, mCivImg);
            mTvTitle.setText(bean.consultantName);
            // consultantLevel indexes both the level-name array and LibUrl.CONSULTANT_LEVEL_BG. An
            // out-of-range level is caught here, which leaves the level view unset while the field
            // text is still filled in below.
            try {
                mTvLevel.setText(mConsultantLevels[bean.consultantLevel]);
                mTvLevel.setBackgroundResource(LibUrl.CONSULTANT_LEVEL_BG[bean.consultantLevel]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mTvContent.setText(bean.consultantField);
        }
    }


    @Override
    public void onNavigateConsultantSuccess() {
        // Called by ApplyConsultantFragment. Replacing removes the form fragment from the
        // container, and since nothing is added to the back stack, Back leaves the activity
        // instead of returning to the form.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, ApplyConsultSuccessFragment.newInstance())
                .commit();
    }
}
