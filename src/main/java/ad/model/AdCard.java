/*
 * Holds an ad card's optional title, body, footer, landing URL and enabled flag; only the landing
 * URL can be changed after creation.
 */
package ad.model;

import androidx.annotation.Nullable;

import java.net.URL;

public class AdCard {

    @Nullable
    private String title;

    @Nullable
    private String body;

    @Nullable
    private String footer;

    @Nullable
    private URL landingUrl;

    /**
     * A boxed Boolean, so getEnabled can return null for an unset value, apart from true and
     * false.
     */
    @Nullable
    private Boolean enabled;

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getBody() {
        return body;
    }

    @Nullable
    public URL getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(@Nullable URL landingUrl) {
        this.landingUrl = landingUrl;
    }
    @Nullable
    public Boolean getEnabled() {
        return enabled;
    }

    @Nullable
    public String getFooter() {
        return footer;
    }
}
