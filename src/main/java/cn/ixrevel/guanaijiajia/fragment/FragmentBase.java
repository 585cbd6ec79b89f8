/*
 * context is set before the parent view is built and receiverContext pairs with receiver, so
 * onDestroy unregisters from the same context registerReceiver used. A subclass calls
 * registerReceiver with its actions and overrides handleReceiver to act on them.
 */
package cn.ixrevel.guanaijiajia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

/**
 * Base fragment of the app: xUtils injection into the layout of getLayout(), an options menu, and
 * broadcasts handed to handleReceiver while the fragment lives.
 */
public abstract class FragmentBase extends cn.ixrevel.libmentality.fragment.FragmentBase {
    /**
     * Set on each onCreateView from getActivity(), so it is null before the first view is created.
     */
    public Context context;
    private BroadcastReceiver receiver;
    private Context receiverContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every subclass gets onCreateOptionsMenu callbacks without asking for them.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreateView so it is already set while the parent builds the
        // view.
        context = getActivity();
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Injection needs the inflated view, so it runs after super.onCreateView; @ViewInject
        // fields and @Event handlers are unset until this line.
        x.view().inject(this, view);
        return view;
    }

    /**
     * At most one receiver per fragment: once one is registered, later calls return at once, even
     * with other actions.
     */
    public void registerReceiver(String[] actions) {
        if (receiver != null) return;
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleReceiver(context, intent);
            }
        };
        // Kept so onDestroy unregisters from this exact context rather than whatever getActivity()
        // returns then.
        receiverContext = getActivity();
        // From API 33 the exported flag is passed; RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            receiverContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            receiverContext.registerReceiver(receiver, filter);
        }
    }

    /**
     * Empty by default; subclasses override it, and it runs on each broadcast matching the
     * registered actions.
     */
    public void handleReceiver(Context context, Intent intent) {
    }

    @Override
    public void onDestroy() {
        // Clearing receiver after unregistering means a later registerReceiver call is not skipped
        // by the guard.
        if (receiver != null) {
            receiverContext.unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }
}
