package com.gardeno.ansoorbhaislucky;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's Run command (not part of the test run): starts the launcher activity against the
 * stub server as a phone would, prints what the home screen shows and saves it as target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppTest {

    /**
     * This asserts nothing; it only prints and saves. NATIVE graphics mode is what lets draw()
     * produce real pixels.
     */
    @Test
    public void run() throws Exception {
        MenuActivity activity = startApp();
        View screen = activity.getWindow().getDecorView();
        System.out.println("== Home screen ==\n" + texts(screen));
        System.out.println("== Branches ==");
        for (int i = 0; i < MenuActivity.branchList.size(); i++)
            System.out.println(MenuActivity.branchList.get(i).getLocation());
        System.out.println("== Offers ==");
        for (int i = 0; i < MenuActivity.offersList.size(); i++)
            System.out.println(MenuActivity.offersList.get(i).getOffer_code() + ": " + MenuActivity.offersList.get(i).getOffer_desc());

        // The bitmap takes the decor view's laid-out size; createBitmap throws if the width or
        // height is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create the target directory. PNG is lossless, so the quality
        // value of 100 is ignored.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }
}
