/*
 * Hosts the membership section in one container. FragmentMembership is the root, and the three Go
 * methods stack Fragmentfuli, FragmentFengcai or FragmentStaffHome above it, each on the back
 * stack.
 */
package cn.ixrevel.guanaijiajia.ui.function;

import android.os.Bundle;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.fragment.function.FragmentMembership;
import cn.ixrevel.guanaijiajia.fragment.function.membership.FragmentFengcai;
import cn.ixrevel.guanaijiajia.fragment.function.membership.FragmentStaffHome;
import cn.ixrevel.guanaijiajia.fragment.function.membership.Fragmentfuli;
import cn.ixrevel.guanaijiajia.ui.BaseActivity;

/**
 *会员
 */
public class MembershipActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership);
        // Only on first creation; after a restore the fragment manager brings back its existing
        // fragments, so no second root is made.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fr_membership, new FragmentMembership(), FragmentMembership.class.getSimpleName())
                    .commit();
    }

    public void GoFuli() {
        // add keeps the root underneath, and the back-stack entry lets Back pop to it; each call
        // pushes a new instance.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fr_membership, new Fragmentfuli(), Fragmentfuli.class.getSimpleName())
                .addToBackStack(Fragmentfuli.class.getSimpleName())
                .commit();
    }

    public void GoFengcai() {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fr_membership, new FragmentFengcai(), FragmentFengcai.class.getSimpleName())
                .addToBackStack(FragmentFengcai.class.getSimpleName())
                .commit();
    }

    public void GoStaffHome() {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fr_membership, new FragmentStaffHome(), FragmentStaffHome.class.getSimpleName())
                .addToBackStack(FragmentStaffHome.class.getSimpleName())
                .commit();
    }

}
