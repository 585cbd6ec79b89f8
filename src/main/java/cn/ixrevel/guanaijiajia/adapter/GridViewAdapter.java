package cn.ixrevel.guanaijiajia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.utils.Utils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sage.bigscalephotoviewanim.widget.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> listPic = new ArrayList<String>();
	private LayoutInflater mInflater;
	private int item_width;

	public GridViewAdapter(Context context, List<String> list) {
		mContext = context;
		this.listPic = list;
		mInflater = LayoutInflater.from(context);
		// Example: a 1080 px screen with a 60 px dimension gives (1080 - 60) / 3 = 340 px cells;
		// integer division drops any remainder.
		item_width = (mContext.getResources().getDisplayMetrics().widthPixels - mContext.getResources().getDimensionPixelSize(R.dimen.dp_circle_plus)) / 3;
	}

	public List<String> getListPic() {
		return listPic;
	}

	public void setListPic(List<String> list) {
		listPic = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Shows at most nine pictures; entries past the ninth stay in listPic but are not drawn.
		if (listPic.size() <= 9) {
			return listPic.size();
		} else {
			return 9;
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		String path = listPic.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.gridviewxml, parent, false);
			// The square size is set only when a cell is first inflated; reused cells keep it.
			convertView.setLayoutParams(new AbsListView.LayoutParams(item_width, item_width));
			holder = new ViewHolder();
			holder.iv_girdview = convertView.findViewById(R.id.iv_girdview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage((path.startsWith("http") ? "" : "file://") + path, holder.iv_girdview, Utils.getPicOption(), loadingListener);
		return convertView;
	}

	private ImageLoadingListener loadingListener = new SimpleImageLoadingListener() {

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// The view is enabled only in this success callback; a load that fails or is cancelled
			// leaves its enabled state as it was.
			view.setEnabled(true);
		}
	};

	public final class ViewHolder {
		public PhotoView iv_girdview;
	}
}
