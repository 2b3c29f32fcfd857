/*
 * Holds the client's current clan and invite flag in static fields. handleClanSync writes them and
 * screens read them through the getters; clearing the clan also clears the invite flag.
 */
package net.selbevia.zaysking.data.clan;

public class ClientClanCache {

    private static Clan clan;

    private static boolean hasInvite;

    public static void update(Clan newClan) {
        clan = newClan;

        // A null clan also drops the invite flag, so a caller that wants no clan but an invite
        // must call setInvite afterwards, as handleClanSync does.
        if (newClan == null) {
            hasInvite = false;
        }
    }

    /**
     * Sets both fields in one call, without the null rule of update(Clan).
     */
    public static void update(Clan newClan, boolean invite) {
        clan = newClan;
        hasInvite = invite;
    }

    public static Clan getClan() {
        return clan;
    }

    public static boolean hasClan() {
        return clan != null;
    }

    public static void setInvite(boolean invite) {
        hasInvite = invite;
    }

    public static boolean hasInvite() {
        return hasInvite;
    }

    public static void clear() {
        clan = null;
        hasInvite = false;
    }
}
