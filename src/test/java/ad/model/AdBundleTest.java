/*
 * Checks AdBundle's builder through a stub AdItem that stays only while its age is under the TTL
 * it is given, so each assertion shows which TTL the bundle chose. The first test uses the inline
 * type with a fallback ad, the second a non-inline type whose fallback gets dropped.
 */
package ad.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ad.AdItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AdBundleTest {

    /** Kept while its age is below the TTL it is given. */
    static class Ad implements AdItem {
        final String id;
        final boolean longTtl;
        final int ageMs;
        int timeoutSeen;

        Ad(String id, boolean longTtl, int ageMs) {
            this.id = id;
            this.longTtl = longTtl;
            this.ageMs = ageMs;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public boolean usesLongTtl() {
            return longTtl;
        }

        @Override
        public AdItem applyTtl(int timeout, int ttlMs) {
            timeoutSeen = timeout;
            // An age equal to the TTL drops the item, so the bound is exclusive.
            return ageMs < ttlMs ? this : null;
        }
    }

    /**
     * 600000 ms sits between the TTLs the tests tell apart: a short-lived item this old is dropped
     * for inline but kept for native.
     */
    private static final int TEN_MINUTES = 10 * 60 * 1000;

    @Test
    public void inlineKeepsShortLivedItemsFiveMinutesAndPromotesTheFallback() {
        Ad fresh = new Ad("fresh", false, 60 * 1000);
        Ad stale = new Ad("stale", false, TEN_MINUTES);
        Ad longLived = new Ad("long", true, TEN_MINUTES);
        // The null entry is absent from the result, so the bundle skips nulls.
        List<Ad> ads = new ArrayList<>(Arrays.asList(fresh, stale, null, longLived));

        AdBundle<Ad> bundle = new AdBundle.AdBundleBuilder<Ad>(ads)
                .withTimeout(30)
                .applyAdType("inline")
                .promoteFallbackAd(fresh)
                .build();

        // fresh was first in the input but ends up last, after the long-lived item that survived
        // ten minutes under the long TTL.
        assertEquals(Arrays.asList(longLived, fresh), bundle.getItems());
        assertSame(fresh, bundle.getFallbackAd());
        // Shows the value given to withTimeout reaches applyTtl.
        assertEquals(30, fresh.timeoutSeen);
        assertSame(longLived, bundle.findById("long"));
        assertNull(bundle.findById("stale"));
        assertNull(bundle.findById(""));
    }

    @Test
    public void otherAdTypesKeepItemsAnHourAndFilterTheFallback() {
        Ad stale = new Ad("stale", false, TEN_MINUTES);
        Ad old = new Ad("old", true, 2 * 60 * 60 * 1000);

        AdBundle<Ad> bundle = new AdBundle.AdBundleBuilder<Ad>(new ArrayList<>(Arrays.asList(stale, old)))
                .withFallbackAd(old)
                .applyAdType("native")
                .build();

        assertEquals(Arrays.asList(stale), bundle.getItems());
        // old, two hours old under the long TTL, is dropped, and the fallback goes with it;
        // empty() has no items.
        assertNull(bundle.getFallbackAd());
        assertTrue(AdBundle.empty().getItems().isEmpty());
    }
}
