/*
 * The start command (see README): runs the program from its launcher under Robolectric with the stub
 * server up, prints the text of the screen it reaches and writes a PNG of it to target/start.png.
 */
package host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Activity a = Host.start();
		System.out.println("== " + a.getClass().getSimpleName() + " ==");
		System.out.println(Host.text(a));
		File png = new File("target/start.png");
		Host.screenshot(a, png);
		System.out.println("== screenshot: " + png.getAbsolutePath());
	}
}
