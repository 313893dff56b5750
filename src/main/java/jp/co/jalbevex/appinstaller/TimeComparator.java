/*
 * Orders AppInfo objects by uninstallTime, newest first. For example, 20 sorts before 10, and
 * equal times give 0.
 */
package jp.co.jalbevex.appinstaller;

import java.util.Comparator;

final class TimeComparator implements Comparator{

	@Override
	public final int compare(Object obj1, Object obj2) {
		int ret = 0;
		AppInfo info1 = (AppInfo)obj1;
		AppInfo info2 = (AppInfo)obj2;
		long time1 = info1.uninstallTime;
		long time2 = info2.uninstallTime;
		if(time1>time2){
			ret = -1;
		}else{
			if(time1==time2){
				ret = 0;
			}else{
				ret = 1;
			}
		}
		return ret;
	}

}
