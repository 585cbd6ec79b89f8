/*
 * Shows a QR code for either the logged-in user or a group, chosen by the "type" intent extra.
 * Type 1 uses the "groupId" and "name" extras, shows the share button and puts a default group
 * icon in place of a photo. Any other value uses the saved user's id, name and photo. In both
 * cases the id goes through Utils.getEncrypt, and the result is drawn as a square QR bitmap sized
 * from the screen width, which the share button sends on through ShareUtil.
 */
package cn.ixrevel.guanaijiajia.ui.function;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.bean.UserBean;
import cn.ixrevel.guanaijiajia.decode.CreateCodePic;
import cn.ixrevel.guanaijiajia.inner.ShareSucessCallback;
import cn.ixrevel.guanaijiajia.share_auth.ShareUtil;
import cn.ixrevel.guanaijiajia.ui.ActivityBase;
import cn.ixrevel.guanaijiajia.utils.SpUtils;
import cn.ixrevel.guanaijiajia.utils.Utils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.media.UMImage;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 图像展示二维码
 */
@ContentView(R.layout.activity_show_2code)
public class ActivityShow2Code extends ActivityBase {
    @ViewInject(R.id.iv_2code)
    ImageView iv_2code;

    @ViewInject(R.id.iv_head)
    ImageView iv_head;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.share_btn)
    ImageView share_btn;
    @ViewInject(R.id.show_code_intro)
    TextView show_code_intro;
    String myCode;
    String result;
    String groupId;

    /**
     * Callback handed to ShareUtil; it only shows a toast, and any exception from doing so is
     * logged.
     */
    private ShareSucessCallback mShareSucessCallback = new ShareSucessCallback() {
        @Override
        public void shareSucess(String msg) {
            try {

                 showToast("");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 1 selects the group code; the default of 0 when the extra is absent selects the user's own
     * code.
     */
    int type=0;
    String name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title(R.string.title_2code);
        UserBean myInfo= SpUtils.getUserInfo();

        type=getIntent().getIntExtra("type",0);
        groupId=getIntent().getStringExtra("groupId");
        name=getIntent().getStringExtra("name");

        if (type==1){
            share_btn.setVisibility(View.VISIBLE);
            show_code_intro.setText(R.string.show_code_intro);
            tv_name.setText(name);
            iv_head.setImageResource(R.drawable.default_group_icon);
            myCode="" +groupId;
            result= Utils.getEncrypt(myCode);
        }else {
            tv_name.setText(myInfo.getUserName());
            ImageLoader.getInstance().displayImage(myInfo.getPhoto(), iv_head, Utils.getHeaderOption());

            //生成用户的二维码
            myCode=""+myInfo.getUserId();
            result= Utils.getEncrypt(myCode);
            // Logs the user id, its encrypted form and that form encrypted a second time.
            LogUtil.i("old===="+myInfo.getUserId()+"======="+result+"========"+Utils.getEncrypt(result));
        }
        // Side length of the square code, for example a 1080 px wide screen with a 90 px scan_30dp
        // gives 1080 - 4 * 90 = 720 px.
        int width=getResources().getDisplayMetrics().widthPixels-getResources().getDimensionPixelSize(R.dimen.scan_30dp)*4;
        iv_2code.setLayoutParams(new LinearLayout.LayoutParams(width,width));
        // Declared final so the click listener can capture it; it can be null when generation
        // fails, which both the listener and the check below handle.
        final Bitmap bitmap= CreateCodePic.createQRImage(result,width,width);


        share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil shareUtil=new ShareUtil(ActivityShow2Code.this);
                UMImage umImage=null;
                // Without a bitmap the share call is made with a null image.
                if (bitmap!=null){
                     umImage = new UMImage(ActivityShow2Code.this, bitmap);
                }
                shareUtil.sharealone(umImage,mShareSucessCallback);
            }

        });

        // The code is only shown when a bitmap was produced; otherwise a failure toast is shown
        // and the image view keeps its layout default.
        if (bitmap!=null){
            iv_2code.setImageBitmap(bitmap);
        }else {
            showToast("生成二维码失败");
        }


    }

    private void shareHandle() {


    }
}
