/*
 * Request callback that saves each successful raw reply under cacheKey through SpUtils before
 * passing it to MyOnSuccess. loadCacheData replays the last saved reply through the same
 * MyOnSuccess path, so one handler serves both live and cached data.
 */
package cn.ixrevel.guanaijiajia.inner;

import cn.ixrevel.guanaijiajia.utils.SpUtils;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public abstract class DefaultMyCacheCallback implements Callback.CommonCallback<String> {

    /**
     * Key for the stored reply; callbacks built without a key all share "default" and overwrite
     * each other's cache.
     */
    public String cacheKey = "default";

	
	public DefaultMyCacheCallback() {
	}
	
	public DefaultMyCacheCallback(String key) {
		this.cacheKey = key;
	}

	@Override
	public void onSuccess(String result) {
		LogUtil.i(cacheKey+"========="+result);
		SpUtils.saveUserString(cacheKey, result);
		MyOnSuccess(result);
	}

	public void loadCacheData(){
		// Calls onFinished before delivering cached data, so subclasses run their finish step
		// first on this path too.
		onFinished();
		String local = SpUtils.getUserString(cacheKey);
		MyOnSuccess(local);
	}
	public abstract void MyOnSuccess(String result);

	
	
}
