/*
 * Page listing uninstalled apps. It shows the activity's shared uninstallAdapter, opens a menu
 * when an item is clicked, and asks the activity to refresh the list on each resume.
 */
package jp.co.jalbevex.appinstaller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public final class UninstalledFragment extends Fragment {
	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		View view = layoutInflater.inflate(R.layout.fragment_uninstalled, container, false);
		ListView listView = (ListView) view.findViewById(R.id.uninstalllist);

		// The adapter belongs to the activity, so changes the activity makes to its list reach
		// this page through that one adapter.
		listView.setAdapter(((ApkInstaller) getActivity()).uninstallAdapter);
		listView.setOnItemClickListener(new UninstalledItemClickListener(this));

		return view;
	}

	/**
	 * updateUninstallView is given this fragment each time it resumes, including after returning
	 * from other screens.
	 */
	@Override
	public final void onResume() {
		((ApkInstaller) getActivity()).updateUninstallView(this);
		// Brings the page up to date through the activity before the normal resume.
		super.onResume();
	}
}
