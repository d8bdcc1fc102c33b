package com.fenlatra.sixpack;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;

/**
 * Starts the app the way Android does, from the launcher intent that the manifest declares, and
 * prints the screen's title and the words on its buttons. Run it with mvn -B test -Dtest=Launch.
 */
public class Launch extends Screens {

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        System.out.println(activity.getClass().getSimpleName() + " in " + activity.getApplication().getClass().getSimpleName());
        System.out.println("Title: " + activity.getTitle());
        printButtons(activity.getWindow().getDecorView());
    }

    private static void printButtons(View view) {
        if (view instanceof Button) {
            System.out.println("Button: " + ((Button) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
