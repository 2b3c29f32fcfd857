// Stand-in for Brigadier's RootCommandNode: the unnamed, always-usable top of the tree.
package com.mojang.brigadier.tree;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() { super("", null, s -> true); }
}
