package jp.co.jalbevex.appinstaller;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.Arrays;

/**
 * One app record. It is stored as a six-field comma-separated line.
 */
public final class AppInfo {
	/** アプリ名 */
	String label="";				
	/** パッケージ名 */
	String packageName="";	
	/** アイコン */
	Drawable icon=null;	 	
	/** バージョンコード */
	int versionCode=0;      	
	/** バージョン名 */
	String versionName="";			
	/** アンインストール日時 */
	long uninstallTime=0;
	/** インストール日時 */
	long installTime;

	public AppInfo()
	{
		this.label = "";
		this.packageName = "";
		this.icon = null;
		this.versionCode = 0;
		this.versionName = "";
		this.uninstallTime = 0;
		this.selected = false;
		this.marked = false;
	}

	public AppInfo(
			String pLabel,
			String pPackageName,             
			Drawable pIcon,             
			int pVersionCode,             
			String pVersionName,
			long inst)
	{
		this.label = pLabel;
		this.packageName = pPackageName;
		this.icon = pIcon;
		this.versionCode = pVersionCode;
		this.versionName = pVersionName;
		this.installTime = inst;
	}

	/**
	 * Field order is packageName, label, versionCode, versionName, installTime, uninstallTime. The label
	 * may hold commas: parseCsvLine reads it as all that stands between the first and last four fields.
	 */
	String toCsvLine(){
		StringBuilder csv = new StringBuilder();
		csv.append(packageName)
		.append(",")
		.append(label)
		.append(",")
		.append(versionCode)
		.append(",")
		.append(versionName)
		.append(",")
		.append(installTime)
		.append(",")
		.append(uninstallTime);
		return csv.toString();
	}
	/**
	 * Throws on lines of fewer than five fields or non-numeric fields. For example,
	 * "a.b,App,3,1.0,10,20" gives versionCode 3 and uninstallTime 20.
	 */
	static AppInfo parseCsvLine(String line){
		AppInfo info = new AppInfo();
		String[] fields = line.split(",");
		int tail = fields.length - 4;
		info.packageName = fields[0];
		info.label = TextUtils.join(",", Arrays.asList(fields).subList(1, tail));
		info.versionCode = Integer.parseInt(fields[tail]);
		info.versionName = fields[tail + 1];
		info.installTime = Long.parseLong(fields[tail + 2]);
		info.uninstallTime = Long.parseLong(fields[tail + 3]);

		return info;
	}

	/** 選択状態 */
	boolean selected = false;
	boolean marked = false;
}
