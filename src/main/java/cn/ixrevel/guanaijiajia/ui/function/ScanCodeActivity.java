package cn.ixrevel.guanaijiajia.ui.function;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.ui.ActivityBasePicVideo;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sage.imagechooser.FragmentDiaChoose;
import com.sage.imagechooser.api.ChosenImage;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 扫一扫: reads the QR code in a picture taken or chosen from the menu, shows its text and hands it
 * back as the result (extra "result").
 */
@ContentView(R.layout.activity_scan_code)
public class ScanCodeActivity extends ActivityBasePicVideo {
    @ViewInject(R.id.iv_scan_pic)
    ImageView iv_scan_pic;
    @ViewInject(R.id.tv_scan_result)
    TextView tv_scan_result;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title(R.string.scan);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_scan, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_more) {
            FragmentDiaChoose.create(0, getResources().getStringArray(R.array.pics_choose))
                    .setmChooseListener(new FragmentDiaChoose.ChooseClickListener() {
                        @Override
                        public void click(int index, int tag) {
                            if (index == 0) takePicture();
                            else chooseImage();
                        }
                    }).show(getSupportFragmentManager(), "scan_choose");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onImageChosen(ChosenImage image) {
        Bitmap bitmap = null;
        if (image != null) {
            String path = image.getFileThumbnail();
            if (TextUtils.isEmpty(path)) path = image.getFilePathOriginal();
            bitmap = BitmapFactory.decodeFile(path);
        }
        if (bitmap == null) {
            showToast(getString(R.string.scan_pic_fail));
            return;
        }
        iv_scan_pic.setImageBitmap(bitmap);
        String text = decode(bitmap);
        if (text == null) {
            tv_scan_result.setText(R.string.scan_no_code);
        } else {
            tv_scan_result.setText(text);
            setResult(RESULT_OK, new Intent().putExtra("result", text));
        }
    }

    // the text of the QR code in the picture, or null when none is found
    private String decode(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new HashMap<>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
