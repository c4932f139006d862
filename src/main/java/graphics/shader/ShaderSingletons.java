package graphics.shader;

/**
 * The static block creates one shared instance of each handler when the class is first loaded.
 */
public final class ShaderSingletons {
    public static final ClickCallback third;
    public static final ScreenUpdater first;
    public static final ClickHandler second;
    public static final ShaderSingletons root;

    static {
        ShaderSingletons instance = new ShaderSingletons();
        root = instance;
        ScreenUpdater updater = new ScreenUpdater();
        first = updater;
        second = new ClickHandler();
        third = new ClickCallback();
    }
}
