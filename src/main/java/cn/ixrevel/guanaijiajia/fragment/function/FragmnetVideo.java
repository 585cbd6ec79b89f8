/*
 * Video menu screen: it titles and colours the action bar and forwards taps on two of its rows to
 * navigation methods of the host activity, so it must be placed inside an Activityvideo.
 */
package cn.ixrevel.guanaijiajia.fragment.function;

import android.view.View;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.fragment.BaseFragment;
import cn.ixrevel.guanaijiajia.ui.function.Activityvideo;

import org.xutils.view.annotation.Event;

public class FragmnetVideo extends BaseFragment {


    @Override
    public int getLayout() {
        return R.layout.fragment_video;
    }

    @Override
    public void initActionbar() {
        tv_title.setText(R.string.video_title);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        layout_acionbar.setBackgroundColor(getResources().getColor(R.color.title));

    }


    @Event({R.id.re_music_gongkai, R.id.re_music_fm, R.id.re_music_dianbo, R.id.re_music_zhibo,
            R.id.re_music_Ted, R.id.re_music_yunvideo, R.id.re_music_jingxuan})
    private void meClick(View view) {
        switch (view.getId()) {
            // The cast assumes the host is Activityvideo; in any other activity this tap throws
            // ClassCastException, and the host decides what GoFengcai and GoFM show.
            case R.id.re_music_gongkai:
                ((Activityvideo) getActivity()).GoFengcai();
                break;
            case R.id.re_music_fm:
                ((Activityvideo) getActivity()).GoFM();
                break;
            default:
                break;
        }
    }
}
