// The start command's host part: runs the app's launcher activity under Robolectric, with the stand-in
// library server as its network, prints what the screen shows and writes target/screenshots/home.png.
package com.prilano.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilano.AppTestSupport;
import com.prilano.stub.LibraryServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Robolectric's native graphics mode makes drawing the decor view give real pixels. The qualifiers
 * set a 360dp by 1400dp screen at xhdpi.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        LibraryServer server = LibraryServer.start();
        // This is set before the activity is built, so requests the screen makes during setup
        // already reach the server.
        server.useAsProxy();
        Context context = RuntimeEnvironment.getApplication();
        // The package manager's launch intent names the launcher activity. Its class is then
        // loaded by name and narrowed to Activity so that buildActivity accepts it. If no launcher
        // is declared, launch is null and the next line throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start, resume and becoming visible before
        // returning it.
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        // let the screen's first calls come back, then settle
        AppTestSupport.waitFor("the first answers", () -> server.requests().size() >= 6);
        // Once six requests have arrived, the main looper is idled every 10 ms for 1.5 s. This
        // lets posted answers and layout passes run before the screen is read.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + type.getName() + " shows:");
        print(decor);
        // The bitmap takes the decor view's laid-out size. A zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/home.png");
        // The folder is created relative to the working directory, so the path printed below
        // depends on where the command runs.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== screenshot: " + out.getAbsolutePath());
        server.stop();
    }

    /**
     * Walks the tree depth first. A view that is not shown, together with its whole subtree, is
     * skipped. The non-empty text of each TextView is printed in tree order.
     */
    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
