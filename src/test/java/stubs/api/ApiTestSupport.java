package stubs.api;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

/** Test helper: runs the API stand-in on a free port for the app, and waits for callbacks. */
public final class ApiTestSupport {

    private ApiTestSupport() {
    }

    /** Starts the stand-in (once), points PlatformConfig.getApiHost() at it and empties it. */
    public static void startApi() throws Exception {
        System.setProperty("api_host", ApiServer.start(0));
        ApiServer.reset();
    }

    /** Runs the main looper until done holds, for up to 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("no callback");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Lets the replies of requests still on their way arrive, for a test that ends with some. */
    public static void settle() throws InterruptedException {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view under view of that type showing text (or, for text null, an image). */
    public static View findView(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null ? ((ImageView) view).getDrawable() != null
                : text.contentEquals(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findView(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
