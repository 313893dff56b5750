/*
 * Shows the guide layout and closes the screen when its close button is tapped.
 */
package jp.co.jalbevex.appinstaller;

import android.os.Bundle;
import android.widget.ImageButton;

import jp.co.jalbevex.actionbarcompatlib.ActionBarActivity;

public class GuideActivity extends ActionBarActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.guide);

		ImageButton closeButton = (ImageButton)findViewById(R.id.closeguide);
		closeButton.setOnClickListener(new CloseActivityListener(this));
	}

}
