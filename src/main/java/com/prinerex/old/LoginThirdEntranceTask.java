/*
 * Run after layout, when the height is known: shifts the third-party login panel down by its own
 * height, then animates it back up.
 */
package com.prinerex.old;

public class LoginThirdEntranceTask implements Runnable {

     public final WelcomeActivity activity;

     public LoginThirdEntranceTask(WelcomeActivity activity) {
          this.activity = activity;
     }

     @Override
     public void run() {
          int tranHeight = activity.vg_login_third.getHeight();
          activity.vg_login_third.setTranslationY(tranHeight);
          activity.displayTranslateTopAnimation(this.activity.vg_login_third, tranHeight);
     }
}
