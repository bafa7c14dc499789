package com.ralvebex.tech.ui.activitys.producets;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ralvebex.tech.R;
import com.ralvebex.tech.testing.App;
import com.ralvebex.tech.testing.AppTestRunner;
import com.ralvebex.tech.ui.activitys.MainActivity;
import com.ralvebex.tech.ui.adapter.HomeAttachGoodsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductDetailTest {

    @Test
    public void explore() throws Exception {
        final MainActivity main = App.login(App.newAccount(), "secret12");
        final RecyclerView[] list = new RecyclerView[1];
        App.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                list[0] = find(main.getWindow().getDecorView());
                return list[0] != null && list[0].getChildCount() > 0;
            }
        });
        list[0].getChildAt(0).performClick();
        ProductDetailActivity detail = App.waitForActivity(ProductDetailActivity.class);
        App.idle(2000);
        System.out.println("TEXTS " + App.texts(detail.getWindow().getDecorView()));
        shot(detail, "/tmp/buy-detail.png");
        detail.findViewById(R.id.btn_addCart).performClick();
        App.idle(2000);
        System.out.println("TEXTS2 " + App.texts(detail.getWindow().getDecorView()));
        shot(detail, "/tmp/buy-detail2.png");
    }

    static RecyclerView find(View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof HomeAttachGoodsAdapter) return (RecyclerView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = find(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    static void shot(Activity a, String path) throws Exception {
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(path)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }
}
