/*
 * Wraps one HomeActivity.HomePages value, passed in at construction, in a public field.
 */
package app.event;

import com.prinerex.home.HomeActivity;

public class HomePageHolder {
    public HomeActivity.HomePages homePage;

    public HomePageHolder(HomeActivity.HomePages target) {
        this.homePage = target;
    }
}
