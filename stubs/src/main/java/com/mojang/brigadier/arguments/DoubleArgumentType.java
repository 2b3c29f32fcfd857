// Stand-in for Brigadier's DoubleArgumentType: a double argument with optional bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class DoubleArgumentType implements ArgumentType<Double> {
    private final double min;
    private final double max;

    private DoubleArgumentType(double min, double max) { this.min = min; this.max = max; }

    public static DoubleArgumentType doubleArg() { return doubleArg(-Double.MAX_VALUE, Double.MAX_VALUE); }
    public static DoubleArgumentType doubleArg(double min) { return doubleArg(min, Double.MAX_VALUE); }
    public static DoubleArgumentType doubleArg(double min, double max) { return new DoubleArgumentType(min, max); }
    public static double getDouble(CommandContext<?> ctx, String name) { return ctx.getArgument(name, Double.class); }

    /**
     * Takes a whole token instead of Brigadier's StringReader, and accepts a leading plus sign,
     * which Brigadier's number reader rejects.
     */
    @Override
    public Double parse(String token) throws CommandSyntaxException {
        // plain decimals only: no NaN, Infinity, hex or type suffixes
        if (!token.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)")) {
            throw new CommandSyntaxException("Invalid double '" + token + "'");
        }
        double n = Double.parseDouble(token);
        if (n < min) throw new CommandSyntaxException("Double must not be less than " + min + ", found " + n);
        if (n > max) throw new CommandSyntaxException("Double must not be more than " + max + ", found " + n);
        return n;
    }
}
