/*
 * Binds vote entries from the inherited lists to rows of vote_search_item, showing rank, picture,
 * name and vote count. Rows at positions 0 to 2 hide their content block, so only entries from the
 * fourth one on are drawn here.
 */
package cn.ixrevel.guanaijiajia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.bean.VoteList;
import cn.ixrevel.guanaijiajia.utils.Utils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class VoteSearchAdapter extends SimpleBaseAdapter<VoteList> {
	
	public LayoutInflater Inflater;
	
	public ArrayList<VoteList> mlist;
	
	public Context mcontext;

	public VoteSearchAdapter(Context context, ArrayList<VoteList> list) {
		Inflater = LayoutInflater.from(context);
		mlist=list;
		mcontext=context;
	}

	@Override
	public View getView() {
		return null;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.vote_search_item;
	}

	@Override
	void handleData(int position, View convertView, ViewGroup parent) {
		// Views are looked up again on every call; no holder is stored as a tag.
		VoteSearchAdapter.ViewHolder holder = new ViewHolder();
		holder.vote = convertView.findViewById(R.id.vote);
		holder.vote_ranking = convertView.findViewById(R.id.vote_ranking);
		holder.vote_img = convertView.findViewById(R.id.vote_img);
		holder.vote_user_name = convertView.findViewById(R.id.vote_user_name);
		holder.vote_ticket_number = convertView.findViewById(R.id.vote_ticket_number);
		// Reads the superclass's lists, not the mlist field set in the constructor.
		VoteList model=lists.get(position);
		// The first three entries are hidden, so position 3 is the first one shown.
		if (position>2){
			holder.vote.setVisibility(View.VISIBLE);
			// Rank is one-based: position 3 shows "#4".
			holder.vote_ranking.setText("#"+(position+1));
			ImageLoader.getInstance().displayImage(model.examination_img, holder.vote_img,Utils.getPicOption(R.mipmap.default_head));
			holder.vote_user_name.setText(model.examination_name);
			// countR is appended to "" so setText receives a string.
			holder.vote_ticket_number.setText(model.countR+"");
		}else {
			holder.vote.setVisibility(View.GONE);
		}
	}

	
	public final class ViewHolder {
		public LinearLayout vote;
		public TextView vote_ranking;
		public ImageView vote_img;
		public TextView vote_user_name;
		public TextView vote_ticket_number;
	}
	
    	
}
