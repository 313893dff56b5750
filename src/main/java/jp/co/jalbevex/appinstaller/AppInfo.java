package jp.co.jalbevex.appinstaller;

import android.graphics.drawable.Drawable;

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
	/** apkのパス */
	String apkPath="";			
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
		this.apkPath = "";
		this.uninstallTime = 0;
		this.selected = false;
		this.marked = false;
	}

	public AppInfo(
			String pLabel,
			String pPackageName,             
			Drawable pIcon,             
			int pVersionCode,             
			String pApkPath,
			Long inst)
	{
		this.label = pLabel;
		this.packageName = pPackageName;
		this.icon = pIcon;
		this.versionCode = pVersionCode;
		this.apkPath = pApkPath;
		this.installTime = inst;
	}

	/**
	 * Field order is packageName, label, versionCode, apkPath, installTime, uninstallTime. A comma
	 * in the label would shift the fields when the line is read back.
	 */
	String toCsvLine(){
		StringBuilder csv = new StringBuilder();
		csv.append(packageName)
		.append(",")
		.append(label)
		.append(",")
		.append(versionCode)
		.append(",")
		.append(apkPath)
		.append(",")
		.append(installTime)
		.append(",")
		.append(uninstallTime);
		return csv.toString();
	}
	/**
	 * Throws on short lines or non-numeric fields. For example, "a.b,App,3,/x.apk,10,20" gives
	 * versionCode 3 and uninstallTime 20.
	 */
	static AppInfo parseCsvLine(String line){
		AppInfo info = new AppInfo();
		String[] splited = line.split(",");
		info.packageName = splited[0];
		info.label = splited[1];
		info.versionCode = Integer.parseInt(splited[2]);
		info.apkPath = splited[3];
		info.installTime = Long.parseLong(splited[4]);
		info.uninstallTime = Long.parseLong(splited[5]);

		return info;
	}

	/** 選択状態 */
	boolean selected = false;
	boolean marked = false;
}
