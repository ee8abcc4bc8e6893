/*
 * Starts the app through the launcher intent, lets its main looper settle, and prints the content
 * view tree with ids, texts, gallery counts and whether each image view holds an image. It asserts
 * nothing, and the printed output is its result.
 */
package com.garrano.planepictures.planebackgroundwallpaper.planewallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: Robolectric is this app's host. Starts the app as the launcher does and prints what
 * its screen shows. Run with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // visible() attaches the window, so the printed tree is the screen as shown.
        Activity activity = Robolectric.buildActivity(amplified.class, launch).setup().visible().get();
        // Fifty rounds of idling with 20 ms sleeps, about a second in all, give work on other
        // threads time to post back to the main looper before printing.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        System.out.println("Screen of " + activity.getLocalClassName() + ":");
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    /**
     * Walks the tree depth first, one line per view, with two more spaces of indent per level.
     */
    private static void print(View view, String indent) {
        // getResourceEntryName is only called for a set id, so a view without one gets no @ part.
        String id = view.getId() == View.NO_ID ? "" : " @" + view.getResources().getResourceEntryName(view.getId());
        String line = indent + view.getClass().getSimpleName() + id;
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        if (view instanceof Gallery) {
            Gallery gallery = (Gallery) view;
            line += " items=" + gallery.getCount() + " selected=" + gallery.getSelectedItemPosition();
        } else if (view instanceof ImageView) {
            line += ((ImageView) view).getDrawable() != null ? " (holds an image)" : " (empty)";
        }
        System.out.println(line);
        // A Gallery's children are not walked; its item count and selection stand for them.
        if (view instanceof ViewGroup && !(view instanceof Gallery)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
