/*
 * Orders discover modules by display index, smallest first.
 */
package cn.ixrevel.guanaijiajia.inner;

import cn.ixrevel.guanaijiajia.bean.EnterModularObjes;

import java.util.Comparator;

public class SortDiscoverModule implements Comparator<EnterModularObjes>{

	@Override
	public int compare(EnterModularObjes lhs, EnterModularObjes rhs) {
		// For example, indexes 3 and 5 give -2, so index 3 sorts first.
		return lhs.getDisplay_index()-rhs.getDisplay_index();
	}


}
