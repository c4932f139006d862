/*
 * Applies one gesture outcome to five island display flags held in MutableState: visible, compact,
 * pinned, expanded and hidden. The event booleans are tested in a fixed priority order: reset,
 * compact, pinned, open, hide, idle. Only the first one that is true acts; when none is true,
 * invoke changes nothing. Each mode branch switches its own flag on and clears visible, and reset
 * is the only branch that leaves visible true.
 */
package app.ui.composables;

import androidx.compose.runtime.MutableState;

public final class ExclusiveGestureStates implements kotlin.jvm.functions.Function0 {
    /**
     * The booleans are final values fixed at construction, so invoke acts on the event as it was
     * when the lambda was built, not on later state.
     */
    public final boolean resetConfig;
    public final boolean compactThisEvent;
    public final boolean wasPinned;
    public final boolean wasExpanded;
    public final boolean pinnedThisEvent;
    public final boolean openThisEvent;
    public final boolean hideThisEvent;
    public final boolean idleThisEvent;
    /**
     * These are the states read by the island UI; every write through IslandComponents goes to
     * them, so readers see the new mode on their next recomposition.
     */
    public final MutableState visibleState;
    public final MutableState compactState;
    public final MutableState pinnedState;
    public final MutableState expandedState;
    public final MutableState hiddenState;

    public ExclusiveGestureStates(boolean resetConfig, boolean compactThisEvent, boolean wasPinned, boolean wasExpanded, boolean pinnedThisEvent, boolean openThisEvent, boolean hideThisEvent, boolean idleThisEvent, MutableState visibleState, MutableState compactState, MutableState pinnedState, MutableState expandedState, MutableState hiddenState) {
        this.resetConfig = resetConfig;
        this.compactThisEvent = compactThisEvent;
        this.wasPinned = wasPinned;
        this.wasExpanded = wasExpanded;
        this.pinnedThisEvent = pinnedThisEvent;
        this.openThisEvent = openThisEvent;
        this.hideThisEvent = hideThisEvent;
        this.idleThisEvent = idleThisEvent;
        this.visibleState = visibleState;
        this.compactState = compactState;
        this.pinnedState = pinnedState;
        this.expandedState = expandedState;
        this.hiddenState = hiddenState;
    }

    @Override
    public final Object invoke() {
        MutableState visibleState = this.visibleState;
        MutableState compactState = this.compactState;
        MutableState pinnedState = this.pinnedState;
        MutableState expandedState = this.expandedState;
        MutableState hiddenState = this.hiddenState;
        // Reset puts the island back to plain visible: visible on and all four other flags off.
        if (this.resetConfig) {
            IslandComponents.setVisible(visibleState, true);
            IslandComponents.setCompact(compactState, false);
            IslandComponents.setPinned(pinnedState, false);
            IslandComponents.setExpanded(expandedState, false);
            IslandComponents.setHidden(hiddenState, false);
        } else if (this.compactThisEvent) {
            IslandComponents.setCompact(compactState, true);
            IslandComponents.setVisible(visibleState, false);
            IslandComponents.setHidden(hiddenState, false);
            if (this.wasPinned) {
                IslandComponents.setPinned(pinnedState, false);
            }
            if (this.wasExpanded) {
                IslandComponents.setExpanded(expandedState, false);
            }
        } else if (this.pinnedThisEvent) {
            IslandComponents.setPinned(pinnedState, true);
            IslandComponents.setVisible(visibleState, false);
            IslandComponents.setCompact(compactState, false);
            IslandComponents.setHidden(hiddenState, false);
            if (this.wasExpanded) {
                IslandComponents.setExpanded(expandedState, false);
            }
        } else if (this.openThisEvent) {
            IslandComponents.setExpanded(expandedState, true);
            IslandComponents.setVisible(visibleState, false);
            IslandComponents.setCompact(compactState, false);
            IslandComponents.setPinned(pinnedState, false);
            IslandComponents.setHidden(hiddenState, false);
        } else if (this.hideThisEvent) {
            IslandComponents.setHidden(hiddenState, true);
            IslandComponents.setVisible(visibleState, false);
            IslandComponents.setCompact(compactState, false);
            IslandComponents.setPinned(pinnedState, false);
            IslandComponents.setExpanded(expandedState, false);
        } else if (this.idleThisEvent) {
            IslandComponents.setVisible(visibleState, false);
            IslandComponents.setCompact(compactState, false);
            IslandComponents.setPinned(pinnedState, false);
            IslandComponents.setExpanded(expandedState, false);
            IslandComponents.setHidden(hiddenState, false);
        }
        return kotlin.Unit.INSTANCE;
    }
}
