// The start command (README): starts the backend stand-in on 127.0.0.1, launches the launcher
// activity in Robolectric through its real lifecycle and prints the texts of its visible views.
package com.valdelio.ebooksystem.backend;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdelio.ebooksystem.service.LogService;
import com.valdelio.ebooksystem.service.ZaxueService;
import com.valdelio.ebooksystem.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        BackendStub.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String base = BackendStub.start();
        ZaxueService.setBaseUrl(base);
        LogService.setBaseUrl(base);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (long end = System.currentTimeMillis() + 4000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
