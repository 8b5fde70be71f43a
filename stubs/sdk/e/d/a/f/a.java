// Stand-in for the shanyan one-key login SDK's authorisation-page UI config, under the SDK's short names
// (config e.d.a.f.a, builder e.d.a.f.a.b_2, build() is b_2.a()): what the page of e.d.a.a shows.
package e.d.a.f;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.List;

public class a {
    public int backgroundColor = Color.WHITE;
    public int numberColor = Color.BLACK;
    public int numberTextSize = 18;
    public String loginText = "";
    public int loginTextColor = Color.WHITE;
    public int loginTextSize = 16;
    public Drawable loginBackground;
    public String[] privacyTexts = {"", "", "", "", ""};
    public int privacyColor = Color.GRAY;
    public int privacyLinkColor = Color.BLUE;
    public int privacyTextSize = 12;
    public boolean privacyChecked;
    public View loadingView;
    public final List<CustomView> customViews = new ArrayList<>();

    /** A view of the app's own on the page; a click reaches listener and, if finish is set, closes the page. */
    public static class CustomView {
        public final View view;
        public final boolean finish;
        public final ShanYanCustomInterface listener;

        CustomView(View view, boolean finish, ShanYanCustomInterface listener) {
            this.view = view;
            this.finish = finish;
            this.listener = listener;
        }
    }

    /**
     * The builder. The setters this stand-in's page has no use for (title bar, offsets, widths and
     * heights of the carrier's layout) accept their value and drop it.
     */
    public static class b_2 {
        private final a config = new a();

        /** Title-bar text. */
        public b_2 b(String text) {
            return this;
        }

        /** Page background colour. */
        public b_2 f(int color) {
            config.backgroundColor = color;
            return this;
        }

        public b_2 c(boolean value) {
            return this;
        }

        public b_2 b(boolean value) {
            return this;
        }

        /** Colour of the masked number. */
        public b_2 i(int color) {
            config.numberColor = color;
            return this;
        }

        public b_2 g(int offset) {
            return this;
        }

        public b_2 h(int offset) {
            return this;
        }

        /** Text size (sp) of the masked number. */
        public b_2 j(int size) {
            config.numberTextSize = size;
            return this;
        }

        /** Login button text. */
        public b_2 a(String text) {
            config.loginText = text;
            return this;
        }

        /** Login button text colour. */
        public b_2 c(int color) {
            config.loginTextColor = color;
            return this;
        }

        /** Login button background. */
        public b_2 a(Drawable background) {
            config.loginBackground = background;
            return this;
        }

        public b_2 b(int value) {
            return this;
        }

        /** Login button text size (sp). */
        public b_2 d(int size) {
            config.loginTextSize = size;
            return this;
        }

        public b_2 a(int value) {
            return this;
        }

        public b_2 e(int value) {
            return this;
        }

        /** Privacy line: the text before, between and after the agreements' names. */
        public b_2 a(String before, String between1, String between2, String between3, String after) {
            config.privacyTexts = new String[]{before, between1, between2, between3, after};
            return this;
        }

        /** Privacy line colours: its text and the agreements' names. */
        public b_2 a(int color, int linkColor) {
            config.privacyColor = color;
            config.privacyLinkColor = linkColor;
            return this;
        }

        public b_2 k(int offset) {
            return this;
        }

        /** Privacy line text size (sp). */
        public b_2 l(int size) {
            config.privacyTextSize = size;
            return this;
        }

        /** Whether the privacy box starts checked. */
        public b_2 a(boolean checked) {
            config.privacyChecked = checked;
            return this;
        }

        public b_2 n(int color) {
            return this;
        }

        public b_2 m(int value) {
            return this;
        }

        /** Shown over the page while signing in. */
        public b_2 a(View loadingView) {
            config.loadingView = loadingView;
            return this;
        }

        /** Adds a view of the app's own to the page; type is the carrier layout's slot and makes no difference here. */
        public b_2 a(View view, boolean finish, boolean type, ShanYanCustomInterface listener) {
            config.customViews.add(new CustomView(view, finish, listener));
            return this;
        }

        /** Builds the config. */
        public a a() {
            return config;
        }
    }
}
