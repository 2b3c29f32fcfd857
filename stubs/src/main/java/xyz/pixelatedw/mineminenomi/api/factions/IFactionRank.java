// Stand-in for Mine Mine no Mi's IFactionRank: only named as a type by the mod.
package xyz.pixelatedw.mineminenomi.api.factions;

public interface IFactionRank {
}
