/*
 * Narrows the circle feed to one member's posts. The member comes from the hosting activity's
 * "EXTRA_INFO_STRING" extra and is shown as a list header. Its id replaces userId in each request
 * and ends the cache key.
 */
package cn.ixrevel.guanaijiajia.fragment.circle;

import android.view.LayoutInflater;
import android.view.View;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.MyRvViewHolder;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.localEntity.BranchUserinfo;

import org.xutils.http.RequestParams;

public class FragmentCirclePerson extends FragmentCircle {

    private BranchUserinfo info;

    public void changeSomething() {
        super.changeSomething();
        // Tapping a post author's head does nothing here, since the list already belongs to one
        // member.
        this.getAdapter().setHead_click(false);
        info = (BranchUserinfo) getActivity().getIntent().getSerializableExtra("EXTRA_INFO_STRING");
        if (info != null) {
            initHeader();
        } else {
            // Without the extra the activity closes, because getParams and getUrl read info.
            getActivity().finish();
        }
    }

    private void initHeader() {
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.include_member_info, this.base_rv, false);
        MyRvViewHolder holder = MyRvViewHolder.get(this.base_rv, headView);
        holder.setImageUri(R.id.iv_indexnumberinfo_head, info.getUser_photo());
        holder.setText(R.id.tv_indexnumberinfo_name, info.getUser_name());
        holder.setText(R.id.tv_indexnumberinfo_bank, info.getUser_deptment());
        holder.setText(R.id.tv_indexnumberinfo_sign, info.getUser_title_show());
        adapter.addHeader(headView);
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // Removed first so only one userId value is posted; type is not added here.
        params.removeParameter("userId");
        params.addBodyParameter("userId", info.getId());
        return params;
    }

    @Override
    public String getUrl() {
        String url = Http.HOST + Http.getMediaByUserId;
        // The key ends in the member id instead of type, so each member's pages are cached apart.
        baseRefreshCallback.cacheKey = url + "_" + pageNum + "_" + pageSize + "_" + info.getId();
        return url;
    }
}
