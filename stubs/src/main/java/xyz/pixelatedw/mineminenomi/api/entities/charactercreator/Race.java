// Stand-in for Mine Mine no Mi's Race: only named as a type by the mod.
package xyz.pixelatedw.mineminenomi.api.entities.charactercreator;

public class Race {
}
