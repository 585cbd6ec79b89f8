/*
 * Hosts video-related pages in a single container: FragmnetVideo is placed first, and GoFM or
 * GoFengcai stack the music or Fengcai page on top of it, each tagged by its simple class name.
 */
package cn.ixrevel.guanaijiajia.ui.function;

import android.os.Bundle;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.fragment.function.FragmnetVideo;
import cn.ixrevel.guanaijiajia.fragment.function.membership.FragmentFengcai;
import cn.ixrevel.guanaijiajia.fragment.function.musicgb.FragmentMusicFM;
import cn.ixrevel.guanaijiajia.ui.BaseActivity;

public class Activityvideo extends BaseActivity {



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_membership);
		// Only on first creation, because after recreation the fragment manager restores the old
		// fragments and a new replace would stack a duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
			.replace(R.id.fr_membership, new FragmnetVideo(),FragmnetVideo.class.getSimpleName()).commit();
		}

	}
	
	/*音乐厅*/
	public void GoFM(){
		// Using add with the back stack keeps the video page underneath, so pressing back pops
		// this page and shows it again.
		getSupportFragmentManager().beginTransaction()
		.add(R.id.fr_membership, new FragmentMusicFM(),FragmentMusicFM.class.getSimpleName())
		.addToBackStack(FragmentMusicFM.class.getSimpleName()).commit();
	}

	/*丰彩*/
	public void GoFengcai(){
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fr_membership, new FragmentFengcai(),FragmentFengcai.class.getSimpleName())
				.addToBackStack(FragmentFengcai.class.getSimpleName()).commit();
	}
	
	
}
