/*
 * Hosts FragmentProfessional in the base layout's container under the tag "professional". It also
 * turns the toolbar's right-hand text into a link to ActivityProfessionalHistory. The fragment is
 * only added when there is no saved state, because after recreation the fragment manager restores
 * it.
 */
package cn.ixrevel.libmentality.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.fragment.FragmentProfessional;

public class ActivityProfessional extends ActivityBase{

	@Override
	public int getLayoutID() {
		return R.layout.lib_activity_base;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbar_title(R.string.title_professional);
		toolbar_right.setText(R.string.title_right_history);
		toolbar_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ActivityProfessional.this,  ActivityProfessionalHistory.class));
			}
		});

		if (savedInstanceState == null) {
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.base_container, new FragmentProfessional(), "professional")
					.commit();
		}

	}
	
}
