/*
 * Backs a contact list that can be filtered by name and indexed by initial letter. The list passed
 * in is the one the ArrayAdapter displays, and both setUserList and the filter refill it in place.
 * copyUserList keeps the full set, so every filter pass starts from all contacts. getSections
 * walks the shown rows to build the two maps that getPositionForSection and getSectionForPosition
 * read. When check is set, tapping a row toggles its radio button and records the contact's
 * full-list index in checked, so selections survive filtering.
 */
package cn.ixrevel.guanaijiajia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.utils.Utils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Contact list with an alphabet section index. In check mode each row can be selected, and
 * selections are tracked by the contact's position in the full list, so a filter keeps them.
 */
public class ContactAdapter extends ArrayAdapter<ECContacts> implements SectionIndexer{

	/**
	 * Row layout resource, passed to MyViewHolder.get so it can inflate a new row or reuse a
	 * recycled one.
	 */
	private int res;

	public MyFilter myFilter;
	private LayoutInflater layoutInflater;
	List<String> list;

	List<ECContacts> userList;
	/**
	 * Full set of contacts; userList is cleared and refilled either from this list or from filter
	 * results.
	 */
	List<ECContacts> copyUserList;
	/**
	 * Maps a section index to the first row of that section; getSections rebuilds it.
	 */
	private SparseIntArray positionOfSection;
	private SparseIntArray sectionOfPosition;
	/**
	 * When true, rows show a radio button and can be selected.
	 */
	public boolean check;

	@SuppressLint("SdCardPath")
	public ContactAdapter(Context context, int resource,
			List<ECContacts> objects) {
		super(context, resource, objects);
		res = resource;
		// Kept by reference because it is the same list the ArrayAdapter shows, so clearing and
		// refilling it changes the rows.
		userList = objects;

		copyUserList = new ArrayList<ECContacts>();
		copyUserList.addAll(objects);

		layoutInflater = LayoutInflater.from(context);
	}
	/**
	 * Selected contacts' positions in the full (unfiltered) list, stored as decimal strings, e.g.
	 * position 3 is "3". Only rows whose inner is false are ever added.
	 */
	List<String> checked=new ArrayList<>();

	public List<String> getChecked() {
		return checked;
	}

