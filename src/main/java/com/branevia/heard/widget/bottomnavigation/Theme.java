package com.branevia.heard.widget.bottomnavigation;

/**
 * How the main menu looks: its five titles (null keeps the default one) and the organisation's
 * style, which picks the colour of the chosen item.
 */
public class Theme {

    private final String[] titles;
    private final String style;

    private Theme(String[] titles, String style) {
        this.titles = titles == null ? new String[0] : titles;
        this.style = style == null ? "standard" : style;
    }

    /** The organisation's own titles (one per page) and style. */
    public static Theme custom(String[] titles, String style) {
        return new Theme(titles, style);
    }

    /** The title of the item at position, or null for the default. */
    public String title(int position) {
        return position >= 0 && position < titles.length ? titles[position] : null;
    }

    /** Colour of the chosen item: blue for the standard style, orange for any other. */
    public int selectedColor() {
        return "standard".equals(style) ? 0xFF4A90E2 : 0xFFF5A623;
    }
}
