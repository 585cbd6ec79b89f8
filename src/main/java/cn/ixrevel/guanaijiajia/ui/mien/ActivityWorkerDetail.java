/*
 * Shows one worker-mien record from the launching intent by reusing the list row layout through a
 * MyRvViewHolder. The "type" extra picks a personal layout (1) or a collective layout (2) and
 * hides the other layout's views. The deeds text goes into a separate detail view. Without a
 * "data" extra the screen closes at once.
 */
package cn.ixrevel.guanaijiajia.ui.mien;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.MyRvViewHolder;
import cn.ixrevel.guanaijiajia.bean.WorkerMienModel;
import cn.ixrevel.guanaijiajia.ui.ActivityBase;
import cn.ixrevel.guanaijiajia.utils.Utils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_worker_detail)
public class ActivityWorkerDetail extends ActivityBase {
	private int type = 2;
	WorkerMienModel data;
	@ViewInject(R.id.layout_parent)
	LinearLayout layout_parent;
	@ViewInject(R.id.layout_item_worker_mien)
	View view;
	@ViewInject(R.id.tv_detail)
	TextView tv_detail;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Falls back to 1 when the extra is absent; for any value other than 1 or 2, only the
		// detail text is filled.
		type = getIntent().getIntExtra("type", 1);
		data = (WorkerMienModel) getIntent().getSerializableExtra("data");
		if (data == null)
			finish();
		else {
			setToolbar_title(R.string.me_fengcai);
			// Wraps the included item view so its children can be set by id, as in a list row.
			MyRvViewHolder holder = MyRvViewHolder.get(layout_parent, view);
			if (type == 1) {
				holder.setText(R.id.tv_name, data.getE_name());
				holder.setText(R.id.tv_person_intro,
						data.getE_company() + "\n" + data.getE_position()
								+ "\n" + data.getE_political_status());
				holder.setText(R.id.tv_medal_person,
						data.getE_honorary_title());
				holder.setImageUri(R.id.iv_logo, data.getE_user_photos(),
						Utils.getPicOption());
				((TextView) holder.getView(R.id.tv_person_intro))
						.setMaxLines(Integer.MAX_VALUE);
				holder.setViewGone(R.id.tv_department);
				holder.setViewGone(R.id.tv_medal_collective);
			} else if (type == 2) {
				try {
					holder.setImageUri(R.id.iv_logo, data.getE_work_photos()
							.split(",")[0], Utils.getPicOption());
				} catch (Exception e) {e.printStackTrace();}
				try {
					// The name field holds the name and department on two lines, and the regex
					// backslash-newline matches a line break, so "A\nB" fills both. With no break,
					// index 1 throws after the name is already set.
					String[] arr_name = data.getE_name().split("\\\n");
					holder.setText(R.id.tv_name, arr_name[0]);
					holder.setText(R.id.tv_department, arr_name[1]);
				} catch (Exception e) {e.printStackTrace();}
				holder.setText(R.id.tv_medal_collective,
						data.getE_honorary_title());
				holder.setViewGone(R.id.tv_person_intro);
				holder.setViewGone(R.id.tv_medal_person);
			}
			// The leading spaces indent the first line of the deeds text.
			tv_detail.setText("      " + data.getE_deeds());
		}
	}
}
