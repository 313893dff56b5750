/*
 * Handler that starts a new AppListLoadTask for its installer when a message with what equal to 2
 * arrives.
 */
package jp.co.jalbevex.appinstaller;

import android.os.Handler;
import android.os.Message;

final class InstallHandler extends Handler
{
	/** インストーラ */
	final ApkInstaller installer;

	/**
	 * インストーラを指定してハンドラをインスタンス化
	 * @param installer インストーラ
	 */
	InstallHandler(ApkInstaller installer) {
		this.installer = installer;
	}

	/**
	 * メッセージを処理します。
	 * @param msg メッセージ
	 */
    @Override
	public void handleMessage(Message msg) {
        switch (msg.what) {
        case 2 :
            new AppListLoadTask(installer).execute();
            break;
        // Any other code goes to Handler's default handling, which does nothing.
        default:
            super.handleMessage(msg);
        }
    }
}
