/*
 * Shows the fragment_music_fm layout under a bar restyled in initActionbar: a white title on the
 * title color.
 */
package cn.ixrevel.guanaijiajia.fragment.function.musicgb;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.fragment.BaseFragment;

/**
 * FM电台 page of the video hub.
 */
public class FragmentMusicFM extends BaseFragment {

    @Override
    public int getLayout() {
        return R.layout.fragment_music_fm;
    }

    @Override
    public void initActionbar() {
        // layout_acionbar and tv_title are injected before initActionbar runs, so both are set
        // here.
        tv_title.setText(R.string.video_fm);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        layout_acionbar.setBackgroundColor(getResources().getColor(R.color.title));
    }
}
