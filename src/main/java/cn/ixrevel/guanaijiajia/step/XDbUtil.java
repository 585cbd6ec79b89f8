package cn.ixrevel.guanaijiajia.step;

import cn.ixrevel.guanaijiajia.utils.Utils;

import org.xutils.DbManager;

/**
 * The xUtils database of the run plans (RunPlanItem, runPlanStepDetail): the user's own
 * database of Utils.getDbManager().
 */
public class XDbUtil {

    public static DbManager getDbManager() {
        return Utils.getDbManager();
    }
}
