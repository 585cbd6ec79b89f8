/*
 * Shows one activity's details from the Labormodel passed in the serializable "model" extra. Text
 * views are filled through fields injected by xUtils, and the large image is loaded asynchronously
 * as the page background. The injection in onCreate must run before init, since init writes to the
 * injected fields. The back image simply finishes the screen.
 */
package cn.ixrevel.guanaijiajia.ui.themeActivity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.bean.Labormodel;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DetailsActivity extends AppCompatActivity {
    @ViewInject(R.id.activity_title)
    private TextView activity_title;
    @ViewInject(R.id.oneself_message)
    private ImageView oneself_message;
    @ViewInject(R.id.activity_introduction)
    private TextView activity_introduction;
    @ViewInject(R.id.apply_people)
    private TextView apply_people;
    @ViewInject(R.id.gather_time)
    private TextView gather_time;
    @ViewInject(R.id.activity_address)
    private TextView activity_address;
    @ViewInject(R.id.activity_flow)
    private TextView activity_flow;
    @ViewInject(R.id.ll_activity_details_bg)
    private LinearLayout ll_activity_details_bg;

    Labormodel labormodel;
    int position=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_layout);
        x.view().inject(this);
        // The cast relies on the caller putting a Labormodel under "model"; both list screens do
        // so. They also pass the row position, which defaults to -1 here when absent.
        labormodel = (Labormodel) getIntent().getSerializableExtra("model");
        position=getIntent().getIntExtra("position",-1);
        init();
    }

    private void init() {
        // loadImage fetches without a target view, and only onLoadingComplete acts. It sets the
        // bitmap as the container background when the bitmap is non-null, so a failed or cancelled
        // load keeps the layout's own background.
        ImageLoader.getInstance().loadImage(labormodel.doing_bigimg, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if(bitmap!=null){
                    ll_activity_details_bg.setBackgroundDrawable( new BitmapDrawable(  bitmap )  );
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
        oneself_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        activity_title.setText(labormodel.doing_title);
        apply_people.setText("报名人数：" + "\n" + labormodel.signupCnt);
        activity_introduction.setText(labormodel.doing_desc);
        // The start date and address share one line, separated by two spaces; the address also
        // appears on its own below.
        gather_time.setText(labormodel.doing_startdate+"  "+labormodel.doing_address);
        activity_address.setText(labormodel.doing_address);
        activity_flow.setText(labormodel.doing_process);
    }
}
