/*
 * Starts the app through SplashActivity with the launcher intent, as a device would. It then
 * checks and prints what MainActivity's home screen shows from the server: the number of ads and
 * the names in the hot and goods grids. Finally it renders the decor view into a bitmap and writes
 * it out as a PNG. The native graphics mode makes drawing produce real pixels.
 */
package com.solbevex.ecmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mallserver.MallServer;

/**
 * The app started as its host starts it, against the stand-in server. Also the README's
 * start command: it prints what the home screen shows and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeStartTest {
    private final MallServer server = AppDriver.startServer();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void homeScreenShowsTheServersAdsAndGoods() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The intent is the package manager's launch intent for this package, so the manifest's
        // launcher entry decides what is built.
        Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        MainActivity main = AppDriver.next(MainActivity.class);
        GridView hots = main.findViewById(R.id.new_product_gv);
        GridView products = main.findViewById(R.id.lovely_gv);
        AppDriver.waitUntil("home goods", () -> hots.getAdapter() != null && products.getAdapter() != null);
        // Each ad adds one indicator dot, so the dot count is the ad count, expected to be 2.
        int ads = ((ViewGroup) main.findViewById(R.id.cycle_indicator_ll)).getChildCount();
        List<String> hotNames = names(hots);
        List<String> productNames = names(products);
        System.out.println("Home screen: " + ads + " ads; hot goods " + hotNames + "; goods " + productNames);

        assertEquals(2, ads);
        assertTrue(hotNames.contains(server.goods("1").name));
        assertTrue(productNames.contains(server.goods("4").name));

        View root = main.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int frame = 0; frame < 3; frame++) { // view animations (the loading view's fade) run as frames are drawn
            root.draw(new Canvas(shot));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Erased to white after the animation frames, so the saved image shows the final state
        // over an opaque background rather than layered earlier draws.
        shot.eraseColor(Color.WHITE);
        root.draw(new Canvas(shot));
        // A relative path, resolved against the working directory of the test run.
        File file = new File("target/home-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot saved to " + file.getAbsolutePath());
    }

    /**
     * Reads each cell's name by building its view from the adapter, which also covers cells that
     * are not on screen.
     */
    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(AppDriver.text(grid.getAdapter().getView(i, null, grid), R.id.hot_txt));
        }
        return names;
    }
}
