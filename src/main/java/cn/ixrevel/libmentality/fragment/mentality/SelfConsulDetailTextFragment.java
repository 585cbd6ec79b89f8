/*
 * Shows one HTML description, passed in through the fragment arguments, in a scrollable TextView.
 * newInstance stores the text under the "title" key. onViewCreated looks up the view before
 * calling setUpViewComponent, which needs it to exist.
 */
package cn.ixrevel.libmentality.fragment.mentality;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.fragment.FragmentBase;

public class SelfConsulDetailTextFragment extends FragmentBase {

    TextView mTvDescription;

    public static SelfConsulDetailTextFragment newInstance(String description) {
        SelfConsulDetailTextFragment fragment = new SelfConsulDetailTextFragment();
        Bundle args = new Bundle();
        args.putString("title", description);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_self_consult_detail_text;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvDescription = getView().findViewById(R.id.tv_description);
        setUpViewComponent();
    }

    private void setUpViewComponent() {
        if (getArguments() != null) {
            String description = getArguments().getString("title");
            // An empty or missing string leaves the layout's own text in place, while the
            // scrolling movement method is still set whenever arguments exist.
            if (!TextUtils.isEmpty(description)) {
                mTvDescription.setText(Html.fromHtml(description));
            }
            // Lets the TextView scroll its own content when the text is longer than the view.
            mTvDescription.setMovementMethod(new ScrollingMovementMethod());
        }
    }
}
