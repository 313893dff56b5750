/*
 * Orders AppInfo objects by label with String.compareTo, which is case-sensitive and throws on a
 * null label.
 */
package jp.co.jalbevex.appinstaller;

import java.util.Comparator;

final class NameComparator implements Comparator{

	@Override
	public final int compare(Object obj1, Object obj2) {
		AppInfo info1 = (AppInfo) obj1;
		AppInfo info2 = (AppInfo) obj2;
		return info1.label.compareTo(info2.label);
	}

}
