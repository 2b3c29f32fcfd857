// Stand-in for Mine Mine no Mi's FightingStyle: only named as a type by the mod.
package xyz.pixelatedw.mineminenomi.api.entities.charactercreator;

public class FightingStyle {
}
