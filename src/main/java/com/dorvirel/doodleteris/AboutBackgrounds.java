/*
 * Shows a screen whose only content is text from a raw resource: onCreate inflates the layout and
 * puts the string that readRawText builds into its text view.
 */
package com.dorvirel.doodleteris;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AboutBackgrounds extends Activity {
	TextView textView;
	
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.aboutbg);
	        this.textView = (TextView) findViewById(R.id.textViewBackgrounds);
	        this.textView.setText(this.readRawText());
	 }
	 
	 private String readRawText() {
		 InputStream inputStream = getResources().openRawResource(R.raw.aboutbg);
		 	ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		 	int i;
			try {
				// Reads one byte at a time until read returns -1, then decodes the bytes with the
				// platform default charset. On an IOException, the bytes gathered so far are
				// returned.
				i = inputStream.read();
				while (i != -1)
			    {
			      byteArrayOutputStream.write(i);
			      i = inputStream.read();
			    }
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return byteArrayOutputStream.toString();
	 }
}
