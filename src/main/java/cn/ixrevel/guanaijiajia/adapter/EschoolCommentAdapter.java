/*
 * Shows comments as rows with an avatar, a name, the comment text and a date. The date comes from
 * createDate read as epoch milliseconds and is formatted as year-month-day hour:minute. setLists
 * swaps in a new list and refreshes. Each row reuses a holder whose views xUtils injects by id.
 */
package cn.ixrevel.guanaijiajia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.bean.ESchoolComment;
import cn.ixrevel.guanaijiajia.utils.Utils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class EschoolCommentAdapter extends BaseAdapter {
	ArrayList<ESchoolComment> lists = new ArrayList<>();
	private Context context;

	public EschoolCommentAdapter(Context context) {
		this.context = context;

	}

	/**
	 * Keeps the caller's list by reference; null is accepted and shows no rows.
	 */
	public void setLists(ArrayList<ESchoolComment> lists) {
		this.lists = lists;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lists == null ? 0 : lists.size();
	}

	@Override
	public ESchoolComment getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_eschool_comment, parent, false);
			// Created only when a new row is inflated and stored as its tag, so recycled rows skip
			// the id lookups.
			EschoolCommentHolder holder = new EschoolCommentHolder(convertView);
			convertView.setTag(holder);
		}
		EschoolCommentHolder holder = (EschoolCommentHolder) convertView.getTag();
		ESchoolComment eSchoolComment = getItem(position);
		ImageLoader.getInstance()
				.displayImage(eSchoolComment.userPhoto, holder.iv_header,
						Utils.getHeadOption());
		holder.tv_name.setText(eSchoolComment.userName);

		holder.tv_comment_content.setText(eSchoolComment.comment);
		holder.tv_comment_date
				.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(eSchoolComment.createDate)));
		// The quote line is hidden on every comment.
		holder.tv_quote.setVisibility(View.GONE);
		return convertView;
	}

	public class EschoolCommentHolder {
		@ViewInject(R.id.tv_name)
		TextView tv_name;
		@ViewInject(R.id.tv_comment_content)
		TextView tv_comment_content;
		@ViewInject(R.id.tv_comment_date)
		TextView tv_comment_date;
		@ViewInject(R.id.iv_header)
		ImageView iv_header;
		@ViewInject(R.id.tv_quote)
		TextView tv_quote;

		public EschoolCommentHolder(View v) {
			// Fills the annotated fields by looking up their ids inside v.
			x.view().inject(this, v);
		}
	}
}