	@SuppressLint("SdCardPath")
	public ContactAdapter(Context context, int resource,
						  List<ECContacts> objects,boolean check) {
		this(context, resource, objects);
		this.check=check;

	}
	public void setUserList(List<ECContacts> userList) {
		if(null == copyUserList){
			copyUserList = new ArrayList<ECContacts>();
		}
		copyUserList.clear();
		copyUserList.addAll(userList);
		// refilled in place: ArrayAdapter shows the list that the constructor handed it
		this.userList.clear();
		this.userList.addAll(copyUserList);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		//创建一个ViewHolder实例，并取到相应的控件
		final MyViewHolder holder = MyViewHolder.get(convertView, parent, res);

		//为当前的Item对象赋值
		final RadioButton rb=holder.getView(R.id.rb);
		if (check) {
			// Uses the index in the full list rather than the row position, so a selection stays
			// with the same contact while the list is filtered; a contact missing from
			// copyUserList gives "-1".
			final String key = "" + copyUserList.indexOf(getItem(position));
			holder.getView(R.id.rb).setVisibility(View.VISIBLE);
			holder.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The item is read again at click time; inner contacts cannot be toggled and
					// show a fixed mark instead of the radio button.
					if (!getItem(position).inner) {
						if (checked.contains(key)) {
							holder.setRbCheck(R.id.rb,false);
							checked.remove(key);
						} else {
							holder.setRbCheck(R.id.rb,true);
							checked.add(key);
						}
						// Posted on every toggle, whether the row was selected or cleared.
						EventBus.getDefault().post(true, "ActivityMakeGroup_enable");
					}

				}
			});

			// Set on every bind because a recycled row keeps the radio state of the contact it
			// showed before.
			if(checked.contains(key)){
				holder.setRbCheck(R.id.rb,true);
			}else{
				holder.setRbCheck(R.id.rb,false);
			}
			if (getItem(position).inner) {
				holder.getView(R.id.iv_default_check).setVisibility(View.VISIBLE);
				rb.setVisibility(View.GONE);
			} else {
				holder.getView(R.id.iv_default_check).setVisibility(View.GONE);
				rb.setVisibility(View.VISIBLE);
			}
		}

		ImageView iv_avatar = holder.getView(R.id.iv_avatar);

		TextView tvHeader = holder.getView(R.id.header);
		View view_temp= holder.getView(R.id.view_temp);

		ECContacts user=getItem(position);
		if (user==null)
		{
			Log.d("ContactAdapter",""+position);
		}


		String header = user.getInitial();
		String usernick=user.getNickname();
		// A non-empty remark name replaces the nickname for display.
		if (!TextUtils.isEmpty(user.getRemarkName())) {
			usernick = user.getRemarkName();
		}
		String useravatar=user.getHead();
		// A header appears on the first row of each run of equal initials: initials A, A, B show
		// headers on rows 0 and 2. An empty initial shows the spacer view instead of a header.
		if (position == 0 || header != null && !header.equals(getItem(position - 1).getInitial())) {
			if ("".equals(header)) {
				tvHeader.setVisibility(View.GONE);
				view_temp.setVisibility(View.VISIBLE);
			} else {
				tvHeader.setVisibility(View.VISIBLE);
				tvHeader.setText(header);
				view_temp.setVisibility(View.GONE);
			}
		} else {
			tvHeader.setVisibility(View.GONE);
			view_temp.setVisibility(View.VISIBLE);
		}

		holder.setText(R.id.tv_name, usernick);

		ImageLoader.getInstance().displayImage(useravatar,iv_avatar, Utils.getHeaderOption());

		return holder.getmConvertView();
	}

	@Override
	public ECContacts getItem(int position) {
		return super.getItem(position);
	}
	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public int getPositionForSection(int section) {
		// Reads the map built by getSections, so getSections must already have run for the current
		// rows; SparseIntArray returns 0 for a missing section.
		return positionOfSection.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionOfPosition.get(position);
	}

	@Override
	public Object[] getSections() {
		// Rebuilt from scratch on each call, so the maps follow the rows currently shown, filtered
		// or not.
		positionOfSection = new SparseIntArray();
		sectionOfPosition = new SparseIntArray();
		int count = getCount();
		list = new ArrayList<>();
		// Section 0 is the "↑" marker at row 0; row 0 is a contact too and opens its letter's
		// section. Example: initials A, A, B give sections ↑, A, B, and rows 0, 1, 2 map to
		// sections 1, 1, 2.
		list.add("↑");
		positionOfSection.put(0, 0);
		sectionOfPosition.put(0, 0);
		for (int i = 0; i < count; i++) {
			String letter = getItem(i).getInitial();

			int section = list.size() - 1;
			// A new section starts only when this row's initial differs from the last label added.
			if (list.get(section) != null && !list.get(section).equals(letter)) {
				list.add(letter);
				section++;
				positionOfSection.put(section, i);
			}
			sectionOfPosition.put(i, section);
		}
		return list.toArray(new String[list.size()]);
	}

	@Override
	public Filter getFilter() {
		if (myFilter == null) {
			// Created once and bound to the full snapshot, which setUserList refills in place, so
			// each prefix is matched against all contacts, not the last result.
			myFilter = new MyFilter(copyUserList);
		}
		return myFilter;
	}

	private class MyFilter extends Filter {
		List<ECContacts> mList = null;

		public MyFilter(List<ECContacts> myList) {
			this.mList = myList;
		}

		@Override
		protected synchronized FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			if (mList == null) {
				mList = new ArrayList<ECContacts>();
			}

			// An empty or null prefix brings back every contact.
			if (prefix == null || prefix.length() == 0) {
				results.values = copyUserList;
				results.count = copyUserList.size();
			} else {

				String prefixString = prefix.toString();
				final int count = mList.size();
				final ArrayList<ECContacts> newValues = new ArrayList<ECContacts>();

				for (int i = 0; i < count; i++) {
					final ECContacts user = mList.get(i);
					final String username = user.getNickname();

					// Keeps a contact when the prefix starts its nickname or any space-separated
					// word in it. For example, prefix "Mi" keeps "Li Ming" through its second
					// word. Remark names are not searched.
					if (username.startsWith(prefixString)) {
						newValues.add(user);
					} else {
						final String[] words = username.split(" ");
						final int wordCount = words.length;
						for (int k = 0; k < wordCount; k++) {
							if (words[k].startsWith(prefixString)) {
								newValues.add(user);
								break;
							}
						}
					}
				}

				results.values = newValues;
				results.count = newValues.size();
			}
			return results;
		}

		@Override
		protected synchronized void publishResults(CharSequence constraint, FilterResults results) {
			// Swaps in the result rows; an empty result invalidates the list instead of only
			// refreshing it.
			userList.clear();
			userList.addAll((List<ECContacts>) results.values);

			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}

		}
	}
}
