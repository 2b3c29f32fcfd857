// Stand-in for Mine Mine no Mi's StatChangeSource: only named as a type by the mod.
package xyz.pixelatedw.mineminenomi.api.enums;

public enum StatChangeSource {
}
