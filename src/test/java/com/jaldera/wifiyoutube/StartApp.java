/*
 * Starts StubServers, launches the activity that the package's launcher intent names, and waits on
 * the main looper until the list has rows and every shown thumbnail has a drawable. It then prints
 * each shown row's title, channel and date, with the count of loaded results. Finally it draws the
 * window's decor view into a bitmap and writes it as a PNG.
 */
package com.jaldera.wifiyoutube;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.StubServers;

/**
 * The README's start command: opens the app as the launcher does, with the stand-ins of stubs/,
 * prints the rows of the first page and, once their thumbnails are in, draws the screen into
 * target/start.png. Not a test, and left out of the normal run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The servers must be running before the activity starts, because its first search runs
        // during setup.
        StubServers.start();
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent names the activity class, so the start screen follows the manifest
        // rather than a fixed class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        RecyclerView list = activity.findViewById(R.id.recycler_main);
        // A count of 1 is the loading row alone. Both conditions above 1 mean results arrived and
        // were laid out as children.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 1 && list.getChildCount() > 1);
        TestSupport.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                ImageView thumbnail = list.getChildAt(i).findViewById(R.id.image_item_thumbnail);
                // Rows without a thumbnail view, such as the loading row, are skipped. Only an
                // image view still without a drawable makes the wait go on.
                if (thumbnail != null && thumbnail.getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        // One is subtracted for the trailing loading row. Example: 51 rows print as 50 loaded.
        System.out.println("rows shown (" + (list.getAdapter().getItemCount() - 1) + " loaded):");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.text_item_title);
            // Only result rows have a title view, so the loading row is left out of the printout.
            if (title != null) {
                System.out.println("  " + title.getText() + " | " + ((TextView) row.findViewById(R.id.text_item_channel)).getText()
                        + " | " + ((TextView) row.findViewById(R.id.text_item_date)).getText());
            }
        }

        View screen = activity.getWindow().getDecorView();
        // The bitmap is sized to the laid-out decor view, so the whole window is captured,
        // including the system bars' area.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/start.png");
    }
}
