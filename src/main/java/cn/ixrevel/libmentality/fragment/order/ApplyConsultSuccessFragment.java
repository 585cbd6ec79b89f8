/*
 * Supplies the fragment_apply_consult_success layout through getLayout and, once the view exists,
 * makes its btn_back_home button finish the hosting activity, closing the whole screen rather than
 * only removing this fragment.
 */
package cn.ixrevel.libmentality.fragment.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.fragment.FragmentBase;

public class ApplyConsultSuccessFragment extends FragmentBase
{


	public static ApplyConsultSuccessFragment newInstance()
	{
		return new ApplyConsultSuccessFragment();
	}

	@Override
	public int getLayout()
	{
		return R.layout.fragment_apply_consult_success;
	}

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpViewComponent();
    }

    private void setUpViewComponent() {
        // getView() is already non-null here because onViewCreated runs after the fragment's view
        // has been created.
        getView().findViewById(R.id.btn_back_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }


}
