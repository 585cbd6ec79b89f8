/*
 * Binds club member rows in one of two modes chosen at construction. Type 1 lists join requests
 * with accept and refuse buttons; any other type lists current members. When the viewer is a
 * manager, member rows show a position label for roles 1 to 3 and a delete button for other roles.
 * Button taps go to the actionClick callback set through setaClick, with the row position and the
 * member id.
 */
package cn.ixrevel.guanaijiajia.adapter;

import android.view.View;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.bean.StarClubInfo;
import cn.ixrevel.guanaijiajia.bean.StarClubMemberState;
import cn.ixrevel.guanaijiajia.utils.Utils;

public class AdapterStarClubManager extends MySimpleRvAdapter<StarClubMemberState> {
    /**
     * 1 selects join-request mode; every other value selects member mode.
     */
    public int type;
    /**
     * May be null; each click checks it before forwarding, so taps made before setaClick is called
     * do nothing.
     */
    public actionClick aClick;
    private boolean isManager;
    /**
     * Supplies the position titles shown for roles 1 to 3; it is read only in member mode when
     * isManager is true.
     */
    private StarClubInfo starClubInfo;

    public AdapterStarClubManager(int type, boolean isManager,StarClubInfo starClubInfo) {
        this.type = type;
        this.isManager = isManager;
        this.starClubInfo=starClubInfo;
    }

    @Override
    public int layoutId(int viewType) {
        return R.layout.item_star_club_manager;
    }

    @Override
    public void handleData(MyRvViewHolder holder, final int position, final StarClubMemberState data) {
        holder.setImageUri(R.id.iv_head, data.user_photo, Utils.getHeaderOption());
        holder.setText(R.id.tv_name, data.user_name);
        holder.setText(R.id.tv_phone, data.user_phone);
        holder.setText(R.id.tv_department, data.dept_name);
        // One listener per bind serves all three buttons and tells them apart by view id; position
        // and data are final so it reports this row.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_accept://接收
                        if (aClick != null)
                            aClick.acceptClick(position, data.id);
                        break;
                    case R.id.iv_refuse://拒绝
                        if (aClick != null)
                            aClick.refuseClick(position, data.id);

                        break;
                    case R.id.iv_delete://delete
                        if (aClick != null)
                            aClick.deleteClick(position, data.id);

                        break;
                }
            }
        };
        // In request mode, accept and refuse get the listener and the delete button's visibility
        // is not touched.
        if (type == 1) {//申请入团
            holder.getView(R.id.iv_accept).setOnClickListener(l);
            holder.getView(R.id.iv_refuse).setOnClickListener(l);
        } else {
            holder.getView(R.id.iv_accept).setVisibility(View.GONE);
            holder.getView(R.id.iv_refuse).setVisibility(View.GONE);
            // The delete button and the position label are updated only when isManager is true.
            if(isManager){
                holder.getView(R.id.iv_delete).setVisibility(View.GONE);
                // Role 1, 2 or 3 shows the club's matching position title and keeps delete hidden.
                // Any other role hides the title and shows a delete button that is wired to the
                // listener.
                switch (data.user_role_union){
                    case 1:
                        holder.setTextVisible(R.id.tv_position,starClubInfo.user_position1);
                        break;
                        case 2:
                        holder.setTextVisible(R.id.tv_position,starClubInfo.user_position2);
                        break;
                        case 3:
                        holder.setTextVisible(R.id.tv_position,starClubInfo.user_position3);
                        break;
                    default:
                        holder.setViewGone(R.id.tv_position);
                        holder.getView(R.id.iv_delete).setVisibility(View.VISIBLE);
                        holder.getView(R.id.iv_delete).setOnClickListener(l);
                }
            }
        }

    }


    /**
     * Replaces any earlier callback; passing null stops clicks from being forwarded.
     */
    public void setaClick(actionClick aClick) {
        this.aClick = aClick;
    }

    /**
     * Callback for the three row buttons; each method receives the adapter position and the
     * member's id string.
     */
    public interface actionClick {
        void acceptClick(int position, String id);

        void refuseClick(int position, String id);

        void deleteClick(int position, String id);
    }
}
