/*
 * A bullet and two arrow symbols, each padded with one space on both sides, used to join text
 * pieces.
 */
package app.util;

public class Separators {
    public static String bullet = " \u2022 ";
    public static String arrow = " \u22B8 ";
    public static String altArrow = " \u22B6 ";
}
