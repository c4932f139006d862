package graphics.shader;

import com.kyant.backdrop.highlight.HighlightStyle;

/**
 * The static block creates one shared instance of each handler when the class is first loaded.
 */
public final class ShaderSingletons {
    public static final HighlightStyle.Plain third;
    public static final HighlightStyle.Default first;
    public static final HighlightStyle.Ambient second;
    public static final ShaderSingletons root;

    static {
        ShaderSingletons instance = new ShaderSingletons();
        root = instance;
        HighlightStyle.Default updater = new HighlightStyle.Default();
        first = updater;
        second = new HighlightStyle.Ambient();
        third = HighlightStyle.Companion.getPlain();
    }
}
