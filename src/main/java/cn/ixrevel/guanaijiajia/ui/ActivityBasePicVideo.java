package cn.ixrevel.guanaijiajia.ui;

import android.content.Intent;
import android.os.Bundle;

import com.sage.imagechooser.PicVideoChooser;
import com.sage.imagechooser.api.ChosenImage;
import com.sage.imagechooser.api.ChosenVideo;

/**
 * ActivityBase that takes or picks a picture or video; the result comes to onImageChosen /
 * onVideoChosen.
 */
public class ActivityBasePicVideo extends ActivityBase implements PicVideoChooser.Listener {
    private final PicVideoChooser chooser = new PicVideoChooser(this, this);

    public void takePicture() {
        chooser.takePicture();
    }

    public void chooseImage() {
        chooser.chooseImage();
    }

    public void captureVideo() {
        chooser.captureVideo();
    }

    public void pickVideo() {
        chooser.pickVideo();
    }

    @Override
    public void onImageChosen(ChosenImage image) {
    }

    @Override
    public void onVideoChosen(ChosenVideo video) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        chooser.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        chooser.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        chooser.onRestoreInstanceState(savedInstanceState);
    }
}
