/*
 * Consultant list built on ActivityRefreshLv. It names the orderConsult endpoint with no extra
 * parameters and Consultant as the parse class, and each row shows the image, name, field and a
 * level badge. A tap opens ActivityOrderConsultDetail with the Consultant as extra data and the
 * resolved title string as title. Subclasses such as ActivityOnLine change only getTitleRes.
 */
package cn.ixrevel.libmentality.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.adapter.MySimpleAdapter;
import cn.ixrevel.libmentality.adapter.MyViewHolder;
import cn.ixrevel.libmentality.bean.Consultant;
import cn.ixrevel.libmentality.util.LibUrl;
import cn.ixrevel.libmentality.util.LibUtils;

import org.xutils.http.RequestParams;

/**
 * The consultants; a tap opens the appointment form (face to face, phone, video or email) for that
 * consultant.
 */
public class ActivityOrderConsult extends ActivityRefreshLv<Consultant> {
    private String[] mConsultantLevels;

    @Override
    public void changeSomething() {
        setToolbar_title(getTitleRes());
        // Loaded once here, before the adapter that indexes it by consultantLevel is created.
        mConsultantLevels = getResources().getStringArray(R.array.consultant_levels);
        adapter = new MySimpleAdapter<Consultant>() {
            @Override
            public int getLayoutId() {
                return R.layout.item_consultant;
            }

            @Override
            public void handleData(MyViewHolder holder, Consultant data, int position) {
                holder.setImageUri(R.id.civ_img, data.consultantImage, LibUtils.getHeaderOption());
                holder.setText(R.id.tv_title, data.consultantName);
                holder.setText(R.id.tv_content, data.consultantField);
                // the level indexes both the names and the badges, as on the detail screen
                TextView tv_level = holder.getView(R.id.tv_level);
                // The bound comes from CONSULTANT_LEVEL_BG's length, so consultant_levels needs at
                // least as many names. E.g. with three badges, level 1 shows name 1 and badge 1,
                // while -1 or 3 hides the label.
                if (data.consultantLevel >= 0 && data.consultantLevel < LibUrl.CONSULTANT_LEVEL_BG.length) {
                    tv_level.setText(mConsultantLevels[data.consultantLevel]);
                    tv_level.setBackgroundResource(LibUrl.CONSULTANT_LEVEL_BG[data.consultantLevel]);
                    tv_level.setVisibility(View.VISIBLE);
                } else {
                    tv_level.setVisibility(View.GONE);
                }
            }
        };
    }

    /**
     * The title of this list, handed on to the form as "title".
     */
    protected int getTitleRes() {
        return R.string.mentality_order;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // The base parameters are returned unchanged, since the consultant list needs no extra
        // fields.
        return params;
    }

    @Override
    public String getUrl() {
        // This url is used as given, without the LibUrl.HOST prefix that the test screens add.
        return LibUrl.orderConsult;
    }

    @Override
    public Class<Consultant> getParseClass() {
        return Consultant.class;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Consultant data = lists.get(position);
        startActivity(new Intent(this, ActivityOrderConsultDetail.class)
                .putExtra("data", data)
                .putExtra("title", getString(getTitleRes())));
    }
}
