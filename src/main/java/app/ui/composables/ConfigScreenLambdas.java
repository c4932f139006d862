/*
 * Holds the config screen's composable content blocks as shared ComposableLambda instances, each
 * created once when the class loads with a fixed group key and tracking off. Callers pass these
 * fields as slot content, so every composition reuses the same wrapper objects instead of
 * allocating new lambdas.
 */
package app.ui.composables;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ConfigScreenLambdas {
    /**
     * The first argument is the group key Compose uses for that block; false creates the instance
     * untracked, which fits content that is never replaced after class load.
     */
    public static final ComposableLambda DeleteConfirmLambda = ComposableLambdaKt.composableLambdaInstance(1577199514, false, TextButtonContentKt.getTextButtonContent());
    public static final ComposableLambda TitleLambda = ComposableLambdaKt.composableLambdaInstance(1596740636, false, ComposableLambdas.titleContent);
    public static final ComposableLambda DividerLambda = ComposableLambdaKt.composableLambdaInstance(253448161, false, DividerContent.INSTANCE);
    /**
     * ApplyLabelLambda wraps the same ConfigImportLabel content that ConfigTextButtonContent
     * passes straight to its TextButton.
     */
    public static final ComposableLambda ApplyLabelLambda = ComposableLambdaKt.composableLambdaInstance(623997881, false, ConfigImportLabelKt.getConfigImportLabel());
    public static final ComposableLambda IconLambda = ComposableLambdaKt.composableLambdaInstance(643539003, false, ComposableLambdas.iconContent);
    public static final ComposableLambda SpacerLambda = ComposableLambdaKt.composableLambdaInstance(-699753472, false, SpacerContent.INSTANCE);
    public static final ComposableLambda ActionLambda = ComposableLambdaKt.composableLambdaInstance(2065500593, false, ActionContent.INSTANCE);
    public static final ComposableLambda LabelLambda = ComposableLambdaKt.composableLambdaInstance(1630994995, false, ComposableLambdas.labelContent);
    public static final ComposableLambda FooterLambda = ComposableLambdaKt.composableLambdaInstance(1215855608, false, FooterContent.INSTANCE);
    public static final ComposableLambda ResetConfirmLambda = ComposableLambdaKt.composableLambdaInstance(-1148880839, false, ConfigTextLambdas.resetConfirmText);
    public static final ComposableLambda SaveProfileLabelLambda = ComposableLambdaKt.composableLambdaInstance(-1636069736, false, SaveProfileLabelKt.getSaveProfileLabel());
    public static final ComposableLambda SubtitleLambda = ComposableLambdaKt.composableLambdaInstance(-1297782186, false, ComposableLambdas.subtitleContent);
    public static final ComposableLambda ProfileNameHintLambda = ComposableLambdaKt.composableLambdaInstance(130076214, false, ConfigTextLambdas.profileNameHintText);
}
