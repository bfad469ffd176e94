/*
 * Runs the app from its launcher with no link, follows every screen it opens in turn, and prints
 * the screen it ends on and that screen's texts.
 */
package net.selrovia.medicamentos;

import android.app.Activity;

import org.junit.Test;

/**
 * Starts the app here: the API stand-in, then the launcher activity in Robolectric, following each
 * screen it opens; prints the screen it reaches and what that screen says. Run it with
 * mvn -q test -Dtest=Start
 */
public class Start extends AppTest {

    @Test
    public void start() {
        System.out.println("API stand-in at " + api.baseUrl());
        Activity screen = startApp(null);
        while (true) {
            try {
                screen = follow(screen);
            } catch (AssertionError settled) {
                break;
            }
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : texts(screen)) {
            System.out.println("  " + text);
        }
    }
}
