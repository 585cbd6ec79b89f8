/*
 * Lists interest categories fetched from the server and opens a category's child list when it is
 * tapped. The base class does the request, paging, refresh and empty view; this class supplies the
 * endpoint, the parse type and the row binding.
 */
package cn.ixrevel.libmentality.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.adapter.MySimpleAdapter;
import cn.ixrevel.libmentality.adapter.MyViewHolder;
import cn.ixrevel.libmentality.bean.TypeModel;
import cn.ixrevel.libmentality.ui.ActivityInterestChild;
import cn.ixrevel.libmentality.util.LibUtils;

import org.xutils.http.RequestParams;

public class FragmentInterestBig extends FragmentRefreshLvBase<TypeModel> {
	@Override
	public void changeSomething() {
		// With 2000 per page the first page normally holds everything; more pages load only if the
		// server returns at least 2000 items.
		pageSize = 2000;
		adapter = new MySimpleAdapter<TypeModel>() {
			@Override
			public int getLayoutId() {
				return R.layout.item_interest;
			}

			@Override
			public void handleData(MyViewHolder holder, TypeModel data,
					int position) {
				holder.setText(R.id.it_title, data.getTypeName());
				holder.setText(R.id.it_content, data.getDescription());
				holder.setImageUri(R.id.it_icon, data.getImgUrl(),
						LibUtils.getHeaderOption());
			}
		};
	}

	@Override
	public RequestParams getParams(RequestParams params) {
		return params;
	}

	@Override
	public String getUrl() {
		return "http://api.host-one.example/app/interest/type";
	}

	@Override
	public Class<TypeModel> getParseClass() {
		return TypeModel.class;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TypeModel data = lists.get(position);
		Intent intent = new Intent(getActivity(), ActivityInterestChild.class);
		// The id is sent as a String, built by appending an empty string.
		intent.putExtra("typeId", data.getTypeId() + "");
		intent.putExtra("typeName", data.getTypeName());
		startActivityForResult(intent, 1);
	}
}
