// Replacement of the maker's library com.sage.bigscalephotoviewanim (absent from the tree), written
// from its callers: picks several pictures with the system picker and returns, as the String list
// extra "data", the paths given to createIntent followed by the picked ones (as files in the cache
// dir), at most max in all. Shows no screen of its own.
package com.sage.bigscalephotoviewanim.choose;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.sage.imagechooser.PicVideoChooser;

import java.util.ArrayList;

public class ActivityChoosePic extends Activity {

    public static Intent createIntent(Context context, ArrayList<String> selected, int max) {
        return new Intent(context, ActivityChoosePic.class)
                .putStringArrayListExtra("selected", selected)
                .putExtra("max", max);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                        .addCategory(Intent.CATEGORY_OPENABLE)
                        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), 1);
            } catch (Exception e) {// no picker on this device
                e.printStackTrace();
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<String> paths = new ArrayList<>();
        if (getIntent().getStringArrayListExtra("selected") != null) {
            paths.addAll(getIntent().getStringArrayListExtra("selected"));
        }
        int max = getIntent().getIntExtra("max", 9);
        for (Uri uri : uris) {
            if (paths.size() >= max) {
                Toast.makeText(this, "最多只能选择" + max + "张图片", Toast.LENGTH_SHORT).show();
                break;
            }
            try {
                String path = PicVideoChooser.copyToFile(this, uri, "jpg");
                if (path != null) {
                    paths.add(path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("data", paths));
        finish();
    }
}
