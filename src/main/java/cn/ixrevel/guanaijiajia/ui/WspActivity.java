package cn.ixrevel.guanaijiajia.ui;

import android.os.Bundle;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.fragment.function.health.FragmentJianShenCao;

/**
 * 健身操 (module_jsc): hosts FragmentJianShenCao.
 */
public class WspActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership);
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fr_membership, new FragmentJianShenCao(), FragmentJianShenCao.class.getSimpleName())
                    .commit();
    }
}
