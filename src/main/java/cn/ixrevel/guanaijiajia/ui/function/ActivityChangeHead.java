/*
 * Lets the user view their saved profile photo and replace it with a camera shot or a gallery
 * pick. The options menu's more item opens an action sheet whose entries call takePicture or
 * chooseImage from the chooser base class, which then reports the picked image to onImageChosen.
 * That method stores the local file path in the path field and uploads the file as a multipart
 * post. On success the callback writes the returned photo value into the saved user info, shows
 * the local file in the view and broadcasts the new value on the event bus, so path must be set
 * before the upload is started.
 */
package cn.ixrevel.guanaijiajia.ui.function;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.UserBean;
import cn.ixrevel.guanaijiajia.inner.DefaultCallBack;
import cn.ixrevel.guanaijiajia.utils.SpUtils;
import cn.ixrevel.guanaijiajia.utils.Utils;
import cn.ixrevel.guanaijiajia.widgets.dialog.ActionSheetDialog;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sage.bigscalephotoviewanim.widget.PhotoView;
import com.sage.imagechooser.BaseChoosePicVideoActivity;
import com.sage.imagechooser.api.ChosenImage;

import java.io.File;

import org.simple.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 修改头像
 */
@ContentView(R.layout.activity_change_head)
public class ActivityChangeHead extends BaseChoosePicVideoActivity {

    /**
     * Zoomable photo view filled by the xUtils injection in onCreate; touch is turned on only
     * after the saved photo is loaded into it.
     */
    @ViewInject(R.id.iv_head)
    PhotoView iv_head;
    @ViewInject(R.id.toolbar)//标题栏布局
    public Toolbar toolbar;

    @ViewInject(R.id.toolbar_title)//标题栏标题
    public TextView toolbar_title;
    /**
     * Local file of the last chosen image, written in onImageChosen and read by the upload
     * callback to show the new photo without downloading it again.
     */
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before the toolbar code below, otherwise the annotated fields are
        // still null.
        x.view().inject(this);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        setTitle("");
        try {
            // Any exception here, such as a missing action bar, is only logged so the rest of
            // onCreate still runs.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }catch (Exception e){
            e.printStackTrace();
        }
        toolbar.setNavigationIcon(R.drawable.lib_btn_back);
        toolbar_title.setText("");
        // Loads the photo held in the saved user info with the shared header display options.
        ImageLoader.getInstance().displayImage(SpUtils.getUserInfo().getPhoto(), iv_head, Utils.getHeaderOption());
        iv_head.touchEnable(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_scan, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so the more and home branches report the item as handled; only other
        // items fall back to the base class result.
        boolean result = true;
        if (item.getItemId() == R.id.action_more) {
            // The sheet closes on back or an outside touch; its first item opens the camera and
            // its second opens the phone album.
            new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem("", ActionSheetDialog.SheetItemColor.Gray,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                takePicture();
                            }
                        })
                .addSheetItem("从手机相册选择", ActionSheetDialog.SheetItemColor.Gray,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                chooseImage();
                            }
                        }).show();
        } else {
            switch (item.getItemId()) {
                case android.R.id.home:
                    onBackPressed();
                    break;
                default:
                    result = super.onOptionsItemSelected(item);
            }
        }
        return result;
    }

    @Override
    public void onImageChosen(final ChosenImage image) {
        if (image != null) {
            // Prefers the thumbnail path and falls back to the original file path when the
            // thumbnail is null or empty.
            path = image.getFileThumbnail();
            if (TextUtils.isEmpty(path)) {
                path = image.getFilePathOriginal();
            }
            uploadHeadPic(new File(path));
        } else {
            showToast("");
        }
    }

    private Toast toast;
    public void showToast(String msg) {
        // Cancels a toast that is still showing, so quick repeated calls replace the message
        // instead of queueing behind it.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();
    }
    private void uploadHeadPic(File file){
        RequestParams params= Utils.getParams(Http.HOST+Http.upLoad_headPic);
        // Multipart mode sends the file as the "photo" form part instead of a plain form field.
        params.setMultipart(true);
        params.addBodyParameter("photo",file);
        x.http().post(params, new DefaultCallBack(this) {

            @Override
            public void handData(String result) {
                // The result string is the server's value for the new photo; it replaces the photo
                // in the saved user, which is saved again as a string and through
                // Utils.insertMyInfo.
                UserBean myInfo=SpUtils.getUserInfo();
                myInfo.setPhoto(result);
                //重新修改本地保存的用户
                SpUtils.saveUserInfo(myInfo.toString());
                showToast("头像修改成功");
                ImageLoader.getInstance().displayImage("file://"+path,iv_head,Utils.getHeaderOption());
                // Posts the new photo value under the "MeInfoActivity_Head" tag so that
                // subscribers on that tag can refresh their copy.
                EventBus.getDefault().post(result,"MeInfoActivity_Head");
                Utils.insertMyInfo(myInfo);
            }
        });

    }

}
