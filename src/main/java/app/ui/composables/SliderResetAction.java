package app.ui.composables;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

import app.island.PrefsStore;
import app.prefs.AccentCallbacks;

/**
 * Restores the current event's slider values to defaults: compact height 0, expanded height from
 * the event default, and expanded width 0.
 */
public final class SliderResetAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final AccentCallbacks dispatcher;
    public final MutableState state;
    public final PrefsStore preferences;
    public final MutableFloatState stateE;
    public final MutableFloatState stateF;
    public final MutableFloatState stateG;
    public final MutableFloatState stateH;
    public final MutableFloatState stateI;
    public final MutableFloatState stateJ;
    public final MutableFloatState stateK;
    public final MutableFloatState stateL;
    public final MutableFloatState stateM;
    public final MutableFloatState stateN;
    public final MutableFloatState stateO;
    public final MutableFloatState stateP;
    public final MutableFloatState stateQ;
    public final MutableFloatState stateR;
    public final MutableFloatState stateS;
    public final MutableFloatState stateT;
    public final MutableFloatState stateU;
    public final MutableFloatState stateV;

    public SliderResetAction(AccentCallbacks dispatcher, MutableState state, PrefsStore preferences, MutableFloatState stateE, MutableFloatState stateF, MutableFloatState stateG, MutableFloatState stateH, MutableFloatState stateI, MutableFloatState stateJ, MutableFloatState stateK, MutableFloatState stateL, MutableFloatState stateM, MutableFloatState stateN, MutableFloatState stateO, MutableFloatState stateP, MutableFloatState stateQ, MutableFloatState stateR, MutableFloatState stateS, MutableFloatState stateT, MutableFloatState stateU, MutableFloatState stateV) {
        this.dispatcher = dispatcher;
        this.state = state;
        this.preferences = preferences;
        this.stateE = stateE;
        this.stateF = stateF;
        this.stateG = stateG;
        this.stateH = stateH;
        this.stateI = stateI;
        this.stateJ = stateJ;
        this.stateK = stateK;
        this.stateL = stateL;
        this.stateM = stateM;
        this.stateN = stateN;
        this.stateO = stateO;
        this.stateP = stateP;
        this.stateQ = stateQ;
        this.stateR = stateR;
        this.stateS = stateS;
        this.stateT = stateT;
        this.stateU = stateU;
        this.stateV = stateV;
    }

    @Override
    public final kotlin.Unit invoke() {
        IslandEvent value = (IslandEvent)this.state.getValue();
        // Compact height is reset only for events that support the compact form; others keep their
        // value.
        if (value.compactEnabled) {
            EventSettingsScreens.setCompactHeight(this.preferences, this.state, this.stateE, this.stateF, this.stateG, this.stateH, 0.0F);
        }

        // Expanded height resets to the event's own default rather than zero.
        EventSettingsScreens.setExpandedHeight(this.preferences, this.state, this.stateI, this.stateJ, this.stateK, this.stateL, this.stateM, this.stateN, this.stateO, value.defaultExpandedHeight);
        EventSettingsScreens.setExpandedWidth(this.preferences, this.state, this.stateP, this.stateQ, this.stateR, this.stateS, this.stateT, this.stateU, this.stateV, 0.0F);
        // One notification after all writes, so listeners see the finished reset, not partial
        // values.
        this.dispatcher.notifyChanged();
        return kotlin.Unit.INSTANCE;
    }
}
