package cn.ixrevel.libmentality.ui;

import cn.ixrevel.libmentality.R;

/**
 * Online consultation: the consultants, each opening the appointment form under this title.
 */
public class ActivityOnLine extends ActivityOrderConsult {

    @Override
    protected int getTitleRes() {
        return R.string.mentality_online;
    }
}
