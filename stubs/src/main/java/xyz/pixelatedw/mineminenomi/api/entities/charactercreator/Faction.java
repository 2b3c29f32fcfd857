// Stand-in for Mine Mine no Mi's Faction: only named as a type by the mod.
package xyz.pixelatedw.mineminenomi.api.entities.charactercreator;

public class Faction {
}
