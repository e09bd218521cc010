package com.pelrirel.mmg3_taiwan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pelrirel.BackgroundBotDll.AppRun;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start example: makes a catalogue in target/example-catalogue, starts the stand-in server on
 * 127.0.0.1, starts the app's launcher against it, waits for the first screen and its icons, then
 * saves a screenshot to target/start.png and prints the screen's path and status text.
 * Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
	/**
	 * Run with mvn -q test -Dtest=StartExample; the screenshot, path, status and rows are printed
	 * at the end.
	 */
	@Test
	public void start() throws Exception {
		File folder = new File("target/example-catalogue");
		AppRun run = new AppRun(folder);
		Backgrounds app = run.Start();
		// Wait until the first list has an adapter and the state is 0 or 1.
		AppRun.Until(() -> app.globalListView.getAdapter() != null && (app.state == 0 || app.state == 1));
		// Then wait until the icon loader has stopped and its queue is empty, so the icons are in.
		AppRun.Until(() -> !Boolean.TRUE.equals(app.isRunningHash.get("iconLoader")) && app.iconLoaderWork.isEmpty());
		AppRun.Until(() -> true);

		View root = app.getWindow().getDecorView();
		// Measure and lay out the root at the app's size before drawing, or the view has no size
		// to draw into.
		root.measure(View.MeasureSpec.makeMeasureSpec(app.width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(app.height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, app.width, app.height);
		Bitmap shot = Bitmap.createBitmap(app.width, app.height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
		System.out.println("path: " + app.path.getText());
		System.out.println("status: " + app.status.getText() + (app.status.getVisibility() == View.VISIBLE ? "" : " (hidden: done)"));
		System.out.println("rows:\n" + run.Rows());
		// Stop the server last, after everything has been printed.
		run.server.stop();
	}
}
