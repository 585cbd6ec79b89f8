/*
 * Shows vote candidates as half-width cards with a square picture, a name and a vote count, and
 * lets the user pick candidates before voting. While hasVote is false, the vote button adds a
 * candidate to the shared checked list or removes it, up to a cap read from the first bound item.
 * Once hasVote is true, the buttons only show whether each candidate was voted for and no longer
 * respond to taps. Tapping a picture opens ActivityVoteDetail with that candidate. Callers read
 * checked for the picks and call setHasVote to switch modes.
 */
package cn.ixrevel.guanaijiajia.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.bean.VoteList;
import cn.ixrevel.guanaijiajia.ui.vote.ActivityVoteDetail;
import cn.ixrevel.guanaijiajia.utils.Utils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;

public class AdapterVoteCatalog extends SimpleBaseAdapter<VoteList> {

    /**
     * Cap on picks, read from examination_maxselectcount of the first item bound and kept after
     * that; -1 means it has not been read yet.
     */
    private int maxVote = -1;
    /**
     * 是否投过票
     */
    private boolean hasVote = false;
    /**
     * Candidates picked so far, public so the host can read the selection; contains and remove
     * match entries through VoteList.equals.
     */
    public ArrayList<VoteList> checked = new ArrayList<>();
    /**
     * Card width in pixels, computed on the first bind; a 1080-pixel-wide screen gives (1080 - 45)
     * / 2 = 517.
     */
    private int width = 0;

    public AdapterVoteCatalog() {
    }

    public AdapterVoteCatalog(boolean hasVote) {
        this.hasVote = hasVote;
    }

    /**
     * notifyDataSetChanged makes every visible row rebind in the new mode.
     */
    public void setHasVote(boolean hasVote) {
        this.hasVote = hasVote;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_vote_catalog;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    void handleData(final int position, final View convertView, ViewGroup parent) {
        if (width == 0) {
            width = convertView.getContext().getResources().getDisplayMetrics().widthPixels - 45;
            width /= 2;
        }

        final VoteList data = getItem(position);
        // Only the first item bound supplies the cap; the values on later items are not read.
        if (maxVote == -1) {
            maxVote = data.examination_maxselectcount;
        }


        CardView cardView = convertView.findViewById(R.id.cd_view);

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);

        cardView.setLayoutParams(p);
        final ImageView iv_cover = convertView.findViewById(R.id.iv_pic);
        // The picture height equals the card width, so the picture is square.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width);
        iv_cover.setLayoutParams(params);
        TextView vote_name = convertView.findViewById(R.id.vote_name);
        TextView tv_count = convertView.findViewById(R.id.tv_count);
        final TextView tv_vote = convertView.findViewById(R.id.tv_vote);
        vote_name.setText(data.exam_name);
        // Concatenating with "" turns the count into text before it reaches setText.
        tv_count.setText(data.countR + "");
        ImageLoader.getInstance().displayImage(data.examination_img, iv_cover, Utils.getPicOption());
        iv_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(new Intent(v.getContext(), ActivityVoteDetail.class).putExtra("data", data));
            }
        });


        if (!hasVote) {//如果没投过票
            // The button's look follows the checked list, so a recycled row repaints correctly
            // after scrolling.
            if (checked.contains(data)) {
                tv_vote.setText("取消投票");
                tv_vote.setTextColor(Color.parseColor("#c9c8c8"));
                tv_vote.setBackgroundColor(Color.parseColor("#e9e8e8"));
            } else {
                tv_vote.setText("投票");
                tv_vote.setTextColor(Color.parseColor("#FFFFFF"));
                tv_vote.setBackgroundColor(Color.parseColor("#1E90FF"));
            }

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.i("====" + position);
                    // Tapping a picked candidate unpicks it. An unpicked one is added only while
                    // fewer than maxVote are picked. Example: with maxVote 3 and three already
                    // picked, a fourth tap shows the "最多3票" toast and changes nothing.
                    if (checked.contains(data)) {
                        checked.remove(data);
                        tv_vote.setText("投票");
                        tv_vote.setTextColor(Color.parseColor("#FFFFFF"));
                        tv_vote.setBackgroundColor(Color.parseColor("#1E90FF"));
                    } else {
                        if (checked.size() >= maxVote) {
                            Toast.makeText(convertView.getContext(), "最多" + maxVote + "票", Toast.LENGTH_SHORT).show();
                        } else {
                            checked.add(data);
                            tv_vote.setText("取消投票");
                            tv_vote.setTextColor(Color.parseColor("#c9c8c8"));
                            tv_vote.setBackgroundColor(Color.parseColor("#e9e8e8"));
                        }
                    }
                }
            };
            // This looks up the same view held in tv_vote.
            convertView.findViewById(R.id.tv_vote).setOnClickListener(listener);
        } else {
           // no choosing after the vote: drops the listener that a choosing bind of this cell set
           tv_vote.setOnClickListener(null);
           // An isPoint of "1" marks a candidate this user voted for; TextUtils.equals also
           // accepts a null isPoint, which gets the plain vote look.
           if(TextUtils.equals(data.isPoint,"1")){//如果这个投过
               tv_vote.setText("已投票");
               tv_vote.setTextColor(Color.parseColor("#c9c8c8"));
               tv_vote.setBackgroundColor(Color.parseColor("#e9e8e8"));
           }else{//没投票
               tv_vote.setText("投票");
               tv_vote.setTextColor(Color.parseColor("#FFFFFF"));
               tv_vote.setBackgroundColor(Color.parseColor("#1E90FF"));
           }
        }

    }
}
