package com.norvabex.gpad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (not a test; surefire's default includes skip it): starts the quote stand-in on loopback,
 * launches dzh on the 1280x800 landscape display of robolectric.properties, runs the main looper until InitScreen
 * has connected and the first screen is open, prints that activity and writes target/start.png.
 * Run: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Activity first = Host.start();
		// the first market heartbeat (2207) fills the index bar
		Host.until(() -> com.melnero.gpad.ctrl.FlashIndexTextContent.m_FlashIndexTextContent != null, 15000);
		Host.until(() -> false, 500);
		System.out.println("reached " + first.getClass().getName());
		View root = first.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot " + png.getAbsolutePath());
	}
}
