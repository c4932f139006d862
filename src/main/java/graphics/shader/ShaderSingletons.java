/*
 * Holds one shared instance and three highlight styles, all built once in the static initializer.
 * The plain style comes from the companion, while the default and ambient styles are new
 * instances.
 */
package graphics.shader;

import com.kyant.backdrop.highlight.HighlightStyle;

public final class ShaderSingletons {
    public static final HighlightStyle.Plain plainStyle;
    public static final HighlightStyle.Default defaultStyle;
    public static final HighlightStyle.Ambient ambientStyle;
    public static final ShaderSingletons INSTANCE;

    static {
        INSTANCE = new ShaderSingletons();
        defaultStyle = new HighlightStyle.Default();
        ambientStyle = new HighlightStyle.Ambient();
        plainStyle = HighlightStyle.Companion.getPlain();
    }
}
