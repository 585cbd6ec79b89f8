package cn.ixrevel.guanaijiajia.bean;

import java.util.List;

/**
 * The whole music-list reply: the envelope of BaseBean with its data.
 */
public class MusicBase extends BaseBean {
    private List<MusicModel> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<MusicModel> getData() {
        return data;
    }
}
