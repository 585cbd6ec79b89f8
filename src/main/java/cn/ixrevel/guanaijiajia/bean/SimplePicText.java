/*
 * Pairs a picture address with a caption and a position. text defaults to "", but the two-argument
 * constructor stores whatever it receives, null included.
 */
package cn.ixrevel.guanaijiajia.bean;

public class SimplePicText {
    public SimplePicText() {
    }



    public SimplePicText(String pic, String text) {
        this.pic = pic;
        this.text = text;
    }

    public String pic;

    public String text = "";

    public int position;
}
