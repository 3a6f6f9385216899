package ad;

/**
 * An ad that a caller hands to AdBundle. applyTtl returns the item to keep, or null to drop it.
 */
public interface AdItem {

    String getId();

    boolean usesLongTtl();

    AdItem applyTtl(int timeout, int ttlMs);
}
