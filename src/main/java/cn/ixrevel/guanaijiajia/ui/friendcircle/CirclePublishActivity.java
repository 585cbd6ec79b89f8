/*
 * Composes and publishes a friend-circle post made of text, up to nine images, or one video. The
 * activity moves between text, picture and video modes through changeType. That method sets
 * mediaType and shows either the image grid or the video view. Picks arrive in two ways: the
 * single-pick callbacks (onImageChosen, onVideoChosen) and the multi-pick result with request code
 * 111. Both fill list_paths_original, and original_to_result derives list_paths from it for the
 * grid adapter. upload then builds a multipart or plain xUtils POST from mediaType, the chosen
 * files and the text.
 */
package cn.ixrevel.guanaijiajia.ui.friendcircle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.adapter.GridViewAdapter;
import cn.ixrevel.guanaijiajia.app.Http;
import cn.ixrevel.guanaijiajia.bean.CustemObject;
import cn.ixrevel.guanaijiajia.bean.UserBean;
import cn.ixrevel.guanaijiajia.ui.ActivityBasePicVideo;
import cn.ixrevel.guanaijiajia.utils.EmojiUtils;
import cn.ixrevel.guanaijiajia.utils.SpUtils;
import cn.ixrevel.guanaijiajia.utils.Toolhelper;
import cn.ixrevel.guanaijiajia.utils.Utils;
import cn.ixrevel.guanaijiajia.view.SelectPicPopupWindow;

import com.sage.bigscalephotoviewanim.ViewPagerFragment;
import com.sage.bigscalephotoviewanim.choose.ActivityChoosePic;
import com.sage.bigscalephotoviewanim.choose.ImageChooseUtils;
import com.sage.bigscalephotoviewanim.widget.ImageInfo;
import com.sage.bigscalephotoviewanim.widget.PhotoView;
import com.sage.imagechooser.FragmentDiaChoose;
import com.sage.imagechooser.FragmentDiaOkCancel;
import com.sage.imagechooser.api.ChosenImage;
import com.sage.imagechooser.api.ChosenVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * 朋友圈发布
 *
 */
