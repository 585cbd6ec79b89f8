// Replacement of the maker's library com.sage.imagechooser (absent from the tree), written from its
// callers: an AppCompat activity that takes or picks a picture or video with the system apps and
// hands it to the overridable onImageChosen / onVideoChosen (null when it could not be read).
package com.sage.imagechooser;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.sage.imagechooser.api.ChosenImage;
import com.sage.imagechooser.api.ChosenVideo;

public class BaseChoosePicVideoActivity extends AppCompatActivity implements PicVideoChooser.Listener {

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
