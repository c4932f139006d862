/*
 * Immutable value describing one back-gesture frame: swipe edge, progress, touch position and
 * frame time. Equality, hashing and text are all built from these five fields.
 */
package backevent;

public final class NavigationEvent {
    public final int swipeEdge;
    public final float touchX;
    public final float touchY;
    public final long frameTimeMillis;
    public final float progress;

    /**
     * Arguments come in the order swipeEdge, progress, touchX, touchY, frameTimeMillis, which
     * differs from the field and toString order.
     */
    public NavigationEvent(int swipeEdge, float progress, float touchX, float touchY, long frameTimeMillis) {
        this.swipeEdge = swipeEdge;
        this.progress = progress;
        this.touchX = touchX;
        this.touchY = touchY;
        this.frameTimeMillis = frameTimeMillis;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj != null) {
                Class<NavigationEvent> type1 = NavigationEvent.class;
                Class<?> type2 = obj.getClass();
                // Requires an exact class match, and the three floats are compared with == rather
                // than Float.compare.
                if (type1.equals(type2)) {
                    NavigationEvent another = (NavigationEvent) obj;
                    return this.touchX == another.touchX && this.touchY == another.touchY &&
                            this.progress == another.progress && this.swipeEdge == another.swipeEdge &&
                            this.frameTimeMillis == another.frameTimeMillis;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the order touchX, touchY, progress, swipeEdge, frameTimeMillis with
        // multiplier 31. With swipeEdge 1 and every other field zero, the result is 31.
        int hashT = Float.hashCode(this.touchX) * 31;
        int hashY = (Float.hashCode(this.touchY) + hashT) * 31;
        int hashP = (Float.hashCode(this.progress) + hashY) * 31;
        int hashS = (Integer.hashCode(this.swipeEdge) + hashP) * 31;
        return Long.hashCode(this.frameTimeMillis) + hashS;
    }

    @Override
    public final String toString() {
        return "NavigationEvent(touchX=" + this.touchX + ", touchY=" + this.touchY +
                ", progress=" + this.progress + ", swipeEdge=" + this.swipeEdge +
                ", frameTimeMillis=" + this.frameTimeMillis + ")";
    }
}