@ContentView(R.layout.circlepublishxml)
public class CirclePublishActivity extends ActivityBasePicVideo implements FragmentDiaChoose.ChooseClickListener,
        AdapterView.OnItemClickListener {
    private TextView tvPrompt, tv_number;
    private ImageView iv_circlepublish_face, iv_circlepublish_photo,
            iv_circlepublish_video;
    private View ll_facechoose;
    private EditText et_circlepublish;
    private List<CustemObject> list = new ArrayList<>();
    private Map<String, String> map = new HashMap<>();
    private RelativeLayout rl_choose_publish;
    private SelectPicPopupWindow menuWindow;
    /**
     * Cap on post length; it drives both the input LengthFilter and the "n/5000" counter.
     */
    private int maxNumber = 5000;
    private Button btn_circlepublish_publish;// 发布
    private GridView gvPics_circlepublish;
    private GridViewAdapter adapter;

    /**
     * Paths as the picker returned them; list_paths is always rebuilt from this list, index for
     * index, by original_to_result.
     */
    ArrayList<String> list_paths_original = new ArrayList<>();
    ArrayList<String> list_paths = new ArrayList<>();
    ArrayList<ImageInfo> imgImageInfos = new ArrayList<>();
    /**
     * Starts at 9 but is replaced by 10, 11 or 12 as soon as changeType runs; upload switches on
     * it and sends it as the mediaType field.
     */
    private int mediaType = 9;// 当前发布类型，文本，图片，视频

    private int maxSize = 20;// 视频最大文件限制 M
    /**
     * 20 * 1024 * 1024 = 20971520 bytes; onVideoChosen rejects files longer than this.
     */
    private int maxlength = maxSize * 1024 * 1024;
    public static final int REQUEST_TAKE_VIDEO_CUSTOM = 888;
    public File VideoFile = null;
    private String videoPreviewPath;

    private VideoView vv;
    private UserBean userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hasToolBar = false;
        super.onCreate(savedInstanceState);

        // Without stored user info only a toast is shown: views are never bound and no listeners
        // are set.
        userInfo = SpUtils.getUserInfo();
        if (null == userInfo) {
            showToast("获取用户信息失败");
        } else {
            initView();
            initData();
            // Must follow initView, because changeType writes to tvPrompt, the grid and the video
            // view.
            changeType(ChooseType.TYPE_TEXT);
            // Path of a cover image made from the launcher icon; upload sends it when the chosen
            // video has no thumbnail path.
            default_cover = Toolhelper.getDefaultCover(BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher));
        }
    }

    private String default_cover;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 111 is the request code passed by pic_action when it opens the multi-picker.
        if (resultCode == Activity.RESULT_OK && requestCode == 111) {// 图片多选
            changeType(ChooseType.TYPE_PIC);
            // Replaces the whole list, since the picker was handed the current selection and
            // returns the full new one.
            list_paths_original = data.getStringArrayListExtra("data");
            original_to_result();
        }
    }

    /**
     * 选择一张图片回调
     */
    @Override
    public void onImageChosen(final ChosenImage image) {
        if (image != null) {
            final String filePath = image.getFilePathOriginal();
            if (!TextUtils.isEmpty(filePath)) {
                File photoFile = new File(filePath);

                // Files of 1048576 bytes (1 MiB) or more fall back to the thumbnail, but only when
                // the thumbnail path names a non-empty file; otherwise the original is kept.
                if (photoFile.length() >= 1048576) {// 图片超过大小限制
                    String small = image.getFileThumbnail();
                    if (TextUtils.isEmpty(small) || !(new File(small).length() > 0)) {

                    } else {
                        photoFile = new File(small);
                    }
                }
                changeType(ChooseType.TYPE_PIC);
                // Appends to the existing selection, so camera and picker images accumulate.
                list_paths_original.add(photoFile.getAbsolutePath());
                original_to_result();
            } else {
                showToast("获取图片失败");
            }
        } else {
            showToast("获取图片失败");
        }
    }

    @Override
    public void onVideoChosen(ChosenVideo chosenVideo) {
        // A non-null video with an empty path does nothing at all, not even a toast.
        if (null != chosenVideo) {
            String videoPath = chosenVideo.getVideoFilePath();
            if (!TextUtils.isEmpty(videoPath)) {
                File file = new File(videoPath);
                // A file larger than maxlength only shows a toast, so the grid or video view is
                // not switched and an earlier video stays the chosen one.
                if (file.length() > maxlength) {
                    showToast("视频文件最大不能超过" + maxSize + "M");
                } else {
                    // VideoFile must be set before videoHandle, since the video branch of
                    // changeType reads its size and path.
                    VideoFile = file;
                    videoHandle();
                    // Kept for upload, where an empty value selects default_cover as the cover
                    // file.
                    videoPreviewPath = chosenVideo.getThumbnailPath();
                    LogUtil.i("videoPreviewPath=" + videoPreviewPath + " --getThumbnailSmallPath="
                            + chosenVideo.getThumbnailSmallPath());
                }
            }
        } else {
            showToast("失败");
        }
    }

    private void videoHandle() {
        changeType(ChooseType.TYPE_VIDEO);
    }

    enum ChooseType {
        TYPE_PIC, TYPE_VIDEO, TYPE_TEXT
    }

    /**
     * 根据选择的类型，使该类型显示出来，隐藏不用的。
     *
     * @param choose_type
     */
    public void changeType(ChooseType choose_type) {
        // Every call resets the generic prompt first; only the video case overwrites it with a
        // prompt carrying the file size.
        tvPrompt.setText(Html.fromHtml(getString(R.string.space_edit_publish_prompt)));
        switch (choose_type) {
            case TYPE_TEXT:
                mediaType = 10;
                gvPics_circlepublish.setVisibility(View.GONE);
                vv.setVisibility(View.GONE);
                break;
            case TYPE_PIC:
                mediaType = 11;
                gvPics_circlepublish.setVisibility(View.VISIBLE);
                vv.setVisibility(View.GONE);
                break;
            // Requires VideoFile to be non-null; callers only reach this after setting it.
            case TYPE_VIDEO:
                tvPrompt.setText(Html
                        .fromHtml(getString(R.string.format_space_edit_publish_prompt,
                                Utils.getFileSize(VideoFile))));
                mediaType = 12;
                gvPics_circlepublish.setVisibility(View.GONE);
                vv.setVisibility(View.VISIBLE);
                vv.setVideoPath(VideoFile.getPath());
                // Moves the VideoView to the 200 ms position without starting playback.
                vv.seekTo(200);
                break;
            default:
                break;
        }
    }

    /**
     * Maps each original path through ImageChooseUtils.getResultPath into list_paths, clearing it
     * first so that the two lists stay the same length.
     */
    private void original_to_result() {
        list_paths.clear();
        for (int i = 0; i < list_paths_original.size(); i++) {
            list_paths.add(ImageChooseUtils.getResultPath(list_paths_original.get(i)));
        }

        // The adapter was built on this same list in initView's sibling initData, so this call
        // hands it the refreshed contents.
        adapter.setListPic(list_paths);
        for (int i = 0; i < list_paths.size(); i++) {
            System.err.println(i + " path=" + list_paths.get(i));
        }
    }

    private void initView() {
        tvPrompt = findViewById(R.id.tv_prompt);
        tv_number = findViewById(R.id.tv_number);
        iv_circlepublish_face = findViewById(R.id.iv_circlepublish_face);// 表情选择按钮
        ll_facechoose = findViewById(R.id.ll_facechoose);// 表情布局
        iv_circlepublish_photo = findViewById(R.id.iv_circlepublish_photo);// 图片
        iv_circlepublish_video = findViewById(R.id.iv_circlepublish_video);// 视频
        et_circlepublish = findViewById(R.id.et_circlepublish);// 内容输入框
        rl_choose_publish = findViewById(R.id.rl_choose_publish);// 更多设置
        btn_circlepublish_publish = findViewById(R.id.btn_circlepublish_publish);
        gvPics_circlepublish = findViewById(R.id.gvPics_circlepublish);// 图片展示
        vv = findViewById(R.id.vv);// 视频展示

        tv_number.setText("0/" + maxNumber);
        // The filter stops input at 5000 characters, so the counter can reach "5000/5000" but
        // never exceed it.
        et_circlepublish.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNumber)});
        et_circlepublish.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_number.setText(s.toString().length() + "/" + maxNumber);
                // Fires on every change once the limit is hit, for example each rejected keystroke
                // at 5000 characters.
                if (s.toString().length() >= maxNumber) {
                    showToast("最多只能输入" + maxNumber + "个字");
                }

            }
        });

        ViewPager vp_emoji = findViewById(R.id.vp_contains);
        EmojiUtils emoji = new EmojiUtils(et_circlepublish, this);
        emoji.initEmoji(vp_emoji);
    }

    private void initData() {
        setToolbar_title("发布");
        iv_circlepublish_face.setOnClickListener(mOnClickListener);
        iv_circlepublish_photo.setOnClickListener(mOnClickListener);
        iv_circlepublish_video.setOnClickListener(mOnClickListener);
        rl_choose_publish.setOnClickListener(mOnClickListener);
        btn_circlepublish_publish.setOnClickListener(mOnClickListener);

        adapter = new GridViewAdapter(this, list_paths);
        gvPics_circlepublish.setAdapter(adapter);
        gvPics_circlepublish.setOnItemClickListener(this);
    }

    /**
     * Every click first hides the soft keyboard, then acts on the view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Utils.hiddenInputMethod(CirclePublishActivity.this, et_circlepublish);
            switch (v.getId()) {
                case R.id.iv_circlepublish_face:// 展示表情选择框
                    if (ll_facechoose.getVisibility() == View.VISIBLE) {
                        ll_facechoose.setVisibility(View.GONE);
                    } else {
                        ll_facechoose.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.iv_circlepublish_photo:// 选择照片
                    // Switches back to picture mode when images were picked before, even if the
                    // picker then refuses more.
                    if (list_paths.size() != 0) {// 曾经选择过图片，直接显示图片
                        changeType(ChooseType.TYPE_PIC);
                    }
                    // With 9 images already in list_paths, only a toast is shown and the choice
                    // dialog does not open.
                    if (list_paths.size() >= 9) {
                        showToast("最多只能选择" + 9 + "张图片");
                    } else {
                        // Tag 1 routes the dialog's selection to pic_action through click.
                        FragmentDiaChoose.create(1,
                                getResources().getStringArray(R.array.pics_choose))
                                .setmChooseListener(CirclePublishActivity.this)
                                .show(getSupportFragmentManager(), "pics");
                    }
                    break;
                case R.id.iv_circlepublish_video:// 选择视频
                    // The dialog with tag 2 always opens; a previously chosen video is only
                    // re-shown.
                    if (VideoFile != null) {
                        changeType(ChooseType.TYPE_VIDEO);
                    }
                    FragmentDiaChoose
                            .create(2,
                                    getResources().getStringArray(R.array.videos_choose))
                            .setmChooseListener(CirclePublishActivity.this)
                            .show(getSupportFragmentManager(), "videos");
                    break;
                case R.id.btn_circlepublish_publish:// 发布朋友圈动态
                    String content = et_circlepublish.getText().toString();
                    // Text is required in every mode, so images or a video alone cannot be
                    // published.
                    if (TextUtils.isEmpty(content)) {
                        showToast("内容不能为空");
                    } else {
                        upload(content);
                    }
                    break;
                case R.id.rl_choose_publish:// 更多设置
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    public void click(int index, int tag) {
        switch (tag) {
            case 1:// 图片
                pic_action(index);
                break;
            case 2:// 视频
                video_action(index);
                break;
            default:
                break;
        }
    }

    /**
     * 图片选择逻辑
     *
     * @param which
     */
    private void pic_action(int which) {
        // Index 0 and 1 follow the order of entries in the pics_choose array.
        switch (which) {
            case 0:// 拍
                takePicture();
                break;
            case 1:// 选
                // Passes the current originals and a maximum of 9, and the result comes back in
                // onActivityResult under code 111.
                startActivityForResult(
                        ActivityChoosePic.createIntent(CirclePublishActivity.this,
                                list_paths_original, 9), 111);
                break;
            default:
                break;
        }
    }

    /**
     * 视频选择逻辑
     *
     * @param which
     */
    private void video_action(int which) {
        // Index 0 and 1 follow the order of entries in the videos_choose array.
        switch (which) {
            case 0:// 拍
                captureVideo();
                break;
            case 1:// 选
                pickVideo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves at once only when the text is empty and no images were picked; otherwise a
        // confirmation dialog decides, and its OK button finishes the activity.
        if (TextUtils.isEmpty(et_circlepublish.getText().toString())
                && list_paths_original.size() <= 0) {
            super.onBackPressed();
        } else {
            FragmentDiaOkCancel.create("温馨提示", "您确定要离开此页面吗")
                    .setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CirclePublishActivity.this.finish();
                        }
                    }).show(getSupportFragmentManager(), "onBackPressed");
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the picker's temporary images before the base class tears down.
        ImageChooseUtils.deleteSmallPic();// 删除暂存数据
        super.onDestroy();
    }

    /**
     * 点击图片多看
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any failure while collecting views, such as a grid child without the expected PhotoView,
        // is printed and the viewer is not opened.
        try {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("images", list_paths);
            bundle.putParcelable("image_info",
                    ((PhotoView) view.findViewById(R.id.iv_girdview)).getInfo());
            bundle.putInt("position", position);
            imgImageInfos.clear();
            // Builds one ImageInfo per path so indices match list_paths. Visible cells give their
            // real view info; off-screen cells get an empty ImageInfo. With first visible position
            // 3, path 5 reads child 2.
            for (int i = 0; i < list_paths.size(); i++) {
                if (i >= parent.getFirstVisiblePosition() && i <= parent.getLastVisiblePosition()) {
                    PhotoView photoView = parent.getChildAt(i
                            - parent.getFirstVisiblePosition())
                            .findViewById(R.id.iv_girdview);
                    imgImageInfos.add(photoView.getInfo());
                } else {
                    imgImageInfos.add(new ImageInfo());
                }
            }
            parent.getChildAt(position);
            bundle.putParcelableArrayList("all_image_info", imgImageInfos);
            /**
             * 使用FRAGMENT
             */
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, ViewPagerFragment.getInstance(bundle), "ViewPagerFragment")
                    .addToBackStack(null).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isUploading = false;

    private void upload(final String content) {
        // Blocks a second POST while one is pending; the flag is cleared again in onSuccess and
        // onError.
        if (isUploading) {
            return;
        }
        isUploading = true;

        // Text posts and video posts use this endpoint; only picture posts switch to
        // CirclePublish_pic.
        RequestParams params = Utils.getParams(Http.HOST + Http.CirclePublish);

        switch (mediaType) {
            case 11:// 图片
                params = Utils.getParams(Http.HOST + Http.CirclePublish_pic);
                params.setMultipart(true);
                for (int i = 0; i < list_paths.size(); i++) {
                    String path = list_paths.get(i);
                    // Fields are numbered from 1, so three images become messagePhoto1 to
                    // messagePhoto3.
                    params.addBodyParameter("messagePhoto" + (i + 1), new File(path));
                }
                break;
            case 12:// 视频
                File cover = null;
                if (TextUtils.isEmpty(videoPreviewPath)) {
                    cover = new File(default_cover);
                } else {
                    cover = new File(videoPreviewPath);
                }

                // The log line divides by 1024 to show the video length in KiB.
                LogUtil.i("file=" + cover.getAbsolutePath() + " size=" + cover.length() + "/"
                        + VideoFile.length() / 1024);
                params.setMultipart(true);
                params.addBodyParameter("mediacover", cover);
                params.addBodyParameter("file", VideoFile);
                break;
            default:// 空 & 文本信息
                break;
        }

        // These four fields are added in every mode, after any file parts.
        params.addBodyParameter("themeId", "0");
        params.addBodyParameter("mediaTitile", "0");
        params.addBodyParameter("mediaType", mediaType + "");
        params.addBodyParameter("mediaContent", content);

        showDG();

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("上传成功=" + result);
                isUploading = false;
                closeDG();

                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    // A non-zero code shows the server's msg and keeps the screen open for another
                    // attempt.
                    if (code != 0) {
                        showToast(json.getString("msg"));
                    } else {
                        showToast("发布成功");
                        // Posts an empty event under the FragmentCircle_refresh tag before
                        // finishing with RESULT_OK.
                        EventBus.getDefault().post("", "FragmentCircle_refresh");
                        setResult(Activity.RESULT_OK, new Intent());
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isUploading = false;
                closeDG();
                LogUtil.i("上传失败=" + ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                LogUtil.i("上传 onFinished");
            }
        });
    }
}
