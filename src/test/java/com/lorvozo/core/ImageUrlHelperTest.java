/*
 * Checks ImageUrlHelper's two URL forms. Tile URLs wait until the view has a height and then carry
 * only that height. Login logo URLs go through ImageResizerBaseURL with a size name chosen from
 * the device qualifiers.
 */
package com.lorvozo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.volley.toolbox.NetworkImageView;
import com.lorvozo.core.app.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Image URLs: view-height URLs for tiles, device-typed resizer URLs for provider logos. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseTestApp.class)
public class ImageUrlHelperTest {

    @Before
    public void setUp() {
        // The resizer base the logo URLs are built on; the test repeats the value in its expected
        // strings.
        BaseTestApp.config.put("ImageResizerBaseURL", "http://img/resize");
    }

    @Test
    public void tileImageWaitsForLayoutAndAsksForTheViewHeight() {
        AppContext app = AppContext.getInstance();
        NetworkImageView view = new NetworkImageView(app);
        ImageUrlHelper.loadImageForDevice(app.getImageLoader(), view, "http://127.0.0.1:9/a.png?size=big&x=1", "thumb");
        // Before layout the view's height is 0, so no URL is set yet.
        assertNull(view.getImageURL());

        view.layout(0, 0, 320, 180);
        // The source query (size=big&x=1) is dropped and replaced by h=180, the laid-out height.
        assertEquals("http://127.0.0.1:9/a.png?h=180", view.getImageURL());

        // A null URL loads nothing.
        NetworkImageView other = new NetworkImageView(app);
        other.layout(0, 0, 10, 10);
        ImageUrlHelper.loadImageForDevice(app.getImageLoader(), other, null, "thumb");
        assertNull(other.getImageURL());
    }

    @Test
    @Config(qualifiers = "sw600dp-xhdpi")
    public void providerLogoOnTablet() {
        // sw600dp picks the tablet size name and xhdpi adds _2x; the source is form-encoded, so
        // ":" becomes %3A, "/" becomes %2F and the space becomes "+".
        assertEquals("http://img/resize?size=bdulogologin_ipad_2x&src=http%3A%2F%2Fcdn%2Fa+b.png",
                ImageUrlHelper.getLoginLogoUrl("http://cdn/a b.png"));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void providerLogoOnPhone() {
        // hdpi on a narrow screen picks the phone name with no density suffix, and "p" needs no
        // encoding.
        assertEquals("http://img/resize?size=bdulogologin_iphone&src=p", ImageUrlHelper.getLoginLogoUrl("p"));
    }
}
