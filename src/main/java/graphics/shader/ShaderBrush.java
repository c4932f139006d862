/*
 * Contract for brushes that build an Android Shader for a draw scope and shape with a runtime
 * shader cache, and report their blend mode and color.
 */
package graphics.shader;

import android.graphics.Shader;

import androidx.compose.ui.graphics.drawscope.ContentDrawScope;

import androidx.compose.ui.graphics.Shape;
import com.kyant.backdrop.RuntimeShaderCache;

public interface ShaderBrush {
    ShaderSingletons defaultSingletons = ShaderSingletons.INSTANCE;

    Shader createShader(ContentDrawScope scope, Shape shape, RuntimeShaderCache runtimeShaderCache);

    int getBlendMode_0nO6VwU();

    long getColor_0d7_KjU();
}
