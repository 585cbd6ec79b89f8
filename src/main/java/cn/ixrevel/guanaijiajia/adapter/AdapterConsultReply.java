/*
 * Lists replies in a consultation thread, labelling each as a question or a reply by comparing its
 * creator with the logged-in user.
 */
package cn.ixrevel.guanaijiajia.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.bean.ConsultReply;
import cn.ixrevel.guanaijiajia.utils.SpUtils;

public class AdapterConsultReply extends MySimpleAdapter<ConsultReply> {
    private boolean isLawHelper = false;//是否法律助城回复
    /**
     * Read once when the adapter is created and kept as a string so it can be matched against
     * creater_userid.
     */
    private String myUserID = "" + SpUtils.getUserInfo().getUserId();//自己的ID

    public AdapterConsultReply(boolean isLawHelper) {
        this.isLawHelper = isLawHelper;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_consult_reply;
    }

    @Override
    public void handleData(MyViewHolder holder, ConsultReply data, int position) {
        TextView tv_from = holder.getView(R.id.tv_from);

        // The two branches use opposite tests, so the same entry is labelled a question in one
        // mode and a reply in the other.
        if (isLawHelper)// 法律助城的回复和提问者的提问
            tv_from.setText(!TextUtils.equals(myUserID, data.creater_userid) ? "提问：" : "回复：");
        else
            tv_from.setText(TextUtils.equals(myUserID, data.creater_userid) ? "提问：" : "回复：");

        holder.setText(R.id.tv_content, data.reply_content);
    }
}
