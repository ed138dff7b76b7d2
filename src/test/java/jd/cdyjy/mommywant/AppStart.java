package jd.cdyjy.mommywant;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;

import replacement.ReplacementServer;

/**
 * The start command (see README): starts the replacement server and points the app at it, starts
 * the app as a launcher does, or opens one screen, then
 * replays the steps of -Dsteps, separated by ';':
 * open:CLASS[,key=value|key=int:N|BUNDLE/key=value...]  view:URI  click:ID  longclick:ID  row:LIST#n  swipe:ID  scroll:ID
 * type:ID=TEXT  enter:ID  hold:ID=MILLIS  back  wait:MILLIS  link:URL (a link of the web page tapped)
 * process:JSON (KeplerApi.process from the screen in front, as a host app calls it)
 * push:TITLE|TEXT|EXTRA (a JPush message delivered)  pushopen:EXTRA (a JPush notification tapped)
 * notification:ID (a posted notification tapped)  service:CLASS (the service started)
 * After each step it prints the foreground screen and its texts, the toasts, permission answers,
 * web pages, dialogs and popups shown,
 * and saves a screenshot under
 * target/screens (or the folder -Dscreens names).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The app starts when first asked for, after the server: its start-up requests reach the server.
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStart {

    @Test
    public void run() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        AppDriver driver = new AppDriver(server);
        String steps = System.getProperty("steps", "");
        int n = 0;
        if (!steps.startsWith("open:") && !steps.startsWith("view:")) {
            driver.launch();
            report(driver, n++, "launch");
        }
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            if (step.startsWith("open:")) {
                String[] parts = arg.split(",");
                Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), parts[0]));
                for (int i = 1; i < parts.length; i++) {
                    String[] pair = parts[i].split("=", 2);
                    // BUNDLE/key=value: an entry of the Bundle extra BUNDLE
                    String[] key = pair[0].split("/", 2);
                    Bundle extras = key.length == 1 || intent.getBundleExtra(key[0]) == null ? new Bundle() : intent.getBundleExtra(key[0]);
                    if (pair[1].startsWith("int:")) {
                        extras.putInt(key[key.length - 1], Integer.parseInt(pair[1].substring(4)));
                    } else {
                        extras.putString(key[key.length - 1], pair[1]);
                    }
                    if (key.length == 1) {
                        intent.putExtras(extras);
                    } else {
                        intent.putExtra(key[0], extras);
                    }
                }
                driver.start(intent, -1);
            } else if (step.startsWith("click:")) {
                driver.click(arg);
            } else if (step.startsWith("swipe:")) {
                driver.swipe(arg);
            } else if (step.startsWith("scroll:")) {
                driver.scroll(arg);
            } else if (step.startsWith("hold:")) {
                driver.hold(arg.substring(0, arg.indexOf('=')), Long.parseLong(arg.substring(arg.indexOf('=') + 1)));
            } else if (step.startsWith("longclick:")) {
                driver.longClick(arg);
            } else if (step.startsWith("row:")) {
                driver.row(arg);
            } else if (step.startsWith("view:")) {
                driver.start(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(arg)), -1);
            } else if (step.startsWith("type:")) {
                driver.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
            } else if (step.startsWith("process:")) {
                driver.process(arg);
            } else if (step.startsWith("push:")) {
                String[] parts = arg.split("\\|", 3);
                driver.push(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "", false);
            } else if (step.startsWith("pushopen:")) {
                driver.push("", "", arg, true);
            } else if (step.startsWith("notification:")) {
                driver.tapNotification(Integer.parseInt(arg));
            } else if (step.startsWith("service:")) {
                driver.startService(new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), arg)));
            } else if (step.equals("back")) {
                driver.back();
            } else if (step.startsWith("link:")) {
                driver.link(arg);
            } else if (step.startsWith("enter:")) {
                driver.enter(arg);
            } else if (step.startsWith("wait:")) {
                driver.waitWithFrames(Long.parseLong(arg));
            } else {
                throw new IllegalArgumentException("unknown step " + step);
            }
            report(driver, n++, step);
        }
        server.stop();
    }

    private void report(AppDriver driver, int n, String step) throws Exception {
        if (driver.foreground() == null) {
            System.out.println("[" + n + "] " + step + " -> no screen  " + driver.overlays());
            return;
        }
        String screen = driver.foreground().getClass().getSimpleName();
        File shot = new File(System.getProperty("screens", "target/screens"), n + "-" + screen + ".png");
        driver.screenshot(shot);
        System.out.println("[" + n + "] " + step + " -> " + screen + "  " + driver.texts() + "  " + shot);
        for (String overlay : driver.overlays()) {
            System.out.println("    " + overlay);
        }
    }
}
