package app.event;

import com.prinerex.home.HomeActivity;

public class HomePageHolder {
    public HomeActivity.HomePages page;

    /**
     * This stores the target home page as given, null included.
     */
    public HomePageHolder(HomeActivity.HomePages target) {
        this.page = target;
    }
}
